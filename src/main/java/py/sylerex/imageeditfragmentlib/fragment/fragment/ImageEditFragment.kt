/*
 * onCreate reads the file path from the arguments, and onCreateView stacks a BrushDrawingView over
 * an ImageView of that file, with cancel, undo and done buttons below. The fragment listens to the
 * brush view, so adding a stroke enables undo and removing the last one disables it. Done bakes
 * the strokes into the decoded file bitmap and overwrites the file. The views live in fields only
 * between onCreateView and onDestroyView.
 */
package py.sylerex.imageeditfragmentlib.fragment.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import py.sylerex.imageeditfragmentlib.fragment.helper.getParentAsInterface
import py.sylerex.imageeditfragmentlib.fragment.photoeditor.BrushDrawingView
import py.sylerex.imageeditfragmentlib.fragment.photoeditor.BrushViewChangeListener
import java.io.File
import java.io.FileOutputStream

/**
 * Shows the image given in the arguments and lets the user draw on it. Done saves the drawing into
 * the same file and reports drawingCompleted to the DrawOnFragmentStatus host (parent fragment or
 * activity); cancel, or done with nothing drawn, reports drawingCancelled with the image's path.
 */
class ImageEditFragment : Fragment(), BrushViewChangeListener {

    /**
     * FILE_PATH is the only source; any other or missing type leaves path null, so the image stays
     * empty, cancel reports a null path and done with strokes reports false.
     */
    enum class SourceType {
        FILE_PATH
    }

    companion object {
        const val SOURCE_TYPE_KEY = "SOURCE_TYPE_KEY"
        const val SOURCE_DATA_KEY = "SOURCE_DATA_KEY"
    }

    private var path: String? = null
    private var imageView: ImageView? = null
    private var brushDrawingView: BrushDrawingView? = null
    private var undoButton: ImageButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.getSerializable(SOURCE_TYPE_KEY) == SourceType.FILE_PATH) {
            path = arguments?.getString(SOURCE_DATA_KEY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val image = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // decodeFile yields null for a file it cannot read, which leaves the image view empty.
            setImageBitmap(path?.let { BitmapFactory.decodeFile(it) })
        }
        val brush = BrushDrawingView(context).apply { brushViewChangeListener = this@ImageEditFragment }
        val canvasFrame = FrameLayout(context).apply {
            addView(image, FrameLayout.LayoutParams(MATCH, MATCH))
            // Added after the image so the brush view lies on top, drawn over it and getting the
            // touches first.
            addView(brush, FrameLayout.LayoutParams(MATCH, MATCH))
        }
        val cancel = barButton(context, android.R.drawable.ic_menu_close_clear_cancel) { cancelFragment() }
        // Starts disabled because there are no strokes yet; onViewAdd and onViewRemoved switch it.
        val undo = barButton(context, android.R.drawable.ic_menu_revert) { brush.undo() }.apply { isEnabled = false }
        val done = barButton(context, android.R.drawable.ic_menu_save) { finishDrawing() }
        val bar = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            addView(cancel)
            addView(undo)
            addView(done)
        }
        imageView = image
        brushDrawingView = brush
        undoButton = undo
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.BLACK)
            // Height 0 with weight 1 gives the canvas all the height the button bar leaves.
            addView(canvasFrame, LinearLayout.LayoutParams(MATCH, 0, 1f))
            addView(bar, LinearLayout.LayoutParams(MATCH, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        imageView = null
        brushDrawingView = null
        undoButton = null
    }

    /**
     * Leaves the image as it is and reports drawingCancelled with its path.
     */
    fun cancelFragment() {
        getParentAsInterface<DrawOnFragmentStatus>()?.drawingCancelled(path)
    }

    private fun finishDrawing() {
        val brush = brushDrawingView
        val host = getParentAsInterface<DrawOnFragmentStatus>()
        // No view or no strokes counts as a cancel, and the file is left untouched.
        if (brush == null || brush.strokeCount == 0) {
            host?.drawingCancelled(path)
            return
        }
        host?.drawingCompleted(saveDrawing(brush), path)
    }

    /**
     * Draws the strokes over the image, mapped from view to image coordinates, and writes the result
     * back to the image file in its own format (PNG for .png, JPEG otherwise).
     */
    private fun saveDrawing(brush: BrushDrawingView): Boolean {
        val file = path?.let { File(it) } ?: return false
        return try {
            val source = BitmapFactory.decodeFile(file.path) ?: return false
            // Decoded bitmaps are immutable by default and a Canvas needs a mutable one, hence the
            // copy.
            val result = source.copy(Bitmap.Config.ARGB_8888, true)
            val toImage = Matrix()
            // The image matrix maps bitmap pixels to view pixels for FIT_CENTER; its inverse maps
            // the strokes back. A 2000-pixel-wide image in a 1000-pixel-wide view has scale 0.5,
            // so the inverse doubles: a point at x 100 lands on pixel 200, drawn twice as thick.
            // Without the image view the matrix stays identity.
            imageView?.imageMatrix?.invert(toImage)
            Canvas(result).apply {
                concat(toImage)
                brush.drawStrokes(this)
            }
            // Only a .png ending, in any letter case, keeps PNG; every other name is written as
            // JPEG at quality 95, which PNG ignores.
            val png = file.name.endsWith(".png", ignoreCase = true)
            FileOutputStream(file).use {
                result.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 95, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onViewAdd(brushDrawingView: BrushDrawingView) {
        undoButton?.isEnabled = true
    }

    override fun onViewRemoved(brushDrawingView: BrushDrawingView) {
        undoButton?.isEnabled = brushDrawingView.strokeCount > 0
    }

    override fun onStartDrawing() {}

    override fun onStopDrawing() {}

    private fun barButton(context: android.content.Context, icon: Int, onClick: () -> Unit) =
        ImageButton(context).apply {
            setImageResource(icon)
            setOnClickListener { onClick() }
        }
}

private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
