/*
 * Stand-in for OnFailureListener of Google Play services tasks (called members only).
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
