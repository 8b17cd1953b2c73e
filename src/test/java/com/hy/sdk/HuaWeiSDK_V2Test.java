/*
 * Checks HuaWeiSDK_V2, the bridge between the game and HWManager, by reading the log lines written
 * under each tag: what reaches HWManager (HWManager), the callbacks to the game (GHUtil), the ad
 * hand-over (GHControler) and the login and purchase events (ThirdADUtil). Each test starts from a
 * gh_sdk store holding game g1, user u1, server g1_1 and role r1. HWManager's replies arrive as
 * Messages on the bridge's handler and only take effect once the main looper is idled. reply()
 * injects other replies through that same handler.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiSDK_V2Test {

    private Activity activity;
    /**
     * Kept after the first commit so that a test can remove a key and commit again.
     */
    private SharedPreferences.Editor stored;

    @Before
    public void storeGameUserServerAndRole() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        stored = activity.getSharedPreferences("gh_sdk", Activity.MODE_PRIVATE).edit()
                .putString("gameCode", "g1").putString("platform", "android")
                .putString("userid", "u1").putString("sessionid", "s1").putString("token", "t1")
                .putString("serverInfo", "{\"servercode\":\"g1_1\"}").putString("roleId_u1", "r1");
        // commit writes synchronously, so the store is complete before any call under test reads
        // it.
        stored.commit();
    }

    /**
     * Idles the main looper first so every posted reply is handled and its lines are written. Each
     * line ends with a newline, so no lines give "". The log is not cleared here, so a second call
     * for the same tag also returns the earlier lines.
     */
    private static String logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** A reply as the Huawei module would send it, on the bridge's own handler. */
    private static void reply(int what, JSONObject data) throws Exception {
        // handlerData is a private static field, hence setAccessible and get(null); renaming it
        // breaks these tests. The data becomes the Message's obj, and what picks the reply: 21 for
        // login, 22 for pay.
        Field field = HuaWeiSDK_V2.class.getDeclaredField("handlerData");
        field.setAccessible(true);
        ((Handler) field.get(null)).obtainMessage(what, data).sendToTarget();
    }

    @Test
    public void initUserHandsOnGameDeviceAndStoredUser() {
        HuaWeiSDK_V2.initUser(activity);
        String sent = logs("HWManager");
        for (String entry : new String[] {"gameCode=g1", "platform=android", "language=", "machineid=",
                "userid=u1", "sessionid=s1", "token=t1"}) {
            assertTrue(sent, sent.contains(entry));
        }
    }

    @Test
    public void loginReplyBecomesLoginCallbackAdHandOverAndEvents() throws Exception {
        // The type 2 given here comes back as loginType 2 in callback 1. The login then hands over
        // to the ad controller with code 10 and sends two login events, click_hw_login before 41.
        HuaWeiSDK_V2.login(activity, 2);
        String callback = logs("GHUtil");
        assertTrue(callback, callback.startsWith("callback 1 {\"server\":{") && callback.contains("\"gamecode\":\"g1\""));
        assertTrue(callback, callback.contains("\"loginType\":2"));
        assertTrue(logs("GHControler").contains("AD 10 {"));
        assertEquals("login event click_hw_login\nlogin event 41\n", logs("ThirdADUtil"));
    }

    @Test
    public void unparsableLoginReplySendsNoCallbackButTheLoginEvent() throws Exception {
        // A user with no fields gives no login callback, yet event 41 is still sent.
        reply(21, new JSONObject().put("user", new JSONObject()));
        assertEquals("", logs("GHUtil"));
        assertEquals("login event 41\n", logs("ThirdADUtil"));
    }

    @Test
    public void loginReplyWithoutServerSendsLoginCallbackWithNoServer() throws Exception {
        // Without a server entry the user alone still yields callback 1, whose JSON then starts
        // with the user.
        reply(21, new JSONObject().put("user", new JSONObject().put("userid", "u1").put("sessionid", "s1")
                .put("token", "t1").put("currentType", 0).put("showname", "p1")));
        assertTrue(logs("GHUtil").startsWith("callback 1 {\"user\":{"));
    }

    @Test
    public void payListReplyBecomesCallback7() {
        // The product list that HWManager replies with under what 23 reaches the game as callback
        // 7, a JSON array.
        HuaWeiSDK_V2.getPayList(activity);
        assertTrue(logs("GHUtil").startsWith("callback 7 ["));
    }

    @Test
    public void payHandsOnOrderServerAndRoleAndReportsTheResult() throws Exception {
        Map<String, String> order = new HashMap<>();
        order.put("proItemid", "gem_60");
        order.put("extendData", "order-1");
        // Expects the order's proItemid as payId, the servercode taken from serverInfo, the role
        // stored under roleId_u1, and extendData unchanged.
        HuaWeiSDK_V2.pay(activity, order);
        String sent = logs("HWManager");
        for (String entry : new String[] {"payId=gem_60", "serverCode=g1_1", "roleId=r1", "extendData=order-1"}) {
            assertTrue(sent, sent.contains(entry));
        }
        // HWManager replies unpaid, so callback 5 reports point 0 and failure, and no purchase
        // event is sent.
        assertEquals("callback 5 {\"point\":0,\"success\":false}\n", logs("GHUtil"));
        assertEquals("", logs("ThirdADUtil"));

        // Clears the earlier lines so the next checks see only what the injected reply causes.
        ShadowLog.clear();
        // A successful reply with 60 points gives callback 5 with success and a purchase event of
        // 60.
        reply(22, new JSONObject().put("isPaySuccess", true).put("point", 60));
        assertEquals("callback 5 {\"point\":60,\"success\":true}\n", logs("GHUtil"));
        assertEquals("purchase event 60\n", logs("ThirdADUtil"));
    }

    @Test
    public void payWithNoServerInfoShowsTipAndPaysNothing() {
        // Without serverInfo the pay stops at a tip reading "server null", and nothing reaches
        // HWManager whatever the order holds.
        stored.remove("serverInfo").commit();
        HuaWeiSDK_V2.pay(activity, new HashMap<>());
        assertEquals("server null", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", logs("HWManager"));
    }

    @Test
    public void payMissReachesTheHuaweiModule() {
        // payMiss is passed straight on; it is HWManager's only log line.
        HuaWeiSDK_V2.payMiss(activity);
        assertEquals("payMiss\n", logs("HWManager"));
    }
}
