/*
 * Stand-in for the GH SDK's debug trace (the GH SDK is not served here): the call and its named
 * values are written as a log line.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class GHDebug {

    public static void debugs(Context ctx, String name, Object[][] values) {
        Log.d("GHDebug", name + " " + Arrays.deepToString(values));
    }
}
