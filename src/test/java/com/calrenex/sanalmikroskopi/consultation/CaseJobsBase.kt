/*
 * Shared machinery for the case tests. It holds a content provider that answers gallery queries, a
 * polling wait that also advances the main looper's clock, and helpers for dialogs, recycler rows,
 * the files-tab add flow and gallery picks. Most helpers build on until, so they poll instead of
 * sleeping for fixed times, and on timeout they fail with recent log lines. addFileFromTab and
 * pickFromGallery chain screens together. The files tab FAB starts SendFilesActivity for a result,
 * the gallery pick is answered with a content URI that GalleryProvider serves, and the send result
 * is handed back to the detail screen by hand.
 */
package com.calrenex.sanalmikroskopi.consultation

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity
import com.github.clans.fab.FloatingActionMenu
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Gallery stand-in: content://test.gallery/<path> answers MediaStore's DATA column with <path>. */
class GalleryProvider : ContentProvider() {
    /**
     * Returning true reports the provider as loaded.
     */
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(uri.path)) }
    /**
     * Type, insert, delete and update do nothing; only query is used.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

/** Helpers shared by the case job tests: clock-advancing waits, dialogs, lists, the gallery, the server's API. */
abstract class CaseJobsBase : AppTest() {

    /** Like waitUntil, but also moves the main looper's clock so delayed posts (menus, timers) run. */
    fun until(seconds: Long = 20, done: () -> Boolean) {
        // The deadline uses real time from nanoTime, while the looper clock below is virtual; both
        // move on each pass.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (!done()) {
            // On timeout the last 12 log lines, minus three noisy tags, go into the error to show
            // what the app was doing.
            if (System.nanoTime() > end) throw AssertionError("timed out waiting; log: " +
                org.robolectric.shadows.ShadowLog.getLogs().filter { it.tag !in listOf("WindowOnBackDispatcher", "DataBinding", "ShadowLegacyPath") }
                    .takeLast(12).joinToString("\n") { "${it.tag}: ${it.msg} ${it.throwable ?: ""}" })
            // Advancing 100 ms of virtual time runs delayed posts that plain idling would leave
            // queued.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // The short real sleep lets background threads, such as network calls to the test
            // server, make progress.
            Thread.sleep(20)
        }
        // One more idle after success runs the work posted by the step that made done() true.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /** A transfer the server holds: its row's button cancels it, then retries it once the server lets go. Returns the button's icon. */
    fun cancelHeldThenRetry(action: () -> android.widget.ImageView, layout: () -> Unit = {}): () -> Int? {
        // The icon is read only while the button is shown, and the layout callback lets list
        // callers re-bind rows first. createdFromResId maps the drawable back to its resource id.
        val icon = { layout(); action().takeIf { it.isShown }?.drawable?.let { shadowOf(it).createdFromResId } }
        // A close icon means the transfer is running and can be cancelled.
        until { icon() == com.sylerex.genericlistfragment.R.drawable.ic_close_black_24dp }
        action().performClick()
        // After the cancel, a refresh icon offers the retry.
        until { icon() == com.sylerex.genericlistfragment.R.drawable.ic_refresh_black_24dp }
        // Releasing the latch lets held requests through; clearing the latch keeps later requests
        // from being held.
        server.requestsHeld!!.countDown()
        server.requestsHeld = null
        action().performClick()
        // The caller gets the icon reader so it can wait until the retried transfer ends.
        return icon
    }

    /** The case's files tab button adds [picked] from the gallery; the new-case screen sends it back to [detail]. */
    fun addFileFromTab(detail: Activity, picked: File) {
        val fab = detail.findViewById<View>(R.id.tabbedActivityBaseLayoutFAB)
        until { fab.isShown }
        fab.performClick()
        var pick: ShadowActivity.IntentForResult? = null
        // Matching SendFilesActivity by name passes over other result requests queued on the
        // detail screen.
        until { pick = shadowOf(detail).nextStartedActivityForResult; pick?.intent?.component?.className == SendFilesActivity::class.java.name }
        val send = Robolectric.buildActivity(SendFilesActivity::class.java, pick!!.intent).setup().get()
        pickFromGallery(send, R.id.pick_from_gallery_sound_record, picked)
        // One row in the holder list means the picked file was accepted.
        until { rows(send.findViewById<RecyclerView>(R.id.sendFileHolderRecyclerView)).size == 1 }
        shadowOf(send).clickMenuItem(R.id.send_media_toolbar_button)
        // The send screen finishing means its result has been set.
        until { send.isFinishing }
        // Robolectric does not pass results between activities, so the send screen's result code
        // and intent are delivered to the detail screen by hand.
        shadowOf(detail).receiveResult(pick!!.intent, shadowOf(send).resultCode, shadowOf(send).resultIntent)
    }

