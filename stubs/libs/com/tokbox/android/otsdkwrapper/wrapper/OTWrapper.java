/*
 * Stand-in for OTWrapper of the OpenTok accelerator-core wrapper (otsdkwrapper) together with the
 * video service behind it, called members only. The served SDK is native code that cannot load
 * here and needs the video service; this one keeps the sessions in this process: every OTWrapper
 * connected with the same session id is a participant of one session.
 * - connect() / disconnect(): onConnected / onDisconnected for this participant and, both ways,
 *   for the others. A participant's connection data is the connection_data parameter of its token
 *   (a "T1==" token is Base64-decoded first; none gives "").
 * - startPublishingMedia(): a stream; the capturer of the PreviewConfig is started and its frames
 *   are shown in the view handed to onPreviewViewReady; the others get onRemoteJoined(streamId).
 * - addRemote(streamId): a view showing that stream goes to onRemoteViewReady, with the
 *   publisher's connection data. enableLocalMedia / enableReceivedMedia switch the video of a
 *   stream and of one subscription (onRemoteVideoChanged to the subscriber when it changes).
 * - sendSignalToEveryone(): the signal listener of every participant, the sender included.
 * All listener calls are made on the main thread. pause() / resume() hold back and replay the
 * calls to PausableBasicListeners. The advanced listeners have nothing to hear in-process.
 */
