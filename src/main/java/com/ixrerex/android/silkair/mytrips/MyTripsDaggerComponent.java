/*
 * Declares the injection entry points for the trip list fragment, the trip details fragment and
 * flight views, all in one screen-scoped subcomponent.
 */
package com.ixrerex.android.silkair.mytrips;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.mytrips.flightdetails.FlightView;

import dagger.Subcomponent;

@ScreenScope
@Subcomponent
public interface MyTripsDaggerComponent {

  void inject(MyTripsFragment fragment);

  void inject(TripDetailsFragment fragment);

  void inject(FlightView flightView);
}
