/*
 * Drives the education-materials screen end to end against the test server. Folders are created,
 * renamed and deleted through the FAB and long-click dialogs, then a named audio material is
 * uploaded into the remaining folder. A separate peer polls the server until the material is
 * stored. The folder is then reopened to show it, its row is opened as a detail screen, and the
 * material is renamed and deleted. The `list` lambda is called afresh at each step because the
 * container's content changes as folders are entered and left.
 */
package com.calrenex.sanalmikroskopi.consultation

import android.view.View
import android.widget.EditText
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.EducationMaterialsActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EducationJobsTest : CaseJobsBase() {

    @Test
    fun foldersAndMaterialsAreBrowsedCreatedRenamedAndDeleted() {
        val dash = next(signIn(), DashboardActivity::class.java)
        dash.findViewById<View>(R.id.openEduMatActivitytMainItem).performClick()
        val edu = next(dash, EducationMaterialsActivity::class.java)
        val list = { listIn(edu, R.id.eduMatFragmentContainerRL) }

        for (name in listOf("Histology", "Cytology")) {
            edu.findViewById<View>(R.id.eduMatFabBtn).performClick()
            typeAndOk(dialogWith(edu.getString(R.string.enter_folder_name)), name)
            until { rows(list()).any { it.contains(name) } }
        }
        // Option 0 of the long-click menu renames and option 1 deletes, here and for the material
        // below; the indexes follow that menu's order.
        row(list(), "Cytology").performLongClick()
        chooseOption(dialogWith(edu.getString(R.string.rename)), 0)
        typeAndOk(dialogWith(edu.getString(R.string.enter_folder_name)), "Cytology II")
        until { rows(list()).any { it.contains("Cytology II") } }
        row(list(), "Cytology II").performLongClick()
        chooseOption(dialogWith(edu.getString(R.string.delete)), 1)
        sapPositive(dialogWith(edu.getString(R.string.em_folder_delete_warning)))
        // Two folders minus the deleted one leaves exactly one row.
        until { rows(list()).size == 1 }

        // a material in Histology; sending without a name is refused
        row(list(), "Histology").performClick()
        until { rows(list()).isEmpty() }
        edu.findViewById<View>(R.id.eduMatFabBtn).performClick()
        val send = next(edu, SendFilesActivity::class.java)
        pickFromGallery(send, R.id.pick_from_gallery_sound_record, file("lecture.aac", 2500))
        until { send.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.sendFileHolderRecyclerView).adapter!!.itemCount == 1 }
        // Sending with the name field still empty must raise the name-required dialog instead of
        // finishing.
        shadowOf(send).clickMenuItem(R.id.send_media_toolbar_button)
        dialogWith(send.getString(R.string.name_cannot_be_empty))
        send.findViewById<EditText>(R.id.sendActNameET).setText("Gland slides")
        shadowOf(send).clickMenuItem(R.id.send_media_toolbar_button)
        until { send.isFinishing }

        val ayse = Peer(server, "ayse.kaya@example.com", "secret1")
        // The first folder the server returns is taken as the remaining one; with one folder left
        // there is no other.
        val folderId = ayse.call("v2/folders").getAsJsonArray("data")[0].asJsonObject["id"].asInt
        // A longer limit is given because the material shows up on the server after the send
        // screen has closed.
        until(30) { ayse.call("v2/folders/$folderId")["data"].asJsonObject.getAsJsonArray("education_materials").size() == 1 }
        // leave the folder and come back: its content now lists the material
        edu.onBackPressed()
        until { rows(list()).size == 1 && rows(list())[0].contains("Histology") }
        row(list(), "Histology").performClick()
        until { rows(list()).size == 1 && rows(list())[0].contains("Gland slides") }
        // the started-activity queue is the whole app's: drop the gallery, permission and login intents before the row click
        while (shadowOf(edu).nextStartedActivity != null) Unit
        row(list(), "Gland slides").performClick()
        var open: android.content.Intent? = null
        until { open = shadowOf(edu).nextStartedActivity; open != null }
        // The row click must start the case-detail screen in education-material mode.
        assertEquals(CaseDetailActivity::class.java.name, open!!.component!!.className)
        assertEquals(ConsultationType.EDUCATION_MATERIAL, open!!.getSerializableExtra(Constant.CONS_DETAIL_TYPE_KEY))
        // The captured intent is launched by hand, since the shadow only records started intents;
        // the toolbar title must match the material's name.
        val detail = org.robolectric.Robolectric.buildActivity(CaseDetailActivity::class.java, open).setup().get()
        until { detail.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tabbedActivityToolbar).title == "Gland slides" }

        row(list(), "Gland slides").performLongClick()
        chooseOption(dialogWith(edu.getString(R.string.rename)), 0)
        typeAndOk(dialogWith(edu.getString(R.string.enter_edu_mat_name)), "Gland slides 2")
        until { rows(list()).any { it.contains("Gland slides 2") } }
        row(list(), "Gland slides 2").performLongClick()
        chooseOption(dialogWith(edu.getString(R.string.delete)), 1)
        sapPositive(dialogWith(edu.getString(R.string.em_delete_warning)))
        until { rows(list()).isEmpty() }
    }
}
