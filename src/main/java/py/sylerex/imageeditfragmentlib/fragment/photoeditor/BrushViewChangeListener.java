/*
 * Callbacks reporting a BrushDrawingView being added or removed, and drawing starting or stopping.
 */
package py.sylerex.imageeditfragmentlib.fragment.photoeditor;

public interface BrushViewChangeListener {

    void onViewAdd(BrushDrawingView brushDrawingView);

    void onViewRemoved(BrushDrawingView brushDrawingView);

    void onStartDrawing();

    void onStopDrawing();
}
