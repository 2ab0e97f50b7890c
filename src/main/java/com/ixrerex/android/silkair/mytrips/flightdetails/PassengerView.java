/*
 * One passenger row with name, seat and check-in status fields, each tied to a column header label
 * that the owning view shares across rows. bind fills the row from a passenger and the leg that
 * passenger flies on.
 */
package com.ixrerex.android.silkair.mytrips.flightdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaPassenger;
import com.ixrerex.android.silkair.ui.widget.DefaultValueTextField;

public class PassengerView extends LinearLayout {

    private DefaultValueTextField nameView;
    private DefaultValueTextField seatView;
    private DefaultValueTextField statusView;

    PassengerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.mytrips_flightdetails_flight_passenger_view, this);
        nameView = (DefaultValueTextField) findViewById(R.id.name);
        seatView = (DefaultValueTextField) findViewById(R.id.seat);
        statusView = (DefaultValueTextField) findViewById(R.id.status);
    }

    public void setNameTopLabel(TextView nameLabel) {
        nameView.setTopLabel(nameLabel);
    }

    public void setSeatTopLabel(TextView seatLabel) {
        seatView.setTopLabel(seatLabel);
    }

    public void setStatusTopLabel(TextView statusLabel) {
        statusView.setTopLabel(statusLabel);
    }

    public void bind(SiaLeg leg, SiaPassenger passenger) {
        nameView.setText(passenger.getName());
        seatView.setText(passenger.getSeat());
        // Status is cleared first, so a reused row shows no status from an earlier bind when none
        // of the cases below apply.
        statusView.setText(null);
        SiaLeg.CheckInStatus checkInStatus = leg.getCheckInStatus();
        // Status is shown only when the leg has a check-in status and departure has not passed.
        // Inside the open check-in window, the row shows this passenger's checked-in or
        // not-checked-in text. Otherwise any status except NOT_OPEN shows its own label, and
        // NOT_OPEN leaves the field blank.
        if (checkInStatus != null && leg.calculateTimeToDeparture() != SiaLeg.TimeToDeparture.PASSED) {
            if (leg.isCheckInStatusOpenAndWithinWindowTime()) {
                statusView.setText(passenger.isCheckedIn() ? R.string.mytrips_flight_details_checked_in : R.string.mytrips_flight_details_not_checked_in);
            } else if (checkInStatus != SiaLeg.CheckInStatus.NOT_OPEN) {
                statusView.setText(checkInStatus.getLabelRes());
            }
        }
    }
}
