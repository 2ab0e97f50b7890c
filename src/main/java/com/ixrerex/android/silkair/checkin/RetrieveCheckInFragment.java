/*
 * Collects a booking reference or ticket number and a last name, and checks whether that booking
 * can be checked in. A click validates both fields and the network, shows a progress dialog and
 * asks TripManager to fetch the trip. The answer comes back later as a sticky EventBus event
 * handled on the main thread. When the trip is open for check-in, CheckInWebActivity is started
 * with the number stripped of separators and both values upper-cased; otherwise, or on failure, a
 * toast explains why.
 */
package com.ixrerex.android.silkair.checkin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.rest.ServerError;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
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

public class RetrieveCheckInFragment extends Fragment implements View.OnClickListener {

    /**
     * Separator characters a user may type inside a number: space, slash, hyphen and backslash.
     * The validation pattern tolerates them and getInputNumber strips them.
     */
    private static final String INVALID_NUMBER_CHARACTERS_PATTERN = "[ /\\-\\\\]";
    /**
     * Each alternative is anchored on its own, so the whole value, separators aside, must be
     * exactly one of the two forms.
     */
    private static final String PNR_TICKET_PATTERN = // pnr (6 characters) or ticket num (13 digits)
            "^" + INVALID_NUMBER_CHARACTERS_PATTERN + "*(?:[a-zA-Z0-9]" + INVALID_NUMBER_CHARACTERS_PATTERN + "*){6}$|^"
            + INVALID_NUMBER_CHARACTERS_PATTERN + "*(?:[0-9]" + INVALID_NUMBER_CHARACTERS_PATTERN + "*){13}$";
    private ValidatableInputField<String> number;
    private ValidatableInputField<String> lastName;
    private TripManager tripManager;
    private Button retrieveButton;

    public static Fragment newInstance() {
        return new RetrieveCheckInFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checkin_retrievebooking_fragment, container, false);

        retrieveButton = (Button) view.findViewById(R.id.retrieve_button);
        retrieveButton.setOnClickListener(this);
        // The mandatory check is wrapped by the pattern check, so both an empty value and a
        // malformed one are rejected; the mandatory-ticket string is passed as the message for the
        // pattern check.
        number = new RegExpValidator(new MandatoryValidator<>((TextInputField) view.findViewById(R.id.number)),
                getString(R.string.krisflyer_checkin_form_ticket_error_mandatory), PNR_TICKET_PATTERN);

        lastName = new MandatoryValidator<>((TextInputField) view.findViewById(R.id.last_name));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tripManager is only assigned here, and onClick depends on it.
        tripManager = SilkairApplication.appComponent(getActivity()).tripManager();
        retrieveButton.setText(getString(R.string.menu_checkin));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration means a fetch result posted while the fragment was stopped is
        // delivered as soon as it starts again.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // The && short-circuits, so the last name is only validated once the number passes.
        if (number.validate() && lastName.validate()) {
            if (!IOUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), R.string.common_offline_error, Toast.LENGTH_SHORT).show();
            } else {
                UiUtils.hideSoftKeyboard(getActivity());
                ProgressDialogFragment.show(getFragmentManager());
                tripManager.fetchCheckInTrip(getInputNumber(), getInputLastName());
            }
        }
    }

    @SuppressFBWarnings("DM_DEFAULT_ENCODING")
    public void onEventMainThread(RetrofitCallbackResult<SiaTrip> event) {
        // Removing the sticky event stops it from being handled again at the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
        ProgressDialogFragment.dismiss(getFragmentManager());
        if (event.isSuccess()) {
            onTripFetched(event.getResultObject());
        } else {
            RetrofitError error = event.getError();
            // HTTP 422 is treated as a business error: the body bytes are turned into a string,
            // parsed with Gson into a ServerError, and its default message is shown. Any other
            // failure, including a null error, gets the generic server-error text.
            if (error != null && error.getKind() == RetrofitError.Kind.HTTP && error.getResponse().getStatus() == 422) {
                String response = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                ServerError serverError = new Gson().fromJson(response, ServerError.class);
                Toast.makeText(getActivity(), serverError.getDefaultMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.common_server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onTripFetched(SiaTrip trip) {
        if (trip.isOpenForCheckIn()) {
            // The inputs are read again from the fields here, so the activity receives their
            // current normalized values.
            CheckInWebActivity.start(getActivity(), getInputNumber(), getInputLastName());
        } else {
            Toast.makeText(getActivity(), R.string.krisflyer_checkin_upcoming_status_notOpen_alert, Toast.LENGTH_SHORT).show();
        }
    }

    private String getInputLastName() {
        return lastName.getValue().toUpperCase();
    }

    private String getInputNumber() {
        // Example: "618-1234567890" becomes "6181234567890", and "ab c-12d" becomes "ABC12D".
        return number.getValue().replaceAll(INVALID_NUMBER_CHARACTERS_PATTERN, "").toUpperCase();
    }
}
