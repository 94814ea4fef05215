/*
 * Runs the profile screen end to end under Robolectric against the local server. The tests cover
 * viewing the own profile and another user's, editing and saving, changing the password, and
 * uploading, viewing and deleting the photo. Each test starts from profile(), which signs in as
 * user 1, opens the profile from the dashboard drawer and waits for the form to load. Results are
 * checked on the server side through login() and call() over OkHttp, through photoStatus() on the
 * photo path, and through the stored photo file that upload() watches for a change.
 */
package com.calrenex.sanalmikroskopi.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.profile.presentation.ProfileActivity
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenu
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

class ProfileJobsTest : AppTest() {

    // J10: the own profile from the drawer and another doctor's by id, each with its data, photo and own-only actions.
    @Test
    fun ownAndAnotherDoctorsProfileShowTheirData() {
        // User 2 signs in and uploads a JPEG 120 pixels wide, so that their profile, opened below,
        // has a photo for Picasso to load.
        val mehmet = login("mehmet.demir@example.com", "secret2")
        call(mehmet, "/api/v2/profile_photo/set", MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("photo", "me.jpg", jpeg(120).toRequestBody("image/jpeg".toMediaType())).build())
        val own = profile()
        // The six fields come back in form() order: title, name, surname, mail, phone,
        // description.
        assertEquals(listOf("Prof. Dr.", "Ayse", "Kaya", "ayse.kaya@example.com", "+90 312 000 0001", "Head of the pathology lab"), form(own))
        // On the own profile all three own-only controls from ownOnly() must be visible.
        assertTrue(ownOnly(own).all { it })

        // Passing KEY_USER_ID 2 makes ProfileActivity show that user instead of the signed-in one.
        // setup() drives it through create, start and resume.
        val other = Robolectric.buildActivity(ProfileActivity::class.java,
            Intent(own, ProfileActivity::class.java).putExtra(ProfileActivity.KEY_USER_ID, 2)).setup().get()
        waitUntil { form(other)[1] == "Mehmet" }
        // Only the first five fields are compared, so this user's description is not checked.
        assertEquals(listOf("Dr.", "Mehmet", "Demir", "mehmet.demir@example.com", "+90 312 000 0002"), form(other).take(5))
        // On another user's profile none of the three own-only controls may be visible.
        assertTrue(ownOnly(other).none { it })
        val photo = other.findViewById<ImageView>(R.id.imgProfile)
        // Picasso's drawable class is matched by its simple name. waitAdvancing moves the main
        // looper clock so that Picasso's delayed delivery gets a chance to run.
        waitAdvancing { photo.drawable?.javaClass?.simpleName == "PicassoDrawable" }
    }

    // J11: edit mode, form validation, confirm and save to the server.
    @Test
    fun ownProfileIsEditedAndSaved() {
        val own = profile()
        // The edit action makes the fields editable. The phone field switching to TYPE_CLASS_PHONE
        // is the sign that edit mode has taken effect.
        shadowOf(own).clickMenuItem(R.id.action_my_profile_edit)
        waitUntil { own.findViewById<EditText>(R.id.txtPhone).inputType == InputType.TYPE_CLASS_PHONE }
        own.findViewById<EditText>(R.id.txtName).setText("Ayse Nur")
        // An incomplete mail address has to fail validation: no confirm dialog appears and the
        // mail field carries an error.
        own.findViewById<EditText>(R.id.txtMail).setText("ayse.kaya@")
        shadowOf(own).clickMenuItem(R.id.action_my_profile_save)
        val confirm = own.getString(R.string.sure_to_update_prf)
        assertNull(dialogShowing(confirm))
        assertNotNull(own.findViewById<EditText>(R.id.txtMail).error)

        own.findViewById<EditText>(R.id.txtMail).setText("ayse.nur@example.com")
        own.findViewById<EditText>(R.id.txtDescription).setText("Cytology lead")
        // With valid input, save first asks for confirmation. Its positive button sends the
        // request, and the saved dialog marks the reply.
        shadowOf(own).clickMenuItem(R.id.action_my_profile_save)
        dialogShowing(confirm)!!.findViewById<Button>(R.id.sapButtonPositive).performClick()
        waitUntil { dialogShowing(own.getString(R.string.saved)) != null }
        // The mail has changed, so the read-back signs in with the new address. The stored name is
        // the new first name followed by the unchanged surname.
        val saved = call(login("ayse.nur@example.com", "secret1"), "/api/v2/doctor/1").getAsJsonObject("data")
        assertEquals("Ayse Nur Kaya", saved["name"].asString)
        assertEquals("Cytology lead", saved["description"].asString)
        // After saving, the screen leaves edit mode, which shows as the name field returning to
        // TYPE_NULL.
        waitUntil { own.findViewById<EditText>(R.id.txtName).inputType == InputType.TYPE_NULL }
    }

