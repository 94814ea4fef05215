/*
 * Stand-in for Connection of the OpenTok Android SDK (called members only): one participant's
 * connection to a session, with the connection data its token carries.
 */
package com.opentok.android;

public class Connection {
    private final String connectionId;
    private final String data;

    public Connection(String connectionId, String data) {
        this.connectionId = connectionId;
        this.data = data;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getData() {
        return data;
    }
}
