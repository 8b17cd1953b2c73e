/*
 * Holds the game's developer configuration, which the game hands to the framework before any
 * plug-in is created and which each plug-in reads when it starts.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public class Wrapper {

    private static Hashtable<String, String> sDeveloperInfo;

    public static void setDeveloperInfo(Hashtable<String, String> developerInfo) {
        sDeveloperInfo = developerInfo;
    }

    public static Hashtable<String, String> getDeveloperInfo() {
        return sDeveloperInfo;
    }
}
