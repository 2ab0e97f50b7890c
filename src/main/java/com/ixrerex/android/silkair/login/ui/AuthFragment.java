/*
 * Hosts login and registration as two tabs inside a HostedFragment, and the Builder chooses which
 * tab opens first through a boolean argument. After a registration, registrationSuccessful
 * switches to the login tab and fills in the new number. A successful login calls loginSuccessful,
 * which returns RESULT_OK to the host activity and finishes it. Back presses are passed only to
 * the registration tab.
 */
package com.ixrerex.android.silkair.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.TabsComponent;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class AuthFragment extends HostedFragment {

    private static final String SHOW_REGISTRATION_TAB_ARG = "showRegistrationTab";

    /**
     * These indices match the order of the TabInfo array built in onActivityCreated; if that array
     * is reordered, they must change with it.
     */
    private static final int LOGIN_TAB_POSITION = 0;

    private static final int REGISTRATION_TAB_POSITION = 1;

    @Inject
    TabsComponent tabsComponent;

    private boolean showRegistrationTab;

    /**
     * Null until registrationSuccessful sets it; onActivityCreated passes it to LoginFragment, so
     * a rebuilt login tab keeps the registered number.
     */
    private String registeredKfNumber;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.loginComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        return Collections.<ComponentsFragment.Component>singletonList(tabsComponent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by Builder.build; a Builder without showRegistrationTab()
        // stores false, which opens the login tab.
        showRegistrationTab = getArguments().getBoolean(SHOW_REGISTRATION_TAB_ARG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Copies the current activity config and overrides only these options.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder(getActivityConfig())
                .recreateOnConfigurationChanges(false)
                .showActionBarShadow(false)
                .actionBarTitle(getString(R.string.krisflyer_login_and_register_title))
                .build());
        tabsComponent.setTabs(getChildFragmentManager(), new TabsComponent.TabInfo[] {
                new TabsComponent.TabInfo(getString(R.string.krisflyer_form_login_logIn_button), LoginFragment.newInstance(registeredKfNumber)),
                new TabsComponent.TabInfo(getString(R.string.krisflyer_form_login_register_button), RegistrationFragment.newInstance())
        }, showRegistrationTab ? REGISTRATION_TAB_POSITION : LOGIN_TAB_POSITION);
    }

    protected void loginSuccessful() {
        setActivityResult(Activity.RESULT_OK);
        requestFinish();
    }

    protected void registrationSuccessful(String kfNumber) {
        registeredKfNumber = kfNumber;
        // The cast below assumes the login tab is current once this scroll returns; the tab at
        // that index is the LoginFragment created in onActivityCreated.
        tabsComponent.scrollTabToIndex(LOGIN_TAB_POSITION, false);
        ((LoginFragment)tabsComponent.getCurrentTab()).updateKfNumber(kfNumber);
    }

    @Override
    public boolean onBackPressed() {
        Fragment currentTab = tabsComponent.getCurrentTab();
        // Returns false, so the host handles back, unless the registration tab is showing and
        // takes the press itself.
        return currentTab instanceof RegistrationFragment && ((RegistrationFragment) currentTab).onBackPressed();
    }

    public static class Builder extends HostedFragment.Builder {

        private boolean showRegistrationTab;

        public Builder showRegistrationTab() {
            this.showRegistrationTab = true;
            return this;
        }

        @Override
        public HostedFragment build() {
            AuthFragment fragment = new AuthFragment();
            Bundle args = new Bundle();
            args.putBoolean(SHOW_REGISTRATION_TAB_ARG, showRegistrationTab);
            fragment.setArguments(args);
            return fragment;
        }
    }

}
