/*
 * Stand-in for the GH SDK's tip (the GH SDK is not served here): an AlertDialog with the message
 * and one button, labelled with the system's OK in place of the named GH SDK text, that calls
 * the listener.
 */
package com.gh.sdk.util;

import android.app.AlertDialog;
import android.content.Context;

public class GHTip {

    public interface SingleListener {
        void onPositive();
    }

    private final AlertDialog.Builder builder;

    public GHTip(Context ctx) {
        builder = new AlertDialog.Builder(ctx);
    }

    public GHTip setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public GHTip setOnSingleListenerName(String name, SingleListener listener) {
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onPositive());
        return this;
    }

    public void show() {
        builder.show();
    }
}
