/*
 * Runs a three-step seat-pairing flow: a network-state card (breadcrumb 0), a seat-number card (1)
 * and a screen-code card (2), with one card current at a time. onStart creates a
 * CompositeSubscription, subscribes to seat-state events and, once location permission is held, to
 * user-state events; every event goes to whichever card is current, and the card decides whether
 * to switch cards. setCurrentCard animates the switch and moves the breadcrumbs. The seat number
 * entered on card 1 is kept in a fragment field and sent again with the screen code on card 2.
 * onStop unsubscribes everything, including pending delayed card switches, and stops the
 * user-state manager.
 */
package com.ixrerex.android.silkair.ife.onboard;

import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.ixrerex.android.seatpairing.SeatPairManager;
import com.ixrerex.android.seatpairing.SeatPairManager.SeatState;
import com.ixrerex.android.seatpairing.UserStateManager;
import com.ixrerex.android.seatpairing.UserStateManager.UserState;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.analytics.ClickEventBuilder;
import com.ixrerex.android.silkair.analytics.ClickLink;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;
import com.ixrerex.android.silkair.analytics.PairingEventBuilder;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;
import com.ixrerex.android.silkair.ui.widget.FeaturedItemsView;
import com.ixrerex.android.silkair.ui.widget.VisibilityAnimationListener;
import com.ixrerex.android.silkair.ui.widget.inputfield.InputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.MandatoryValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.RegExpValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.TextInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.ValidatableInputField;
import com.ixrerex.android.silkair.utils.ContextUtils;
import com.ixrerex.android.silkair.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SeatPairingFragment extends HostedFragment {

    /**
     * Delay in milliseconds (2 s) before switching to the seat card, both after the CONNECTED
     * state and after a seat rejection.
     */
    private static final int CONNECTED_DELAY = 2000;
    /**
     * Request code for the welcome screen; any result coming back with it finishes this fragment.
     */
    private static final int WELCOME_REQUEST_CODE = 9;
    /**
     * Delay in milliseconds (3 s) during which the success image stays on the seat card before the
     * link card is shown.
     */
    private static final int LINK_CARD_DELAY = 3000;
    /**
     * Request code for the location permission request made in onStart.
     */
    private static final int REQUEST_SEARCH_LOCATION_CODE = 13;

    @Inject
    ScreenOrientationActivity.LandLockComponent landLockComponent;
    @Inject
    UserStateManager userStateManager;
    @Inject
    SeatPairManager seatPairingManager;
    @Inject
    GtmManager gtmManager;
    @Inject
    @Named("MAIN")
    Scheduler mainThreadScheduler;

    /**
     * Seat number sent with initiatePairing; linkDevice reads it again, so it holds the last seat
     * submitted on the seat card.
     */
    private String seatNum;
    /**
     * Device model from Build.MODEL, sent with both the initiate and the pair requests.
     */
    private String deviceModel;
    /**
     * Confirmation text loaded once in onCreate and sent with both pairing requests.
     */
    private String greetingMessage;

    private SeatPairingCard seatPairingCard;
    private LinkDeviceCard linkDeviceCard;
    private UserStatePairingCard userStatePairingCard;

    private ToggleButton[] breadcrumbs;
    /**
     * Card that receives all user-state, seat-state and back-press events; it is set to the
     * network-state card when the view is built and changed only through setCurrentCard.
     */
    private PairingCard currentCard;

    /**
     * Holds the state subscriptions, pairing requests and delayed card switches; it is created in
     * onStart and unsubscribed in onStop, so a new one is needed for every start.
     */
    private CompositeSubscription compositeSubscription;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.ifeComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        // The land-lock component is the only component applied to this screen.
        return Collections.singletonList((ComponentsFragment.Component) landLockComponent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the pairing network id to the user-state manager before onStart can start it.
        userStateManager.setNetworkSSID(getString(R.string.krisworld_pairing_network_id));
        // A saved state means the fragment is being recreated, as after a configuration change, so
        // the screen-open event is tracked only on first creation.
        if (savedInstanceState == null) {
            gtmManager.track(new OpenScreenEventBuilder().screen(this));
        }
        deviceModel = Build.MODEL;
        greetingMessage = getString(R.string.pairing_confirm_message);
        UiUtils.hideSoftKeyboard(getActivity());
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seat_pairing_fragment, container, false);

        // Each card wraps its own layout section, and its constructor sets its breadcrumb index:
        // 0, 1 and 2.
        userStatePairingCard = new UserStatePairingCard(view.findViewById(R.id.card_one));
        seatPairingCard = new SeatPairingCard(view.findViewById(R.id.card_two));
        linkDeviceCard = new LinkDeviceCard(view.findViewById(R.id.card_three));
        setUpPairingBenefitsItemView(view);
        setUpCardItemView(view);

        return view;
    }

    private void setUpPairingBenefitsItemView(View view) {
        FeaturedItemsView<PairingBenefitsItem> pairingBenefitsView
                = (FeaturedItemsView<PairingBenefitsItem>) view.findViewById(R.id.pairing_benefits_layout);
        // Three fixed benefit entries, each with a title, a body text and an image path taken from
        // a drawable, passed to the featured-items view in this order.
        List<PairingBenefitsItem> item = new ArrayList<>();
        item.add(new PairingBenefitsItem(getString(R.string.pairing_benefits_1_title), getString(R.string.pairing_benefits_1_content),
                ContextUtils.getImagePath(getActivity(), R.drawable.pairing_benefits_image1)));
        item.add(new PairingBenefitsItem(getString(R.string.pairing_benefits_2_title), getString(R.string.pairing_benefits_2_content),
                ContextUtils.getImagePath(getActivity(), R.drawable.pairing_benefits_image2)));
        item.add(new PairingBenefitsItem(getString(R.string.pairing_benefits_3_title), getString(R.string.pairing_benefits_3_content),
                ContextUtils.getImagePath(getActivity(), R.drawable.pairing_benefits_image3)));
        pairingBenefitsView.setData(item);
    }

    /**
     * Collects the three breadcrumbs in card order so toggleBreadCrumbs can index them by
     * breadcrumbIndex.
     */
    private void setUpCardItemView(View view) {
        breadcrumbs = new ToggleButton[]{
                (ToggleButton) view.findViewById(R.id.breadcrumb_one),
                (ToggleButton) view.findViewById(R.id.breadcrumb_two),
                (ToggleButton) view.findViewById(R.id.breadcrumb_three)
        };

        ImageSwitcher leftImage = (ImageSwitcher) view.findViewById(R.id.left_image);
        // Each view made by the switcher is an ImageView that fills its parent and stretches its
        // image to fit.
        leftImage.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView v = new ImageView(getActivity());
                v.setScaleType(ImageView.ScaleType.FIT_XY);
                v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return v;
            }
        });

        UiUtils.hideSoftKeyboard(getActivity());

        // The flow always begins on the network-state card; toggling index 0 checks only the first
        // breadcrumb.
        currentCard = userStatePairingCard; 
        toggleBreadCrumbs(userStatePairingCard.breadcrumbIndex);
        userStatePairingCard.cardView.setVisibility(View.VISIBLE);
        leftImage.setInAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left));  
        leftImage.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(true)
                .actionBarTitle(getString(R.string.ife_button_link_to_seatback))
                .build());
    }

    /**
     * The CompositeSubscription must exist before subscribeToUserManager runs, because that method
     * adds to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        compositeSubscription = new CompositeSubscription();
        // The user-state subscription needs location permission; without it the request result
        // decides in onRequestPermissionsResult whether to subscribe or to leave the screen.
        if (ContextUtils.areLocationsPermissionsGranted(getActivity())) {
            subscribeToUserManager();
        } else {
            PermissionsCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_SEARCH_LOCATION_CODE);
        }
        // A stored reject record is removed once the manager reports it expired.
        if (seatPairingManager.hasExpiredPairingRejectInfo()) {
            seatPairingManager.removeStoredSeatPairingRejectInfo();
        }
        // Seat-state events are subscribed whatever the permission result, and each one is handed
        // to the current card.
        compositeSubscription.add(seatPairingManager.seatStateObservable()
                .subscribe(new Action1<SeatState>() {
                    @Override
                    public void call(SeatState seatState) {
                        currentCard.handleSeatStateChanges(seatState);
                    }
                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the location request is handled here; refusing it finishes the screen, since the
        // flow needs user-state events.
        if (requestCode == REQUEST_SEARCH_LOCATION_CODE) {
            if (ContextUtils.areLocationsPermissionsGranted(getActivity())) {
                subscribeToUserManager();
            } else {
                requestFinish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Starts the manager only when it is not already started, then sends every user state to the
     * current card; onStop stops it again.
     */
    private void subscribeToUserManager() {
        if (!userStateManager.isStarted()) {
            userStateManager.start();
        }
        compositeSubscription.add(userStateManager.userStateObservable()
                .subscribe(new Action1<UserState>() {
                    @Override
                    public void call(UserState userState) {
                        currentCard.handleUserStateChanges(userState);
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored: returning from the welcome screen ends the pairing flow
        // either way.
        if (requestCode == WELCOME_REQUEST_CODE) {  
            requestFinish();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The current card decides; a false return leaves the back press to the host.
        return currentCard.onBackPressed();
    }

    /**
     * Slides the old card out, which hides it when the animation ends, and slides the new card in,
     * making it visible first so the animation shows. Toggling the old index and then the new one
     * keeps breadcrumbs 0 through the current index checked, provided that held before; for
     * example, going from card 1 to card 2 unchecks 0 and 1, then checks 0, 1 and 2. Switching to
     * the same card leaves the breadcrumbs unchanged.
     */
    private void setCurrentCard(PairingCard newCard) {
        UiUtils.hideSoftKeyboard(getActivity());
        toggleBreadCrumbs(currentCard.breadcrumbIndex);
        Animation animationRight = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        animationRight.setAnimationListener(new VisibilityAnimationListener(currentCard.cardView, false));
        currentCard.cardView.startAnimation(animationRight);
        newCard.cardView.setVisibility(View.VISIBLE);
        Animation animationLeft = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        animationLeft.setAnimationListener(new VisibilityAnimationListener(newCard.cardView, true));
        newCard.cardView.startAnimation(animationLeft);
        toggleBreadCrumbs(newCard.breadcrumbIndex);
        currentCard = newCard;
    }

    /**
     * Flips every breadcrumb from 0 up to and including the index; an index at or past the array
     * length does nothing. Two calls with the same index cancel each other out.
     */
    private void toggleBreadCrumbs(int breadcrumbIndex) {
        if (breadcrumbIndex < breadcrumbs.length) {
            for (int ctr = 0; ctr <= breadcrumbIndex; ctr++) {
                breadcrumbs[ctr].toggle();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels live requests and any delayed card switch still pending, so none of them can act
        // on a stopped fragment.
        compositeSubscription.unsubscribe();
        if (userStateManager.isStarted()) {
            userStateManager.stop();
        }
    }

    /**
     * Shared behaviour of the three cards: the default reaction to user and seat states, the
     * default back handling and the mapping of pairing errors to messages.
     */
    private abstract class PairingCard {

        /**
         * Position of the card's last breadcrumb; setCurrentCard checks breadcrumbs 0 through this
         * value.
         */
        final int breadcrumbIndex;
        final View cardView;

        PairingCard(int breadcrumbIndex, View cardView) {
            this.breadcrumbIndex = breadcrumbIndex;
            this.cardView = cardView;
        }

        /**
         * On any card that does not override this, losing the CONNECTED state updates the
         * network-state card's text and returns to it.
         */
        void handleUserStateChanges(UserState userState) {
            if (userState != UserState.CONNECTED) {
                userStatePairingCard.handleUserStateChanges(userState);
                setCurrentCard(userStatePairingCard);
            }
        }

        void handleSeatStateChanges(SeatState seatState) {
            // A rejection is acted on only when the seat-number field is not empty. The card
            // switch and message wait CONNECTED_DELAY on the main scheduler, and the task is added
            // to the subscription so onStop cancels it.
            if (SeatState.REJECTED == seatState && !seatPairingCard.seatNumber.isEmpty()) {
                compositeSubscription.add(mainThreadScheduler.createWorker()
                        .schedule(new Action0() {
                            @Override
                            public void call() {
                                setCurrentCard(seatPairingCard);
                                int messageId;
                                // Chooses the message from the manager's reject tally: over the
                                // limit disables the confirm button and shows the blocked message;
                                // a count above one, such as 2 while still under the limit, shows
                                // the warning; otherwise the plain rejection message is shown.
                                if (seatPairingManager.hasExceededRejectCount()) {
                                    seatPairingCard.disableConfirmButton();
                                    messageId = R.string.pairing_blocked_user;
                                } else if (seatPairingManager.getRejectCount() > 1) {
                                    messageId = R.string.pairing_blocked_user_warning;
                                } else {
                                    messageId = R.string.pairing_error_rejected;
                                }
                                Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
                            }
                        }, CONNECTED_DELAY, TimeUnit.MILLISECONDS));
            }
        }

        /**
         * By default a card does not consume the back press.
         */
        boolean onBackPressed() {
            return false; 
        }

        /**
         * Maps a pairing error to a message: a wrong passcode, an already paired device, a
         * rejection and a seat in use each have their own text. Most failures of the initiate step
         * show the connection message, most failures of the pair step show the general message,
         * and any unlisted error also shows the general message.
         */
        String getErrorMessage(SeatPairingV1.Error error) {
            String errorMessage;
            switch (error) {
                case SEAT_PAIRING_ERROR_INVALID_PASSCODE:
                    errorMessage = getString(R.string.pairing_error_code_not_match);
                    break;
                case SEAT_PAIRING_ERROR_DEVICE_ALREADY_PAIRED:
                case SEAT_INITIATE_PAIRING_ERROR_DEVICE_ALREADY_PAIRED:
                    errorMessage = getString(R.string.pairing_error_already_paired);
                    break;
                case SEAT_PAIRING_ERROR_SEAT_REJECTED_PAIRING_REQUEST:
                    errorMessage = getString(R.string.pairing_error_rejected);
                    break;
                case SEAT_INITIATE_PAIRING_ERROR_PAIR_SESSION_EXISTS:
                case SEAT_INITIATE_PAIRING_ERROR_SEAT_IN_USE:
                    errorMessage = getString(R.string.pairing_error_session);
                    break;
                case SEAT_PAIRING_ERROR_UNKNOWN:
                case SEAT_PAIRING_ERROR_BAD_REQUEST:
                case SEAT_PAIRING_ERROR_SEAT_TIMEOUT:
                case SEAT_PAIRING_ERROR_SEAT_NOT_RESPONDING:
                case SEAT_PAIRING_ERROR_SEAT_BAD_RESPONSE:
                case SEAT_PAIRING_ERROR_INTERNAL:
                case SEAT_PARING_ERROR_BAD_RESPONSE:
                case SEAT_PAIRING_ERROR_SERVICE_NOT_FOUND:
                    errorMessage = getString(R.string.pairing_error_general);
                    break;

                case SEAT_INITIATE_PAIRING_ERROR_BAD_REQUEST:
                case SEAT_INITIATE_PAIRING_ERROR_UNKNOWN:
                case SEAT_INITIATE_PAIRING_ERROR_SEAT_TIMEOUT:
                case SEAT_INITIATE_PAIRING_ERROR_SEAT_NOT_RESPONDING:
                case SEAT_INITIATE_PAIRING_ERROR_SEAT_BAD_RESPONSE:
                case SEAT_INITIATE_PAIRING_ERROR_CONNECTION_ERROR:
                case SEAT_INITIATE_PAIRING_ERROR_BAD_RESPONSE:
                case SEAT_INITIATE_PAIRING_ERROR_SERVICE_NOT_FOUND:
                    errorMessage = getString(R.string.pairing_error_connection);
                    break;
                default:
                    errorMessage = getString(R.string.pairing_error_general);
                    break;
            }
            return errorMessage;
        }
    }

    /**
     * Second step: checks the seat number and sends the initiate-pairing request.
     */
    private class SeatPairingCard extends PairingCard {

        /**
         * One or two digits followed by exactly one letter: "12A" and "3c" match, but "123A",
         * "A12" and "12" do not.
         */
        static final String SEAT_NUMBER_REGEXP = "^([0-9]{1,2})([a-zA-Z]{1})$";

        /**
         * The regular-expression check wraps the mandatory check, so validate fails on an empty
         * value as well as on a badly formed one.
         */
        final ValidatableInputField<String> seatNumber;
        final TextView errorTextView;
        final ImageView messageImageView;
        final Button confirmButton;

        SeatPairingCard(View cardView) {
            super(1, cardView);
            seatNumber = new RegExpValidator(
                    new MandatoryValidator<>((TextInputField) cardView.findViewById(R.id.seat_number)),
                    getString(R.string.pairing_seat_validation_error), SEAT_NUMBER_REGEXP);
            // Editing the seat number hides any earlier error text.
            seatNumber.setOnValueChangedByUserListener(new InputField.OnValueChangedByUserListener<String>() {
                @Override
                public void onValueChangedByUser(String value) {
                    errorTextView.setVisibility(View.GONE);
                }
            });
            errorTextView = (TextView) cardView.findViewById(R.id.error_text_view);
            messageImageView = (ImageView) cardView.findViewById(R.id.pairing_card_message_image);
            confirmButton = (Button) cardView.findViewById(R.id.confirm_button);
            // When the reject limit is already exceeded as the card is built, the button is greyed
            // out and gets no click listener at all; handleSeatStateChanges can disable it later
            // too.
            if (seatPairingManager.hasExceededRejectCount()) {
                disableConfirmButton();
            } else {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (seatNumber.validate()) {
                            errorTextView.setVisibility(View.GONE);
                            initiatePairing();
                        }
                    }
                });
            }
        }

        /**
         * Turns the button off and greys its background; nothing in this class turns it back on.
         */
        private void disableConfirmButton() {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundColor(getResources().getColor(R.color.dark_grey));
        }

        /**
         * Stores the seat number in the fragment before the request so the link card can send it
         * again with the screen code.
         */
        private void initiatePairing() {
            seatNum = seatNumber.getValue();
            compositeSubscription.add(seatPairingManager.initiatePairing(seatNum, deviceModel, greetingMessage)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // On success the message image is shown for LINK_CARD_DELAY; the
                            // delayed task then tracks the success, moves to the link card and
                            // hides the image, and onStop cancels it if it is still pending.
                            messageImageView.setVisibility(View.VISIBLE);
                            compositeSubscription.add(mainThreadScheduler.createWorker()
                                    .schedule(new Action0() {
                                        @Override
                                        public void call() {
                                            gtmManager.track(new PairingEventBuilder().seatBackConnection(true));
                                            setCurrentCard(linkDeviceCard);
                                            messageImageView.setVisibility(View.GONE);
                                        }
                                    }, LINK_CARD_DELAY, TimeUnit.MILLISECONDS));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The failure is tracked, and the error is read as a PairingException
                            // so its error code can be turned into a message shown on this card.
                            gtmManager.track(new PairingEventBuilder().seatBackConnection(false));
                            SeatPairManager.PairingException exception = (SeatPairManager.PairingException) throwable;
                            errorTextView.setText(getErrorMessage(exception.getError()));
                            errorTextView.setVisibility(View.VISIBLE);
                        }
                    }));
        }
    }

    /**
     * Third step: sends the screen code along with the stored seat number to complete pairing.
     */
    private class LinkDeviceCard extends PairingCard {

        final ValidatableInputField<String> screenCode;
        final TextView errorTextView;
        final Button confirmButton;

        LinkDeviceCard(View cardView) {
            super(2, cardView);
            // The screen code is only checked for being present; it has no format rule.
            screenCode = new MandatoryValidator<>((TextInputField) cardView.findViewById(R.id.screen_code));
            screenCode.setOnValueChangedByUserListener(new InputField.OnValueChangedByUserListener<String>() {
                @Override
                public void onValueChangedByUser(String value) {
                    errorTextView.setVisibility(View.GONE);
                }
            });
            errorTextView = (TextView) cardView.findViewById(R.id.error_text_view);
            confirmButton = (Button) cardView.findViewById(R.id.confirm_button);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (screenCode.validate()) {
                        errorTextView.setVisibility(View.GONE);
                        linkDevice();
                    }
                }
            });
        }

        /**
         * Uses seatNum from the seat card, so this card is reached only after initiatePairing has
         * succeeded.
         */
        private void linkDevice() {
            String code = screenCode.getValue();
            compositeSubscription.add(seatPairingManager.pair(code, seatNum, deviceModel, greetingMessage)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            gtmManager.track(new PairingEventBuilder().linkDevice(true));
                            // On success the welcome screen opens for a result, and its return
                            // finishes this fragment through onActivityResult.
                            DedicatedFragmentActivity.startForResult(SeatPairingFragment.this, new WelcomeFragment.Builder(), WELCOME_REQUEST_CODE);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            gtmManager.track(new PairingEventBuilder().linkDevice(false));
                            // As on the seat card, the failure is tracked and the error is mapped
                            // to a message shown below the input.
                            SeatPairManager.PairingException exception = (SeatPairManager.PairingException) throwable;
                            errorTextView.setText(getErrorMessage(exception.getError()));
                            errorTextView.setVisibility(View.VISIBLE);
                        }
                    }));
        }

        /**
         * Back on this card returns to the seat card and consumes the press instead of leaving the
         * screen.
         */
        @Override
        public boolean onBackPressed() {
            setCurrentCard(seatPairingCard); 
            return true;
        }
    }

    /**
     * First step: shows the network state and links to Wi-Fi settings; once connected, it moves on
     * to the seat card.
     */
    private class UserStatePairingCard extends PairingCard {

        final TextView openingText;
        final TextView notesText;
        final TextView connectedText;
        final TextView settings;

        UserStatePairingCard(View cardView) {
            super(0, cardView);
            openingText = (TextView) cardView.findViewById(R.id.opening_text);
            notesText = (TextView) cardView.findViewById(R.id.note_text);
            connectedText = (TextView) cardView.findViewById(R.id.connected_text);
            settings = ((TextView) cardView.findViewById(R.id.settings));
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gtmManager.track(new ClickEventBuilder().link(ClickLink.SEAT_PAIRING_SETTINGS_CLICK));
                    // Opens the system Wi-Fi settings screen after tracking the click.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });

        }

        /**
         * Replaces the base behaviour, so on this card a state change updates the text but never
         * switches cards, except on CONNECTED. Any state not listed leaves the views as they are.
         */
        @Override
        void handleUserStateChanges(UserState userState) {
            switch (userState) {
                case OFF_BOARD:
                    openingText.setText(getString(R.string.pairing_select_aircraft)); 
                    openingText.setVisibility(View.VISIBLE);
                    connectedText.setVisibility(View.GONE);
                    notesText.setVisibility(View.VISIBLE);
                    break;
                case ON_BOARD:
                    openingText.setText(getString(R.string.pairing_to_connect));
                    openingText.setVisibility(View.VISIBLE);
                    notesText.setVisibility(View.VISIBLE);
                    connectedText.setVisibility(View.GONE);
                    break;
                case CONNECTED:
                    connectedText.setVisibility(View.VISIBLE);
                    // After CONNECTED_DELAY the seat card is shown; the task is added to the
                    // subscription so onStop cancels it if the screen stops first.
                    compositeSubscription.add(mainThreadScheduler.createWorker()
                            .schedule(new Action0() {
                                @Override
                                public void call() {
                                    setCurrentCard(seatPairingCard);
                                }
                            }, CONNECTED_DELAY, TimeUnit.MILLISECONDS));
                    break;
            }
        }
    }

    /**
     * One fixed benefit entry shown in the featured-items view.
     */
    public class PairingBenefitsItem implements FeaturedItemsView.Item {

        private String title;
        private String content;
        private String imagePath;


        public PairingBenefitsItem(String title, String content, String imagePath) {
            this.title = title;
            this.content = content;
            this.imagePath = imagePath;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public String getContent() {
            return this.content;
        }

        @Override
        public String getImagePath() {
            return this.imagePath;
        }

        @Override
        public String getVideoPath() {
            // Benefit entries carry images only, so there is never a video path.
            return null;
        }
    }

    /**
     * Creates the fragment for the host activity; a new instance is made on every build call.
     */
    public static class Builder extends HostedFragment.Builder {

        @Override
        public HostedFragment build() {
            return new SeatPairingFragment();
        }
    }
}
