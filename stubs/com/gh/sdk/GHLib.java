/*
 * Stand-in for the GH SDK, the game publisher's login, payment and ad SDK, which is not served
 * here. It reads what the game stored in the SharedPreferences file gh_sdk: gameCode, platform,
 * userid, sessionid, token, serverInfo and, per user, roleId_<userid>. The language is the
 * device's locale.
 */
package com.gh.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.gh.sdk.dto.GHInfoUser;

import java.util.Locale;

public class GHLib {

    private static final GHLib sInstance = new GHLib();

    public static GHLib getInstance() {
        return sInstance;
    }

    private static SharedPreferences stored(Context ctx) {
        return ctx.getSharedPreferences("gh_sdk", Context.MODE_PRIVATE);
    }

    public ResInfo getResInfo(Context ctx) {
        SharedPreferences sp = stored(ctx);
        return new ResInfo(sp.getString("gameCode", null), sp.getString("platform", null));
    }

    public String getLanguage(Context ctx) {
        return Locale.getDefault().toLanguageTag();
    }

    public GHInfoUser getUserInfo(Context ctx) {
        SharedPreferences sp = stored(ctx);
        return new GHInfoUser(sp.getString("userid", null), sp.getString("sessionid", null), sp.getString("token", null));
    }

    public ConfigSP getConfigSP(Context ctx) {
        return new ConfigSP(stored(ctx).getString("serverInfo", null));
    }

    public RoleInfo getRoleInfo(Context ctx, String userId) {
        return new RoleInfo(stored(ctx).getString("roleId_" + userId, null));
    }

    public static class ResInfo {
        private final String gameCode;
        private final String platform;

        ResInfo(String gameCode, String platform) {
            this.gameCode = gameCode;
            this.platform = platform;
        }

        public String getGameCode() {
            return gameCode;
        }

        public String getPlatform() {
            return platform;
        }
    }

    public static class ConfigSP {
        private final String serverInfo;

        ConfigSP(String serverInfo) {
            this.serverInfo = serverInfo;
        }

        public String getServerInfo() {
            return serverInfo;
        }
    }

    public static class RoleInfo {
        private final String roleId;

        RoleInfo(String roleId) {
            this.roleId = roleId;
        }

        public String getRoleId() {
            return roleId;
        }
    }
}
