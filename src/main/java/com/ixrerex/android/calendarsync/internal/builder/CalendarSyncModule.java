/*
 * Builds the calendar sync objects from four values handed in at construction: an Android context,
 * an HTTP client, an identity auth client and a configuration. Each @Provides method either wraps
 * one of those values or combines them with objects made by other methods of this class, which
 * arrive as parameters. The component decides the order of calls and caches each result, so these
 * methods only construct and return.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import android.content.Context;

import com.ixrerex.android.accounts.AndroidAccounts;
import com.ixrerex.android.calendarsync.CalendarSubscriber;
import com.ixrerex.android.calendarsync.CalendarSyncConfig;
import com.ixrerex.android.calendarsync.internal.CalendarConverter;
import com.ixrerex.android.calendarsync.internal.CalendarFetcher;
import com.ixrerex.android.calendarsync.internal.CalendarProvider;
import com.ixrerex.android.calendarsync.internal.network.NetworkStack;
import com.ixrerex.android.calendarsync.internal.network.OkHttpNetworkStack;
import com.ixrerex.android.calendarsync.internal.perfs.CalendarStorage;
import com.ixrerex.android.identity.auth.client.impl.SecuredPreferences;
import com.ixrerex.identity.auth.client.IdentityAuthClient;

import dagger.Provides;

import okhttp3.OkHttpClient;

@dagger.Module
@CalendarSyncScope
public class CalendarSyncModule {

    /**
     * Stored as given and kept for the module's lifetime; the context is passed to
     * AndroidAccounts, SecuredPreferences, CalendarFetcher, CalendarProvider and
     * CalendarSubscriber.
     */
    private final Context context;
    private final OkHttpClient okHttpClient;
    private final IdentityAuthClient identityAuthClient;
    private final CalendarSyncConfig calendarSyncConfig;

    public CalendarSyncModule(Context context, OkHttpClient okHttpClient, IdentityAuthClient identityAuthClient,
                              CalendarSyncConfig calendarSyncConfig) {
        this.context = context;
        this.okHttpClient = okHttpClient;
        this.identityAuthClient = identityAuthClient;
        this.calendarSyncConfig = calendarSyncConfig;
    }

    @Provides
    @CalendarSyncScope
    public AndroidAccounts androidAccounts() {
        return new AndroidAccounts(context);
    }

    @Provides
    @CalendarSyncScope
    public CalendarSyncConfig calendarSyncConfig() {
        return calendarSyncConfig;
    }

    @Provides
    @CalendarSyncScope
    public NetworkStack networkStack() {
        // The HTTP client is wrapped here and reaches the fetcher only through this NetworkStack.
        return new OkHttpNetworkStack(okHttpClient);
    }

    @Provides
    @CalendarSyncScope
    public CalendarConverter calendarConverter() {
        return new CalendarConverter();
    }

    @Provides
    @CalendarSyncScope
    public CalendarFetcher calendarFetcher(NetworkStack networkStack, CalendarStorage calendarStorage) {
        // Of the config, only debug, endpoint and tenantID are passed on, read at the moment this
        // method runs.
        return new CalendarFetcher(context, identityAuthClient, calendarStorage, networkStack, calendarSyncConfig.debug, calendarSyncConfig.endpoint, calendarSyncConfig.tenantID);
    }

    @Provides
    @CalendarSyncScope
    public CalendarProvider calendarProvider(AndroidAccounts androidAccounts) {
        return new CalendarProvider(context, androidAccounts);
    }

    @Provides
    @CalendarSyncScope
    public CalendarSubscriber calendarSubscriber(AndroidAccounts androidAccounts, CalendarProvider calendarProvider, CalendarStorage calendarStorage) {
        // Through the scoped component this receives the same CalendarStorage as the fetcher and
        // the same AndroidAccounts as CalendarProvider, so those objects share state.
        return new CalendarSubscriber(context, calendarProvider, androidAccounts, calendarStorage);
    }

    @Provides
    @CalendarSyncScope
    public CalendarStorage calendarStorage(SecuredPreferences securedPreferences) {
        // Storage is layered on SecuredPreferences, which comes from the same context as the other
        // objects.
        return new CalendarStorage(securedPreferences);
    }

    @Provides
    @CalendarSyncScope
    public SecuredPreferences securedPreferences() {
        return new SecuredPreferences(context);
    }

}
