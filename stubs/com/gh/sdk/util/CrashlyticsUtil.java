/*
 * Stand-in for the GH SDK's crash report tagging (the GH SDK is not served here): the user id is
 * written as a log line.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.util.Log;

public class CrashlyticsUtil {

    public static void putUserId(Context ctx, String userId) {
        Log.i("CrashlyticsUtil", "user " + userId);
    }
}