    /** The latest dialog once it shows and its texts contain [text]. */
    fun dialogWith(text: String): AlertDialog {
        var d: AlertDialog? = null
        // Only a showing AlertDialog that contains the text counts; any other latest dialog keeps
        // the wait going.
        until { d = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && texts(it).any { t -> t.contains(text) } }; d != null }
        return d!!
    }

    /**
     * Besides the visible views, the list adapter's items are included, because a list dialog's
     * items may not have been laid out.
     */
    fun texts(d: AlertDialog) = visibleTexts(d.window!!.decorView) + (0 until (d.listView?.adapter?.count ?: 0)).map { d.listView.adapter.getItem(it).toString() }

    /**
     * performItemClick fires the list's item listener for the position; no row view is needed.
     */
    fun chooseOption(d: AlertDialog, index: Int) { d.listView.performItemClick(null, index, 0) }

    fun typeAndOk(d: AlertDialog, text: String) {
        // The non-null assertion fails at once if the dialog has no such text field.
        d.findViewById<android.widget.EditText>(R.id.text_field_popup_ET)!!.setText(text)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * These are the custom layout's own buttons, not the AlertDialog's standard ones.
     */
    fun sapPositive(d: AlertDialog) = d.findViewById<View>(R.id.sapButtonPositive)!!.performClick()
    fun sapNegative(d: AlertDialog) = d.findViewById<View>(R.id.sapButtonNegative)!!.performClick()

    /** The texts of each row a recycler view shows. */
    fun rows(rv: RecyclerView): List<String> {
        // A fixed measure and layout of 1080 by 4000 px makes the recycler view bind rows without
        // a real window. Rows below that height have no view holder, and mapNotNull skips them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
            .map { visibleTexts(it).joinToString(" ") }
    }

    /**
     * On timeout, the rows at that moment are added to the message.
     */
    fun untilRows(list: () -> RecyclerView, check: (List<String>) -> Boolean) =
        try { until { check(rows(list())) } } catch (e: AssertionError) { throw AssertionError("rows ${rows(list())}; ${e.message}") }

    fun row(rv: RecyclerView, text: String): View {
        // The first row containing the text wins; a partial match is enough, so a first name finds
        // a row showing the full name.
        val i = rows(rv).indexOfFirst { it.contains(text) }
        check(i >= 0) { "no row $text in ${rows(rv)}" }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun listIn(activity: Activity, containerId: Int = R.id.fragment_container_RL): RecyclerView =
        find(activity.findViewById(containerId)) { it is RecyclerView }!! as RecyclerView

    /**
     * Depth-first search: the view itself, then each child's subtree in order; null when nothing
     * matches.
     */
    fun find(v: View, match: (View) -> Boolean): View? =
        if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    /** A file of [size] bytes in the test's folder. */
    fun file(name: String, size: Int) = File(folder.root, name).apply { writeBytes(ByteArray(size) { (it % 251).toByte() }) }

    /** FAB menu -> gallery -> the [buttonId] kind; the gallery answers with [picked]. */
    fun pickFromGallery(send: Activity, buttonId: Int, picked: File) {
        // Registers the provider under the test.gallery authority, so the URI given back below can
        // be queried.
        Robolectric.setupContentProvider(GalleryProvider::class.java, "test.gallery")
        val menu = send.findViewById<FloatingActionMenu>(R.id.floatingActionMenu)
        // Opens the menu without animation; the wait still lets its state settle.
        menu.open(false)
        until { menu.isOpened }
        send.findViewById<View>(R.id.pick_from_gallery).performClick()
        // The buttons for each kind appear after the gallery choice. Waiting for attachment avoids
        // clicking a view that is not yet in the window.
        until { send.findViewById<View>(buttonId)?.isAttachedToWindow == true }
        send.findViewById<View>(buttonId).performClick()
        val started = nextForResult(send)!!
        // The picked file's absolute path becomes the URI path, so GalleryProvider answers with
        // that same path.
        shadowOf(send).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.gallery" + picked.absolutePath)))
        until { send.findViewById<View>(R.id.pick_from_myfiles)?.isAttachedToWindow == true }
    }

    /** The next outside app (gallery, camera) started for a result, passing over the app's own screens and permission requests. */
    fun nextForResult(activity: Activity): ShadowActivity.IntentForResult? {
        // Drains the started-for-result queue in order and returns null once it is empty. An
        // intent with no component that is not a permission request is taken as the outside app.
        while (true) {
            val next = shadowOf(activity).nextStartedActivityForResult ?: return null
            if (next.intent.component == null && next.intent.action != "android.content.pm.action.REQUEST_PERMISSIONS") return next
        }
    }
}
