/*
 * Screen for turning the calendar subscription of the logged-in member's trips on and off. After
 * each start, unsubscribe, subscribe attempt or refused permission it calls updateContent, which
 * rebuilds the switch and login panel from LoginManager and CalendarSubscriptionManager. The
 * switch therefore shows the stored state, not just the user's tap. Turning on needs both calendar
 * permissions; without them the permission dialog is shown, and the flow resumes in
 * onRequestPermissionsResult. Injection must happen before onStart, because updateContent reads
 * both managers.
 */
package com.ixrerex.android.silkair.calendarsync;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.Toast;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.ui.AuthFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;

import javax.inject.Inject;

/**
 * Turns the calendar subscription of the logged-in member's trips on and off. Logged out, it
 * offers the login instead, since the feed is read with the member's credentials.
 */
public class CalendarSubscriptionFragment extends HostedFragment implements View.OnClickListener {

    /**
     * Marks this screen's permission request in onRequestPermissionsResult; any other code goes to
     * the superclass.
     */
    private static final int CALENDAR_PERMISSIONS_REQUEST_CODE = 7;
    /**
     * Both must be granted; hasCalendarPermissions fails on the first one that is missing.
     */
    private static final String[] CALENDAR_PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * Package-visible so CalendarSubscriptionFragment_MembersInjector can assign it directly.
     */
    @Inject
    CalendarSubscriptionManager calendarSubscriptionManager;
    @Inject
    LoginManager loginManager;

    private Switch subscriptionSwitch;
    private View loginPanel;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        // Fills both @Inject fields through the calendar-sync subcomponent.
        appDaggerComponent.calendarSyncComponent().inject(this);
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_subscription_fragment, container, false);
        subscriptionSwitch = (Switch) view.findViewById(R.id.calendar_subscription_switch);
        // A click listener rather than a checked-change listener, so the programmatic setChecked
        // in updateContent does not trigger a subscribe or unsubscribe.
        subscriptionSwitch.setOnClickListener(this);
        loginPanel = view.findViewById(R.id.calendar_login_panel);
        view.findViewById(R.id.calendar_login_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .actionBarTitle(getString(R.string.calendar_subscription_title))
                .build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Also runs on the return from the login screen.
        updateContent();
    }

    @Override
    public void onClick(View v) {
        // When onClick runs, the switch already holds its new state, so unchecked means the user
        // has just turned it off.
        if (v.getId() == R.id.calendar_login_button) {
            DedicatedFragmentActivity.start(getActivity(), new AuthFragment.Builder());
        } else if (!subscriptionSwitch.isChecked()) {
            calendarSubscriptionManager.unsubscribe();
            // Redraws from the stored state after the change.
            updateContent();
        } else if (hasCalendarPermissions()) {
            subscribe();
        } else {
            // The sync adapter writes the device calendar, which needs these permissions.
            PermissionsCompat.requestPermissions(this, CALENDAR_PERMISSIONS, CALENDAR_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Rechecks the grants instead of reading grantResults, so a partial grant, such as read
        // without write, counts as refused.
        if (requestCode == CALENDAR_PERMISSIONS_REQUEST_CODE) {
            // Refused permissions leave the subscription off and the switch turned back.
            if (hasCalendarPermissions()) {
                subscribe();
            } else {
                updateContent();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void subscribe() {
        // False when there is no stored login; the toast reports it, and updateContent then
        // returns the switch to the stored state.
        if (!calendarSubscriptionManager.subscribe(loginManager.getCredentials())) {
            Toast.makeText(getActivity(), R.string.calendar_subscription_failed, Toast.LENGTH_SHORT).show();
        }
        updateContent();
    }

    /**
     * Asks the system on each call, so a grant revoked in the settings is noticed on the next tap.
     */
    private boolean hasCalendarPermissions() {
        for (String permission : CALENDAR_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void updateContent() {
        // Logged out, the switch is disabled and unchecked whatever the stored subscription, and
        // the login panel is shown in its place.
        boolean loggedIn = loginManager.isLoggedIn();
        subscriptionSwitch.setEnabled(loggedIn);
        subscriptionSwitch.setChecked(loggedIn && calendarSubscriptionManager.isSubscribed());
        loginPanel.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }

    public static class Builder extends HostedFragment.Builder {

        @Override
        public HostedFragment build() {
            // A fresh fragment with no arguments; all of its state comes from the managers.
            return new CalendarSubscriptionFragment();
        }
    }
}
