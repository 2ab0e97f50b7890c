/*
 * Lets the user choose, per flight and per passenger, whether to fetch a boarding pass and whether
 * to have it emailed, then carries out those choices. The Builder packs the flights, booking
 * reference, surname and web check-in URL into arguments, onCreate reads them back, and
 * onActivityCreated asks TripManager for the trip. The results arrive as sticky EventBus events on
 * the main thread: a trip fills the header and the FlightsInfoAdapter, and boarding passes end the
 * screen. Header checkboxes, row checkboxes and the submit handler all read and change the same
 * per-passenger selection sets held in flightInfos. Submitting first posts one email form per
 * flight through OkHttp with WebView cookies, and only then requests boarding passes for the
 * selected legs.
 */
package com.ixrerex.android.silkair.checkin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.boardingpass.BoardingPassManager;
import com.ixrerex.android.silkair.boardingpass.BoardingPasses;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaPassenger;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.widget.GenericAdapter;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;
import com.ixrerex.android.silkair.ui.widget.inputfield.InputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.TextInputField;
import com.ixrerex.android.silkair.utils.IOUtils;
import com.ixrerex.tripstore.client.Leg;
import com.ixrerex.tripstore.client.PaxInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class BoardingPassGenerationFragment extends HostedFragment implements CompoundButton.OnCheckedChangeListener {
    private static final String EMAIL_REGEXP = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private static final String PNR_ARG = "pnr";
    private static final String SURNAME_ARG = "surname";
    private static final String FLIGHT_INFO_ARG = "flightInfos";
    private static final String GENERATED_BP_EXTRA = "generatedBp";
    private static final String CURRENT_TURBO_URL_ARG = "currentTurboUrl";

    private ListView paxSelectionListView;
    private CheckBox addAllBoardingPassCheckBox;
    private ViewGroup emailAllBoardingPassLayout;
    private CheckBox emailAllBoardingPassCheckBox;
    private Button submitBoardingPassBtn;
    private TextInputField allBoardingPassEmailText;
    private LoadingLayout loadingLayout;
    private View boardingPassDivider;

    private FlightsInfoAdapter flightsInfoAdapter;
    /**
     * Shared model for the whole screen: each passenger's selection set in here is what the
     * checkboxes change and what the submit handler reads.
     */
    private List<TurboFlightInfo> flightInfos;
    private String pnr;
    private String surname;
    /**
     * Null until a successful trip result arrives; findCheckedInLeg and the boarding pass requests
     * rely on it, so neither may run before processSiaTripResponse has stored it.
     */
    private SiaTrip fetchedTrip;
    /**
     * Set just before a row listener unchecks a header checkbox in code, so onCheckedChanged skips
     * the bulk removal and the other passengers keep their selections; onCheckedChanged resets it.
     */
    private boolean hasDeselectedItem;
    /**
     * URL that email forms are posted to and whose cookies are sent; each email callback replaces
     * it with the URL of the request it handled, so later posts use the latest page.
     */
    private String currentTurboUrl;

    @Inject
    TripManager tripManager;

    @Inject
    BoardingPassManager boardingPassManager;

    @Inject
    @Named("COOKIES")
    OkHttpClient okHttpClient;

    /**
     * Collects the constructor values and turns them into the fragment's arguments bundle; these
     * values are the only way the fragment gets its inputs.
     */
    public static class Builder extends HostedFragment.Builder {

        private List<TurboFlightInfo> flightInfos;
        private final String pnr;
        private final String surname;
        private String currentTurboUrl;

        public Builder(List<TurboFlightInfo> flightInfos, String pnr, String surname, String currentTurboUrl) {
            this.flightInfos = flightInfos;
            this.pnr = pnr;
            this.surname = surname;
            this.currentTurboUrl = currentTurboUrl;
        }

        @Override
        public HostedFragment build() {

            Bundle args = new Bundle();
            args.putString(PNR_ARG, pnr);
            args.putString(SURNAME_ARG, surname);
            // Copied into an ArrayList so the list can be stored with putSerializable whatever
            // List type the caller passed.
            args.putSerializable(FLIGHT_INFO_ARG, new ArrayList<>(flightInfos));
            args.putString(CURRENT_TURBO_URL_ARG, currentTurboUrl);

            BoardingPassGenerationFragment fragment = new BoardingPassGenerationFragment();
            fragment.setArguments(args);

            return fragment;
        }
    }

    @Override
    protected void inject(AppDaggerComponent appComponent) {
        // Fills the @Inject fields; it has to run before onActivityCreated and the click handler
        // use tripManager, boardingPassManager or okHttpClient.
        appComponent.checkInComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pnr = getArguments().getString(PNR_ARG);
        surname = getArguments().getString(SURNAME_ARG);
        // Unchecked cast of the list stored by Builder.build.
        flightInfos = (List<TurboFlightInfo>) getArguments().getSerializable(FLIGHT_INFO_ARG);
        currentTurboUrl = getArguments().getString(CURRENT_TURBO_URL_ARG);
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater,
                                    @NonNull ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.boarding_pass_generation_fragment, container, false);
        // Header and footer are inflated without a parent because addHeaderView and addFooterView
        // attach them to the list below.
        View footerView = inflater.inflate(R.layout.boarding_pass_generation_fragment_footer, null);
        View headerView = inflater.inflate(R.layout.boarding_pass_generation_fragment_header, null);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        boardingPassDivider = headerView.findViewById(R.id.bp_selection_divider);
        addAllBoardingPassCheckBox = (CheckBox) headerView.findViewById(R.id.add_all_boarding_passes);
        emailAllBoardingPassLayout = (ViewGroup) headerView.findViewById(R.id.email_all_boarding_pass_layout);
        emailAllBoardingPassCheckBox = (CheckBox) headerView.findViewById(R.id.email_all_boarding_passes);
        allBoardingPassEmailText = (TextInputField) headerView.findViewById(R.id.all_boarding_pass_email_text);
        paxSelectionListView = (ListView) view.findViewById(R.id.passenger_selection_list_view);
        submitBoardingPassBtn = (Button) footerView.findViewById(R.id.submit_boarding_pass);

        // Headers and footers are added before any adapter is set; the adapter is set only later,
        // once the trip arrives.
        paxSelectionListView.addHeaderView(headerView);
        paxSelectionListView.addFooterView(footerView);

        addAllBoardingPassCheckBox.setOnCheckedChangeListener(this);
        emailAllBoardingPassCheckBox.setOnCheckedChangeListener(this);

        submitBoardingPassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emailing comes first when any passenger has an email selection: the boarding
                // pass request then runs from the last email callback. With no email selection the
                // legs go straight to BoardingPassManager, and with neither the screen shows an
                // error and closes.
                Map<String, List<TurboPassengerInfo>> passengerEmailSelections = getPassengerEmailSelections();
                final List<SiaLeg> boardingPassLegs = getBoardingPassLegs();

                if (!passengerEmailSelections.isEmpty()) {
                    // When validation fails, the adapter redraws with error messages and nothing
                    // is sent.
                    if (flightsInfoAdapter.validateEmailFields()) {
                        loadingLayout.showLoading();
                        sendEmail(passengerEmailSelections, boardingPassLegs);
                    }
                } else if (!boardingPassLegs.isEmpty()) {
                    loadingLayout.showLoading();
                    boardingPassManager.getBoardingPasses(fetchedTrip, boardingPassLegs);
                } else {
                    displayErrorAndFinish();
                }
            }
        });

        return view;
    }

    /**
     * Enqueues one POST per flight in map order. Each callback keeps its position (1 for the first
     * entry, and so on), and only the callback holding the last position hides the loader or
     * continues. With two flights, the first callback shows only its toast; the second one
     * finishes the flow.
     */
    private void sendEmail(final Map<String, List<TurboPassengerInfo>> passengerEmailSelections, final List<SiaLeg> boardingPassLegs) {
        int i = 0;
        for (final Map.Entry<String, List<TurboPassengerInfo>> selection : passengerEmailSelections.entrySet()) {
            // Position of this entry, taken before the async call so each callback has its own
            // copy of the value.
            final int currentExecutionCount = ++i;
            Request request = buildEmailRequest(selection);
            // When this boolean resource is true, a hostname verifier that defers to
            // HttpsURLConnection's default verifier is set on the shared injected client before
            // the call.
            boolean accept = getResources().getBoolean(R.bool.accept_untrusted_cert_mbp_send_email);
            if (accept) {
                okHttpClient.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                });
            }

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Request request, IOException e) {
                    // Callbacks run on an OkHttp worker thread; if the fragment has been detached
                    // meanwhile, getActivity would be null, so the callback stops here.
                    if (!BoardingPassGenerationFragment.this.isAdded()) {
                        return;
                    }

                    // Keeps the URL of the failed request as the target for later posts.
                    currentTurboUrl = request.urlString();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), R.string.turbo_checkin_email_sending_general_error, Toast.LENGTH_SHORT).show();

                            // Only the last-enqueued request's callback hides the loader, whatever
                            // order the requests finish in.
                            if ((currentExecutionCount == passengerEmailSelections.size())) {
                                loadingLayout.hideLoading();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!BoardingPassGenerationFragment.this.isAdded()) {
                        return;
                    }

                    if (response.isSuccessful()) {
                        // Stores the URL of the request that produced this response, so the next
                        // form post and its cookie lookup use that page.
                        currentTurboUrl = response.request().urlString();
                        String responseString = response.body().string();
                        // A successful reply counts as confirmed only if its HTML contains this
                        // marker; without it the callback does nothing more.
                        if (responseString.contains("popup--BoardingPass-email-confirm")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (currentExecutionCount == passengerEmailSelections.size()) {
                                        Toast.makeText(getActivity(), R.string.turbo_checkin_email_confirmation_message, Toast.LENGTH_SHORT).show();

                                        // With no boarding pass legs selected, the activity
                                        // finishes with the extra set to false, meaning that no
                                        // boarding passes were generated. Otherwise the pass
                                        // request is made and its result comes back through
                                        // onEventMainThread.
                                        if (boardingPassLegs.isEmpty()) {
                                            setActivityResult(Activity.RESULT_OK,
                                                    getActivity()
                                                            .getIntent()
                                                            .putExtra(GENERATED_BP_EXTRA, false));
                                            requestFinish();
                                        } else {
                                            boardingPassManager.getBoardingPasses(fetchedTrip, boardingPassLegs);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // The body is closed here because it is not read on this path.
                        response.body().close();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), R.string.turbo_checkin_email_sending_general_error, Toast.LENGTH_SHORT).show();

                                if (currentExecutionCount == passengerEmailSelections.size()) {
                                    loadingLayout.hideLoading();
                                }
                            }
                        });
                    }
                }


            });
        }
    }

    /**
     * Builds the form for one flight: an email field named after each selected passenger's index,
     * then fixed fields with the flight number as key. For flight "123" with passengers at index 0
     * and 2, the form holds listOfPassengers[0].email, listOfPassengers[2].email, paxRefIds=0,
     * flightNumber=123, download=direct, isDirect=false and an empty
     * _eventId_sendBoardingPassViaEmail.
     */
    private Request buildEmailRequest(Map.Entry<String, List<TurboPassengerInfo>> selection) {

        FormEncodingBuilder builder = new FormEncodingBuilder();

        for (TurboPassengerInfo paxInfo : selection.getValue()) {
            String paxInfoEmail = "listOfPassengers[" + paxInfo.getPassengerIndex() + "].email";
            builder.add(paxInfoEmail, paxInfo.getEmail());
        }

        builder.add("paxRefIds", "0");
        builder.add("flightNumber", selection.getKey());
        builder.add("download", "direct");
        builder.add("isDirect", "false");
        builder.add("_eventId_sendBoardingPassViaEmail", "");

        // Cookies come from the WebView CookieManager for the current URL, so the post goes out in
        // the same web session as the check-in pages.
        String cookieString = CookieManager.getInstance().getCookie(currentTurboUrl);

        return new Request.Builder()
                    .url(currentTurboUrl)
                    .addHeader("Cookie", cookieString)
                    .post(builder.build())
                    .build();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recreateOnConfigurationChanges(false) keeps this instance, and with it the selections,
        // across configuration changes.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.generate_boarding_passes_title)).build());

        loadingLayout.showLoading();
        // The trip result is delivered later as a RetrofitCallbackResult event and is handled in
        // onEventMainThread.
        tripManager.fetchTrip(pnr, surname);
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers a result posted while the fragment was stopped, for example
        // a fetch that finished in the background.
        EventBus.getDefault().registerSticky(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RetrofitCallbackResult<Object> result) {
        // The sticky event is removed first so that the next registerSticky in onStart does not
        // deliver the same result again.
        EventBus.getDefault().removeStickyEvent(result);
        loadingLayout.hideLoading();

        if (result.getResultObject() instanceof SiaTrip) {
            processSiaTripResponse(result, (SiaTrip) result.getResultObject());
        } else if(result.getResultObject() instanceof BoardingPasses) {
            processBoardingPassResponse(result);
        } else {
            displayErrorAndFinish();
        }
    }

    /**
     * Success returns RESULT_OK with the extra set to true. Failure keeps the screen open and
     * shows an offline message when there is no network, or a generic boarding pass error
     * otherwise.
     */
    private void processBoardingPassResponse(RetrofitCallbackResult result) {
        if (result.isSuccess()) {
            setActivityResult(Activity.RESULT_OK, getActivity().getIntent().putExtra(GENERATED_BP_EXTRA, true));
            requestFinish();
        } else {
            loadingLayout.hideLoading();

            Toast.makeText(getActivity(), !IOUtils.isNetworkAvailable(getActivity()) ? R.string.common_offline_error : R.string.boardpass_common_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success, stores the trip, fills the header email and builds the adapter; the adapter must
     * exist before any checkbox listener or submit click can run. On failure, the screen closes
     * with no message.
     */
    private void processSiaTripResponse(RetrofitCallbackResult result, SiaTrip siaTrip) {
        if (result.isSuccess()) {
            fetchedTrip = siaTrip;

            allBoardingPassEmailText.setValue(getBoardingPassEmail());
            allBoardingPassEmailText.setOnValueChangedByUserListener(new InputField.OnValueChangedByUserListener<String>() {
                @Override
                public void onValueChangedByUser(String newValue) {
                    // Typing in the header email overwrites every passenger's email and redraws
                    // the rows.
                    flightsInfoAdapter.updateEmailFields(newValue);
                }
            });

            boolean atLeastOnePaxPrintMbp = siaTrip.canAtLeastOnePassengerPrintMbp();
            boolean atLeastOnePaxSendMbpEmail = siaTrip.canAtLeastOnePassengerSendMbpEmail();

            addAllBoardingPassCheckBox.setVisibility(atLeastOnePaxPrintMbp ? View.VISIBLE : View.GONE);
            emailAllBoardingPassLayout.setVisibility(atLeastOnePaxSendMbpEmail ? View.VISIBLE : View.GONE);
            // The divider shows only when both header options are visible.
            boardingPassDivider.setVisibility(atLeastOnePaxPrintMbp && atLeastOnePaxSendMbpEmail ? View.VISIBLE : View.GONE);

            flightsInfoAdapter = new FlightsInfoAdapter(getActivity(), flightInfos);
            paxSelectionListView.setAdapter(flightsInfoAdapter);
            paxSelectionListView.setFocusable(false);
        } else {
            requestFinish();
        }
    }

    private String getBoardingPassEmail() {
        String email = flightInfos
                .get(0).getPassengerInfo()
                .get(0).getEmail();

        outerloop:
        for (TurboFlightInfo flightInfo : flightInfos) {
            for (TurboPassengerInfo paxInfo : flightInfo.getPassengerInfo()) {
                if (!email.equalsIgnoreCase(paxInfo.getEmail())) {
                    email = "";
                    break outerloop;
                }
            }
        }
        return email;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        TurboPassengerInfo.BoardingPassSelection selection = null;
        if (R.id.add_all_boarding_passes == compoundButton.getId()) {
            selection = TurboPassengerInfo.BoardingPassSelection.ADD_TO_BOARDING_PASS;
            updateBoardingPassCheckbox(compoundButton, b);
        } else if (R.id.email_all_boarding_passes == compoundButton.getId()) {
            selection = TurboPassengerInfo.BoardingPassSelection.SEND_TO_EMAIL;
            updateEmailCheckBox(compoundButton, allBoardingPassEmailText, b);

            if (b) {
                // The header address is pushed into every row before the selection is applied, so
                // a valid shared address passes validation.
                flightsInfoAdapter.updateEmailFields(allBoardingPassEmailText.getValue());
            }
        }

        // When a single row was unchecked, the header checkbox only changes its own look; the
        // other passengers' selections stay as they are.
        if (!hasDeselectedItem) {
            if (b) {
                flightsInfoAdapter.addSelections(selection);
            } else {
                flightsInfoAdapter.removeSelections(selection);
            }
        }

        enableSubmitButton();
        hasDeselectedItem = false;
    }

    private void updateBoardingPassCheckbox(CompoundButton compoundButton, boolean isChecked) {
        // Checked state is shown by text colour only.
        compoundButton.setTextColor(getResources().getColor(isChecked ? R.color.silkair_blue : R.color.dark_grey));
    }

    /**
     * For email checkboxes, a checked box hides its label and shows the address field; unchecking
     * hides the field and clears any error on it.
     */
    private void updateEmailCheckBox(CompoundButton compoundButton, TextInputField emailTextField, boolean isChecked) {
        compoundButton.setText(isChecked ? "" : getString(R.string.generate_boarding_passes_send_email));
        emailTextField.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        if (!isChecked) {
            emailTextField.clearError();
        }
    }

    /**
     * The submit button is enabled when either header box is checked or any passenger has any
     * selection at all.
     */
    private void enableSubmitButton() {
        boolean hasSelection = addAllBoardingPassCheckBox.isChecked() || emailAllBoardingPassCheckBox.isChecked();

        if (!hasSelection) {
            hasSelection = flightsInfoAdapter.hasSelection();
        }

        submitBoardingPassBtn.setBackgroundResource(hasSelection ? R.drawable.btn_green_selector : R.drawable.btn_grey_selector);
        submitBoardingPassBtn.setEnabled(hasSelection);
    }

    /**
     * Groups passengers with an email selection by flight number, keeping flight order; flights
     * with none are left out, so an empty map means no email is needed.
     */
    private Map<String, List<TurboPassengerInfo>> getPassengerEmailSelections() {
        Map<String, List<TurboPassengerInfo>> passengerEmailSelections = new LinkedHashMap<>();
        for (TurboFlightInfo flightInfo : flightInfos) {
            List<TurboPassengerInfo> passengerEmails = new ArrayList<>();
            for (TurboPassengerInfo paxInfo : flightInfo.getPassengerInfo()) {
                if (paxInfo.getSelections().contains(TurboPassengerInfo.BoardingPassSelection.SEND_TO_EMAIL)) {
                    passengerEmails.add(paxInfo);
                }
            }
            if (!passengerEmails.isEmpty()) {
                passengerEmailSelections.put(flightInfo.getFlightNumber(), passengerEmails);
            }
        }
        return passengerEmailSelections;
    }

    /**
     * Builds, for each flight that matches a checked-in leg, a new SiaLeg that holds only the
     * passengers chosen for a boarding pass. Flights with no match or no usable passenger add no
     * leg, so an empty list means no pass request.
     */
    private List<SiaLeg> getBoardingPassLegs() {
        List<SiaLeg> boardingPassLegs = new ArrayList<>();
        for (TurboFlightInfo flightInfo : flightInfos) {
            final SiaLeg leg = findCheckedInLeg(flightInfo);
            if (leg != null) {
                List<SiaPassenger> siaPassengers = new ArrayList<>();
                List<PaxInfo> paxInfos = new ArrayList<>();

                for (TurboPassengerInfo paxInfo : flightInfo.getPassengerInfo()) {
                    if (paxInfo.getSelections().contains(TurboPassengerInfo.BoardingPassSelection.ADD_TO_BOARDING_PASS)) {

                        // Passengers are found on the leg by the adult and infant identifiers; the
                        // infant lookup may find nothing.
                        SiaPassenger adult = leg.findPassenger(paxInfo.getAdultUci());
                        SiaPassenger infant = leg.findPassenger(paxInfo.getInfantUci());
                        PaxInfo adultInfo = leg.findSourceLegPassenger(paxInfo.getAdultUci());
                        PaxInfo infantInfo = leg.findSourceLegPassenger(paxInfo.getInfantUci());

                        // A passenger whose adult is missing from either the leg or its source leg
                        // is skipped, along with any infant.
                        if (adult == null || adultInfo == null) {
                            continue;
                        }

                        siaPassengers.add(adult);
                        paxInfos.add(adultInfo);

                        // The infant is added only when it is found in both lists, so the two
                        // lists stay paired.
                        if (infant != null && infantInfo != null) {
                            siaPassengers.add(infant);
                            paxInfos.add(infantInfo);
                        }
                    }
                }

                if (!siaPassengers.isEmpty()) {
                    // The passenger lists of the new leg and of its source leg are emptied and
                    // refilled with the chosen passengers in the same order.
                    SiaLeg boardingPassLeg = new SiaLeg(new Leg(leg.getSourceLeg()));
                    boardingPassLeg.getPassengers().clear();
                    boardingPassLeg.getSourceLeg().getPassengers().clear();
                    boardingPassLeg.getPassengers().addAll(siaPassengers);
                    boardingPassLeg.getSourceLeg().getPassengers().addAll(paxInfos);
                    boardingPassLegs.add(boardingPassLeg);
                }
            }
        }
        return boardingPassLegs;
    }

    /**
     * Matches on airline code and flight number, ignoring case; the loop does not stop at a match,
     * so the last match wins, and null means the flight is not among the checked-in legs.
     */
    private SiaLeg findCheckedInLeg(TurboFlightInfo item) {
        SiaLeg checkedInLeg = null;

        for (SiaLeg leg : fetchedTrip.getCheckedInLegs()) {
            if (leg.getVendorCode().equalsIgnoreCase(item.getAirlineCode()) &&
                    leg.getVendorLegNumber().equalsIgnoreCase(item.getFlightNumber())) {
                checkedInLeg = leg;
            }
        }

        return checkedInLeg;
    }

    /**
     * Matches the adult name against each passenger's full name, ignoring case; the last match
     * wins, and null means no match.
     */
    private SiaPassenger findCheckedInPassenger(SiaLeg checkedInLeg, TurboPassengerInfo turboPassenger) {
        SiaPassenger checkedInPax = null;
        for (SiaPassenger siaPax : checkedInLeg.getPassengers()) {
            if (turboPassenger.getAdultName().equalsIgnoreCase(siaPax.getFullName())) {
                checkedInPax = siaPax;
            }
        }
        return checkedInPax;
    }

    private void displayErrorAndFinish() {
        Toast.makeText(getActivity(), R.string.common_server_error, Toast.LENGTH_SHORT).show();
        requestFinish();
    }

    @Override
    public void onStop() {
        // Pairs with registerSticky in onStart, so no events reach the fragment while it is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Holds the views of one passenger row; rows are created anew on each bind, not reused.
     */
    static final class PaxViewHolder {
        final TextInputField paxEmail;
        final TextView passengerName;
        final TextView infantName;
        final CheckBox addBoardPass;
        final TextView addBoardPassError;
        final CheckBox emailBoardPass;
        final TextView emailBoardPassError;

        PaxViewHolder(View view) {
            paxEmail = (TextInputField) view.findViewById(R.id.boarding_pass_email_text);
            passengerName = (TextView) view.findViewById(R.id.passenger_name);
            infantName = (TextView) view.findViewById(R.id.infant_name);
            addBoardPass = (CheckBox) view.findViewById(R.id.add_boarding_pass);
            addBoardPassError = (TextView) view.findViewById(R.id.add_boarding_pass_error);
            emailBoardPass = (CheckBox) view.findViewById(R.id.email_boarding_pass);
            emailBoardPassError = (TextView) view.findViewById(R.id.email_boarding_pass_error);
        }
    }

    /**
     * Holds the views of one flight row and is stored as the row's tag so recycled rows skip the
     * lookups.
     */
    static final class FlightViewHolder {
        final TextView flight;
        final ViewGroup passengerContainer;

        FlightViewHolder(View view) {
            flight = (TextView) view.findViewById(R.id.flight);
            passengerContainer = (ViewGroup) view.findViewById(R.id.passenger_container);
        }
    }

    /**
     * One row per flight, each listing its passengers. The rows write straight into the shared
     * TurboPassengerInfo selections and emails, and the fragment's header logic reads them.
     */
    private class FlightsInfoAdapter extends GenericAdapter<TurboFlightInfo> {
        private String destFormat;
        private LayoutInflater inflater;
        private Context context;
        /**
         * Set by a failed validateEmailFields and cleared by updateEmailFields; while true, each
         * redraw marks the passengers whose emails are invalid.
         */
        private boolean showValidationError;

        public FlightsInfoAdapter(Context context, List<TurboFlightInfo> items) {
            super(items);
            this.context = context;
            // Format string that takes the departure city and the arrival city, in that order.
            this.destFormat = context.getString(R.string.mytrips_flight_details_to);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            View view = convertView;
            FlightViewHolder holder;

            if (view == null) {
                view = inflater.inflate(R.layout.boarding_pass_generation_flight_layout, parent, false);
                holder = new FlightViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (FlightViewHolder) view.getTag();
            }

            TurboFlightInfo item = getItem(position);

            String dest = String.format(destFormat, item.getDepartureCity(), item.getArrivalCity());
            // The header reads as airline code joined to flight number, then the route text.
            holder.flight.setText(String.format("%s%s %s", item.getAirlineCode(), item.getFlightNumber(), dest));

            populatePassengerItems(parent, holder, item);

            return view;
        }

        private void populatePassengerItems(final ViewGroup parent, FlightViewHolder holder, final TurboFlightInfo flightInfo) {
            // Passenger rows are removed and inflated again on every getView, so a recycled flight
            // row never shows another flight's passengers.
            holder.passengerContainer.removeAllViews();
            for(int i=0; i<flightInfo.getPassengerInfo().size();i++) {

                final TurboPassengerInfo paxInfo = flightInfo.getPassengerInfo().get(i);

                View paxView = inflater.inflate(R.layout.boarding_pass_generation_pax_layout, parent, false);
                final PaxViewHolder paxHolder = new PaxViewHolder(paxView);

                paxHolder.passengerName.setText(paxInfo.getAdultName());
                paxHolder.infantName.setText(String.format("%s %s", paxInfo.getInfantName(), getString(R.string.turbo_checkin_infant_title)));
                paxHolder.infantName.setVisibility(TextUtils.isEmpty(paxInfo.getInfantName()) ? View.GONE : View.VISIBLE);
                paxHolder.paxEmail.setValue(paxInfo.getEmail());

                // The check covers every passenger shown, selected or not.
                if (showValidationError && !hasValidEmail(paxInfo)) {
                    paxHolder.paxEmail.showError(getString(R.string.turbo_checkin_email_error_msg));
                }

                final SiaLeg checkedInLeg = findCheckedInLeg(flightInfo);

                // A missing leg or passenger shows an error, requests finish and stops adding the
                // rest of this flight's passengers.
                if(checkedInLeg == null) {
                    displayErrorAndFinish();
                    break;
                }

                SiaPassenger siaPassenger = findCheckedInPassenger(checkedInLeg, paxInfo);

                if(siaPassenger == null) {
                    displayErrorAndFinish();
                    break;
                }

                // Each option gets either a working checkbox or that checkbox hidden behind an
                // error text, depending on what the passenger may do.
                if (siaPassenger.canPrintMbp()) {
                    bindCheckedInLeg(paxHolder, paxInfo);
                } else {
                    setUpBoardingPassError(paxHolder, siaPassenger.getMbpPrintErrorCode());
                }

                if (siaPassenger.canGenerateEbp()) {
                    bindEmailSelection(paxHolder, paxInfo);
                } else {
                    setUpEmailBoardingPassError(paxHolder, siaPassenger.getEbpGenerateErrorCode());
                }

                // When both options fail with the same text, only one copy is shown.
                if (paxHolder.addBoardPassError.getVisibility() == View.VISIBLE && paxHolder.emailBoardPassError.getVisibility() == View.VISIBLE) {
                    if (paxHolder.addBoardPassError.getText().equals(paxHolder.emailBoardPassError.getText())) {
                        paxHolder.emailBoardPassError.setVisibility(View.GONE);
                    }
                }

                holder.passengerContainer.addView(paxView);
            }

        }

        /**
         * The listener is attached before setChecked, so if the stored selection differs from the
         * box's current state, the listener runs and also updates the colour and the submit
         * button.
         */
        private void bindCheckedInLeg(PaxViewHolder paxHolder, final TurboPassengerInfo paxInfo) {
            paxHolder.addBoardPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        paxInfo.getSelections().add(TurboPassengerInfo.BoardingPassSelection.ADD_TO_BOARDING_PASS);
                    } else {
                        paxInfo.getSelections().remove(TurboPassengerInfo.BoardingPassSelection.ADD_TO_BOARDING_PASS);

                        // Unchecking a row also unchecks the "all" header box, with the flag set
                        // so the header handler leaves the other rows alone.
                        if (addAllBoardingPassCheckBox.isChecked()) {
                            hasDeselectedItem = true;
                            addAllBoardingPassCheckBox.setChecked(false);
                        }
                    }

                    updateBoardingPassCheckbox(compoundButton, isChecked);
                    enableSubmitButton();
                }
            });

            paxHolder.addBoardPass.setChecked(paxInfo.getSelections().contains(TurboPassengerInfo.BoardingPassSelection.ADD_TO_BOARDING_PASS));
        }

        private void bindEmailSelection(final PaxViewHolder paxHolder, final TurboPassengerInfo paxInfo) {
            paxHolder.emailBoardPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        paxInfo.getSelections().add(TurboPassengerInfo.BoardingPassSelection.SEND_TO_EMAIL);
                    } else {
                        paxInfo.getSelections().remove(TurboPassengerInfo.BoardingPassSelection.SEND_TO_EMAIL);

                        // Unchecking a row's email box unchecks the "email all" header box in the
                        // same flagged way.
                        if (emailAllBoardingPassCheckBox.isChecked()) {
                            hasDeselectedItem = true;
                            emailAllBoardingPassCheckBox.setChecked(false);
                        }
                    }

                    updateEmailCheckBox(compoundButton, paxHolder.paxEmail, isChecked);
                    enableSubmitButton();
                }
            });

            paxHolder.emailBoardPass.setChecked(paxInfo.getSelections().contains(TurboPassengerInfo.BoardingPassSelection.SEND_TO_EMAIL));

            paxHolder.paxEmail.setOnValueChangedByUserListener(new InputField.OnValueChangedByUserListener<String>() {
                @Override
                public void onValueChangedByUser(String newValue) {
                    // An edited email is written straight to the model; changing any row's address
                    // means the shared address no longer applies, so the header box is unchecked.
                    paxInfo.setEmail(newValue);

                    if (emailAllBoardingPassCheckBox.isChecked()) {
                        hasDeselectedItem = true;
                        emailAllBoardingPassCheckBox.setChecked(false);
                    }
                }
            });
        }

        /**
         * Hides the checkbox and shows the error text; the text is replaced only when the code
         * maps to a string resource, and otherwise the layout's own text stays.
         */
        private void setUpBoardingPassError(PaxViewHolder paxHolder, String errorCode) {
            paxHolder.addBoardPass.setVisibility(View.GONE);
            paxHolder.addBoardPassError.setVisibility(View.VISIBLE);
            if (errorCode != null && getErrorRes(errorCode) != 0) {
                paxHolder.addBoardPassError.setText(getErrorRes(errorCode));
            }
        }

        private void setUpEmailBoardingPassError(PaxViewHolder paxHolder, String errorCode) {

            paxHolder.emailBoardPass.setVisibility(View.GONE);
            paxHolder.emailBoardPassError.setVisibility(View.VISIBLE);
            if (errorCode != null && getErrorRes(errorCode) != 0) {
                paxHolder.emailBoardPassError.setText(getErrorRes(errorCode));
            }
        }

        /**
         * Turns the error code into a string resource name by replacing dots with underscores, so
         * "a.b" looks up R.string.a_b; the result is 0 when no such resource exists.
         */
        private int getErrorRes(String errorCode) {
            String errorCodeAsAndroidId = errorCode.replace(".", "_");
            return context.getResources().getIdentifier(errorCodeAsAndroidId, "string", context.getPackageName());
        }

        /**
         * True once any passenger has any selection, email or boarding pass.
         */
        private boolean hasSelection() {
            for (TurboFlightInfo item : items) {
                for (TurboPassengerInfo passengerInfo : item.getPassengerInfo()) {
                    if (!passengerInfo.getSelections().isEmpty()) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Adds the selection to every passenger, including those whose checkbox is hidden behind
         * an error, then redraws so the row boxes match.
         */
        private void addSelections(TurboPassengerInfo.BoardingPassSelection selection) {
            for (TurboFlightInfo item : items) {
                for (TurboPassengerInfo passengerInfo : item.getPassengerInfo()) {
                    passengerInfo.getSelections().add(selection);
                }
            }

            notifyDataSetChanged();
        }

        private void removeSelections(TurboPassengerInfo.BoardingPassSelection selection) {
            for (TurboFlightInfo item : items) {
                for (TurboPassengerInfo passengerInfo : item.getPassengerInfo()) {
                    passengerInfo.getSelections().remove(selection);
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Sets the email of every passenger, selected or not, clears the validation markers and
         * redraws.
         */
        private void updateEmailFields(String newEmail) {
            for (TurboFlightInfo item : items) {
                for (TurboPassengerInfo passengerInfo : item.getPassengerInfo()) {
                    passengerInfo.setEmail(newEmail);
                }
            }

            showValidationError = false;
            notifyDataSetChanged();
        }

        /**
         * Fails if any passenger with an email selection has an invalid address. The break leaves
         * only the inner loop, but isValid stays false, so the result holds; when it fails, the
         * rows redraw with their errors.
         */
        private boolean validateEmailFields() {
            boolean isValid = true;
            for (TurboFlightInfo item : items) {
                for (TurboPassengerInfo passengerInfo : item.getPassengerInfo()) {
                    if (passengerInfo.getSelections().contains(TurboPassengerInfo.BoardingPassSelection.SEND_TO_EMAIL)
                            && !hasValidEmail(passengerInfo)) {
                        isValid = false;
                        break;
                    }
                }
            }

            if (!isValid) {
                showValidationError = true;
                notifyDataSetChanged();
            }

            return isValid;
        }

        /**
         * The emptiness test comes before the regex; a null email would fail on the first call.
         */
        private boolean hasValidEmail(TurboPassengerInfo passengerInfo) {
            return !passengerInfo.getEmail().isEmpty() && passengerInfo.getEmail().matches(EMAIL_REGEXP);
        }
    }
}
