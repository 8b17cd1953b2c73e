/*
 * Stand-in for Firebase Remote Config's settings, which is not served here: the defaults are
 * all that the callers build.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
