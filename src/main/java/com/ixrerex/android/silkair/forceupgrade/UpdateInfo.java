/*
 * Android section of the configuration: an update URL plus a list of per-version update types,
 * with a lookup that decides whether a given version must update.
 */
package com.ixrerex.android.silkair.forceupgrade;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateInfo {

    @SerializedName("updateUrl")
    private String updateUrl;

    @SerializedName("versions")
    private List<AppVersionInfo> versions;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public List<AppVersionInfo> getVersions() {
        return versions;
    }

    public boolean isUpdateRequired(String version) {
        boolean updateRequired = false;
        // An empty or null version is never forced. Otherwise the first entry whose version
        // matches exactly decides the result. With entries 2.3 FORCE and 2.4 OPTIONAL, 2.3 gives
        // true, 2.4 gives false, and 2.5 has no entry and gives false.
        if (!TextUtils.isEmpty(version)) {
            for (AppVersionInfo versionInfo : getVersions()) {
                if (version.equals(versionInfo.getVersion())) {
                    updateRequired = AppVersionInfo.VersionUpdateType.FORCE.equals(versionInfo.getType());
                    break;
                }
            }
        }
        return updateRequired;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "updateUrl='" + updateUrl + '\'' +
                ", versions=" + versions +
                '}';
    }
}
