/*
 * Stand-in for Session of the OpenTok Android SDK (called members only): a connected session as
 * seen by one participant. OTWrapper (the otsdkwrapper stand-in) makes it on connect.
 */
package com.opentok.android;

public class Session {
    private final String sessionId;
    private final Connection connection;

    public Session(String sessionId, Connection connection) {
        this.sessionId = sessionId;
        this.connection = connection;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** This participant's own connection. */
    public Connection getConnection() {
        return connection;
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }
}
