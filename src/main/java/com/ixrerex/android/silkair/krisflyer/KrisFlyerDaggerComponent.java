/*
 * Declares a ScreenScope Dagger subcomponent that fills the @Inject fields of the KrisFlyer
 * fragments and the recent-activity adapter. Objects bound in that scope are shared among
 * everything injected through one instance of it.
 */
package com.ixrerex.android.silkair.krisflyer;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.krisflyer.dashboard.DashboardFragment;
import com.ixrerex.android.silkair.krisflyer.milesclaim.MilesClaimFragment;
import com.ixrerex.android.silkair.krisflyer.milesexpiry.MilesExpiryFragment;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivitiesFragment;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivityAdapter;

import dagger.Subcomponent;

@ScreenScope
@Subcomponent
public interface KrisFlyerDaggerComponent {

    void inject(RecentActivitiesFragment fragment);

    void inject(MilesExpiryFragment fragment);

    void inject(MilesClaimFragment fragment);

    void inject(KrisFlyerFragment fragment);

    void inject(DashboardFragment fragment);

    void inject(RecentActivityAdapter adapter);
}
