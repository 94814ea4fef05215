/*
 * Stand-in for FirebaseInstanceId (Firebase Instance ID), called members only. The served package
 * needs Google Play services and Google's servers to give a token, which would stop sign-in here.
 * This one makes the token on this device: a random UUID kept in SharedPreferences. When it makes
 * a new one it tells the app's messaging service, as FCM does, through an intent with action
 * com.google.firebase.MESSAGING_EVENT carrying FirebaseMessagingService.EXTRA_NEW_TOKEN.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            // No context is passed in: the running application is taken from the framework.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            SharedPreferences prefs = app.getSharedPreferences("firebase_instance_id", 0);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).commit();
                try {
                    app.startService(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                            .setPackage(app.getPackageName())
                            .putExtra(FirebaseMessagingService.EXTRA_NEW_TOKEN, token));
                } catch (RuntimeException e) {
                    // A service start refused in the background leaves the token unannounced.
                }
            }
            return Tasks.forResult(new InstanceIdResult(token));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
