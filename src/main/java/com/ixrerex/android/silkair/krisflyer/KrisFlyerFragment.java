/*
 * Switches the screen between a login offer and a child DashboardFragment. updateContent runs on
 * every onStart and on each login or logout event from EventBus. It shows or hides the offer and
 * adds or removes the tagged dashboard to match LoginManager. Events are received only between
 * onStart and onStop; anything missed while stopped is caught up by the next onStart. Both buttons
 * open AuthFragment in its own activity, and the register button opens it on its registration tab.
 */
package com.ixrerex.android.silkair.krisflyer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;
import com.ixrerex.android.silkair.krisflyer.dashboard.DashboardFragment;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.ui.AuthFragment;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The drawer's KrisFlyer screen. A logged-in member sees the dashboard as a child fragment; logged
 * out, the screen offers the login and the registration.
 */
public class KrisFlyerFragment extends HostedFragment implements View.OnClickListener {

    /**
     * The tag by which updateContent finds the child dashboard, including one the fragment manager
     * has restored.
     */
    private static final String DASHBOARD_TAG = "dashboard";

    @Inject
    LoginManager loginManager;
    @Inject
    GtmManager gtmManager;
    @Inject
    DrawerActivity.DrawerClosingComponent closingComponent;
    @Inject
    OfflineBannerComponent offlineBannerComponent;

    private View loginOffer;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        // Fills the four @Inject fields, which are null until this runs.
        appDaggerComponent.krisFlyerComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        return Arrays.asList(closingComponent, offlineBannerComponent);
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_krisflyer, container, false);
        // Kept so updateContent can show or hide it. The field is null until the view exists, so
        // updateContent must not run earlier.
        loginOffer = view.findViewById(R.id.krisflyer_login_offer);
        view.findViewById(R.id.krisflyer_login_button).setOnClickListener(this);
        view.findViewById(R.id.krisflyer_register_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(true)
                .actionBarTitle(getString(R.string.krisflyer_title))
                .build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The login runs in its own screen, so the state is read again on every return.
        updateContent();
        // Registered after updateContent, so the screen is current before any event arrives. The
        // unregister in onStop keeps a single registration at a time.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread,
     * where the fragment transactions in updateContent must run.
     */
    public void onEventMainThread(LoginManager.UserLoggedInEvent event) {
        updateContent();
    }

    public void onEventMainThread(LoginManager.UserLoggedOutEvent event) {
        updateContent();
    }

    @Override
    public void onClick(View v) {
        AuthFragment.Builder builder = new AuthFragment.Builder();
        // Any other clicked view, which here is only the login button, opens the auth screen on
        // its default tab.
        if (v.getId() == R.id.krisflyer_register_button) {
            builder.showRegistrationTab();
        }
        DedicatedFragmentActivity.start(getActivity(), builder);
    }

    /**
     * Adds the dashboard when a member is logged in and removes it after a logout. An existing
     * dashboard, e.g. one restored after recreation, is kept.
     */
    private void updateContent() {
        boolean loggedIn = loginManager.isLoggedIn();
        loginOffer.setVisibility(loggedIn ? View.GONE : View.VISIBLE);

        // The dashboard is looked up by tag rather than held in a field, because after recreation
        // the child fragment manager restores it.
        DashboardFragment dashboard = (DashboardFragment) getChildFragmentManager().findFragmentByTag(DASHBOARD_TAG);
        // Logged in with a dashboard, or logged out without one, changes nothing. For example, a
        // logout event while the dashboard is shown removes it, and the offer becomes visible.
        if (loggedIn && dashboard == null) {
            dashboard = new DashboardFragment();
            getChildFragmentManager().beginTransaction().add(R.id.krisflyer_content, dashboard, DASHBOARD_TAG).commit();
            // The open-screen event is tracked only when a dashboard is newly added, never for one
            // that is kept.
            gtmManager.track(new OpenScreenEventBuilder().screen(dashboard));
        } else if (!loggedIn && dashboard != null) {
            getChildFragmentManager().beginTransaction().remove(dashboard).commit();
        }
    }

    public static class Builder extends HostedFragment.Builder {

        @Override
        public HostedFragment build() {
            return new KrisFlyerFragment();
        }
    }
}
