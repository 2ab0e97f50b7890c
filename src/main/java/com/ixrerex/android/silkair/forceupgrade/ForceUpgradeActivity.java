/*
 * Base screen that fetches the remote update configuration. If the installed version is marked as
 * forced, it blocks the user with a dialog that opens the store page and then closes the screen.
 * onCreate injects the managers and restores a success flag, and onResume sends the request only
 * while that flag is false. onSaveInstanceState carries the flag across recreation, so a rotation
 * after a successful check does not fetch again.
 */
package com.ixrerex.android.silkair.forceupgrade;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.engage.GcmRegistrationActivity;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;
import com.ixrerex.android.silkair.rest.response.DefaultCallback;
import com.ixrerex.android.silkair.ui.AlertDialogFragment;
import com.ixrerex.android.silkair.utils.IOUtils;

import javax.inject.Inject;

public abstract class ForceUpgradeActivity extends GcmRegistrationActivity implements AlertDialogFragment.AlertDialogListener {

    private static final String FORCE_UPGRADE_DIALOG_TAG = "force_upgrade_dialog";
    private static final String PLAYSTORE_APP_URL = "market://details?id=com.amadeus.merci.client.ui";
    private static final String PLAYSTORE_WEB_URL = "http://play.google.com/store/apps/details?id=com.amadeus.merci.client.ui";

    private static final String UPDATE_INFO_REQUESTED_SUCCESSFULLY_KEY = "updateInfoRequestedSuccessfully";
    @Inject
    UpdateInfoManager updateInfoManager;
    @Inject
    RatingPromptManager ratingPromptManager;

    /**
     * Set only after a successful response, whether or not an update was forced. A failed or
     * skipped request leaves it false, so the next onResume tries again.
     */
    private boolean updateInfoRequestedSuccessfully;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onResume, which uses both injected managers.
        SilkairApplication.appComponent(this).forceUpgradeComponent().inject(this);
        updateInfoRequestedSuccessfully = false;
        if (savedInstanceState != null) {
            updateInfoRequestedSuccessfully = savedInstanceState.getBoolean(UPDATE_INFO_REQUESTED_SUCCESSFULLY_KEY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three conditions must hold. For example, when offline or while the Play Services
        // dialog is up, nothing is requested and the flag stays false for a later resume.
        if (!updateInfoRequestedSuccessfully && !isShowingPlayServicesDialog() && IOUtils.isNetworkAvailable(this)) {
            updateInfoManager.requestUpdateInfo(new DefaultCallback<ForceUpgradeResponse>(this) {
                @Override
                protected void onSuccess(ForceUpgradeResponse responseBody) {
                    // Compares the installed version name against the android section of the
                    // response.
                    boolean forceUpdate = updateInfoManager.isUpdateRequired(responseBody.getAndroid());
                    if (forceUpdate) {
                        ratingPromptManager.resetRules();
                        showForceUpdateDialog();
                    }
                    updateInfoRequestedSuccessfully = true;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(UPDATE_INFO_REQUESTED_SUCCESSFULLY_KEY, updateInfoRequestedSuccessfully);
    }

    @Override
    public void onDialogButtonClick(String tag, AlertDialogFragment.ButtonType buttonType) {
        // Any button of the force dialog leads here, and the button type is not checked.
        if (FORCE_UPGRADE_DIALOG_TAG.equals(tag)) {
            // The store-app URI is tried first; if no activity can handle it, the web address is
            // opened instead.
            try {
                startGooglePlayAppPage();
            } catch (ActivityNotFoundException e) {
                startWebAppPage();
            }
            // Runs in both branches, so this screen closes once a store page has been launched.
            finish();
        }
    }

    private void startGooglePlayAppPage() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAYSTORE_APP_URL)));
    }

    private void startWebAppPage() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAYSTORE_WEB_URL)));
    }

    private void showForceUpdateDialog() {
        // The tag set here is what onDialogButtonClick matches to recognise this dialog's button.
        new AlertDialogFragment.Builder().
                message(getString(R.string.forceupgrade_message)).
                title(getString(R.string.forceupgrade_title)).
                positiveButton(getString(R.string.forceupgrade_button)).
                cancelable(false).
                show(getSupportFragmentManager(), FORCE_UPGRADE_DIALOG_TAG);
    }

}
