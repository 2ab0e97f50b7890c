/*
 * A Dagger subcomponent bound to ScreenScope that fills the injected members of SearchFragment.
 */
package com.ixrerex.android.silkair.searchflights;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.searchflights.ui.SearchFragment;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface SearchFlightDaggerComponent {

    void  inject(SearchFragment searchFragment);
}
