/*
 * Builds a plain-text ACTION_SEND intent from a FareDeal or a SiaLeg carried in the arguments,
 * asks the package manager for the activities that accept it, and lists them by label in an
 * AlertDialog. Choosing a row points that same intent at the chosen activity's package and class
 * and starts it; with no matching app the dialog shows a message and an OK button. Each create
 * overload puts one of the two arguments, and that decides the subject and text.
 */
package com.ixrerex.android.silkair.sharing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DatePattern;
import com.ixrerex.android.silkair.faredeal.FareDeal;
import com.ixrerex.android.silkair.trip.model.SiaLeg;

import java.text.NumberFormat;
import java.util.List;

/**
 * Lists the apps that can send text and hands the chosen one a short text about a fare deal or a
 * flight.
 */
public class ShareDialogFragment extends DialogFragment {

    private static final String FARE_DEAL_ARG = "fareDeal";
    private static final String LEG_ARG = "leg";

    public static ShareDialogFragment create(FareDeal fareDeal) {
        Bundle args = new Bundle();
        args.putSerializable(FARE_DEAL_ARG, fareDeal);
        return create(args);
    }

    public static ShareDialogFragment create(SiaLeg leg) {
        Bundle args = new Bundle();
        args.putParcelable(LEG_ARG, leg);
        return create(args);
    }

    private static ShareDialogFragment create(Bundle args) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The fare deal is checked first; when it is absent the leg is read instead, so the create
        // overload that was used picks the subject and text.
        FareDeal fareDeal = (FareDeal) getArguments().getSerializable(FARE_DEAL_ARG);
        if (fareDeal != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_fare_deal_subject));
            shareIntent.putExtra(Intent.EXTRA_TEXT, fareDealText(fareDeal));
        } else {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_flight_subject));
            shareIntent.putExtra(Intent.EXTRA_TEXT, flightText((SiaLeg) getArguments().getParcelable(LEG_ARG)));
        }

        PackageManager packageManager = getActivity().getPackageManager();
        // Flag 0 adds no extra match conditions; the order of this list sets the order of the rows
        // and the index that onClick receives.
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(shareIntent, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.share_dialog_title);
        if (apps.isEmpty()) {
            builder.setMessage(R.string.share_no_apps).setPositiveButton(R.string.common_ok, null);
        } else {
            // labels[i] belongs to apps.get(i), which lets onClick map the tapped row index
            // straight back to its ResolveInfo.
            CharSequence[] labels = new CharSequence[apps.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = apps.get(i).loadLabel(packageManager);
            }
            builder.setItems(labels, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityInfo app = apps.get(which).activityInfo;
                    // Setting the component makes the intent explicit, so the chosen app opens
                    // directly without a system chooser; apps and shareIntent are final so this
                    // listener can use them.
                    shareIntent.setClassName(app.packageName, app.name);
                    startActivity(shareIntent);
                }
            });
        }
        return builder.create();
    }

    private String fareDealText(FareDeal fareDeal) {
        // Fills the placeholders in order: cabin label, departure city, arrival city, currency
        // label, price as a grouped integer (1234 becomes 1,234 in an English locale) and the
        // deal's end date.
        return getString(R.string.share_fare_deal_text,
                getString(fareDeal.getCabinClass().getLabelRes()),
                fareDeal.getDepartureAirport().getCityName(),
                fareDeal.getArrivalAirport().getCityName(),
                fareDeal.getCurrencyLabel(),
                NumberFormat.getIntegerInstance().format(fareDeal.getPrice()),
                formatterProvider().formatterFor(DatePattern.DATE).print(fareDeal.getDealEndDate()));
    }

    private String flightText(SiaLeg leg) {
        DateFormatterProvider formatterProvider = formatterProvider();
        // The flight number joins vendor code and leg number with no space, so XY and 123 give
        // XY123; date and time are printed separately from the same start time.
        return getString(R.string.share_flight_text,
                leg.getVendorCode() + leg.getVendorLegNumber(),
                leg.getStartPoint().getCity(),
                leg.getEndPoint().getCity(),
                formatterProvider.formatterFor(DatePattern.DATE).print(leg.getStartTime()),
                formatterProvider.formatterFor(DatePattern.TIME).print(leg.getStartTime()));
    }

    private DateFormatterProvider formatterProvider() {
        return SilkairApplication.appComponent(getActivity()).dateFormatterProvider();
    }
}
