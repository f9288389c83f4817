/*
 * Holds one released app version as read-only data: version string, device type, update notes,
 * download URL and whether it is the latest. There are no setters, so the values come from
 * whatever fills the private fields.
 */
package com.hk1949.doctor.model;

import java.io.Serializable;

/**
 * A released app version on the server.
 */
public class AppVersion implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appVersion;
    private String deviceType;
    private String updateDesc;
    private String url;
    private boolean latestVersionFlag;

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLatestVersionFlag() {
        return latestVersionFlag;
    }
}
