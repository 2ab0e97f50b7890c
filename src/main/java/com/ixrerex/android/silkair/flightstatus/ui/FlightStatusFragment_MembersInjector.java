/*
 * Sets the injected fields of a FlightStatusFragment from four providers held since construction.
 * injectMembers fills the analytics manager through the static helper of the tabs base class, then
 * the multi-pane, drawer closing and offline banner components. The static inject methods set one
 * field each, for callers that fill a single field. A value is taken from each provider every time
 * a field is set.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.MultiPaneComponent;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.TabsFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected field, including the analytics manager field that belongs to the
 * tabs base class.
 */
public final class FlightStatusFragment_MembersInjector implements MembersInjector<FlightStatusFragment> {
    private final Provider<GtmManager> gtmManagerProvider;
    private final Provider<MultiPaneComponent> multiPaneComponentProvider;
    private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;
    private final Provider<OfflineBannerComponent> offlineBannerComponentProvider;

    public FlightStatusFragment_MembersInjector(Provider<GtmManager> gtmManagerProvider,
                                                Provider<MultiPaneComponent> multiPaneComponentProvider,
                                                Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
                                                Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails later when get is called.
        assert gtmManagerProvider != null;
        this.gtmManagerProvider = gtmManagerProvider;
        assert multiPaneComponentProvider != null;
        this.multiPaneComponentProvider = multiPaneComponentProvider;
        assert closingComponentProvider != null;
        this.closingComponentProvider = closingComponentProvider;
        assert offlineBannerComponentProvider != null;
        this.offlineBannerComponentProvider = offlineBannerComponentProvider;
    }

    /**
     * Static factory with the same arguments as the constructor.
     */
    public static MembersInjector<FlightStatusFragment> create(Provider<GtmManager> gtmManagerProvider,
                                                               Provider<MultiPaneComponent> multiPaneComponentProvider,
                                                               Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
                                                               Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
        return new FlightStatusFragment_MembersInjector(gtmManagerProvider, multiPaneComponentProvider, closingComponentProvider, offlineBannerComponentProvider);
    }

    @Override
    public void injectMembers(FlightStatusFragment instance) {
        // A null target is rejected with a NullPointerException before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base class field is set first, through its own static helper, before the fields
        // declared on this fragment.
        TabsFragment_MembersInjector.injectGtmManager(instance, gtmManagerProvider);
        // get is called at injection time, so a provider that creates new objects gives each
        // fragment its own instance.
        instance.multiPaneComponent = multiPaneComponentProvider.get();
        instance.closingComponent = closingComponentProvider.get();
        instance.offlineBannerComponent = offlineBannerComponentProvider.get();
    }

    /**
     * Sets only multiPaneComponent, leaving the other fields as they are.
     */
    public static void injectMultiPaneComponent(FlightStatusFragment instance, Provider<MultiPaneComponent> multiPaneComponentProvider) {
        instance.multiPaneComponent = multiPaneComponentProvider.get();
    }

    public static void injectClosingComponent(FlightStatusFragment instance, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
        instance.closingComponent = closingComponentProvider.get();
    }

    public static void injectOfflineBannerComponent(FlightStatusFragment instance, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
        instance.offlineBannerComponent = offlineBannerComponentProvider.get();
    }
}
