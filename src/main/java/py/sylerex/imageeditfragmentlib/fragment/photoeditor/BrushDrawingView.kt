/*
 * Each touch gesture from down to up becomes one Path, stored in order with the others; a
 * cancelled gesture is dropped. onDraw and drawStrokes paint the finished strokes and then the one
 * in progress, all with brushPaint, and undo removes the newest stroke.
 */
package py.sylerex.imageeditfragmentlib.fragment.photoeditor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A transparent view the user draws brush strokes on with a finger. Each finished stroke is
 * reported through onViewAdd, each undone one through onViewRemoved.
 */
class BrushDrawingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var brushViewChangeListener: BrushViewChangeListener? = null

    val brushPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        // 6 dp in pixels: with a density of 2 the width is 12 pixels.
        strokeWidth = 6 * context.resources.displayMetrics.density
    }

    /**
     * Finished strokes, oldest first; undo takes from the end.
     */
    private val strokes = ArrayList<Path>()
    private var currentStroke: Path? = null

    val strokeCount: Int
        get() = strokes.size

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // Only the first pointer's coordinates are used; other actions fall through, but the view
        // still redraws.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                currentStroke = Path().apply { moveTo(x, y) }
                brushViewChangeListener?.onStartDrawing()
            }
            MotionEvent.ACTION_MOVE -> currentStroke?.lineTo(x, y)
            // An up without a preceding down has no stroke and does nothing.
            MotionEvent.ACTION_UP -> currentStroke?.let {
                it.lineTo(x, y)
                strokes.add(it)
                currentStroke = null
                brushViewChangeListener?.onStopDrawing()
                brushViewChangeListener?.onViewAdd(this)
            }
            // The stroke is discarded without an onViewAdd.
            MotionEvent.ACTION_CANCEL -> {
                currentStroke = null
                brushViewChangeListener?.onStopDrawing()
            }
        }
        invalidate()
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true
    }

    /**
     * Removes the last stroke; false when there is none.
     */
    fun undo(): Boolean {
        if (strokes.isEmpty()) return false
        strokes.removeAt(strokes.size - 1)
        invalidate()
        brushViewChangeListener?.onViewRemoved(this)
        return true
    }

    /**
     * Draws the strokes, in this view's coordinates, on canvas.
     */
    fun drawStrokes(canvas: Canvas) {
        strokes.forEach { canvas.drawPath(it, brushPaint) }
        currentStroke?.let { canvas.drawPath(it, brushPaint) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawStrokes(canvas)
    }
}
