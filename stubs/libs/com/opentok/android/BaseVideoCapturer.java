/*
 * Stand-in for BaseVideoCapturer of the OpenTok Android SDK. A subclass captures the camera:
 * startCapture() / stopCapture() are called when publishing starts and stops, and it hands each
 * frame in through provideByteArrayFrame (NV21) or provideIntArrayFrame (ARGB). Each frame is
 * shown, rotated and mirrored as given, in every view attached with addRenderer: the publisher's
 * preview and the views of the participants subscribed to its stream (see OTWrapper).
 */
package com.opentok.android;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseVideoCapturer {
    public static final int ARGB = 0;
    public static final int NV21 = 1;

    private final List<ImageView> renderers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean framePending = new AtomicBoolean(false);

    public abstract int startCapture();

    public abstract int stopCapture();

    public void addRenderer(ImageView view) {
        if (!renderers.contains(view)) renderers.add(view);
    }

    public void removeRenderer(ImageView view) {
        renderers.remove(view);
        if (view != null) view.setImageBitmap(null);
    }

    public void provideByteArrayFrame(byte[] data, int format, int width, int height, int rotation, boolean mirrorX) {
        if (format != NV21 || renderers.isEmpty() || framePending.get()) return;
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int lum = data[y * width + x] & 0xff;
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                int r = clamp(lum + 1.402f * v);
                int g = clamp(lum - 0.344f * u - 0.714f * v);
                int b = clamp(lum + 1.772f * u);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        show(argb, width, height, rotation, mirrorX);
    }

    public void provideIntArrayFrame(int[] data, int format, int width, int height, int rotation, boolean mirrorX) {
        if (format != ARGB || renderers.isEmpty() || framePending.get()) return;
        show(data, width, height, rotation, mirrorX);
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }

    private void show(int[] argb, int width, int height, int rotation, boolean mirrorX) {
        Matrix matrix = new Matrix();
        if (mirrorX) matrix.postScale(-1, 1);
        matrix.postRotate(rotation);
        Bitmap frame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        Bitmap shown = Bitmap.createBitmap(frame, 0, 0, width, height, matrix, false);
        // One frame at a time waits for the main thread; frames arriving meanwhile are dropped.
        framePending.set(true);
        handler.post(() -> {
            for (ImageView view : renderers) view.setImageBitmap(shown);
            framePending.set(false);
        });
    }
}
