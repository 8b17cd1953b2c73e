/*
 * Stand-in for Play services' task listener (play-services-tasks is served only as an AAR).
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
