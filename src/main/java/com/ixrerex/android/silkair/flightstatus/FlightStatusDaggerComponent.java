/*
 * Dagger subcomponent at screen scope that fills the @Inject fields of the six flight status
 * fragments. Each fragment passes itself to the matching inject overload, and objects bound to
 * ScreenScope are shared by every fragment injected through the same component instance.
 */
package com.ixrerex.android.silkair.flightstatus;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.flightstatus.ui.CitySelectionFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FindByFlightNumberFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FindByRouteFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusDetailsFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusResultFragment;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface FlightStatusDaggerComponent {

    /**
     * Must be called before the fragment uses any injected field, since those fields stay null
     * until then.
     */
    void inject(FlightStatusFragment flightStatusFragment);

    void inject(FindByFlightNumberFragment findByFlightNumberFragment);

    void inject(FlightStatusResultFragment flightStatusResultFragment);

    void inject(CitySelectionFragment citySelectionFragment);

    void inject(FindByRouteFragment findByRouteFragment);

    void inject(FlightStatusDetailsFragment flightStatusDetailsFragment);


}
