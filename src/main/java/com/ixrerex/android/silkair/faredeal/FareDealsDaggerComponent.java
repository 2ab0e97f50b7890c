/*
 * Screen-scoped subcomponent that injects the three fare-deal screens, which are the deals list,
 * the deal details and a details page, so each one receives its dependencies.
 */
package com.ixrerex.android.silkair.faredeal;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.faredeal.ui.DealDetailsPageFragment;
import com.ixrerex.android.silkair.faredeal.ui.DealsDetailsFragment;
import com.ixrerex.android.silkair.faredeal.ui.FareDealsFragment;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface FareDealsDaggerComponent {

    void inject(FareDealsFragment fareDealsFragment);

    void inject(DealsDetailsFragment dealsDetailsFragment);

    void inject(DealDetailsPageFragment dealsDetailsPageFragment);
}
