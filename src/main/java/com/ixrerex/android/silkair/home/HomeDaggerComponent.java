/*
 * Dagger subcomponent that fills the injected fields of the home screen's HomeFragment and
 * TripFragment.
 */
package com.ixrerex.android.silkair.home;

import com.ixrerex.android.silkair.ScreenScope;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface HomeDaggerComponent {
    void inject(HomeFragment homeFragment);

    void inject(TripFragment tripFragment);
}
