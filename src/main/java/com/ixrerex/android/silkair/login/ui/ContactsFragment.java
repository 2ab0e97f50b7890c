/*
 * Collects the member's e-mail, mobile phone and postal address on one registration page and
 * stores them as a ContactInfo on the shared registration info. When the activity is created, the
 * page registers its validators, fills the selectors from the cached country list and restores any
 * saved ContactInfo. Only after that, and after a short delay, does it attach the country and
 * state listeners that cascade country to state to city and switch the extra validators. The Next
 * button validates, writes a new ContactInfo and asks the parent RegistrationFragment to move to
 * the next page.
 */
package com.ixrerex.android.silkair.login.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.login.address.AddressType;
import com.ixrerex.android.silkair.login.address.City;
import com.ixrerex.android.silkair.login.address.CountriesManager;
import com.ixrerex.android.silkair.login.address.Country;
import com.ixrerex.android.silkair.login.address.State;
import com.ixrerex.android.silkair.login.model.ContactAddress;
import com.ixrerex.android.silkair.login.model.ContactInfo;
import com.ixrerex.android.silkair.login.model.ContactPhone;
import com.ixrerex.android.silkair.ui.widget.inputfield.InputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.MandatoryValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.MinLengthValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.RegExpValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.TextInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.ValidatableInputField;

import java.io.Serializable;

import javax.inject.Inject;

public class ContactsFragment extends RegistrationPageFragment {

    /**
     * Delay in milliseconds, passed to postDelayed, before the country and state listeners are
     * attached.
     */
    private static final int DELAY_BEFORE_ENABLE_LISTENERS = 500;
    /**
     * Compared with Country.getCode(); only this country makes the zip field mandatory with a
     * minimum length.
     */
    private static final String SINGAPORE_COUNTRY_CODE = "SG";
    @Inject
    CountriesManager countriesManager;
    private SelectorInputField addressTypeSelector;
    private TextInputField email;
    private TextInputField mobilePhoneAreaCode;
    private SelectorInputField mobilePhoneCountry;
    private TextInputField mobilePhoneNumber;
    private TextInputField addressOne;
    private TextInputField addressTwo;
    private TextInputField addressThree;
    private TextInputField addressFour;
    private TextInputField addressZip;
    private SelectorInputField addressCountry;
    private SelectorInputField addressState;
    private SelectorInputField addressCity;
    /**
     * Non-null exactly while a mandatory validator for the state selector is registered, which
     * lets the country handlers add it once and remove it once.
     */
    private ValidatableInputField stateValidatableField;
    /**
     * Built once per view, but registered only while the chosen address country is Singapore, both
     * on restore and on user change.
     */
    private ValidatableInputField<String> addressZipValidator;
    /**
     * Created in onActivityCreated and emptied in onDestroyView so a pending listener setup cannot
     * outlive the view.
     */
    private Handler handler;

