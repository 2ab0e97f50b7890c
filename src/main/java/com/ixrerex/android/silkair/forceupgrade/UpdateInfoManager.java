/*
 * Singleton that starts the configuration request and checks its result against the installed
 * app's version name.
 */
package com.ixrerex.android.silkair.forceupgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrerex.android.silkair.rest.response.DefaultCallback;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpdateInfoManager {

    private Context context;
    private UpdateInfoApi updateInfoApi;

    @Inject
    UpdateInfoManager(Context context, UpdateInfoApi updateInfoApi) {
        this.context = context;
        this.updateInfoApi = updateInfoApi;
    }

    public void requestUpdateInfo(DefaultCallback<ForceUpgradeResponse> callback) {
        // Returns at once; the outcome is delivered to the callback.
        updateInfoApi.getUpgradeInfo(callback);
    }

    public boolean isUpdateRequired(UpdateInfo upgradeInfo) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Only the text before the first space is compared, so a version name "2.3 beta" is
            // looked up as "2.3".
            String versionName = packageInfo.versionName.split(" ")[0];
            return upgradeInfo.isUpdateRequired(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            //should never happen, we are looking after own package
        }
        // Reached only through the package lookup exception, which then counts as no forced
        // update.
        return false;
    }
}
