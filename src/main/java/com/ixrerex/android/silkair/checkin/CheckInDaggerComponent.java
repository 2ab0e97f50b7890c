/*
 * Subcomponent in ScreenScope; it injects both check-in fragments and CheckInFragment obtains it
 * through checkInComponent.
 */
package com.ixrerex.android.silkair.checkin;

import com.ixrerex.android.silkair.ScreenScope;

import dagger.Subcomponent;

@ScreenScope
@Subcomponent
public interface CheckInDaggerComponent {
  void inject(CheckInFragment checkInFragment);
  void inject(BoardingPassGenerationFragment boardingPassGenerationFragment);

}
