/*
 * Stand-in for OpentokError of the OpenTok Android SDK (called members only).
 */
package com.opentok.android;

public class OpentokError {
    private final int errorCode;
    private final String message;

    public OpentokError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