    // J12: the password dialog checks its fields, then the server takes the new password.
    @Test
    fun passwordIsChangedAfterTheDialogsChecks() {
        val own = profile()
        own.findViewById<View>(R.id.changePasswordButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val warn = dialog.findViewById<TextView>(R.id.change_pw_warn_tw)
        val ok = dialog.findViewById<Button>(R.id.change_password_ok_button)
        dialog.findViewById<EditText>(R.id.new_password_tw).setText("newpass1")
        dialog.findViewById<EditText>(R.id.new_password_again_tw).setText("newpass2")
        // The mismatch warning appears as soon as the two new passwords differ, before any click.
        assertEquals(own.getString(R.string.passwords_must_be_same), warn.text)
        ok.performClick()
        // Pressing OK with the old password still empty replaces the warning with the
        // fill-all-fields text.
        assertEquals(own.getString(R.string.please_fill_all_fields), warn.text)
        dialog.findViewById<EditText>(R.id.old_pw).setText("wrong")
        dialog.findViewById<EditText>(R.id.new_password_again_tw).setText("newpass1")
        // Once all three fields are filled and both new passwords match, the warning is hidden.
        assertEquals(View.GONE, warn.visibility)
        ok.performClick()
        // A wrong current password passes the dialog's own checks, and the server's refusal text
        // is then shown in a dialog.
        waitUntil { dialogShowing("The current password is wrong") != null }

        // The button is pressed again and the newest dialog is used for the successful attempt.
        own.findViewById<View>(R.id.changePasswordButton).performClick()
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<EditText>(R.id.old_pw).setText("secret1")
        again.findViewById<EditText>(R.id.new_password_tw).setText("newpass1")
        again.findViewById<EditText>(R.id.new_password_again_tw).setText("newpass1")
        again.findViewById<Button>(R.id.change_password_ok_button).performClick()
        waitUntil { dialogShowing(own.getString(R.string.password_changed_successfully)) != null }
        // After the change the old password no longer yields a cookie (login returns ""), while
        // the new password does.
        assertEquals("", login("ayse.kaya@example.com", "secret1"))
        assertTrue(login("ayse.kaya@example.com", "newpass1").isNotEmpty())
    }

    // J13: a photo from the camera, then one from the gallery, goes through the picker to the server.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photoIsUploadedFromCameraAndGallery() {
        val own = profile()
        // Camera path: answer() returns an empty intent, because the image travels through the
        // EXTRA_OUTPUT file rather than through the result data.
        upload(own, R.id.myProfileCameraFab) { capture ->
            // the camera writes into the picker's provider file
            val out = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            File(own.cacheDir, "image_picker/" + out.lastPathSegment).writeBytes(jpeg(200))
            Intent()
        }
        // The uploaded photo is then served on its public path with HTTP 200.
        assertEquals(200, photoStatus())
        // Gallery path: the answer is a file Uri to a JPEG 300 pixels wide in a fresh temp folder.
        // upload() returns only once the stored bytes differ from the camera photo.
        upload(own, R.id.myProfileChooseGalleryFab) {
            Intent().setData(Uri.fromFile(File(folder.newFolder(), "pick.jpg").apply { writeBytes(jpeg(300)) }))
        }
    }

    // J13: the photo shown full size, deleted, and a second delete refused by the server.
    @Test
    fun photoIsViewedFullSizeAndDeleted() {
        // User 1's photo is set 400 pixels wide through the API before the screen opens, so that
        // width can be recognised in the popup.
        call(login("ayse.kaya@example.com", "secret1"), "/api/v2/profile_photo/set", MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("photo", "me.jpg", jpeg(400).toRequestBody("image/jpeg".toMediaType())).build())
        val own = profile()
        own.findViewById<View>(R.id.imgProfile).performClick()
        // Tapping the photo opens a dialog, and findImage takes the first ImageView in its view
        // tree.
        val popup = findImage(ShadowDialog.getLatestDialog().window!!.decorView)!!
        waitAdvancing { popup.drawable?.javaClass?.simpleName == "PicassoDrawable" }
        // The loaded image's intrinsic width matches the 400 pixels that were uploaded.
        assertEquals(400, popup.drawable.intrinsicWidth)

        own.findViewById<View>(R.id.myProfileDeleteProfilePhotoFab).performClick()
        dialogShowing(own.getString(R.string.sure_to_remove_pp))!!.findViewById<Button>(R.id.sapButtonPositive).performClick()
        // After confirming, the photo path answers 404 and the screen falls back to the
        // ic_person_white_48dp placeholder.
        waitUntil { photoStatus() == 404 }
        waitUntil { shadowOf(own.findViewById<ImageView>(R.id.imgProfile).drawable).createdFromResId == R.drawable.ic_person_white_48dp }
        // nothing left to delete: the server's refusal is shown
        own.findViewById<View>(R.id.myProfileDeleteProfilePhotoFab).performClick()
        dialogShowing(own.getString(R.string.sure_to_remove_pp))!!.findViewById<Button>(R.id.sapButtonPositive).performClick()
        waitUntil { dialogShowing("There is no profile photo") != null }
    }

