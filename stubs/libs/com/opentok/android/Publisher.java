/*
 * Stand-in for Publisher of the OpenTok Android SDK: only its CameraCaptureResolution, which the
 * app passes to PreviewConfig. Publishing itself is done by OTWrapper (the otsdkwrapper stand-in).
 */
package com.opentok.android;

public final class Publisher {
    private Publisher() {
    }

    public enum CameraCaptureResolution {
        HIGH
    }
}
