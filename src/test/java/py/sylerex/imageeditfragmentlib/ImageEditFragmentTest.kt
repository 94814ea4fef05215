/*
 * Both tests build a 200×100 white PNG in a temporary folder and open ImageEditFragment on it
 * inside Host. They drive it with touch events and the buttons of its bar, then read the outcome
 * from Host's reports and from the file on disk. Native graphics mode gives real bitmap drawing
 * and decoding, so the saved drawing's pixels can be checked.
 */
package py.sylerex.imageeditfragmentlib

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import py.sylerex.imageeditfragmentlib.fragment.fragment.DrawOnFragmentStatus
import py.sylerex.imageeditfragmentlib.fragment.fragment.ImageEditFragment
import py.sylerex.imageeditfragmentlib.fragment.photoeditor.BrushDrawingView
import java.io.File
import java.time.Duration

/** The image editor in a host that implements DrawOnFragmentStatus, as the app's camera and send screens do. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()

    class Host : AppCompatActivity(), DrawOnFragmentStatus {
        // Each callback appends one line, so the tests compare the order and number of reports as
        // well as their contents.
        val reports = ArrayList<String>()
        override fun drawingCompleted(success: Boolean, path: String?) {
            reports += "completed $success $path"
        }

        override fun drawingCancelled(path: String?) {
            reports += "cancelled $path"
        }
    }

    private fun whiteImage(): File = folder.newFile("photo.png").also { file ->
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun open(file: File): Pair<Host, ImageEditFragment> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = ImageEditFragment().apply {
            // The file path is both the source and, as the done test shows, where the drawing is
            // saved.
            arguments = bundleOf(
                ImageEditFragment.SOURCE_TYPE_KEY to ImageEditFragment.SourceType.FILE_PATH,
                ImageEditFragment.SOURCE_DATA_KEY to file.path
            )
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling the main looper 100 ms lets the fragment lay out; drawLine needs the brush view
        // to have a width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return host to fragment
    }

    /** A finger stroke across the middle of the drawing area. */
    private fun drawLine(brush: BrushDrawingView) {
        // A horizontal stroke at mid height from the left edge to the last column; the done test
        // expects it to cross image pixel (100, 50), the centre of the 200×100 photo.
        val y = brush.height / 2f
        assertTrue(brush.width > 0)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to brush.width / 2f, MotionEvent.ACTION_UP to brush.width - 1f))
            brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    private fun brushOf(fragment: ImageEditFragment) = find(fragment.requireView()) { it is BrushDrawingView } as BrushDrawingView

    /** The editor's bar: cancel, undo, done. */
    private fun button(fragment: ImageEditFragment, index: Int) =
        ((fragment.requireView() as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(index)

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    @Test
    fun doneSavesTheDrawingIntoTheFileAndReportsIt() {
        val file = whiteImage()
        val (host, fragment) = open(file)
        val undo = button(fragment, 1)
        // Undo starts disabled and is enabled by the first stroke.
        assertFalse(undo.isEnabled)
        drawLine(brushOf(fragment))
        assertTrue(undo.isEnabled)

        button(fragment, 2).performClick()

        assertEquals(listOf("completed true ${file.path}"), host.reports)
        val saved = BitmapFactory.decodeFile(file.path)
        assertEquals(200 to 100, saved.width to saved.height)
        val middle = saved.getPixel(100, 50)
        // The stroke shows as strongly red with little green at the centre, while a pixel 40 rows
        // above it stays white; the pixel's hex is the failure message.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 80)
        assertEquals(Color.WHITE, saved.getPixel(100, 10))
    }

    @Test
    fun cancellingKeepsTheFileAndReportsItsPathAsDoesDoneWithNothingDrawn() {
        val file = whiteImage()
        val before = file.readBytes()
        val (host, fragment) = open(file)
        // Done with nothing drawn reports a cancel, the first of the two expected lines.
        button(fragment, 2).performClick()
        drawLine(brushOf(fragment))
        // The second cancel comes after a stroke; unchanged bytes show that neither path wrote the
        // file.
        fragment.cancelFragment()

        assertEquals(listOf("cancelled ${file.path}", "cancelled ${file.path}"), host.reports)
        assertArrayEquals(before, file.readBytes())
    }
}
