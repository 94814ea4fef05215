/*
 * Stand-in for RemoteMessage of Firebase Cloud Messaging (called members only): the data map of
 * one push message. A test builds one from a data map and hands it to onMessageReceived.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new LinkedHashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
