/*
 * Shows three number pickers for adults, children and infants and returns the chosen counts to the
 * hosting activity. Builder packs the initial counts, cabin class and redemption flag into the
 * arguments. onCreate reads the flag, onCreateContentView finds the pickers, and onActivityCreated
 * builds a PassengerClassValidator from the arguments before initPassengers configures the pickers
 * from it. Picker changes go to the validator, whose listener pushes new limits back to the
 * pickers, while the fragment keeps its own copy of each count for the result. The done button
 * puts those counts in the activity intent with RESULT_OK and finishes.
 */
package com.ixrerex.android.silkair.searchflights.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.searchflights.SearchCabinClass;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.widget.CustomNumberPicker;

public class PassengerSelectionFragment extends HostedFragment {

    public final static int REQUEST_CODE = 130;

    public static final String SELECTED_ADULTS_ARG = "selectedAdults";
    public static final String SELECTED_CHILDREN_ARG = "selectedChildren";
    public static final String SELECTED_INFANTS_ARG = "selectedInfants";
    private static final String SELECTED_CABIN_CLASS_ARG = "selectedCabinClass";
    private static final String IS_REDEMPTION_BOOKING_ARG = "isRedemptionBooking";

    // Pax selection
    private CustomNumberPicker adultPicker;
    private CustomNumberPicker childPicker;
    private CustomNumberPicker infantPicker;
    private TextView errorTextView;

    /**
     * Counts copied from the picker callbacks. The done button returns these, not the validator's
     * values, and getTotalPaxCount sums them.
     */
    private int adultsCount;
    private int childCount;
    private int infantCount;

    private PassengerClassValidator validator;

    private boolean isRedemptionBooking;

    /**
     * The validator is updated first so the child and infant limits follow the new adult count.
     * Infants are then lowered to the adult count because each adult may carry only one: going
     * from 3 adults with 3 infants down to 2 adults sets infants to 2.
     */
    private CustomNumberPicker.NumberPickerListener adultsPickerListener = new CustomNumberPicker.NumberPickerListener() {
        @Override
        public void onValueChanged(int oldValue, int newValue) {
            validator.setAdults(newValue);
            adultsCount = newValue;
            if (infantCount > adultsCount) {
                infantCount = adultsCount;
                infantPicker.setValue(infantCount);
            }
        }
    };

    /**
     * Passes the new count to the validator so the adult and infant limits shrink by the children
     * added.
     */
    private CustomNumberPicker.NumberPickerListener childrenPickerListener = new CustomNumberPicker.NumberPickerListener() {
        @Override
        public void onValueChanged(int oldValue, int newValue) {
            validator.setChildren(newValue);
            childCount = newValue;
        }
    };

    private CustomNumberPicker.NumberPickerListener infantsPickerListener = new CustomNumberPicker.NumberPickerListener() {
        @Override
        public void onValueChanged(int oldValue, int newValue) {
            validator.setInfants(newValue);
            infantCount = newValue;
        }
    };

    /**
     * The adult limit comes only from the total cap minus the other counts, so only the total-cap
     * message is shown.
     */
    private CustomNumberPicker.MaxNumberReachedListener maxAdultNumberReachedListener = new CustomNumberPicker.MaxNumberReachedListener() {
        @Override
        public void onMaxValueReached(int oldValue, int newValue) {
            setError(getString(R.string.flightsearch_max_passenger_error, validator.getMaxPassengers()));
        }
    };

    /**
     * The child message appears when the attempted value exceeds the adult count and the total is
     * below the cap; otherwise the total-cap message shows the cap. For example, 1 adult and 5
     * children in ECONOMY total 6, not 9, so any attempt above 1 gives the child message.
     */
    private CustomNumberPicker.MaxNumberReachedListener maxChildNumberReachedListener = new CustomNumberPicker.MaxNumberReachedListener() {
        @Override
        public void onMaxValueReached(int oldValue, int newValue) {
            if (newValue > adultsCount && getTotalPaxCount() != validator.getMaxPassengers()) {
                setError(getString(R.string.flightsearch_max_child_passenger_error));
            } else {
                setError(getString(R.string.flightsearch_max_passenger_error, validator.getMaxPassengers()));
            }
        }
    };

