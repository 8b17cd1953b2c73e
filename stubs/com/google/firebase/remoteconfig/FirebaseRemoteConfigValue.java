/*
 * Stand-in for a Firebase Remote Config value, which is not served here: its text, read as
 * Firebase reads it.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    public boolean asBoolean() {
        if (value.matches("(?i)1|true|t|yes|y|on")) {
            return true;
        }
        if (value.matches("(?i)0|false|f|no|n|off|")) {
            return false;
        }
        throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a boolean.");
    }
}
