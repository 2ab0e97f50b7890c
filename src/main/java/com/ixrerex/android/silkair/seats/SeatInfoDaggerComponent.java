/*
 * Dagger subcomponent, scoped to one screen, whose inject method fills the injected fields of a
 * SeatInfoFragment.
 */
package com.ixrerex.android.silkair.seats;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.seats.ui.SeatInfoFragment;

import dagger.Subcomponent;

@ScreenScope
@Subcomponent
public interface SeatInfoDaggerComponent {

    void inject(SeatInfoFragment fragment);
}
