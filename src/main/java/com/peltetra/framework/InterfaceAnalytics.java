/*
 * The framework's analytics plug-in interface: the framework creates a plug-in with the game's
 * Activity and forwards the game's analytics calls to it.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceAnalytics {

    void logEvent(String eventId, Hashtable<String, String> eventValues);

    void logEvent(String eventId);

    void logError(String errorId, String message);

    void logTimedEventBegin(String eventId);

    void logTimedEventEnd(String eventId);

    void setCaptureUncaughtException(boolean enabled);

    void setDebugMode(boolean debug);

    void setSessionContinueMillis(int millis);

    void startSession();

    void stopSession();

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();
}
