/*
 * Describes the calling app with four String properties (bundle_id, id, package_id and version),
 * each behind a plain getter and setter. It is reused as the app part of the open/close, register
 * and reset-password bodies.
 */
package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

public class ReqBodyApp {
    private String bundle_id;
    private String id;
    private String package_id;
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }
    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }
    public String getBundle_id() {
        return bundle_id;
    }
    private String version;
    public void setVersion(String version) {
        this.version = version;
    }
    public String getVersion() {
        return version;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }
}
