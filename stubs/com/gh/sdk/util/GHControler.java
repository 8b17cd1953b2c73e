/*
 * Stand-in for the GH SDK's controller (the GH SDK is not served here): the ad hand-over and the
 * current context are written as log lines.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class GHControler {

    private static final GHControler sInstance = new GHControler();

    public static GHControler getInstance() {
        return sInstance;
    }

    public void handlerAD(Context ctx, int code, Map<String, Object> data) {
        Log.i("GHControler", "AD " + code + " " + data);
    }

    public void setCurrentContext(Context ctx) {
        Log.i("GHControler", "current context " + ctx);
    }
}
