/*
 * Base activity that, on every resume, checks that Google Play Services is available and only then
 * sets up the message inbox for the logged-in user's UUID. The collaborators come from the
 * application component in onCreate, so onResume relies on onCreate having run first. When the
 * services are missing but the error is user-resolvable, a non-cancelable alert is shown, and its
 * OK button records two flags in the default shared preferences. When the error is not resolvable,
 * a toast is shown and the activity finishes. Subclasses can call isShowingPlayServicesDialog to
 * learn whether the alert may still be pending.
 */
package com.ixrerex.android.silkair.engage;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;

public abstract class GcmRegistrationActivity extends FragmentHostActivity {

    /**
     * Preference keys for two booleans that are written together when OK is tapped; the first is
     * read by isShowingPlayServicesDialog and the second decides whether the alert is shown.
     */
    private static final String PLAY_SERVICES_DIALOG_SHOWN = "play_services_dialog_shown";
    private static final String PLAY_SERVICES_DIALOG_SHOWN_ONCE = "play_services_dialog_shown_once";

    private LoginManager loginManager;
    private EngageManager engageManager;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginManager = SilkairApplication.appComponent(this).loginManager();
        engageManager = SilkairApplication.appComponent(this).engageManager();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The inbox is set up whenever Play Services is available.
        if (checkPlayServices()) {
            engageManager.setUpUserInbox(loginManager.getUserUUID());
        }
    }

    /**
     * True only while the OK flag is unset and Play Services reports anything other than SUCCESS;
     * once OK has been tapped this stays false even if the services are still missing.
     */
    protected boolean isShowingPlayServicesDialog() {
        return !prefs.getBoolean(PLAY_SERVICES_DIALOG_SHOWN, false) &&
                GoogleApiAvailability
                        .getInstance()
                        .isGooglePlayServicesAvailable(getApplicationContext()) != ConnectionResult.SUCCESS;
    }

    /**
     * Returns true only on SUCCESS; every other result returns false, so onResume skips inbox
     * setup whether the alert was shown, was suppressed, or the activity is finishing.
     */
    private boolean checkPlayServices() {
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        final int resultCode = googleAPI.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(resultCode)) {
                // Display user message only once
                if (!prefs.getBoolean(PLAY_SERVICES_DIALOG_SHOWN_ONCE, false)) {
                    new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.PlayStoreAlertDialogTheme)).
                            setTitle(getString(R.string.common_google_play_services_availability_title)).
                            setMessage(getString(R.string.common_google_play_services_availability_message)).
                            setCancelable(false).
                            setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    prefs.edit().putBoolean(PLAY_SERVICES_DIALOG_SHOWN, true).apply();
                                    prefs.edit().putBoolean(PLAY_SERVICES_DIALOG_SHOWN_ONCE, true).apply();
                                }
                            }).
                            show();
                }
            } else {
                // No flag is stored on this path, so an unresolvable error shows the toast and
                // ends the activity each time it resumes.
                Toast.makeText(this, R.string.play_services_required_error, Toast.LENGTH_SHORT).show();
                finish();
            }
            return false;
        }
        return true;
    }
}
