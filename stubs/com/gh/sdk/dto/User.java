/*
 * Stand-in for the GH SDK's logged-in user (the GH SDK is not served here); fastjson reads the
 * getters.
 */
package com.gh.sdk.dto;

public class User {

    private String userId;
    private int loginType;
    private String sessionId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
