/*
 * Builds the help screen as a layout of buttons. Five of the buttons open a web page in
 * HelpWebActivity through GoToPageClickListener, which first reports the click to GtmManager. Two
 * buttons start ContactUsFragment or FaqCategoriesFragment inside a DedicatedFragmentActivity. The
 * three @Inject fields are filled by the help subcomponent in inject, and two of them are handed
 * back as this screen's components. onActivityCreated then sets the host's title and tells it not
 * to recreate the screen on configuration changes.
 */
package com.ixrerex.android.silkair.help;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.analytics.ClickEventBuilder;
import com.ixrerex.android.silkair.analytics.ClickLink;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.contactus.ui.ContactUsFragment;
import com.ixrerex.android.silkair.faq.ui.FaqCategoriesFragment;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.utils.LocaleUtils;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class HelpFragment extends HostedFragment {
    @Inject
    GtmManager gtmManager;
    @Inject
    DrawerActivity.DrawerClosingComponent closingComponent;
    @Inject
    OfflineBannerComponent offlineBannerComponent;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        // gtmManager must be set before any page button is clicked, because GoToPageClickListener
        // reads it inside onClick.
        appDaggerComponent.helpComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        // Hands the injected drawer-closing and offline-banner components to HostedFragment as the
        // components this screen uses.
        return Arrays.<ComponentsFragment.Component>asList(closingComponent, offlineBannerComponent);
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_fragment, container, false);
        // The privacy policy address is a format string filled with LocaleUtils.getLocale(), while
        // the next three addresses are used as they are. Each listener also carries its analytics
        // link and the string resource used as the web page title.
        view.findViewById(R.id.btn_policy_privacy).setOnClickListener(new GoToPageClickListener(String.format(getString(R.string.help_link_privacy_policy), LocaleUtils.getLocale()), ClickLink.HELP_PRIVACY_POLICY, R.string.help_privacy_policy));
        view.findViewById(R.id.btn_conditions_of_contract).setOnClickListener(new GoToPageClickListener(getString(R.string.help_link_conditions_of_contract), ClickLink.HELP_CONTRACT_CONDITIONS, R.string.help_conditions_of_contract));
        view.findViewById(R.id.btn_conditions_of_use).setOnClickListener(new GoToPageClickListener(getString(R.string.help_link_conditions_of_use), ClickLink.HELP_USE_CONDITIONS, R.string.help_conditions_of_use));
        view.findViewById(R.id.btn_general_conditions).setOnClickListener(new GoToPageClickListener(getString(R.string.help_link_general_conditions), ClickLink.HELP_GENERAL_CONDITIONS, R.string.help_general_conditions));
        // The app terms address is formatted with the language code rather than the full locale.
        view.findViewById(R.id.btn_app_terms).setOnClickListener(new GoToPageClickListener(String.format(getString(R.string.help_link_app_terms), LocaleUtils.getLanguageCode()), ClickLink.HELP_TERMS_AND_CONDITIONS, R.string.help_app_terms_and_conditions));
        view.findViewById(R.id.btn_contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Contact us and FAQ open inside the app's own fragment host rather than as web
                // pages, and they send no click event.
                DedicatedFragmentActivity.start(getActivity(), new ContactUsFragment.Builder());
            }
        });
        view.findViewById(R.id.btn_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DedicatedFragmentActivity.start(getActivity(), new FaqCategoriesFragment.Builder());
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the host's action bar to the help menu title and keeps the screen from being
        // recreated when the configuration changes.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.menu_help))
                .build());
    }

    /**
     * One listener per web-page button, each holding its own address, analytics link and title
     * resource.
     */
    private class GoToPageClickListener implements View.OnClickListener {
        private String url;
        private ClickLink link;
        private int actionBarCaption;

        public GoToPageClickListener(String url, ClickLink link, int actionBarCaption) {
            this.url = url;
            this.link = link;
            this.actionBarCaption = actionBarCaption;
        }

        @Override
        public void onClick(View v) {
            gtmManager.track(new ClickEventBuilder().link(link));
            // The tracking call runs before the activity starts; the two false flags fill the
            // isPostRequest and shouldShowLogo arguments of HelpWebActivity.start.
            HelpWebActivity.start(getActivity(), actionBarCaption, url, false, false);
        }
    }

    public static class Builder extends HostedFragment.Builder {
        @Override
        public HostedFragment build() {
            // Creates a new HelpFragment with no arguments.
            return new HelpFragment();
        }
    }
}
