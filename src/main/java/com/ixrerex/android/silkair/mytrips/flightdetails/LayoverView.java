/*
 * Small centred block shown between flights: a type label, either layover or whole trip, above a
 * formatted duration. Callers set the label with setType and the time span with setDuration, or
 * blank both texts with sameLegs.
 */
package com.ixrerex.android.silkair.mytrips.flightdetails;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.date.DateFormatterProvider;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class LayoverView extends LinearLayout {

    /**
     * Each constant carries the string resource shown as its label.
     */
    public static enum Type {
        LAYOVER(R.string.mytrips_flight_details_layover),
        TRIP(R.string.mytrips_flight_details_trip);

        final int nameRes;

        Type(int nameRes) {
            this.nameRes = nameRes;
        }
    }

    /**
     * Field initialisers run after super(context) returns, so getContext() is already set here.
     */
    private DateFormatterProvider formatterProvider = SilkairApplication.appComponent(getContext()).dateFormatterProvider();
    private TextView typeView;
    private TextView durationView;

    LayoverView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.mytrips_flightdetails_leftover_bg);
        LayoutInflater.from(context).inflate(R.layout.mytrips_flightdetails_layover_view, this);
        typeView = (TextView) findViewById(R.id.tv_type);
        durationView = (TextView) findViewById(R.id.tv_duration);
    }

    public void sameLegs() {
        typeView.setText("");
        durationView.setText("");
    }

    public void setType(Type type) {
        typeView.setText(type.nameRes);
    }

    public void setDuration(DateTime start, DateTime finish) {
        // The dayTime period type leaves weeks, months and years out of the result, so a 9-day
        // span is printed in days and hours instead of 1 week and 2 days.
        durationView.setText(formatterProvider.periodFormatter().print(new Period(start, finish, PeriodType.dayTime())));
    }
}
