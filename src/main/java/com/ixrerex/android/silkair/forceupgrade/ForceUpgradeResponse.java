/*
 * Top-level Gson body of the configuration request. Only its android entry is read, and
 * ForceUpgradeActivity passes that entry to UpdateInfoManager.
 */
package com.ixrerex.android.silkair.forceupgrade;

import com.google.gson.annotations.SerializedName;

public class ForceUpgradeResponse {

    @SerializedName("android")
    private UpdateInfo android;

    public UpdateInfo getAndroid() {
        return android;
    }

    @Override
    public String toString() {
        return "ForceUpgradeResponse{" +
                "android=" + android +
                '}';
    }
}
