/*
 * Gson-mapped entry that pairs a version string with whether updating from that version is forced
 * or optional. UpdateInfo scans a list of these entries to decide whether the running version must
 * upgrade.
 */
package com.ixrerex.android.silkair.forceupgrade;

import com.google.gson.annotations.SerializedName;

public class AppVersionInfo {

    @SerializedName("version")
    private String version;

    @SerializedName("type")
    private VersionUpdateType type;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public VersionUpdateType getType() {
        return type;
    }

    public void setType(VersionUpdateType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AppVersionInfo{" +
                "version='" + version + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * The force check compares only against FORCE, so OPTIONAL or a missing type both leave the
     * update unforced.
     */
    public enum VersionUpdateType {
        FORCE, OPTIONAL;
    }
}
