/*
 * Stand-in for the GH SDK's ad and attribution events (the GH SDK is not served here): each
 * event is written as a log line.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.util.Log;

public class ThirdADUtil {

    public static void eventLogin(Context ctx, String name) {
        Log.i("ThirdADUtil", "login event " + name);
    }

    public static void eventPurchase(Context ctx, int point) {
        Log.i("ThirdADUtil", "purchase event " + point);
    }
}
