/*
 * Captures the GL surface's pixels into a Bitmap and delivers it on the UI thread. run takes the
 * GL object from whichever EGL context is current on the calling thread, so it has to run on the
 * thread that owns the surface's context. The bitmap covers the whole surface from origin (0, 0),
 * and the callback is invoked through the activity's runOnUiThread.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.GeneralBitmapFactory
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL10

internal class BitmapCaptureTask(
    imgTransferActivity: ImgTransferActivity, surfaceView: GLSurfaceView,
    callbacks: GeneralBitmapFactory.BitmapReadyCallbacks?
) : Runnable {
    private val activity: ImgTransferActivity
    private val glSurfaceView: GLSurfaceView
    private val bitmapReadyCallbacks: GeneralBitmapFactory.BitmapReadyCallbacks?

    init {
        activity = imgTransferActivity
        glSurfaceView = surfaceView
        bitmapReadyCallbacks = callbacks
    }

    override fun run() {
        val gl: GL10 = (EGLContext.getEGL() as EGL10).eglGetCurrentContext().gl as GL10
        val bitmap: Bitmap = GeneralBitmapFactory.getInstance()
            .createBitmapFromGLSurface(
                X_VALUE,
                ZERO,
                glSurfaceView.width, glSurfaceView.height,
                gl
            )
        activity.runOnUiThread {
            // A null callback passes construction but throws here, on the UI thread, after the
            // capture has already been done.
            bitmapReadyCallbacks!!.onBitmapReady(bitmap)
        }
    }

    companion object {
        private const val ZERO = 0

        //coordinate values
        private const val X_VALUE = 0
    }
}
