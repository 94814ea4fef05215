/*
 * Exercises the new-case send screen against the test server. Helpers open the screen from a
 * dashboard tile, open its FAB menu, answer a camera request with a generated picture, and draw a
 * stroke in the image editor. The first test combines them to build a file list from gallery,
 * camera and my-files picks, rename and remove entries, add case info, send to two experts and
 * read the stored case back through a peer. Other tests cover a photo returned after the screen
 * was recreated from saved state, cases sent to oneself, and a plan that refuses video.
 */
package com.calrenex.sanalmikroskopi.consultation

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.github.clans.fab.FloatingActionMenu
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import py.sylerex.imageeditfragmentlib.fragment.fragment.ImageEditFragment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class SendCaseJobsTest : CaseJobsBase() {

    /**
     * The list's presence is checked first, so callers can read rows as soon as the screen exists.
     */
    private fun holder(send: SendFilesActivity): RecyclerView {
        until { send.findViewById<RecyclerView>(R.id.sendFileHolderRecyclerView) != null }
        return send.findViewById(R.id.sendFileHolderRecyclerView)
    }

    /**
     * Signs in with the given account, taps the given dashboard tile and returns the send screen
     * it starts.
     */
    private fun openSend(email: String = "ayse.kaya@example.com", password: String = "secret1", tile: Int = R.id.openSendCaseActivitytMainItem): SendFilesActivity {
        val dash = next(signIn(email, password), DashboardActivity::class.java)
        dash.findViewById<View>(tile).performClick()
        return next(dash, SendFilesActivity::class.java)
    }

    /**
     * Sub-buttons such as take-photo and my-files are tapped only after the menu reports itself
     * open.
     */
    private fun openFabMenu(send: SendFilesActivity) {
        val menu = send.findViewById<FloatingActionMenu>(R.id.floatingActionMenu)
        menu.open(false)
        until { menu.isOpened }
    }

    /** FAB menu -> take photo; the camera app writes a w x h picture to the file it was given. */
    private fun takePhoto(send: SendFilesActivity, w: Int, h: Int, answeredBy: () -> SendFilesActivity = { send }): File {
        // the file provider caches the storage folder of the first test in this JVM; each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // A fake camera activity that answers image-capture intents in the default category is
        // registered, so the app finds a handler for its capture request.
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(send.packageManager).addActivityIfNotPresent(camera)
        shadowOf(send.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        openFabMenu(send)
        send.findViewById<View>(R.id.take_pohoto).performClick()
        var started: Intent? = null
        // Only a start-for-result counts here, matching the receiveResult answer below.
        until { started = nextForResult(send)?.intent; started != null }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started!!.action)
        // The app leaves an empty .jpg in the doctor folder for the camera to fill; `single` fails
        // if there are none or several empty ones, so each earlier photo must already have been
        // written.
        val photo = File(FileHelper.getDoctorFolderPath()).listFiles()!!.single { it.name.endsWith(".jpg") && it.length() == 0L }
        // PNG bytes go into the .jpg file; BitmapFactory reads by content, which the 40 x 30
        // bounds check in the first test relies on.
        ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", photo)
        // `answeredBy` picks the activity that gets RESULT_OK with no data; it defaults to the
        // same screen, and the recreation test hands in a rebuilt one.
        shadowOf(answeredBy()).receiveResult(started, android.app.Activity.RESULT_OK, null)
        return photo
    }

    /** Draws one stroke on the image editor and presses its done button, or Back. */
    private fun drawAndSave(send: SendFilesActivity, back: Boolean = false) {
        var editor: ImageEditFragment? = null
        // The editor fragment is taken from the send screen's container and must have its view
        // before touches can reach it.
        until { editor = send.supportFragmentManager.findFragmentById(R.id.fragment_container_RL) as? ImageEditFragment; editor?.view != null }
        val root = editor!!.requireView() as ViewGroup
        // The brush view and the done button are found by child position in the editor's layout,
        // so a change to that layout's order breaks these indexes.
        val brush = (root.getChildAt(0) as ViewGroup).getChildAt(1)
        // Down at (2,2), a move to (10,10) and up at (20,20) on the same view make one continuous
        // stroke.
        listOf(MotionEvent.ACTION_DOWN to 2f, MotionEvent.ACTION_MOVE to 10f, MotionEvent.ACTION_UP to 20f)
            .forEach { (a, p) -> brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, p, p, 0)) }
        if (back) send.onBackPressed() else (root.getChildAt(1) as ViewGroup).getChildAt(2).performClick()
    }

    @Test
    fun newCaseWithGalleryCameraAndMyFilesGoesToTwoExperts() {
        val send = openSend()
        val balance = send.findViewById<TextView>(R.id.balanceTV)
        until { balance.text.isNotEmpty() }
        pickFromGallery(send, R.id.pick_from_gallery_sound_record, file("heart.aac", 3000))
        pickFromGallery(send, R.id.pick_from_gallery_video, file("biopsy.mp4", 5000))
        until { rows(holder(send)).size == 2 }

        // Back while drawing closes the editor as its cancel does: the photo is left as it was, nothing is added
        val dropped = takePhoto(send, 40, 30)
        until { send.supportFragmentManager.findFragmentById(R.id.fragment_container_RL) is ImageEditFragment }
        // The bytes are kept to show that the cancelled edit wrote nothing back to the file.
        val before = dropped.readBytes()
        drawAndSave(send, back = true)
        until { send.supportFragmentManager.findFragmentById(R.id.fragment_container_RL) !is ImageEditFragment }
        assertArrayEquals(before, dropped.readBytes())
        assertEquals(2, rows(holder(send)).size)

        val photo = takePhoto(send, 40, 30)
        drawAndSave(send)
        typeAndOk(dialogWith(send.getString(R.string.please_enter_a_name)), "Slide photo")
        until { rows(holder(send)).any { it.contains("Slide photo") } }
        // the drawn photo's row shows its thumbnail
        assertNotNull(row(holder(send), "Slide photo").findViewById<ImageView>(R.id.imageToUploadImage).drawable)
        // Only the dimensions are decoded; a 40 x 30 result means saving the edit kept the
        // camera's size.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(photo.path, bounds)
        assertEquals(40 to 30, bounds.outWidth to bounds.outHeight)

        // rename the video, take the audio off the list
        row(holder(send), ".mp4").performClick()
        // Option 1 of this menu changes the name; option 2 in the same menu below removes the file
        // from the list.
        chooseOption(dialogWith(send.getString(R.string.change_name)), 1)
        typeAndOk(dialogWith(send.getString(R.string.please_enter_a_name)), "Biopsy video")
        until { rows(holder(send)).any { it.contains("Biopsy video") } }
        row(holder(send), ".aac").performClick()
        chooseOption(dialogWith(send.getString(R.string.remove_from_list)), 2)
        until { rows(holder(send)).size == 2 }

        // my files: the audio comes back; the photo, already queued, is refused
        openFabMenu(send)
        send.findViewById<View>(R.id.pick_from_myfiles).performClick()
        // The my-files list must show three saved files before one is picked.
        until { rows(listIn(send)).size == 3 }
        row(listIn(send), ".aac").performClick()
        until { rows(holder(send)).size == 3 }
        openFabMenu(send)
        send.findViewById<View>(R.id.pick_from_myfiles).performClick()
        until { rows(listIn(send)).size == 3 }
        // Picking a file that is already queued must raise the already-added dialog and leave
        // three rows.
        row(listIn(send), "Slide photo").performClick()
        dialogWith(send.getString(R.string.already_added))
        until { rows(holder(send)).size == 3 }

        // case info
        send.findViewById<View>(R.id.addCaseInfoRL).performClick()
        until { send.findViewById<TextView>(R.id.localizationEt) != null }
        send.findViewById<TextView>(R.id.localizationEt).text = "Left breast"
        send.findViewById<TextView>(R.id.notesEt).text = "Please review"
        // Back closes the info form; the label check that follows waits for the send screen's info
        // row to show again.
        send.onBackPressed()
        until { send.findViewById<TextView>(R.id.addCaseInfoText).text == send.getString(R.string.case_info) }

        // send: choose two experts
        until { rows(holder(send)).size == 3 }
        shadowOf(send).clickMenuItem(R.id.send_media_toolbar_button)
        until { rows(listIn(send)).size == 2 }
        // A long click, then a plain click on the second row, leave both selected, as the receiver
        // check at the end confirms.
        row(listIn(send), "Mehmet").performLongClick()
        row(listIn(send), "Zeynep").performClick()
        send.findViewById<View>(R.id.fab).performClick()
        until { send.isFinishing }
        // After sending, the screen finishes and starts the consultations list.
        assertEquals(ConsultationsActivity::class.java.name, shadowOf(send).nextStartedActivity.component!!.className)

        val ayse = Peer(server, "ayse.kaya@example.com", "secret1")
        var case: com.google.gson.JsonObject? = null
        until(30) {
            case = ayse.call("v2/sent_requests/answered?simple=t&not=t&pageSize=10&pageNumber=1")
                .getAsJsonArray("data").firstOrNull()?.asJsonObject
            case != null
        }
        val names = case!!.getAsJsonArray("files").map { it.asJsonObject["name"].asString }
        // The three files are the drawn photo, the renamed video and the audio re-added from my
        // files.
        assertEquals(3, names.size)
        assertTrue(names.toString(), names.containsAll(listOf("Slide photo", "Biopsy video")))
        // First names only, sorted, so the receiver order on the server does not matter.
        assertEquals(listOf("Mehmet", "Zeynep"), case!!.getAsJsonArray("receivers").map { it.asJsonObject["name"].asString.substringBefore(" ") }.sorted())
        assertEquals("Left breast", case!!["localization"].asString)
        assertEquals("Please review", case!!["message"].asString)
    }

    @Test
    fun photoTakenWhileTheAppWasEndedOpensTheEditor() {
        val dash = next(signIn(), DashboardActivity::class.java)
        dash.findViewById<View>(R.id.openSendCaseActivitytMainItem).performClick()
        // The controller is kept so the test can drive this screen's lifecycle itself.
        val first = Robolectric.buildActivity(SendFilesActivity::class.java, shadowOf(dash).nextStartedActivity).setup()
        var again: SendFilesActivity? = null
        // the system ends the app while the camera is open; back from the camera the screen crashed instead of offering to draw
        val photo = takePhoto(first.get(), 40, 30) {
            val saved = Bundle()
            // Pause, stop, state save and destroy stand in for the system ending the screen while
            // the camera is in front; the saved bundle then seeds a new instance with the same
            // intent.
            first.pause().stop().saveInstanceState(saved).destroy()
            Robolectric.buildActivity(SendFilesActivity::class.java, first.intent).setup(saved).get().also { again = it }
        }
        var editor: ImageEditFragment? = null
        until { editor = again!!.supportFragmentManager.findFragmentById(R.id.fragment_container_RL) as? ImageEditFragment; editor != null }
        // The editor must open on the very file the camera wrote; canonical files make the
        // comparison ignore how the path is spelled.
        assertEquals(photo.canonicalFile, File(editor!!.requireArguments().getString(ImageEditFragment.SOURCE_DATA_KEY)!!).canonicalFile)
    }

    @Test
    fun caseToMyselfIsListedInMyCases() {
        // The send-to-myself tile starts the same send screen in a different mode.
        val send = openSend(tile = R.id.openSendCaseToMyselfActivitytMainItem)
        pickFromGallery(send, R.id.pick_from_gallery_sound_record, file("cough.aac", 2000))
        pickFromGallery(send, R.id.pick_from_gallery_video, file("scope.mp4", 4000))
        until { rows(holder(send)).size == 2 }
        shadowOf(send).clickMenuItem(R.id.send_media_toolbar_button)
        until { send.isFinishing }
        // After a send to oneself the app moves to the my-cases page, not the consultations list.
        val myCases = next(send, DashboardDrawerMenuActionsActivity::class.java)
        val ayse = Peer(server, "ayse.kaya@example.com", "secret1")
        // The server lists these cases newest first, as the file counts checked below show.
        fun mine() = ayse.call("v2/consultation_request/myself?dummy=1&pageSize=10&pageNumber=1").getAsJsonArray("data")
        until(30) { mine().size() == 1 }
        untilRows({ listIn(myCases, R.id.fragmentContainer) }) { it.size == 1 && it[0].contains("Kaya") }

        // a second one from the my-cases page's own "new case" item
        shadowOf(myCases).clickMenuItem(R.id.new_personel_case)
        val send2 = next(myCases, SendFilesActivity::class.java)
        pickFromGallery(send2, R.id.pick_from_gallery_sound_record, file("murmur.aac", 1000))
        until { rows(holder(send2)).size == 1 }
        shadowOf(send2).clickMenuItem(R.id.send_media_toolbar_button)
        until { send2.isFinishing }
        val myCases2 = next(send2, DashboardDrawerMenuActionsActivity::class.java)
        until(30) { mine().size() == 2 }
        untilRows({ listIn(myCases2, R.id.fragmentContainer) }) { it.size == 2 && it.all { r -> r.contains("Kaya") } }
        // The newest case is the single-file one from the second send; the older one holds the
        // audio and the video.
        val newest = mine()[0].asJsonObject
        assertEquals(1, newest.getAsJsonArray("files").size())
        assertEquals(2, mine()[1].asJsonObject.getAsJsonArray("files").size())
        // Every row contains the sender's surname, so the row chosen here must turn out to be the
        // newest case, as the id check below requires.
        row(listIn(myCases2, R.id.fragmentContainer), "Kaya").performClick()
        val detail = shadowOf(myCases2).nextStartedActivity
        assertEquals(CaseDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(newest["id"].asInt, detail.getIntExtra(Constant.CONS_ID_KEY, -1))
    }

    @Test
    fun videoIsRefusedOnAPlanWithoutVideo() {
        val send = openSend("zeynep.arslan@example.com", "secret3")
        openFabMenu(send)
        send.findViewById<View>(R.id.pick_from_gallery).performClick()
        // The video button can be tapped only once the gallery sub-menu is attached.
        until { send.findViewById<View>(R.id.pick_from_gallery_video)?.isAttachedToWindow == true }
        send.findViewById<View>(R.id.pick_from_gallery_video).performClick()
        dialogWith(send.getString(R.string.your_plan_does_not_include_video_ann))
        // A refused pick must start nothing for a result.
        assertEquals(null, nextForResult(send))
    }
}
