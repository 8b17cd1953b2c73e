/*
 * Stand-in for the GH SDK's stored user (the GH SDK is not served here).
 */
package com.gh.sdk.dto;

public class GHInfoUser {

    private final String userid;
    private final String sessionid;
    private final String token;

    public GHInfoUser(String userid, String sessionid, String token) {
        this.userid = userid;
        this.sessionid = sessionid;
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getToken() {
        return token;
    }
}
