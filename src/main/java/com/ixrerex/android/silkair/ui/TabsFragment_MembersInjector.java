/*
 * Sets the gtmManager field of a TabsFragment from a GtmManager provider, either through an
 * injector built by create or through the static injectGtmManager helper. Both paths call the
 * provider's get at injection time, so the fragment receives whatever instance the provider
 * supplies at that moment.
 */
package com.ixrerex.android.silkair.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabsFragment_MembersInjector implements MembersInjector<TabsFragment> {
    private final Provider<GtmManager> gtmManagerProvider;

    public TabsFragment_MembersInjector(Provider<GtmManager> gtmManagerProvider) {
        assert gtmManagerProvider != null;
        this.gtmManagerProvider = gtmManagerProvider;
    }

    public static MembersInjector<TabsFragment> create(
            Provider<GtmManager> gtmManagerProvider) {
        return new TabsFragment_MembersInjector(gtmManagerProvider);
    }

    @Override
    public void injectMembers(TabsFragment instance) {
        // A null fragment fails fast here; the static helper has no such check.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.gtmManager = this.gtmManagerProvider.get();
    }

    public static void injectGtmManager(
            TabsFragment instance, Provider<GtmManager> gtmManagerProvider) {
        instance.gtmManager = gtmManagerProvider.get();
    }
}