package com.tokbox.android.otsdkwrapper.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.opentok.android.BaseVideoCapturer;
import com.opentok.android.Connection;
import com.opentok.android.Session;
import com.tokbox.android.otsdkwrapper.listeners.AdvancedListener;
import com.tokbox.android.otsdkwrapper.listeners.BasicListener;
import com.tokbox.android.otsdkwrapper.listeners.PausableBasicListener;
import com.tokbox.android.otsdkwrapper.utils.MediaType;
import com.tokbox.android.otsdkwrapper.utils.OTConfig;
import com.tokbox.android.otsdkwrapper.utils.PreviewConfig;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class OTWrapper {
    /** Connected participants by session id. */
    private static final Map<String, List<OTWrapper>> SESSIONS = new HashMap<>();

    private final Context context;
    private final OTConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BasicListener<OTWrapper>> basicListeners = new CopyOnWriteArrayList<>();
    private final List<AdvancedListener<OTWrapper>> advancedListeners = new CopyOnWriteArrayList<>();
    private Session.SignalListener signalListener;
    private Session session;
    private String ownConnId;
    // This participant's stream while publishing
    private String streamId;
    private ImageView previewView;
    private BaseVideoCapturer capturer;
    private boolean localVideo = true;
    /** Streams this participant subscribed to, by stream id. */
    private final Map<String, Subscription> subscriptions = new HashMap<>();

    private static class Subscription {
        final OTWrapper publisher;
        final BaseVideoCapturer capturer;
        final ImageView view;
        boolean video = true;

        Subscription(OTWrapper publisher, ImageView view) {
            this.publisher = publisher;
            this.capturer = publisher.capturer;
            this.view = view;
        }

        boolean videoActive() {
            return video && publisher.localVideo;
        }

        void route() {
            if (capturer == null) return;
            if (videoActive()) capturer.addRenderer(view);
            else capturer.removeRenderer(view);
        }
    }

    private interface ListenerCall {
        void on(BasicListener<OTWrapper> listener);
    }

    /** extra: the app passes null; nothing here uses it. */
    public OTWrapper(Context context, OTConfig config, Object extra) {
        this.context = context;
        this.config = config;
    }

    public void addBasicListener(BasicListener<OTWrapper> listener) {
        basicListeners.add(listener);
    }

    public void addAdvancedListener(AdvancedListener<OTWrapper> listener) {
        advancedListeners.add(listener);
    }

    public void setSignalListener(Session.SignalListener listener) {
        signalListener = listener;
    }

    public Session getSession() {
        return session;
    }

    public String getOwnConnId() {
        return ownConnId;
    }

    public boolean isPublishing() {
        return streamId != null;
    }

    public void connect() {
        if (session != null) return;
        Connection own = new Connection(UUID.randomUUID().toString(), connectionData(config.getToken()));
        session = new Session(config.getSessionId(), own);
        ownConnId = own.getConnectionId();
        List<OTWrapper> others;
        synchronized (SESSIONS) {
            List<OTWrapper> members = SESSIONS.computeIfAbsent(session.getSessionId(), id -> new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
        }
        int count = others.size() + 1;
        notifyListeners(l -> l.onConnected(this, count, own.getConnectionId(), own.getData()));
        for (OTWrapper other : others) {
            Connection theirs = other.session.getConnection();
            notifyListeners(l -> l.onConnected(this, count, theirs.getConnectionId(), theirs.getData()));
            other.notifyListeners(l -> l.onConnected(other, count, own.getConnectionId(), own.getData()));
            if (other.streamId != null) remoteJoined(other.streamId);
        }
    }

    public void disconnect() {
        if (session == null) return;
        stopPublishingMedia(false);
        for (String id : new ArrayList<>(subscriptions.keySet())) removeRemote(id);
        Connection own = session.getConnection();
        List<OTWrapper> others;
        synchronized (SESSIONS) {
            List<OTWrapper> members = SESSIONS.get(session.getSessionId());
            members.remove(this);
            if (members.isEmpty()) SESSIONS.remove(session.getSessionId());
            others = new ArrayList<>(members);
        }
        session = null;
        int count = others.size();
        notifyListeners(l -> l.onDisconnected(this, count, own.getConnectionId(), own.getData()));
        for (OTWrapper other : others) {
            other.notifyListeners(l -> l.onDisconnected(other, count, own.getConnectionId(), own.getData()));
        }
    }

    /**
     * In this stub screensharing is only passed on to onStartedPublishingMedia: the capturer of
     * previewConfig is used either way and no screen is captured, unlike the real OTWrapper, which
     * publishes the screen when it is true.
     */
    public void startPublishingMedia(PreviewConfig previewConfig, boolean screensharing) {
        if (session == null || streamId != null) return;
        String id = UUID.randomUUID().toString();
        ImageView view = new ImageView(context);
        streamId = id;
        previewView = view;
        capturer = previewConfig == null ? null : previewConfig.getCapturer();
        if (capturer != null) {
            capturer.addRenderer(view);
            capturer.startCapture();
        }
        notifyListeners(l -> l.onPreviewViewReady(this, view));
        notifyListeners(l -> l.onStartedPublishingMedia(this, screensharing));
        for (OTWrapper member : members()) {
            if (member != this || config.shouldSubscribeToSelf()) member.remoteJoined(id);
        }
    }

    /**
     * In this stub screensharing is only passed on to onStoppedPublishingMedia and does not choose
     * which stream stops; the single stream this participant publishes always stops.
     */
    public void stopPublishingMedia(boolean screensharing) {
        if (streamId == null) return;
        String id = streamId;
        ImageView view = previewView;
        for (OTWrapper member : members()) {
            member.removeRemote(id);
            if (member != this || config.shouldSubscribeToSelf()) {
                member.notifyListeners(l -> l.onRemoteLeft(member, id));
            }
        }
        if (capturer != null) {
            capturer.stopCapture();
            capturer.removeRenderer(view);
        }
        streamId = null;
        previewView = null;
        capturer = null;
        notifyListeners(l -> l.onPreviewViewDestroyed(this, view));
        notifyListeners(l -> l.onStoppedPublishingMedia(this, screensharing));
    }

    public void addRemote(String remoteId) {
        if (session == null || subscriptions.containsKey(remoteId)) return;
        for (OTWrapper member : members()) {
            if (remoteId.equals(member.streamId)) {
                Subscription subscription = new Subscription(member, new ImageView(context));
                subscriptions.put(remoteId, subscription);
                subscription.route();
                String data = member.session.getConnection().getData();
                notifyListeners(l -> l.onRemoteViewReady(this, subscription.view, remoteId, data));
                return;
            }
        }
    }

    public void removeRemote(String remoteId) {
        Subscription subscription = subscriptions.remove(remoteId);
        if (subscription == null) return;
        if (subscription.capturer != null) subscription.capturer.removeRenderer(subscription.view);
        notifyListeners(l -> l.onRemoteViewDestroyed(this, subscription.view, remoteId));
    }

    /**
     * The MediaType argument is ignored in this stub: an AUDIO call switches this subscription's
     * video just as a VIDEO call does, unlike the real OTWrapper, which switches only the media
     * the MediaType names.
     */
    public void enableReceivedMedia(String remoteId, MediaType type, boolean enabled) {
        Subscription subscription = subscriptions.get(remoteId);
        if (subscription == null || subscription.video == enabled) return;
        boolean before = subscription.videoActive();
        subscription.video = enabled;
        subscription.route();
        boolean after = subscription.videoActive();
        if (after != before) {
            notifyListeners(l -> l.onRemoteVideoChanged(this, remoteId, "subscribeToVideo", after, true));
        }
    }

    /**
     * In this stub the MediaType argument is ignored and only the video of this participant's
     * stream is switched, so an AUDIO call stops or starts video here, unlike the real OTWrapper,
     * which switches the media named.
     */
    public void enableLocalMedia(MediaType type, boolean enabled) {
        if (localVideo == enabled) return;
        localVideo = enabled;
        if (streamId == null) return;
        String id = streamId;
        for (OTWrapper member : members()) {
            Subscription subscription = member.subscriptions.get(id);
            if (subscription != null && subscription.video) {
                subscription.route();
                member.notifyListeners(l -> l.onRemoteVideoChanged(member, id, "publishVideo", enabled, true));
            }
        }
    }

    public void sendSignalToEveryone(String type, String data) {
        if (session == null) return;
        Connection from = session.getConnection();
        for (OTWrapper member : members()) {
            Session theirs = member.session;
            member.handler.post(() -> {
                Session.SignalListener listener = member.signalListener;
                if (listener != null) listener.onSignalReceived(theirs, type, data, from);
            });
        }
    }

    public void pause() {
        for (BasicListener<OTWrapper> listener : basicListeners) {
            if (listener instanceof PausableBasicListener) ((PausableBasicListener<?>) listener).pause();
        }
    }

    public void resume(boolean deliverHeld) {
        for (BasicListener<OTWrapper> listener : basicListeners) {
            if (listener instanceof PausableBasicListener) ((PausableBasicListener<?>) listener).resume(deliverHeld);
        }
    }

    private void remoteJoined(String id) {
        notifyListeners(l -> l.onRemoteJoined(this, id));
        if (config.shouldSubscribeAutomatically()) addRemote(id);
    }

    private List<OTWrapper> members() {
        synchronized (SESSIONS) {
            List<OTWrapper> members = session == null ? null : SESSIONS.get(session.getSessionId());
            return members == null ? new ArrayList<>() : new ArrayList<>(members);
        }
    }

    private void notifyListeners(ListenerCall call) {
        handler.post(() -> {
            for (BasicListener<OTWrapper> listener : basicListeners) call.on(listener);
        });
    }

    private static String connectionData(String token) {
        try {
            String text = token.startsWith("T1==")
                    ? new String(Base64.decode(token.substring(4), Base64.DEFAULT), StandardCharsets.UTF_8)
                    : token;
            for (String part : text.split("[&:]")) {
                if (part.startsWith("connection_data=")) {
                    return URLDecoder.decode(part.substring("connection_data=".length()), "UTF-8");
                }
            }
        } catch (Exception e) {
            // An unreadable token carries no connection data.
        }
        return "";
    }
}
