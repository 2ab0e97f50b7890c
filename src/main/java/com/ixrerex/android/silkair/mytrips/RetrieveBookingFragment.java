/*
 * Lets the user add a booking by entering a number and a last name. onClick checks both fields and
 * the network, shows a progress dialog and asks TripManager to fetch the trip with cleaned,
 * upper-case values. The result comes back as a sticky EventBus event, handled on the main thread
 * while the fragment is registered between onStart and onStop. On success it logs an analytics
 * event, returns RESULT_OK and finishes. On failure it shows the server's message for HTTP 422, or
 * a generic error otherwise.
 */
package com.ixrerex.android.silkair.mytrips;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.TripEventBuilder;
import com.ixrerex.android.silkair.rest.ServerError;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.ProgressDialogFragment;
import com.ixrerex.android.silkair.ui.widget.inputfield.MandatoryValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.RegExpValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.TextInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.ValidatableInputField;
import com.ixrerex.android.silkair.utils.IOUtils;
import com.ixrerex.android.silkair.utils.UiUtils;

import de.greenrobot.event.EventBus;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class RetrieveBookingFragment extends HostedFragment implements View.OnClickListener {

    /**
     * A character class that matches a single space, slash, dash or backslash.
     */
    private static final String INVALID_NUMBER_CHARACTERS_PATTERN = "[ /\\-\\\\]";
    /**
     * Accepts exactly six letters or digits, or exactly thirteen digits. The separators in
     * INVALID_NUMBER_CHARACTERS_PATTERN are allowed around them and are stripped before fetching.
     */
    private static final String PNR_TICKET_PATTERN =
            "^" + INVALID_NUMBER_CHARACTERS_PATTERN + "*(?:[a-zA-Z0-9]" + INVALID_NUMBER_CHARACTERS_PATTERN + "*){6}$|^"
            + INVALID_NUMBER_CHARACTERS_PATTERN + "*(?:[0-9]" + INVALID_NUMBER_CHARACTERS_PATTERN + "*){13}$";

    private Button retrieveButton;
    /**
     * Wraps the text field in a mandatory check and then the regex check, showing the given error
     * text when the pattern does not match.
     */
    private ValidatableInputField<String> number;
    private ValidatableInputField<String> lastName;
    private GtmManager gtmManager;
    private TripManager tripManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gtmManager = SilkairApplication.appComponent(getActivity()).gtmManager();
        tripManager = SilkairApplication.appComponent(getActivity()).tripManager();
    }

    @Override
    @Nullable
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mytrips_retrieve_booking_fragment, container, false);
        retrieveButton = (Button) rootView.findViewById(R.id.retrieve_button);
        retrieveButton.setOnClickListener(this);

        number = new RegExpValidator(
                new MandatoryValidator<String>((TextInputField) rootView.findViewById(R.id.number)),
                getString(R.string.krisflyer_checkin_form_ticket_error_mandatory),
                PNR_TICKET_PATTERN);
        lastName = new MandatoryValidator<String>((TextInputField) rootView.findViewById(R.id.last_name));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.mytrips_list_trip_addtrip_button))
                .build());

        retrieveButton.setText(R.string.mytrips_list_trip_addtrip_button);
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers the latest sticky result at once, so a fetch that finished
        // while the fragment was stopped is still handled when it starts again.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        // Unregisters before the superclass stops the fragment, so no event arrives after that
        // point.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Because && short-circuits, the last name is checked only once the number passes.
        if (number.validate() && lastName.validate()) {
            // When offline, only a toast is shown; no progress dialog is opened and no fetch is
            // made.
            if (IOUtils.isNetworkAvailable(getActivity())) {
                UiUtils.hideSoftKeyboard(getActivity());
                // For example, input "ab-12 cd" matches the six-character form and is sent as
                // "AB12CD".
                ProgressDialogFragment.show(getFragmentManager());
                // Strip spaces, slashes, dashes and backslashes from the entered number
                tripManager.fetchTrip(number.getValue().replaceAll(INVALID_NUMBER_CHARACTERS_PATTERN, "").toUpperCase(),
                        lastName.getValue().toUpperCase());
            } else {
                Toast.makeText(getActivity(), getString(R.string.common_offline_error), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @SuppressFBWarnings("DM_DEFAULT_ENCODING")
    public void onEventMainThread(RetrofitCallbackResult<SiaTrip> tripFetchResult) {

        // Removing the sticky event stops it from being delivered again on the next
        // registerSticky.
        EventBus.getDefault().removeStickyEvent(tripFetchResult);
        ProgressDialogFragment.dismiss(getFragmentManager());

        if (tripFetchResult.isSuccess()) {
            gtmManager.track(new TripEventBuilder()
                    .addedTrip(tripFetchResult.getResultObject()));
            // Returns the activity's own starting intent as the result data.
            setActivityResult(Activity.RESULT_OK, getActivity().getIntent());
            requestFinish();
        } else {
            RetrofitError error = tripFetchResult.getError();
            // A null error, a non-HTTP error, or any HTTP status other than 422 falls through to
            // the generic server error toast.
            if (error != null &&
                    error.getKind() == RetrofitError.Kind.HTTP &&
                    error.getResponse().getStatus() == 422) {
                // The 422 response body is read as raw bytes and parsed as a JSON ServerError to
                // get its default message.
                String sErr = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                Gson gson = new Gson();
                ServerError serverError = gson.fromJson(sErr, ServerError.class);
                Toast.makeText(getActivity(), serverError.getDefaultMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.common_server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates a new instance with no arguments, for use by the HostedFragment hosting flow.
     */
    public static class Builder extends HostedFragment.Builder {

        @Override
        public RetrieveBookingFragment build() {
            return new RetrieveBookingFragment();
        }
    }

}
