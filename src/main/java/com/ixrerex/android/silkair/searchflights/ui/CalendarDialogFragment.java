/*
 * A date picker dialog for the depart or return date of a search, created through Builder and
 * answered through CalendarDialogListener on the target fragment. Builder trims each date to the
 * start of its day, checks that the target implements the listener and that the dates are
 * consistent, and stores all values as arguments. onCreate reads the arguments back, and
 * onCreateView sets the range and starting date on the CalendarView. Pressing OK hands the chosen
 * date, the flexible flag and the dialog type to the target, then dismisses the dialog.
 */
package com.ixrerex.android.silkair.searchflights.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.R;
import com.ixrerex.widget.CalendarView;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.DateTime;

public class CalendarDialogFragment extends DialogFragment {

    private static final String DIALOG_TYPE_ARG = "dialogType";
    private static final String SELECTED_DATE_ARG = "selectedDate";
    private static final String MAX_DATE_ARG = "maxDate";
    private static final String MIN_DATE_ARG = "minDate";
    private static final String FLEXIBLE_ARG = "flexible";
    private static final String DEPARTURE_DATE_ARG = "departureDate";

    public enum CalendarDialogType {
        DEPART, RETURN
    }

    /**
     * Reports the chosen date in epoch milliseconds, the state of the flexible-dates checkbox and
     * which kind of dialog produced it.
     */
    public interface CalendarDialogListener extends Serializable {
        void onDateSelected(long date, boolean flexibleDate, CalendarDialogType dialogType);
    }

    /**
     * Epoch milliseconds; a selectedDate or departureDate of 0 or less means that none was given.
     */
    private long selectedDate;
    private long maxDate;
    private long minDate;
    private long departureDate;

    private CalendarDialogType dialogType;
    private boolean flexible;

    private CalendarView calendar;
    private CheckBox flexCb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the values that Builder.build stored as arguments.
        dialogType = (CalendarDialogType) getArguments().getSerializable(DIALOG_TYPE_ARG);
        selectedDate = getArguments().getLong(SELECTED_DATE_ARG);
        maxDate = getArguments().getLong(MAX_DATE_ARG);
        minDate = getArguments().getLong(MIN_DATE_ARG);
        flexible = getArguments().getBoolean(FLEXIBLE_ARG);
        departureDate = getArguments().getLong(DEPARTURE_DATE_ARG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_fragment_calendar, container, false);

        TextView title = (TextView) contentView.findViewById(R.id.dialog_title);
        calendar = (CalendarView) contentView.findViewById(R.id.calendar_view);
        flexCb = (CheckBox) contentView.findViewById(R.id.flex_dates_cb);

        calendar.setMaxDate(maxDate);
        calendar.setMinDate(minDate);

        // A depart dialog first sets today; the steps below may then change the selection or the
        // view.
        if (dialogType == CalendarDialogType.DEPART) {
            title.setText(R.string.date_range_depart_title);
            calendar.setDate(System.currentTimeMillis());
        } else {
            title.setText(R.string.date_range_arrive_title);
        }

        // A positive selected date wins, otherwise the view goes to minDate. For example, a return
        // dialog with selectedDate 0 goes to minDate, and the departure step below may then set a
        // date.
        if (selectedDate > 0) {
            calendar.setDate(selectedDate);
        } else {
            calendar.goTo(minDate);
        }
        // Builder.build always stores this key, so for any dialog made through it the checkbox
        // follows flexible.
        if (getArguments().containsKey(FLEXIBLE_ARG)) {
            flexCb.setChecked(flexible);
        }

        // Runs after the selected date is applied. A return dialog with no selected date starts
        // on a known departure date.
        if (dialogType == CalendarDialogType.RETURN && departureDate > 0 && selectedDate <= 0) {
            calendar.setDate(departureDate);
        }

        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAdded ignores clicks that arrive after the fragment was detached. If no date
                // is selected, a toast is shown and the dialog stays open.
                if (isAdded()) {
                    if (calendar.isDateSelected()) {
                        // The cast holds because Builder.build rejects target fragments that do
                        // not implement the listener.
                        CalendarDialogListener listener = (CalendarDialogListener) getTargetFragment();
                        listener.onDateSelected(calendar.getDate(), flexCb.isChecked(), dialogType);
                        dismiss();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.date_range_not_selected), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return contentView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    /**
     * Collects the dialog settings; fields that are never set stay 0, null or false.
     */
    public static class Builder {

        private long selectedDate;
        private CalendarDialogType calendarDialogType;
        private long minDate;
        private long maxDate;
        private boolean flexible;
        private long departureDate;

        public Builder departureDate(final long departureDate) {
            this.departureDate = departureDate;
            return this;
        }

        public Builder calendarDialogType(final CalendarDialogType dialogType) {
            this.calendarDialogType = dialogType;
            return this;
        }

        public Builder minDate(final long minDate) {
            // minDate, maxDate and selectedDate are cut to midnight in the default time zone, so
            // two times on the same day compare equal in the range checks of build.
            this.minDate = new DateTime(minDate).withTimeAtStartOfDay().getMillis();
            return this;
        }

        public Builder maxDate(final long maxDate) {
            this.maxDate = new DateTime(maxDate).withTimeAtStartOfDay().getMillis();
            return this;
        }

        public Builder selectedDate(final long selectedDate) {
            this.selectedDate = new DateTime(selectedDate).withTimeAtStartOfDay().getMillis();
            return this;
        }

        public Builder flexible(final boolean flexible) {
            this.flexible = flexible;
            return this;
        }

        public DialogFragment build(Fragment targetFragment) {
            // Checks run in order: listener first, then the min and max range, then the selected
            // date.
            if (!(targetFragment instanceof CalendarDialogListener)) {
                throw new IllegalArgumentException(
                        "Calendar user fragment should implement " + CalendarDialogListener.class.getSimpleName());
            }

            // Setting minDate without maxDate fails here, because maxDate stays 0, which is less
            // than any positive minDate.
            if (maxDate < minDate) {
                throw new IllegalArgumentException(
                        "Max date (" + new Date(maxDate).toString() + ") is less than min date (" + new Date(minDate).toString() + ")");
            }

            // A selectedDate of 0 skips this check; a positive one must satisfy minDate <=
            // selectedDate <= maxDate, all three already cut to the start of the day.
            if (selectedDate > 0 && (selectedDate > maxDate || selectedDate < minDate)) {
                throw new IllegalArgumentException(
                        "Selected date (" + new Date(selectedDate).toString() + ") not in range between min date ("
                                + new Date(minDate).toString() + ") and max date (" + new Date(maxDate).toString() + ")");
            }

            Bundle args = new Bundle();
            // Null if calendarDialogType was never called; onCreateView then shows the return
            // title and skips the departure-date step.
            args.putSerializable(DIALOG_TYPE_ARG, calendarDialogType);
            args.putLong(SELECTED_DATE_ARG, selectedDate);
            args.putLong(MAX_DATE_ARG, maxDate);
            args.putLong(MIN_DATE_ARG, minDate);
            args.putBoolean(FLEXIBLE_ARG, flexible);
            args.putLong(DEPARTURE_DATE_ARG, departureDate);

            DialogFragment dialogFragment = new CalendarDialogFragment();
            dialogFragment.setArguments(args);
            dialogFragment.setTargetFragment(targetFragment, 0);

            return dialogFragment;
        }
    }
}
