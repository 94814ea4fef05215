/*
 * Stand-in for AdvancedListener of the OpenTok accelerator-core wrapper (otsdkwrapper): camera,
 * reconnection and video-quality callbacks. In-process there is no network or quality loss, so
 * OTWrapper never has cause to call them.
 */
package com.tokbox.android.otsdkwrapper.listeners;

import com.opentok.android.OpentokError;

public interface AdvancedListener<W> {
    void onCameraChanged(W wrapper);

    void onReconnecting(W wrapper);

    void onReconnected(W wrapper);

    void onVideoQualityWarning(W wrapper, String warning);

    void onVideoQualityWarningLifted(W wrapper, String warning);

    void onError(W wrapper, OpentokError error);
}
