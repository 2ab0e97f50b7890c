/*
 * Base activity that shows a single HostedFragment in a subclass-chosen container. It applies an
 * immutable Config to the action bar and background. The fragment is kept under a fixed tag, so
 * after recreation retrieveHostedFragment finds it through the FragmentManager. Each replacement
 * is reported as a screen-open analytics event. Activity starts from nested child fragments have
 * their request codes rewritten so that results return to the hosted fragment.
 */
package com.ixrerex.android.silkair.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;

import javax.inject.Inject;

/**
 * This class is responsible of creating an activity with hostedFragment as child one.
 */
public abstract class FragmentHostActivity extends ToolBarActivity {
    private static final String HOSTED_FRAGMENT_TAG = "hosted_fragment";
    /**
     * Set by the injection call in onCreate, so it is only usable after super.onCreate has run in
     * subclasses.
     */
    @Inject GtmManager gtmManager;
    private HostedFragment hostedFragment;
    private Config activityConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before any hosted fragment is replaced, because
        // updateHostedFragment tracks the change through gtmManager.
        SilkairApplication.appComponent(this).uiComponent().inject(this);
        // A default config is installed here. setActivityConfig refuses to run before this point.
        activityConfig = new ConfigBuilder().build();
        hostedFragment = retrieveHostedFragment();
    }

    protected abstract void requestFinish();
    protected abstract int getHostedFragmentContainerId();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity is recreated only when the current screen's config asks for it. Otherwise
        // the configuration change is left to the subclass.
        if (activityConfig.recreateOnConfigurationChanges) {
            recreate();
        }
    }

    protected void updateHostedFragment(@NonNull HostedFragment fragment) {
        hostedFragment = fragment;
        // The fixed tag is what lets retrieveHostedFragment find this fragment again after the
        // activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(getHostedFragmentContainerId(), hostedFragment, HOSTED_FRAGMENT_TAG).commit();
        gtmManager.track(new OpenScreenEventBuilder().screen(hostedFragment));
    }

    protected HostedFragment retrieveHostedFragment() {
        // The cached field is preferred, and the FragmentManager lookup is used only when it is
        // still null. The lookup can also return null.
        return hostedFragment != null ? hostedFragment : (HostedFragment) getSupportFragmentManager().findFragmentByTag(HOSTED_FRAGMENT_TAG);
    }

    protected void setActivityConfig(@NonNull Config config) {
        // Each field of the config is applied right away to the action bar, shadow and background.
        if (activityConfig == null) {
            throw new IllegalStateException("Method could not be called just after onCreate of activity");
        }
        activityConfig = config;
        setActionBarTitle(config.actionBarTitle);
        setActionBarLogo(config.actionBarIconRes);
        setActionBarShadowVisible(config.showActionBarShadow);
        setActionBarVisible(!config.hideActionBar);
        setBackgroundImageVisible(config.showBackgroundImage);
    }

    @NonNull
    protected Config getActivityConfig() {
        return activityConfig;
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Gets the nested child's index within the hosted fragment, or -1 when there is no hosted
        // fragment.
        int resultSourceIndex = hostedFragment != null ? hostedFragment.indexOfChild(fragment) : -1;
        if(resultSourceIndex > 255){
            throw new IllegalStateException("HostedFragment can not have more than 0xff nested fragments");
        }
        // A request code of -1 means no result is expected, so it passes through unchanged, as
        // does a fragment that is not a child.
        if (requestCode != -1 && resultSourceIndex != -1) {
            //Make sure it doesn't use upper 24 bits
            if ((requestCode & ~0xff) != 0) {
                throw new IllegalArgumentException("Can only use lower 8 bits for requestCode, max value is 0xff(255)");
            }
            // The child index goes in the upper byte and the caller's code in the lower byte. For
            // example, index 2 with code 5 gives (2 << 8) + 5 = 517. The largest value, 255 and
            // 255, gives 65535. The request is then sent on behalf of the hosted fragment, so the
            // result comes back to it.
            requestCode = (resultSourceIndex << 8) + (requestCode & 0xff);
            fragment = hostedFragment;
        }
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    /**
     * An immutable snapshot of a screen's action-bar and background settings. It is created only
     * through ConfigBuilder.
     */
    public final static class Config {
        public final String actionBarTitle;
        public final int actionBarIconRes;
        public final boolean showActionBarShadow;
        public final boolean recreateOnConfigurationChanges;
        public final boolean hideActionBar;
        public final boolean showBackgroundImage;

        private Config(ConfigBuilder builder) {
            this.actionBarTitle = builder.actionBarTitle;
            this.actionBarIconRes = builder.actionBarIconRes;
            this.showActionBarShadow = builder.showActionBarShadow;
            this.recreateOnConfigurationChanges = builder.recreateOnConfigurationChanges;
            this.hideActionBar = builder.hideActionBar;
            this.showBackgroundImage = builder.showBackgroundImage;
        }
    }

    public static class ConfigBuilder {
        /**
         * The defaults are: empty title, small logo, shadow shown, no recreation on configuration
         * changes, action bar shown, background image shown.
         */
        private String actionBarTitle = "";
        private int actionBarIconRes = R.drawable.ic_ab_sia_logo_small;
        private boolean showActionBarShadow = true;
        private boolean recreateOnConfigurationChanges = false;
        private boolean hideActionBar = false;
        private boolean showBackgroundImage = true;

        public ConfigBuilder() {

        }

        /**
         * Copies an existing config so that one setting can be changed without restating the
         * others.
         */
        public ConfigBuilder(Config config) {
            this.actionBarTitle = config.actionBarTitle;
            this.actionBarIconRes = config.actionBarIconRes;
            this.showActionBarShadow = config.showActionBarShadow;
            this.recreateOnConfigurationChanges = config.recreateOnConfigurationChanges;
            this.hideActionBar = config.hideActionBar;
            this.showBackgroundImage = config.showBackgroundImage;
        }

        public ConfigBuilder actionBarTitle(String title) {
            this.actionBarTitle = title;
            return this;
        }

        public ConfigBuilder actionBarIconRes(int icon) {
            this.actionBarIconRes = icon;
            return this;
        }

        public ConfigBuilder showActionBarShadow(boolean show) {
            this.showActionBarShadow = show;
            return this;
        }

        public ConfigBuilder recreateOnConfigurationChanges(boolean recreate) {
            this.recreateOnConfigurationChanges = recreate;
            return this;
        }

        public ConfigBuilder hideActionBar(boolean hide) {
            this.hideActionBar = hide;
            return this;
        }

        public ConfigBuilder showBackgroundImage(boolean show) {
            this.showBackgroundImage = show;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
