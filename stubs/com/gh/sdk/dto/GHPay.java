/*
 * Stand-in for the GH SDK's payment result (the GH SDK is not served here); fastjson reads the
 * getters.
 */
package com.gh.sdk.dto;

public class GHPay {

    private boolean success;
    private int point;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
