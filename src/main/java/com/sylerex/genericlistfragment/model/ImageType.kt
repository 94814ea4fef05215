package com.sylerex.genericlistfragment.model

/**
 * Tells how an image source value is to be read, with one constant per source form.
 */
enum class ImageType {
    /**
     * Image file
     */
    FILE,
    /**
     * Drawable resource id for R.drawable
     */
    RESOURCE_ID,
    /**
     * Url for an internet source
     */
    URL,
    /**
     * Bitmap image
     */
    BITMAP
}
