/*
 * Stand-in for BasicListener of the OpenTok accelerator-core wrapper (otsdkwrapper): the session,
 * publishing and remote-stream callbacks the app implements. OTWrapper calls them on the main thread.
 */
package com.tokbox.android.otsdkwrapper.listeners;

import android.view.View;

import com.opentok.android.OpentokError;

public interface BasicListener<W> {
    /** A participant connected (this one first, on connect); the count includes everyone connected. */
    void onConnected(W wrapper, int participantsCount, String connId, String data);

    /** A participant left (this one too, on disconnect); the count is of those still connected. */
    void onDisconnected(W wrapper, int participantsCount, String connId, String data);

    void onPreviewViewReady(W wrapper, View localView);

    void onPreviewViewDestroyed(W wrapper, View localView);

    void onRemoteViewReady(W wrapper, View remoteView, String remoteId, String data);

    void onRemoteViewDestroyed(W wrapper, View remoteView, String remoteId);

    void onStartedPublishingMedia(W wrapper, boolean screensharing);

    void onStoppedPublishingMedia(W wrapper, boolean screensharing);

    /** A remote stream appeared; remoteId is what addRemote takes. */
    void onRemoteJoined(W wrapper, String remoteId);

    void onRemoteLeft(W wrapper, String remoteId);

    void onRemoteVideoChanged(W wrapper, String remoteId, String reason, boolean videoActive, boolean subscribed);

    void onError(W wrapper, OpentokError error);
}
