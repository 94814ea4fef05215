/*
 * Stand-in for OTConfig of the OpenTok accelerator-core wrapper (otsdkwrapper), called members
 * only: the session credentials and subscription options one OTWrapper connects with. build()
 * gives null when a credential is missing.
 */
package com.tokbox.android.otsdkwrapper.utils;

public class OTConfig {
    private final String sessionId;
    private final String token;
    private final String apiKey;
    private final String name;
    private final boolean subscribeAutomatically;
    private final boolean subscribeToSelf;

    /**
     * apiKey and name are copied but no getter returns them, so nothing reads them; in the SDK a
     * session is opened with the API key.
     */
    private OTConfig(OTConfigBuilder builder) {
        sessionId = builder.sessionId;
        token = builder.token;
        apiKey = builder.apiKey;
        name = builder.name;
        subscribeAutomatically = builder.subscribeAutomatically;
        subscribeToSelf = builder.subscribeToSelf;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public boolean shouldSubscribeAutomatically() {
        return subscribeAutomatically;
    }

    public boolean shouldSubscribeToSelf() {
        return subscribeToSelf;
    }

    public static class OTConfigBuilder {
        private final String sessionId;
        private final String token;
        private final String apiKey;
        private String name;
        private boolean subscribeAutomatically = true;
        private boolean subscribeToSelf = false;

        public OTConfigBuilder(String sessionId, String token, String apiKey) {
            this.sessionId = sessionId;
            this.token = token;
            this.apiKey = apiKey;
        }

        public OTConfigBuilder name(String name) {
            this.name = name;
            return this;
        }

        public OTConfigBuilder subscribeAutomatically(boolean subscribeAutomatically) {
            this.subscribeAutomatically = subscribeAutomatically;
            return this;
        }

        public OTConfigBuilder subscribeToSelf(boolean subscribeToSelf) {
            this.subscribeToSelf = subscribeToSelf;
            return this;
        }

        public OTConfig build() {
            if (isEmpty(sessionId) || isEmpty(token) || isEmpty(apiKey)) return null;
            return new OTConfig(this);
        }

        private static boolean isEmpty(String value) {
            return value == null || value.trim().isEmpty();
        }
    }
}
