/*
 * Stand-in for the GH SDK's callback to the game (the GH SDK is not served here): each callback
 * is delivered as one log line with its code and data.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.util.Log;

public class GHUtil {

    public static void sendCallbackData(Context ctx, int code, String data) {
        Log.i("GHUtil", "callback " + code + " " + data);
    }
}
