/*
 * Request body that pairs two lists of strings, open and close, with shared app, device and sdk
 * descriptors and a timestamp. It only stores and returns what it is given; filling the nested
 * objects is up to the caller.
 */
package com.lorlenix.wygamesdk.bean.req.ReqOpenCloseApp;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

import java.util.List;

public class ReqOpenCloseAppBody {
    /**
     * The setters keep the caller's list reference rather than a copy, so changing that list later
     * also changes what this object returns.
     */
    private List<String> open;
    private List<String> close;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;
    public void setOpen(List<String> open) {
        this.open = open;
    }
    public List<String> getOpen() {
        return open;
    }
    public void setClose(List<String> close) {
        this.close = close;
    }
    public List<String> getClose() {
        return close;
    }
    public ReqBodyApp getApp() {
        return app;
    }
    public void setApp(ReqBodyApp app) {
        this.app = app;
    }
    public ReqBodyDevice getDevice() {
        return device;
    }
    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }
    public ReqBodySdk getSdk() {
        return sdk;
    }
    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    public String getTimestamp() {
        return timestamp;
    }
}
