/*
 * Forwards game analytics events to Firebase Analytics, mapping fixed event ids either to standard
 * Firebase events or to names taken from developer configuration. The constructor reads that
 * configuration from Wrapper.getDeveloperInfo, obtains the analytics instance, seeds mKeyMap with
 * the configured prediction keys and starts a Remote Config fetch whose callback turns those keys
 * on or off. logEvent then dispatches on the event id and sends most events through
 * dealFireBaseAnalytics. On login it also emits every enabled prediction key as its own event.
 * Only logEvent with a value table does any work; the other interface methods are empty.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsFirebase implements InterfaceAnalytics {

    private static final String LOG_TAG = "AnalyticsFirebase";
    private Context context;

    /**
     * Static, so it is shared by all instances. logEvent returns early while it is still null, for
     * example if the constructor failed before assigning it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * These empty defaults are replaced in configDeveloperInfo, where an absent key yields null;
     * dealFireBaseAnalytics treats null and empty the same way.
     */
    private String mFirebaseRegistrationEventName = "";
    private String mFirebaseLoginEnventName = "";
    private String mFirebasePayEventName = "";
    private String mFirebaseLevelUpEventName = "";
    private String mFirebaseTutorialCompleteEventName = "";
    private String mFirebaseCustomerEventNameJSON = "";
    /**
     * When true, custom event names are translated through mFirebaseCustomerEventNameJSON before
     * logging.
     */
    private Boolean customerEventNameMapSwith = false;

    /**
     * Maps each configured prediction key to whether Remote Config enabled it. It stays null if
     * the constructor throws before creating it.
     */
    private Hashtable<String,Boolean> mKeyMap;

    private String mFirebasePredictionRemoteConfigKeys = "";

    public AnalyticsFirebase(Context ctx){
        Log.d(LOG_TAG, "AnalyticsFirebase() invoked!");
        context = ctx;

        try {
            // Must run first, because the key list split below comes from this configuration.
            configDeveloperInfo(Wrapper.getDeveloperInfo());

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);

            // Keys are comma-separated and trimmed, so "a, b" gives a and b, both starting false.
            // A missing setting leaves the field null, the split throws, and mKeyMap is never
            // created.
            String[] RemoteConfigKeys = mFirebasePredictionRemoteConfigKeys.split(",");

            mKeyMap = new Hashtable<>();
            for(String key:RemoteConfigKeys){
                mKeyMap.put(key.trim(),false);
            }

            // Remote Config 相關設置
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // 獲取遠端韌體中的parameter
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // The listener is tied to the context cast to Activity. A non-Activity context throws
            // ClassCastException here, which the catch below handles, after mFirebaseAnalytics and
            // mKeyMap are already set.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener((Activity) context, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            // The outcome is only logged. The key update below runs on failure
                            // too, reading whatever values Remote Config currently holds.
                            if (task.isSuccessful()) {
                                Boolean updated = task.getResult();
                                Log.d(LOG_TAG, "Config params updated: " + updated);

                            } else {
                                Log.e(LOG_TAG, "Fetch failed");
                            }

                            // 獲取遠端韌體的key值


                            Map<String, FirebaseRemoteConfigValue> AllBooleans = mFirebaseRemoteConfig.getAll();

                            // Only keys already in mKeyMap are updated, each with the value's
                            // boolean reading. Other Remote Config entries are logged and ignored,
                            // so the configuration decides which flags can ever fire.
                            for(String key:AllBooleans.keySet()){
                                if(mKeyMap.containsKey(key)){
                                    FirebaseRemoteConfigValue value = AllBooleans.get(key);
                                    mKeyMap.put(key,value.asBoolean());
                                    Log.i(LOG_TAG,"Entry of RemoteConfig: {"+key+" : " + value.asString() +"}");
                                }
                                else{
                                    Log.w(LOG_TAG,"Entry lack of this key: {"+key+"}"+"and will not trace.");
                                }
                            }

                        }
                    });


        } catch (Exception e) {
            Log.e(LOG_TAG, "mFirebaseAnalytics init fail");
        }
    }



    /**
     * Hashtable.get returns null for absent keys, so each field may end up null.
     * Boolean.parseBoolean yields true only for the text true in any letter case, so a missing
     * switch means false. A null table throws, and the constructor catches it.
     */
    private void configDeveloperInfo(Hashtable<String, String> paramInitCfg){
        Log.i(LOG_TAG, "configDeveloperInfo" + paramInitCfg);


        mFirebaseCustomerEventNameJSON = paramInitCfg.get("firebaseCustomerEventNameJSON");
        mFirebaseRegistrationEventName = paramInitCfg.get("firebaseRegistrationEventName");
        mFirebaseLoginEnventName = paramInitCfg.get("firebaseLoginEnventName");
        mFirebasePayEventName = paramInitCfg.get("firebasePayEventName");
        mFirebaseLevelUpEventName = paramInitCfg.get("firebaseLevelUpEventName");
        mFirebaseTutorialCompleteEventName = paramInitCfg.get("firebaseTutorialCompleteEventName");
        customerEventNameMapSwith = Boolean.parseBoolean(paramInitCfg.get("firebaseCustomerEventNameMapSwith"));
        mFirebasePredictionRemoteConfigKeys = paramInitCfg.get("firebasePredictionRemoteConfigKeys");

    }

    @Override
    public void logEvent(String eventName, Hashtable<String, String> eventValues) {
        Log.d(LOG_TAG, "logEvent(String, Hashtable) invoked!");
        Log.d(LOG_TAG, "eventId = " + eventName);
        Log.d(LOG_TAG, "events = " + eventValues);
        if(mFirebaseAnalytics == null){
            Log.e(LOG_TAG, "mFirebaseAnalytics == null");
            return;
        }

        // Event ids are matched exactly; an unknown id falls through every branch and nothing is
        // logged.
        if (eventName.equals("completed_login")) {

            Bundle firebasePrarm_login = new Bundle();
            firebasePrarm_login.putString("gameUserId", eventValues.get("game_user_id"));
            firebasePrarm_login.putString("serverId", eventValues.get("server_id"));

            dealFireBaseAnalytics(firebasePrarm_login, mFirebaseLoginEnventName, FirebaseAnalytics.Event.LOGIN);

            // Each enabled key is logged in lower case with the login bundle; for example, a key
            // Spender set to true emits the event spender.
            if(mKeyMap != null){
                for(String key:mKeyMap.keySet()){
                    Boolean sw = mKeyMap.get(key);
                    if(sw){
                        Log.d(LOG_TAG, "Prediction Event: " + key.toLowerCase());
                        mFirebaseAnalytics.logEvent(key.toLowerCase(), firebasePrarm_login);
                    }
                }
            }

            //Log for debug
            Log.d(LOG_TAG, "====== fbase completeAnalytics ====== ");
        } else if (eventName.equals("user_update")) {
            Bundle firebasePrarm_levelUp = new Bundle();

            firebasePrarm_levelUp.putString("gameUserId", eventValues.get("game_user_id"));
            firebasePrarm_levelUp.putString("serverId", eventValues.get("server_id"));

            dealFireBaseAnalytics(firebasePrarm_levelUp, mFirebaseLevelUpEventName, FirebaseAnalytics.Event.LEVEL_UP);

            //Log for debug
            Log.d(LOG_TAG, "====== fbase completeAnalytics ====== ");
        } else if (eventName.equals("completed_tutorial")) {
            Bundle firebasePrarm_tutorialComplete = new Bundle();

            firebasePrarm_tutorialComplete.putString("gameUserId", eventValues.get("game_user_id"));
            firebasePrarm_tutorialComplete.putString("serverId", eventValues.get("server_id"));

            dealFireBaseAnalytics(firebasePrarm_tutorialComplete, mFirebaseTutorialCompleteEventName, FirebaseAnalytics.Event.TUTORIAL_COMPLETE);


            //Log for debug
            Log.d(LOG_TAG, "====== fbase completeAnalytics ====== ");
        } else if (eventName.equals("completed_pay")) {
            // price must be numeric text; a missing or malformed value throws out of logEvent
            // before anything is sent.
            double mPrice = Double.parseDouble(eventValues.get("price"));

            Bundle firebasePrarm_purchase = new Bundle();
            firebasePrarm_purchase.putString("gameUserId", eventValues.get("game_user_id"));
            firebasePrarm_purchase.putString("serverId", eventValues.get("server_id"));
            firebasePrarm_purchase.putString("itemid", eventValues.get("content_id"));
            firebasePrarm_purchase.putString("currency", eventValues.get("currency"));
            // The purchase bundle adds item, currency and price to the user and server ids, with
            // the price stored as a double under the key price.
            firebasePrarm_purchase.putDouble("price", mPrice);

            dealFireBaseAnalytics(firebasePrarm_purchase, mFirebasePayEventName, FirebaseAnalytics.Event.PURCHASE);

            //Log for debug
            Log.d(LOG_TAG, "====== fbase purchaseAnalytics ====== ");
        } else if (eventName.equals("completed_registration")) {

            Bundle firebasePrarm_signUp = new Bundle();
            firebasePrarm_signUp.putString("gameUserId", eventValues.get("game_user_id"));
            firebasePrarm_signUp.putString("serverId", eventValues.get("server_id"));

            dealFireBaseAnalytics(firebasePrarm_signUp, mFirebaseRegistrationEventName, FirebaseAnalytics.Event.SIGN_UP);

            //Log for debug
            Log.d(LOG_TAG, "====== fbase registerAnalytics ====== ");
        } else if ("custom".equals(eventName)) {
            Log.d(LOG_TAG, "EVENT_NAME_CUSTOM start! custom analytics invoke!");

            String customEvent = eventValues.get("custom_event_name");
            String customEventValues = eventValues.get("other");

            // With the switch on, the name is looked up in the configured JSON. For example,
            // {"buy":"iap_buy"} turns custom_event_name buy into the event iap_buy, and the other
            // value is stored under that same name as its only parameter.
            if(customerEventNameMapSwith){
                try {
                    // The JSON is parsed again on every custom event; text that cannot be parsed
                    // also lands in the catch.
                    JSONObject object = new JSONObject(mFirebaseCustomerEventNameJSON);

                    Bundle params_ = new Bundle();
                    // getString throws JSONException when customEvent has no mapping, and the
                    // catch then drops the event without logging it.
                    params_.putString(object.getString(customEvent),customEventValues);

                    mFirebaseAnalytics.logEvent(object.getString(customEvent),params_);

                    Log.d(LOG_TAG, "origin customEvent is : "+customEvent);
                    Log.d(LOG_TAG, "final customEvent is : "+object.getString(customEvent));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {

                // Without the switch, the raw name serves both as the event name and as the single
                // parameter key.
                Bundle params = new Bundle();
                params.putString(customEvent,customEventValues);
                Log.d(LOG_TAG, "customEvent is : "+customEvent);

                mFirebaseAnalytics.logEvent(customEvent,params);
            }
        }
    }



    /**
     * Firebase Analytics 實作的事件
     * @param mFirebasePrarm - 事件對應的參數
     * @param selfDefineEventName - 開發者指定的事件名稱
     * @param fireBaseEvent - firebase 提供的事件名稱
     *
     * note :
     * 當開發者有寫入自定義事件名稱時，使用自定義事件
     * 當開發者未寫入自定義事件名稱時，使用預設事件
     */
    public void dealFireBaseAnalytics(Bundle mFirebasePrarm, String selfDefineEventName, String fireBaseEvent){

        Log.d(LOG_TAG, "selfDefineEventName : "+selfDefineEventName);
        Log.d(LOG_TAG, "fireBaseEvent : "+fireBaseEvent);


        // Configured names come straight from Hashtable.get, so a missing setting arrives as null
        // and selects the standard Firebase event.
        if(selfDefineEventName == null || selfDefineEventName.isEmpty()){
            Log.d(LOG_TAG, "do fireBaseEvent");
            /** 註冊 firebase analytics **/
            mFirebaseAnalytics.logEvent(fireBaseEvent, mFirebasePrarm);
        }else{
            Log.d(LOG_TAG, "do selfDefineEvent");
            /** 註冊 firebase analytics **/
            mFirebaseAnalytics.logEvent(selfDefineEventName, mFirebasePrarm);
        }

    }

    /**
     * Returns fixed identifiers to the framework; none of them is read elsewhere in this class.
     */
    @Override
    public String getPluginId() {

        return "700021";
    }

    @Override
    public String getPluginVersion() {

        return "1";
    }

    @Override
    public String getSDKVersion() {

        return "17.3.4";
    }

    /**
     * This and the following interface methods are empty, so errors, single-id events, timed
     * events and debug settings are accepted and ignored.
     */
    @Override
    public void logError(String errorId, String message) {

    }

    @Override
    public void logEvent(String eventId) {

    }

    @Override
    public void logTimedEventBegin(String eventId) {

    }

    @Override
    public void logTimedEventEnd(String eventId) {

    }

    @Override
    public void setCaptureUncaughtException(boolean enabled) {

    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public void setSessionContinueMillis(int millis) {

    }

    /**
     * Session start and stop do nothing here; only logEvent with a value table sends data.
     */
    @Override
    public void startSession() {

    }

    @Override
    public void stopSession() {

    }
}
