/*
 * Checks AnalyticsFirebase against the Firebase classes of this build, which write each event as
 * one FirebaseAnalytics log line and fetch Remote Config from the file named by remoteconfig.file.
 * Each test starts the plug-in as the framework does, with the developer configuration set first.
 * It then compares the events sent, in order, with what each game event id and setting should
 * produce. Remote Config is a single instance, so values fetched by one start remain when a later
 * fetch fails.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFirebaseTest {

    /**
     * The Bundle text for game_user_id u1 and server_id s1, which the plug-in sends as gameUserId
     * and serverId.
     */
    private static final String USER = "Bundle[{gameUserId=u1, serverId=s1}]";

    /** Starts the plug-in as the framework does; remoteValues null means no Remote Config file. */
    private AnalyticsFirebase start(String remoteValues, String... config) throws Exception {
        Wrapper.setDeveloperInfo(values(config));
        if (remoteValues == null) {
            // With no property set, the next fetch fails and Remote Config keeps whatever values
            // it already holds.
            System.clearProperty("remoteconfig.file");
        } else {
            File file = File.createTempFile("remoteconfig", ".properties");
            file.deleteOnExit();
            Files.writeString(file.toPath(), remoteValues);
            System.setProperty("remoteconfig.file", file.getPath());
        }
        AnalyticsFirebase plugin = new AnalyticsFirebase(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
        return plugin;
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

    /**
     * One "event <name> <Bundle>" text per event, in the order sent.
     */
    private static List<String> sent() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void loginSendsConfiguredEventAndEachPredictionKeySwitchedOn() throws Exception {
        // Whale is true but not a configured key, so it is ignored. Churner is configured but
        // false, so it is skipped. Spender is sent lowercased as spender, after the renamed login
        // event.
        AnalyticsFirebase plugin = start("Spender=true\nChurner=false\nWhale=true\n",
                "firebaseLoginEnventName", "game_login", "firebasePredictionRemoteConfigKeys", "Spender, Churner");
        plugin.logEvent("completed_login", values("game_user_id", "u1", "server_id", "s1"));
        assertEquals(List.of("event game_login " + USER, "event spender " + USER), sent());
        // Plug-in id, plug-in version and Firebase SDK version, in that order.
        assertEquals(List.of("700021", "1", "17.3.4"),
                List.of(plugin.getPluginId(), plugin.getPluginVersion(), plugin.getSDKVersion()));
    }

    @Test
    public void eventsWithNoConfiguredNameSendFirebaseStandardEvents() throws Exception {
        // An empty file activates no values, so the configured Spender has none and no prediction
        // event follows login.
        AnalyticsFirebase plugin = start("", "firebasePredictionRemoteConfigKeys", "Spender");
        for (String id : new String[] {"completed_login", "user_update", "completed_tutorial", "completed_registration"}) {
            plugin.logEvent(id, values("game_user_id", "u1", "server_id", "s1"));
        }
        // Without firebaseLoginEnventName, each id maps to Firebase's standard event: login,
        // level_up, tutorial_complete and sign_up.
        assertEquals(List.of("event login " + USER, "event level_up " + USER,
                "event tutorial_complete " + USER, "event sign_up " + USER), sent());
    }

    @Test
    public void paySendsPurchaseWithNumericPriceAndRejectsOtherPrices() throws Exception {
        AnalyticsFirebase plugin = start("", "firebasePredictionRemoteConfigKeys", "Spender");
        Hashtable<String, String> pay = values("game_user_id", "u1", "server_id", "s1",
                "content_id", "gem_60", "currency", "USD", "price", "0.99");
        plugin.logEvent("completed_pay", pay);
        // content_id is sent as itemid, and the price 0.99 keeps its value.
        assertEquals(List.of("event purchase Bundle[{itemid=gem_60, price=0.99, currency=USD, gameUserId=u1, serverId=s1}]"),
                sent());

        ShadowLog.clear();
        pay.put("price", "free");
        // A price that is not a number makes logEvent throw NumberFormatException before any
        // purchase is sent.
        assertThrows(NumberFormatException.class, () -> plugin.logEvent("completed_pay", pay));
        assertEquals(List.of(), sent());
    }

    @Test
    public void customEventIsMappedWhenSwitchedOnAndDroppedWithoutMapping() throws Exception {
        // TRUE turns the mapping on, so the switch is read regardless of case. close_shop has no
        // entry in the map and is dropped rather than sent under its own name.
        AnalyticsFirebase plugin = start("", "firebaseCustomerEventNameMapSwith", "TRUE",
                "firebaseCustomerEventNameJSON", "{\"open_shop\":\"shop_opened\"}");
        plugin.logEvent("custom", values("custom_event_name", "open_shop", "other", "menu"));
        plugin.logEvent("custom", values("custom_event_name", "close_shop", "other", "menu"));
        // The mapped name is both the event's name and the key that holds the "other" value.
        assertEquals(List.of("event shop_opened Bundle[{shop_opened=menu}]"), sent());

        // With the switch unset, the custom name is sent as given even though a map is configured.
        plugin = start("", "firebaseCustomerEventNameJSON", "{\"open_shop\":\"shop_opened\"}");
        plugin.logEvent("custom", values("custom_event_name", "open_shop", "other", "menu"));
        assertEquals(List.of("event open_shop Bundle[{open_shop=menu}]"), sent());
    }

    @Test
    public void failedFetchKeepsHeldValuesAndMissingKeySettingSendsNoPredictions() throws Exception {
        // This start only loads Spender=true into Remote Config. The next start has no file, so
        // its fetch fails, and the held Spender=true still yields spender.
        start("Spender=true\n", "firebasePredictionRemoteConfigKeys", "Spender");
        AnalyticsFirebase plugin = start(null, "firebasePredictionRemoteConfigKeys", "Spender");
        plugin.logEvent("completed_login", values("game_user_id", "u1", "server_id", "s1"));
        assertEquals(List.of("event login " + USER, "event spender " + USER), sent());

        // Remote Config holds Spender=true, yet with no firebasePredictionRemoteConfigKeys setting
        // no prediction event is sent.
        plugin = start("Spender=true\n");
        plugin.logEvent("completed_login", values("game_user_id", "u1", "server_id", "s1"));
        assertEquals(List.of("event login " + USER), sent());
    }
}