    /** Picks an image through the fab [fab]: the picker screen, the camera or gallery answered by [answer], the result back. */
    private fun upload(own: ProfileActivity, fab: Int, answer: (Intent) -> Intent) {
        // Takes a snapshot of the stored photo bytes, or null when there is none yet. For an
        // existing file, contentEquals against null is false, so the wait below then ends as soon
        // as the file exists.
        val before = File(folder.root, "server/pp/1").takeIf { it.isFile }?.readBytes()
        own.findViewById<View>(fab).performClick()
        // Robolectric only records started activities. The test checks that the fab targets
        // ImagePickerActivity, then builds the picker itself from that intent.
        val pick = shadowOf(own).nextStartedActivityForResult
        assertEquals(ImagePickerActivity::class.java.name, pick.intent.component?.className)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, pick.intent).setup().get()
        // The picker in turn starts the camera or gallery request, and answer() replies to it with
        // RESULT_OK.
        val system = shadowOf(picker).nextStartedActivityForResult
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, answer(system.intent))
        // The picker's own result code and intent are handed back to the profile screen, which
        // uploads the image.
        shadowOf(own).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitUntil { File(folder.root, "server/pp/1").let { it.isFile && !it.readBytes().contentEquals(before) } }
    }

    /** Like waitUntil, with the clock moving on, for work the main thread gets after a delay (Picasso's batches). */
    private fun waitAdvancing(done: () -> Boolean) {
        // Runs up to 200 rounds. Each round moves the main looper 100 ms ahead and sleeps 20 ms of
        // real time for background threads, so it fails after about 20 simulated seconds.
        repeat(200) {
            if (done()) return
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting")
    }

    /**
     * Searches depth first, returning the view itself when it is an ImageView, otherwise the first
     * match among its children, or null.
     */
    private fun findImage(v: View): ImageView? = when (v) {
        is ImageView -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findImage(v.getChildAt(it)) }
        else -> null
    }

    private fun profile(): ProfileActivity {
        val dash = signedInDashboard()
        // Opens the own profile through the drawer item, as a user would.
        dash.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.my_profile_menu_item, 0)
        val own = next(dash, ProfileActivity::class.java)
        // The first name appearing in the name field means the profile request has answered.
        waitUntil { form(own)[1] == "Ayse" }
        return own
    }

    /**
     * Reads the six text fields in a fixed order, which every comparison in these tests relies on.
     */
    private fun form(p: Activity) = listOf(R.id.txtTitle, R.id.txtName, R.id.txtSurname, R.id.txtMail, R.id.txtPhone, R.id.txtDescription)
        .map { p.findViewById<EditText>(it).text.toString() }

    /** Change password, the photo menu and the edit action: shown only on the own profile. */
    private fun ownOnly(p: Activity): List<Boolean> {
        // A fresh RoboMenu is filled by calling the activity's create and prepare callbacks, so
        // the edit item's visibility reflects the screen's current state.
        val menu = RoboMenu(p).also { p.onCreateOptionsMenu(it); p.onPrepareOptionsMenu(it) }
        return listOf(p.findViewById<View>(R.id.changePasswordButton).visibility == View.VISIBLE,
            p.findViewById<View>(R.id.myProfileFabMenu).visibility == View.VISIBLE,
            menu.findItem(R.id.action_my_profile_edit).isVisible)
    }

    /**
     * Requests user 1's photo without a cookie and returns only the HTTP status: 200 while a photo
     * exists, 404 after deletion.
     */
    private fun photoStatus(): Int =
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "/pp/1").build()).execute().use { it.code }

    /**
     * Encodes an all-black RGB image of the given width and a fixed 150 height as JPEG. Tests
     * later recognise an upload by that width.
     */
    private fun jpeg(width: Int): ByteArray = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, 150, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()

    /** The session cookie of a sign-in through the server's API, "" when refused. */
    private fun login(email: String, password: String): String {
        // Sends email and password as multipart form fields to the mobile login endpoint.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("email", email).addFormDataPart("password", password).build()
        // Keeps only the name=value part of Set-Cookie and drops the attributes after the first
        // semicolon. A response without a cookie gives "".
        return OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "/api/v2/login_mobile").post(body).build())
            .execute().use { it.header("Set-Cookie")?.substringBefore(";") ?: "" }
    }

    /**
     * Sends the cookie, and POSTs only when a body is given (a plain GET otherwise). The response
     * is parsed as a JSON object, and a non-JSON body throws.
     */
    private fun call(cookie: String, path: String, body: okhttp3.RequestBody? = null): JsonObject =
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + path).header("Cookie", cookie)
            .apply { if (body != null) post(body) }.build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
}
