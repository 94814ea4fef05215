/*
 * Stand-in for PausableBasicListener of the OpenTok accelerator-core wrapper (otsdkwrapper): a
 * BasicListener that forwards to the one it wraps, and while paused (OTWrapper.pause()) holds the
 * callbacks back; OTWrapper.resume(true) delivers the held ones in order, resume(false) drops them.
 */
package com.tokbox.android.otsdkwrapper.listeners;

import android.view.View;

import com.opentok.android.OpentokError;

import java.util.ArrayList;
import java.util.List;

public class PausableBasicListener<W> implements BasicListener<W> {
    private final BasicListener<W> listener;
    private final List<Runnable> held = new ArrayList<>();
    private boolean paused;

    public PausableBasicListener(BasicListener<W> listener) {
        this.listener = listener;
    }

    public void pause() {
        paused = true;
    }

    public void resume(boolean deliverHeld) {
        paused = false;
        List<Runnable> calls = new ArrayList<>(held);
        held.clear();
        if (deliverHeld) {
            for (Runnable call : calls) call.run();
        }
    }

    private void call(Runnable call) {
        if (paused) held.add(call);
        else call.run();
    }

    @Override
    public void onConnected(W wrapper, int participantsCount, String connId, String data) {
        call(() -> listener.onConnected(wrapper, participantsCount, connId, data));
    }

    @Override
    public void onDisconnected(W wrapper, int participantsCount, String connId, String data) {
        call(() -> listener.onDisconnected(wrapper, participantsCount, connId, data));
    }

    @Override
    public void onPreviewViewReady(W wrapper, View localView) {
        call(() -> listener.onPreviewViewReady(wrapper, localView));
    }

    @Override
    public void onPreviewViewDestroyed(W wrapper, View localView) {
        call(() -> listener.onPreviewViewDestroyed(wrapper, localView));
    }

    @Override
    public void onRemoteViewReady(W wrapper, View remoteView, String remoteId, String data) {
        call(() -> listener.onRemoteViewReady(wrapper, remoteView, remoteId, data));
    }

    @Override
    public void onRemoteViewDestroyed(W wrapper, View remoteView, String remoteId) {
        call(() -> listener.onRemoteViewDestroyed(wrapper, remoteView, remoteId));
    }

    @Override
    public void onStartedPublishingMedia(W wrapper, boolean screensharing) {
        call(() -> listener.onStartedPublishingMedia(wrapper, screensharing));
    }

    @Override
    public void onStoppedPublishingMedia(W wrapper, boolean screensharing) {
        call(() -> listener.onStoppedPublishingMedia(wrapper, screensharing));
    }

    @Override
    public void onRemoteJoined(W wrapper, String remoteId) {
        call(() -> listener.onRemoteJoined(wrapper, remoteId));
    }

    @Override
    public void onRemoteLeft(W wrapper, String remoteId) {
        call(() -> listener.onRemoteLeft(wrapper, remoteId));
    }

    @Override
    public void onRemoteVideoChanged(W wrapper, String remoteId, String reason, boolean videoActive, boolean subscribed) {
        call(() -> listener.onRemoteVideoChanged(wrapper, remoteId, reason, videoActive, subscribed));
    }

    @Override
    public void onError(W wrapper, OpentokError error) {
        call(() -> listener.onError(wrapper, error));
    }
}
