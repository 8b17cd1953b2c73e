/*
 * Plays the hosts' part once: the framework creating AnalyticsFirebase with the game's
 * configuration and the game sending its events, then the game calling each HuaWeiSDK_V2 entry
 * point. Every event, callback and reply is printed from the log. Run: mvn -q test -Dtest=Example
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.hy.sdk.HuaWeiSDK_V2;
import com.peltetra.framework.AnalyticsFirebase;
import com.peltetra.framework.Wrapper;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Sends every android.util.Log line to standard output, which is how each event, callback
        // and reply reaches the console.
        ShadowLog.stream = System.out;
        // setup() takes the Activity through create, start and resume. It then serves both as the
        // plug-in's Activity and as the Context whose SharedPreferences are read.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The framework: the game's developer configuration, Remote Config's values, the plug-in.
        Hashtable<String, String> info = new Hashtable<>();
        // With this name, completed_login is sent as game_login instead of Firebase's login. The
        // prediction keys are split at the comma, and only those whose Remote Config value is true
        // are sent: here Spender, as spender, and not Churner.
        info.put("firebaseLoginEnventName", "game_login");
        info.put("firebasePredictionRemoteConfigKeys", "Spender, Churner");
        info.put("firebaseCustomerEventNameMapSwith", "true");
        info.put("firebaseCustomerEventNameJSON", "{\"open_shop\":\"shop_opened\"}");
        // Must come before the plug-in is built, because the plug-in reads this configuration when
        // it starts.
        Wrapper.setDeveloperInfo(info);
        File remoteValues = File.createTempFile("remoteconfig", ".properties");
        remoteValues.deleteOnExit();
        Files.writeString(remoteValues.toPath(), "Spender=true\nChurner=false\n");
        // fetchAndActivate loads the file named by this property, so it must be set before the
        // plug-in is made for its fetch to succeed.
        System.setProperty("remoteconfig.file", remoteValues.getPath());
        AnalyticsFirebase analytics = new AnalyticsFirebase(activity);
        // Runs the completion listeners that Task posts to the main looper, so the plug-in has
        // handled the fetch before any event is sent.
        shadowOf(Looper.getMainLooper()).idle();
        Log.i("Example", "plug-in " + analytics.getPluginId() + " version " + analytics.getPluginVersion()
                + ", Firebase " + analytics.getSDKVersion());

        // The game's events.
        analytics.logEvent("completed_login", values("game_user_id", "u1", "server_id", "s1"));
        // As AnalyticsFirebaseTest checks: user_update goes out as level_up, completed_tutorial as
        // tutorial_complete, completed_pay as purchase with price 0.99 read as a number, and
        // completed_registration as sign_up.
        analytics.logEvent("user_update", values("game_user_id", "u1", "server_id", "s1"));
        analytics.logEvent("completed_tutorial", values("game_user_id", "u1", "server_id", "s1"));
        analytics.logEvent("completed_pay", values("game_user_id", "u1", "server_id", "s1",
                "content_id", "gem_60", "currency", "USD", "price", "0.99"));
        analytics.logEvent("completed_registration", values("game_user_id", "u1", "server_id", "s1"));
        // With the map switch on, open_shop is sent as shop_opened, with the "other" value under
        // that name.
        analytics.logEvent("custom", values("custom_event_name", "open_shop", "other", "main_menu"));

        // The GH SDK's stored game, user, server and role.
        activity.getSharedPreferences("gh_sdk", Activity.MODE_PRIVATE).edit()
                .putString("gameCode", "g1").putString("platform", "android")
                .putString("userid", "u1").putString("sessionid", "s1").putString("token", "t1")
                .putString("serverInfo", "{\"servercode\":\"g1_1\"}").putString("roleId_u1", "r1")
                .commit();
        // The preferences above were committed synchronously, so initUser and the calls after it
        // read game g1, user u1, server g1_1 and role r1.
        HuaWeiSDK_V2.initUser(activity);
        HuaWeiSDK_V2.login(activity);
        HuaWeiSDK_V2.getPayList(activity);
        Map<String, String> order = new HashMap<>();
        order.put("proItemid", "gem_60");
        order.put("extendData", "order-1");
        // proItemid and extendData reach HWManager as payId and extendData. The reply is unpaid,
        // so callback 5 reports point 0 and failure.
        HuaWeiSDK_V2.pay(activity, order);
        HuaWeiSDK_V2.payMiss(activity);
        // Delivers the Messages that HWManager posted to the bridge's handler, turning the login,
        // pay-list and pay replies into callbacks 1, 7 and 5.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes key, value pairs. An odd count throws ArrayIndexOutOfBoundsException, and a null key
     * or value makes Hashtable throw NullPointerException.
     */
    private static Hashtable<String, String> values(String... pairs) {
        Hashtable<String, String> table = new Hashtable<>();
        for (int i = 0; i < pairs.length; i += 2) {
            table.put(pairs[i], pairs[i + 1]);
        }
        return table;
    }
}
