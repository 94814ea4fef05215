package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLException;
import android.view.View;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Turns what a view or a GL surface shows into a Bitmap.
 */
public class GeneralBitmapFactory {
    private static GeneralBitmapFactory instance;

    public interface BitmapReadyCallbacks {
        void onBitmapReady(Bitmap bitmap);
    }

    public static synchronized GeneralBitmapFactory getInstance() {
        if (instance == null) {
            instance = new GeneralBitmapFactory();
        }
        return instance;
    }

    /**
     * Draws the view into a bitmap of its size. Returns null for a missing or not yet laid out
     * view.
     */
    public Bitmap getBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Reads w x h pixels at (x, y) of the current GL surface. Must run on the GL thread. GL rows
     * start at the bottom and hold RGBA, so rows are flipped and red and blue swapped for the
     * ARGB bitmap. Returns null when reading fails.
     */
    public Bitmap createBitmapFromGLSurface(int x, int y, int w, int h, GL10 gl) {
        int[] bitmapBuffer = new int[w * h];
        int[] bitmapSource = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        try {
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            for (int i = 0; i < h; i++) {
                int offset1 = i * w;
                int offset2 = (h - i - 1) * w;
                for (int j = 0; j < w; j++) {
                    int texturePixel = bitmapBuffer[offset1 + j];
                    int blue = (texturePixel >> 16) & 0xff;
                    int red = (texturePixel << 16) & 0x00ff0000;
                    bitmapSource[offset2 + j] = (texturePixel & 0xff00ff00) | red | blue;
                }
            }
        } catch (GLException e) {
            return null;
        }
        return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
    }
}
