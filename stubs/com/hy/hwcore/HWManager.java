/*
 * Stand-in for Huawei's login and billing module, which is not served here. Its replies go to
 * the given handler as Messages: login (what 21) with a user and server made from what it was
 * given, getPayList (what 23) with its product list as text, and pay (what 22) always unpaid.
 * initUser and payMiss reply nothing and log what they got.
 */
package com.hy.hwcore;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HWManager {

    private static final String TAG = "HWManager";

    public static void initUser(Activity activity, Map<String, String> map) {
        Log.i(TAG, "initUser " + map);
    }

    public static void login(Activity activity, Map<String, String> map, Handler handler) throws JSONException {
        Log.i(TAG, "login " + map);
        JSONObject user = new JSONObject()
                .put("userid", "hw_" + map.get("machineid"))
                .put("sessionid", UUID.randomUUID().toString())
                .put("token", UUID.randomUUID().toString())
                .put("currentType", Integer.parseInt(map.get("type")))
                .put("showname", "Huawei player");
        JSONObject server = new JSONObject()
                .put("servercode", map.get("gameCode") + "_1")
                .put("address", "localhost")
                .put("gamecode", map.get("gameCode"))
                .put("port", "0")
                .put("status", 1)
                .put("serverName", "Server 1")
                .put("repairNoticeContext", "");
        handler.obtainMessage(21, new JSONObject().put("user", user).put("server", server)).sendToTarget();
    }

    public static void getPayList(Activity activity, Handler handler) {
        Log.i(TAG, "getPayList");
        handler.obtainMessage(23, "[{\"productId\":\"gem_60\",\"price\":\"0.99\"}]").sendToTarget();
    }

    public static void payMiss(Activity activity) {
        Log.i(TAG, "payMiss");
    }

    public static void pay(Activity activity, Map<String, Object> map, Handler handler) throws JSONException {
        Log.i(TAG, "pay " + map);
        handler.obtainMessage(22, new JSONObject().put("isPaySuccess", false).put("point", 0)).sendToTarget();
    }
}
