/*
 * Stand-in for the GH SDK's login result (the GH SDK is not served here); fastjson reads the
 * getters.
 */
package com.gh.sdk.dto;

public class GHLoginInfo {

    private User user;
    private Server server;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }
}
