/*
 * Dagger subcomponent, scoped to one screen, that injects the airport selection fragment's fields.
 */
package com.ixrerex.android.silkair.airports;

import com.ixrerex.android.silkair.ScreenScope;

import dagger.Subcomponent;

@ScreenScope
@Subcomponent
public interface AirportsDaggerComponent {

    void inject(AirportSelectionFragment airportSelectionFragment);
}
