/*
 * Departs or arrives choice for a flight status search, each constant holding the string resource
 * of its label.
 */
package com.ixrerex.android.silkair.flightstatus.model;

import android.content.Context;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

public enum DestinationSelection {

    DEPARTS(R.string.flight_status_segment_flight_number_departs),
    ARRIVES(R.string.flight_status_segment_flight_number_arrives);

    /**
     * Looks the label up with the given context each time it is asked for, not when the enum
     * loads.
     */
    public static final SelectorInputField.EnumNameProvider<DestinationSelection> NAME_PROVIDER = new SelectorInputField.EnumNameProvider<DestinationSelection>() {
        @Override
        public String getName(Context context, DestinationSelection value) {
            return context.getString(value.nameRes);
        }
    };

    private int nameRes;

    DestinationSelection(int nameRes) {
        this.nameRes = nameRes;
    }

}