    /**
     * Uses the same test for infants. For example, 2 adults, 2 infants and no children in ECONOMY
     * total 4, not 9, so an attempt above 2 gives the adult-infant message.
     */
    private CustomNumberPicker.MaxNumberReachedListener maxInfantNumberReachedListener = new CustomNumberPicker.MaxNumberReachedListener() {
        @Override
        public void onMaxValueReached(int oldValue, int newValue) {
            if (newValue > adultsCount && getTotalPaxCount() != validator.getMaxPassengers()) {
                setError(getString(R.string.flightsearch_adult_infant_error));
            } else {
                setError(getString(R.string.flightsearch_max_passenger_error, validator.getMaxPassengers()));
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        isRedemptionBooking = getArguments().getBoolean(IS_REDEMPTION_BOOKING_ARG);
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.search_flights_passenger_selection_layout, container, false);

        adultPicker = (CustomNumberPicker) view.findViewById(R.id.selectedAdults);
        childPicker = (CustomNumberPicker) view.findViewById(R.id.selectedChildren);
        infantPicker = (CustomNumberPicker) view.findViewById(R.id.selectedInfants);
        errorTextView = (TextView) view.findViewById(R.id.passenger_selection_error_text_view);

        // Users cannot change the infant count on a redemption booking; the count from the
        // arguments is kept and returned.
        if (isRedemptionBooking) {
            infantPicker.setEnabled(false);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.passenger_selection_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                        .recreateOnConfigurationChanges(false)
                        .actionBarIconRes(0)
                        .actionBarTitle(getString(R.string.mytrips_flight_details_passengers))
                        .build()
        );

        Bundle arguments = getArguments();
        adultsCount = arguments.getInt(SELECTED_ADULTS_ARG);
        childCount = arguments.getInt(SELECTED_CHILDREN_ARG);
        infantCount = arguments.getInt(SELECTED_INFANTS_ARG);
        validator = new PassengerClassValidator(adultsCount, childCount, infantCount,
                (SearchCabinClass) arguments.getSerializable(SELECTED_CABIN_CLASS_ARG),
                arguments.getBoolean(IS_REDEMPTION_BOOKING_ARG));

        // The constructor has already applied these counts, so these setter calls with the same
        // values change nothing; an adult count of 0 is replaced by the validator's own value.
        validator.setListener(validatorListener);
        validator.setAdults(adultsCount == 0 ? validator.getAdults() : adultsCount);
        validator.setChildren(childCount);
        validator.setInfants(infantCount);

        // The pickers are configured only once the validator exists, because their limits come
        // from it.
        initPassengers();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Only the three counts are returned; the cabin class and redemption flag are not. The
        // extras are added to the activity's own intent.
        if (item.getItemId() == R.id.btn_done) {
            setActivityResult(Activity.RESULT_OK, getActivity().getIntent()
                    .putExtra(SELECTED_ADULTS_ARG, adultsCount)
                    .putExtra(SELECTED_CHILDREN_ARG, childCount)
                    .putExtra(SELECTED_INFANTS_ARG, infantCount));
            requestFinish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Limits are set first and values second, and the listeners are attached last, so they are not
     * yet registered while the initial values are pushed.
     */
    private void initPassengers() {
        adultPicker.setMinValue(1);
        childPicker.setMinValue(0);
        infantPicker.setMinValue(0);

        adultPicker.setMaxValue(validator.getMaxAdults());
        childPicker.setMaxValue(validator.getMaxChildren());
        infantPicker.setMaxValue(validator.getMaxInfants());

        adultPicker.setValue(validator.getAdults());
        childPicker.setValue(validator.getChildren());
        infantPicker.setValue(validator.getInfants());

        adultPicker.setOnNumberPickerListener(adultsPickerListener);
        childPicker.setOnNumberPickerListener(childrenPickerListener);
        infantPicker.setOnNumberPickerListener(infantsPickerListener);

        adultPicker.setOnMaxValueReachedListener(maxAdultNumberReachedListener);
        childPicker.setOnMaxValueReachedListener(maxChildNumberReachedListener);
        infantPicker.setOnMaxValueReachedListener(maxInfantNumberReachedListener);
    }

    /**
     * Each call shows the message and posts its own hide to the view after 3000 ms.
     */
    private void setError(String errorText) {
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(errorText);
        errorTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                errorTextView.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Connects the validator to the pickers: count resets from resetPassengers set the picker
     * values, and changed limits set the picker maximums.
     */
    private final PassengerClassValidator.ValidatorListener validatorListener = new PassengerClassValidator.ValidatorListener() {

        @Override
        public void setAdults(int adults) {
            adultPicker.setValue(adults);
        }

        @Override
        public void setChildren(int children) {
            childPicker.setValue(children);
        }

        @Override
        public void setInfants(int infants) {
            infantPicker.setValue(infants);
        }

        @Override
        public void setAdultsMax(int maxAdults) {
            adultPicker.setMaxValue(maxAdults);
        }

        @Override
        public void setChildrenMax(int maxChildren) {
            childPicker.setMaxValue(maxChildren);
        }

        @Override
        public void setInfantsMax(int maxInfants) {
            infantPicker.setMaxValue(maxInfants);
        }
    };

    /**
     * Sums the fragment's copies of the counts; the max-reached listeners compare this total with
     * the validator's cap.
     */
    private int getTotalPaxCount() {
        return adultsCount + childCount + infantCount;
    }

    /**
     * Collects the initial selections for build; any value left unset stays 0, false or null.
     */
    public static class Builder extends HostedFragment.Builder {

        private int selectedAdults;
        private int selectedChildren;
        private int selectedInfants;
        private SearchCabinClass selectedCabinClass;
        private boolean isRedemptionBooking;

        public Builder selectedAdults(int selectedAdults) {
            this.selectedAdults = selectedAdults;
            return this;
        }

        public Builder selectedChildren(int selectedChildren) {
            this.selectedChildren = selectedChildren;
            return this;
        }

        public Builder selectedInfants(int selectedInfants) {
            this.selectedInfants = selectedInfants;
            return this;
        }

        public Builder selectedCabinClass(SearchCabinClass selectedCabinClass) {
            this.selectedCabinClass = selectedCabinClass;
            return this;
        }

        public Builder isRedemptionBooking(boolean isRedemptionBooking) {
            this.isRedemptionBooking = isRedemptionBooking;
            return this;
        }

        @Override
        public HostedFragment build() {
            Bundle args = new Bundle();
            // An adult count of 0 becomes 1, so the screen opens with the single adult that the
            // validator and the adult picker require at minimum.
            args.putInt(SELECTED_ADULTS_ARG, selectedAdults == 0 ? 1 : selectedAdults);
            args.putInt(SELECTED_CHILDREN_ARG, selectedChildren);
            args.putInt(SELECTED_INFANTS_ARG, selectedInfants);
            args.putSerializable(SELECTED_CABIN_CLASS_ARG, selectedCabinClass);
            args.putBoolean(IS_REDEMPTION_BOOKING_ARG, isRedemptionBooking);

            PassengerSelectionFragment fragment = new PassengerSelectionFragment();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