    public ContactsFragment() {
    }

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        // countriesManager is read in setUpViews and readDataFromModel, so injection has to happen
        // before onActivityCreated runs.
        appDaggerComponent.loginComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_contacts_fragment, container, false);
        addressCountry = (SelectorInputField) view.findViewById(R.id.address_country);
        addressCity = (SelectorInputField) view.findViewById(R.id.address_city);
        addressFour = (TextInputField) view.findViewById(R.id.address_four);
        mobilePhoneNumber = (TextInputField) view.findViewById(R.id.phone_mobile_number);
        mobilePhoneCountry = (SelectorInputField) view.findViewById(R.id.phone_mobile_country);
        email = (TextInputField) view.findViewById(R.id.email);
        addressThree = (TextInputField) view.findViewById(R.id.address_three);
        addressZip = (TextInputField) view.findViewById(R.id.address_zip);
        addressOne = (TextInputField) view.findViewById(R.id.address_one);
        addressState = (SelectorInputField) view.findViewById(R.id.address_state);
        addressTwo = (TextInputField) view.findViewById(R.id.address_two);
        mobilePhoneAreaCode = (TextInputField) view.findViewById(R.id.phone_mobile_code);
        addressTypeSelector = (SelectorInputField) view.findViewById(R.id.address_type_selector);

        // Mandatory check first, then a minimum of six characters, so a value shorter than six
        // characters fails once the Singapore rule is active; it is not registered here.
        addressZipValidator = new MinLengthValidator(
                new MandatoryValidator<>(
                        addressZip
                ),
                null, // no text of its own: the label turns red, as for the other mandatory fields
                6
        );

        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextPageClicked();
            }
        });

        return view;
    }

    private static final String EMAIL_REGEXP = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A Handler created with no arguments uses the looper of the calling thread, so the
        // delayed runnable runs on the same thread as the other lifecycle callbacks.
        handler = new Handler();
        // Items have to be on the selectors before readDataFromModel sets country, state and city
        // values taken from those lists.
        setUpValidatableFields();
        setUpViews();
        readDataFromModel();
        // The listeners are attached only after readDataFromModel has filled the fields, so the
        // restore runs with no handler in place to clear the restored state and city.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUpAddressListeners();
            }
        }, DELAY_BEFORE_ENABLE_LISTENERS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending setUpAddressListeners runnable if the view goes away within the delay.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the always-required fields are registered here; the state validator and the zip
     * validator depend on the chosen country and are added later, while area code and address
     * lines two to four stay optional.
     */
    private void setUpValidatableFields() {
        addValidatableField(new RegExpValidator(
                new MandatoryValidator<>(
                        email
                ),
                getString(R.string.first_enrolment_step_2_email_error_msg),
                EMAIL_REGEXP
        ));

        addValidatableField(new MandatoryValidator<>(
                mobilePhoneCountry
        ));

        addValidatableField(new MandatoryValidator<>(
                mobilePhoneNumber
        ));

        addValidatableField(new MandatoryValidator<>(
                addressTypeSelector
        ));

        addValidatableField(new MandatoryValidator<>(
                addressOne
        ));

        addValidatableField(new MandatoryValidator<>(
                addressCountry
        ));

        addValidatableField(new MandatoryValidator<>(
                addressCity
        ));
    }

    private void setUpViews() {
        // Both country selectors use the same cached list, but the phone selector shows the
        // extended name and the address selector the plain name.
        mobilePhoneCountry.setItems(countriesManager.getCachedCountries(), Country.EXTENDED_NAME_PROVIDER);
        addressTypeSelector.setItems(AddressType.class, AddressType.NAME_PROVIDER);

        addressCountry.setItems(countriesManager.getCachedCountries(), Country.NAME_PROVIDER);
        // State and city stay disabled until a country is picked or restored, because their lists
        // come from that country.
        addressState.setEnabled(false);
        addressCity.setEnabled(false);
    }

    private void setUpAddressListeners() {
        addressCountry.setOnValueChangedByUserListener(new InputField.OnValueChangedByUserListener<Serializable>() {
            @Override
            public void onValueChangedByUser(Serializable value) {
                Country country = (Country) value;

                // A country with states opens the state selector and locks the city until a state
                // is picked; a country without states loads its cities straight away.
                if (country.hasStates()) {
                    onStatefulCountrySelected(country);
                } else {
                    onStatelessCountrySelected(country);
                }

                // For Singapore the zip validator is registered; for any other country it is
                // removed. The zip error is then cleared so a message from the previous rule does
                // not stay on screen.
                if (SINGAPORE_COUNTRY_CODE.equals(country.getCode())) {
                    addValidatableField(addressZipValidator);
                } else {
                    removeValidatableField(addressZipValidator);
                }
                addressZip.clearError();
            }
        });

        addressState.setOnValueChangedByUserListener(new InputField.OnValueChangedByUserListener<Serializable>() {
            @Override
            public void onValueChangedByUser(Serializable value) {
                State state = (State) value;

                // The city list belonged to the previous state, so the old city is cleared before
                // this state's cities are loaded.
                addressCity.clearValue();
                addressCity.setEnabled(true);
                addressCity.setItems(state.getCities(), City.NAME_PROVIDER);
            }
        });
    }

    private void onStatefulCountrySelected(Country country) {
        // The null check keeps a second mandatory state validator from being registered when the
        // user switches between two countries that both have states.
        if (stateValidatableField == null) {
            stateValidatableField = new MandatoryValidator<>(addressState);
            addValidatableField(stateValidatableField);
        }
        addressState.clearValue();
        addressState.setEnabled(true);
        addressState.setItems(country.getStates(), State.NAME_PROVIDER);

        // The city is cleared and locked again until the new state is chosen; the state listener
        // then enables it.
        addressCity.clearValue();
        addressCity.setEnabled(false);
    }

    private void onStatelessCountrySelected(Country country) {
        // Unregisters the state rule so a stateless country can pass validation with an empty
        // state.
        if (stateValidatableField != null) {
            removeValidatableField(stateValidatableField);
            stateValidatableField = null;
        }
        addressState.clearValue();
        addressState.setEnabled(false);
        addressCity.clearValue();
        addressCity.setEnabled(true);
        addressCity.setItems(country.getCities(), City.NAME_PROVIDER);
    }

    private void readDataFromModel() {
        // Restore runs only when this page has saved data before; otherwise all fields keep their
        // empty starting values.
        ContactInfo contactInfo = currentRegistrationInfo().getContactInfo();

        if (contactInfo != null) {
            email.setValue(contactInfo.getEmail());
            ContactPhone contactPhone = contactInfo.getPhone();
            mobilePhoneAreaCode.setValue(contactPhone.getAreaCode());
            mobilePhoneNumber.setValue(contactPhone.getPhoneNumber());
            // The stored value is a phone code, so the country object for the selector is looked
            // up through the manager.
            mobilePhoneCountry.setValue(countriesManager.getCountryByPhoneCode(contactPhone.getCountryCode()));

            ContactAddress contactAddress = contactInfo.getAddress();

            Country country = countriesManager.getCountryByCode(contactAddress.getCountryCode());

            addressTypeSelector.setValue(contactAddress.getAddressType());

            addressCountry.setValue(country);
            // The listener is not attached yet during restore, so the Singapore zip rule has to be
            // registered here directly.
            if (SINGAPORE_COUNTRY_CODE.equals(country.getCode())) {
                addValidatableField(addressZipValidator);
            }
            // For a country with states, the state list is set before its value, and the city list
            // comes from the restored state; otherwise the cities come from the country itself.
            if (country.hasStates()) {
                State state = country.getStateByCode(contactAddress.getState());
                addressState.setItems(country.getStates(), State.NAME_PROVIDER);
                addressState.setValue(state);

                addressCity.setItems(state.getCities(), City.NAME_PROVIDER);
                addressCity.setValue(state.getCityByCode(contactAddress.getCityCode()));

                // Only the stateful branch enables the state selector; in the other branch it
                // stays disabled from setUpViews.
                addressState.setEnabled(true);
            } else {
                addressCity.setItems(country.getCities(), City.NAME_PROVIDER);
                addressCity.setValue(country.getCityByCode(contactAddress.getCityCode()));
            }
            addressCity.setEnabled(true);

            addressOne.setValue(contactAddress.getAddress1());
            addressTwo.setValue(contactAddress.getAddress2());
            addressThree.setValue(contactAddress.getAddress3());
            addressFour.setValue(contactAddress.getAddress4());
            addressZip.setValue(contactAddress.getZip());
        }
    }

    private void onNextPageClicked() {
        // Nothing is saved and the page does not change while any registered validator fails.
        if (isContentValid()) {
            saveDataToModel();
            ((RegistrationFragment) getParentFragment()).goToNextRegistrationPage();
        }
    }

    private void saveDataToModel() {
        ContactPhone contactPhone = new ContactPhone();
        contactPhone.setPhoneType(ContactPhone.Type.MOBILE);
        // An empty area code is left unset on ContactPhone instead of being stored as an empty
        // value.
        if (!mobilePhoneAreaCode.isEmpty()) {
            contactPhone.setAreaCode(mobilePhoneAreaCode.getValue());
        }
        // The casts rely on the selectors holding the types loaded in setUpViews and
        // setUpAddressListeners: Country, AddressType, State and City.
        contactPhone.setCountryCode(((Country) mobilePhoneCountry.getValue()).getPhoneCode());
        contactPhone.setPhoneNumber(mobilePhoneNumber.getValue());

        ContactAddress contactAddress = new ContactAddress();
        contactAddress.setAddressType((AddressType) addressTypeSelector.getValue());
        contactAddress.setCountryCode(((Country) addressCountry.getValue()).getCode());
        contactAddress.setAddress1(addressOne.getValue());
        contactAddress.setAddress2(addressTwo.getValue());
        contactAddress.setAddress3(addressThree.getValue());
        contactAddress.setAddress4(addressFour.getValue());
        contactAddress.setZip(addressZip.getValue());
        // The state code is written only for a country with states; otherwise null is stored, so
        // no state from an earlier country choice is saved.
        if (((Country) addressCountry.getValue()).hasStates()) {
            contactAddress.setState(((State) addressState.getValue()).getCode());
        } else {
            contactAddress.setState(null);
        }
        contactAddress.setCityCode(((City) addressCity.getValue()).getCode());

        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setEmail(email.getValue());
        contactInfo.setAddress(contactAddress);
        contactInfo.setPhone(contactPhone);

        // Replaces the whole ContactInfo each time, so the result depends only on the current
        // field values.
        currentRegistrationInfo().setContactInfo(contactInfo);
    }
}
