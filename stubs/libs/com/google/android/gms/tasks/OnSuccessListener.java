/*
 * Stand-in for OnSuccessListener of Google Play services tasks (called members only).
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
