/*
 * Bitmap helpers: removeTransparency crops a bitmap to the bounding box of its non-zero pixels by
 * scanning inward from each edge, and createBitmapFromGLSurface reads the GL framebuffer into an
 * ARGB_8888 bitmap, swapping channel order and flipping rows.
 */
package py.sylerex.imageeditfragmentlib.fragment.photoeditor;

import android.graphics.Bitmap;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

class BitmapUtil {
    static Bitmap removeTransparency(final Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int largeX = imgWidth;
        int smallY = 0;
        int largeY = imgHeight;
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

        // Column-by-column scan from the left; the first column holding any non-zero pixel gives
        // smallX. Only an all-zero int counts as empty, so a pixel with alpha 0 but some colour
        // bits still counts as content.
        outer:
        for (int i = 0; i < bmp.getWidth(); i++) {
            for (int j = 0; j < bmp.getHeight(); j++) {
                if (pixels[i + bmp.getWidth() * j] != 0) {
                    smallX = i;
                    break outer;
                }
            }
        }

        // Later scans start from the bounds already found, skipping columns and rows known to be
        // empty.
        outer:
        for (int j = 0; j < bmp.getHeight(); j++) {
            for (int i = smallX; i < bmp.getWidth(); i++) {
                if (pixels[i + bmp.getWidth() * j] != 0) {
                    smallY = j;
                    break outer;
                }
            }
        }

        outer:
        for (int i = bmp.getWidth() - 1; i >= smallX; i--) {
            for (int j = bmp.getHeight() - 1; j >= smallY; j--) {
                if (pixels[i + bmp.getWidth() * j] != 0) {
                    // largeX and largeY are exclusive, hence the +1, so the width below is simply
                    // largeX - smallX.
                    largeX = i + 1;
                    break outer;
                }
            }
        }

        outer:
        for (int j = bmp.getHeight() - 1; j >= smallY; j--) {
            for (int i = bmp.getWidth() - 1; i >= smallX; i--) {
                if (pixels[i + bmp.getWidth() * j] != 0) {
                    largeY = j + 1;
                    break outer;
                }
            }
        }

        // If every pixel is zero, no loop breaks and the bounds stay at 0 and full size, so the
        // whole area of the bitmap is returned.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX, largeY - smallY);
    }

    static Bitmap createBitmapFromGLSurface(final GLSurfaceView glSurfaceView, final GL10 gl) throws OutOfMemoryError {

        int bitmapBuffer[] = new int[glSurfaceView.getWidth() * glSurfaceView.getHeight()];
        int bitmapSource[] = new int[glSurfaceView.getWidth() * glSurfaceView.getHeight()];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        ((Buffer) intBuffer).position(0);

        try {
            int offsetX = 0, offsetY = 0;
            // glReadPixels fills rows from the bottom up in RGBA byte order, which reads as ABGR
            // ints on a little-endian device.
            gl.glReadPixels(offsetX, offsetY, glSurfaceView.getWidth(), glSurfaceView.getHeight(), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            int offset1, offset2;
            for (int i = 0; i < glSurfaceView.getHeight(); i++) {
                offset1 = i * glSurfaceView.getWidth();
                // offset2 points at the mirrored row, so the bitmap comes out top-down.
                offset2 = (glSurfaceView.getHeight() - i - 1) * glSurfaceView.getWidth();
                for (int j = 0; j < glSurfaceView.getWidth(); j++) {
                    int texturePixel = bitmapBuffer[offset1 + j];
                    // Swaps the red and blue bytes and keeps alpha and green: 0xFF0000FF becomes
                    // 0xFFFF0000.
                    int blue = (texturePixel >> 16) & 0xff;
                    int red = (texturePixel << 16) & 0x00ff0000;
                    int pixel = (texturePixel & 0xff00ff00) | red | blue;
                    bitmapSource[offset2 + j] = pixel;
                }
            }
        } catch (GLException e) {
            // A GL read error yields null instead of a bitmap.
            return null;
        }
        return Bitmap.createBitmap(bitmapSource, glSurfaceView.getWidth(), glSurfaceView.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
