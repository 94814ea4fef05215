package py.sylerex.imageeditfragmentlib.fragment.fragment

/**
 * Host callback reporting how drawing ended and which image path to use.
 */
interface DrawOnFragmentStatus {
    /**
     * Return the path of drawn image.
     * @param path drawn image path
     */
    fun drawingCompleted(success:Boolean,path : String?)

    /**
     * Return the path of current image if there is no drawing on it
     * @param path current image path
     */
    fun drawingCancelled(path: String?)
}
