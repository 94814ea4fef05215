/*
 * Stand-in for FirebaseMessagingService of Firebase Cloud Messaging, called members only. The
 * served package needs Google Play services and Google's servers to deliver a message. Here a push
 * arrives as FCM hands it over: the service is started with action MESSAGING_EVENT and the
 * message's data map as string extras, and onMessageReceived gets it; an intent carrying
 * EXTRA_NEW_TOKEN (sent by FirebaseInstanceId when it makes a token) goes to onNewToken. The app
 * declares its subclass in the manifest with an intent filter for that action.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String EXTRA_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            if (extras.containsKey(EXTRA_NEW_TOKEN)) {
                onNewToken(extras.getString(EXTRA_NEW_TOKEN));
            } else {
                Map<String, String> data = new LinkedHashMap<>();
                for (String key : extras.keySet()) data.put(key, extras.getString(key));
                onMessageReceived(new RemoteMessage(data));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
