/*
 * Stand-in for the GH SDK's machine id store (the GH SDK is not served here): the id is made
 * once and kept in SharedPreferences.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GHMacSharedPreferences {

    private final SharedPreferences sp;

    public GHMacSharedPreferences(Context ctx) {
        sp = ctx.getSharedPreferences("gh_mac", Context.MODE_PRIVATE);
    }

    public String getMachineCode() {
        String code = sp.getString("machineCode", null);
        if (code == null) {
            code = UUID.randomUUID().toString();
            sp.edit().putString("machineCode", code).apply();
        }
        return code;
    }
}
