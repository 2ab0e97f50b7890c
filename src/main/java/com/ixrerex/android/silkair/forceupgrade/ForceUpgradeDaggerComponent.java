/*
 * Screen-scoped subcomponent whose only job is injecting the fields of ForceUpgradeActivity.
 */
package com.ixrerex.android.silkair.forceupgrade;

import com.ixrerex.android.silkair.ScreenScope;

import dagger.Subcomponent;

@ScreenScope @Subcomponent
public interface ForceUpgradeDaggerComponent {

    void inject(ForceUpgradeActivity activity);

}
