/*
 * Shows the welcome layout inside a HostedFragment host. The IFE component injects
 * landLockComponent, which applicableComponents then hands to the host. The host's action bar gets
 * the welcome title, and the continue button sets RESULT_OK and asks the host to finish.
 */
package com.ixrerex.android.silkair.ife.onboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Greets the passenger once the phone is linked to the seat. Leaving it, by its button or by
 * back, also closes the pairing screen that started it.
 */
public class WelcomeFragment extends HostedFragment {

    @Inject
    ScreenOrientationActivity.LandLockComponent landLockComponent;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        // landLockComponent stays null until this runs, so applicableComponents depends on it
        // having run first.
        appDaggerComponent.ifeComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        // The cast widens the element type, so that singletonList yields a List of Component
        // rather than a List of LandLockComponent.
        return Collections.singletonList((ComponentsFragment.Component) landLockComponent);
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_fragment, container, false);
        view.findViewById(R.id.welcome_continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before requestFinish, so the result is in place when the host finishes.
                setActivityResult(Activity.RESULT_OK);
                requestFinish();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .actionBarTitle(getString(R.string.ife_welcome_title))
                .build());
    }

    public static class Builder extends HostedFragment.Builder {

        @Override
        public HostedFragment build() {
            // Each build returns a new fragment that takes no arguments.
            return new WelcomeFragment();
        }
    }
}
