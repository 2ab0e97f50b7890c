/*
 * Airline code choices, each holding the string resource that gives its display label.
 */
package com.ixrerex.android.silkair.flightstatus.model;

import android.content.Context;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

public enum AirlineCodeSelection {
    MI(R.string.flight_status_segment_flight_number_mi),
    SQ(R.string.flight_status_segment_flight_number_sq),
    ;

    /**
     * Looks the label up through the given context each time it is asked for, so the text comes
     * from the current resources.
     */
    public static final SelectorInputField.EnumNameProvider<AirlineCodeSelection> NAME_PROVIDER = new SelectorInputField.EnumNameProvider<AirlineCodeSelection>() {
        @Override
        public String getName(Context context, AirlineCodeSelection value) {
            return context.getString(value.nameRes);
        }
    };

    private int nameRes;

    AirlineCodeSelection(int nameRes) {
        this.nameRes = nameRes;
    }

}
