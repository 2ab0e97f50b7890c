/*
 * Runs the personal details page of registration: title, gender, names, date of birth, nationality
 * and, for young children, a guardian's details. Once the view is inflated, onActivityCreated
 * builds the validator chains, fills the selectors and starts loading countries, then restores any
 * PersonalInfo already held in the shared registration info. A date of birth between two and
 * twelve years ago shows the guardian section and adds its validators; any other date hides the
 * section and removes them. Next stores a new PersonalInfo and asks the parent
 * RegistrationFragment for the following page, but only when the content is valid. Two nested
 * validator classes check gender and guardian relationship against the selected titles.
 */
package com.ixrerex.android.silkair.login.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.ViewStubCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.login.address.CountriesManager;
import com.ixrerex.android.silkair.login.address.Country;
import com.ixrerex.android.silkair.login.model.Gender;
import com.ixrerex.android.silkair.login.model.GuardianInfo;
import com.ixrerex.android.silkair.login.model.GuardianRelationship;
import com.ixrerex.android.silkair.login.model.PersonTitle;
import com.ixrerex.android.silkair.login.model.PersonalInfo;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.ixrerex.android.silkair.ui.widget.inputfield.BeforeDateValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.DateInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.InputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.MandatoryValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.MinLengthValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.RegExpValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.TextInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.ValidatableInputField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class PersonalDataFragment extends RegistrationPageFragment {

    /**
     * Allows only ASCII letters in either case, slash, apostrophe, at sign, parentheses, double
     * quote and space, repeated any number of times; digits or accented letters make a value fail.
     */
    private static final String PASSPORT_FIELD_VALIDATION_REGEXP = "[a-zA-Z/'@()\" ]*";
    /**
     * Age in years below which guardian details are required; see isGuardingInfoNeeded.
     */
    private static final int GUARDIANS_AGE = 12;
    /**
     * Lowest accepted age in years for the date of birth check. It is also passed as the length
     * argument of the last-name MinLengthValidator.
     */
    private static final int YOUNGEST_AGE = 2;

    @Inject
    CountriesManager countriesManager;

    @Inject
    DataLoadingComponent<List<Country>> dataLoadingComponent;

    private SelectorInputField titleSelector;
    private SelectorInputField genderSelector;
    private TextInputField firstName;
    private TextInputField lastName;
    private SelectorInputField nationality;
    private DateInputField dateOfBirth;
    private View guardianLayout;
    private TextInputField guardianFirstName;
    private TextInputField guardianLastName;
    private SelectorInputField guardianRelation;
    private SelectorInputField guardianTitleSelector;
    /**
     * Guardian validators that are added to, or removed from, the page's validatable fields as one
     * group whenever the guardian section is shown or hidden.
     */
    private List<ValidatableInputField> guardianFields;

    /**
     * Countries delivered by the loader; null until loading succeeds, and getSelectedCountry
     * iterates over it.
     */
    List<Country> countryList;

    public static PersonalDataFragment newInstance() {
        return new PersonalDataFragment();
    }

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        // Fills the @Inject fields through the login component.
        appDaggerComponent.loginComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        // The country loading component is the only component attached to this page.
        return Collections.<ComponentsFragment.Component>singletonList(dataLoadingComponent);
    }

    @Nullable
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_personal_data_fragment, container, false);
        guardianLayout = view.findViewById(R.id.guardian_layout);
        nationality = (SelectorInputField) view.findViewById(R.id.nationality_selector);
        guardianTitleSelector = (SelectorInputField) view.findViewById(R.id.guardian_title_selector);
        dateOfBirth = (DateInputField) view.findViewById(R.id.date_of_birth);
        lastName = (TextInputField) view.findViewById(R.id.last_name);
        guardianLastName = (TextInputField) view.findViewById(R.id.guardian_last_name);
        firstName = (TextInputField) view.findViewById(R.id.first_name);
        guardianRelation = (SelectorInputField) view.findViewById(R.id.guardian_relation);
        titleSelector = (SelectorInputField) view.findViewById(R.id.title_selector);
        guardianFirstName = (TextInputField) view.findViewById(R.id.guardian_first_name);
        genderSelector = (SelectorInputField) view.findViewById(R.id.gender_selector);
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextPageClicked();
            }
        });
        return view;
    }

    /**
     * The order matters: guardianFields must exist before setUpValidatableFields fills it, and
     * readDataFromModel comes last so restored values land in selectors that already have their
     * items and validators.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        guardianFields = new ArrayList<>();
        setUpValidatableFields();
        setUpViews();
        readDataFromModel();
    }

    /**
     * Each validator wraps the one passed to it, so checks are layered around the same field. The
     * six main validators are registered at once, while the four guardian validators are only
     * collected in guardianFields for later.
     */
    private void setUpValidatableFields() {
        addValidatableField(new MandatoryValidator<>(titleSelector));
        // GenderValidator compares the chosen gender with the chosen title and reports a mismatch
        // with the combined gender-and-title message.
        addValidatableField(new GenderValidator(new MandatoryValidator<>(genderSelector),
                titleSelector,
                getString(R.string.first_enrolment_step_1_gender_and_title)));
        addValidatableField(new RegExpValidator(
                new MandatoryValidator<String>(firstName),
                getString(R.string.first_enrolment_step_1_first_name_error_msg),
                PASSPORT_FIELD_VALIDATION_REGEXP));
        addValidatableField(new MinLengthValidator(
                new RegExpValidator(
                        new MandatoryValidator<String>(lastName),
                        getString(R.string.first_enrolment_step_1_first_name_error_msg),
                        PASSPORT_FIELD_VALIDATION_REGEXP),
                getString(R.string.first_enrolment_step_1_last_name_error_msg),
                YOUNGEST_AGE));
        // The cut-off is computed once, here: a date of birth must fall before the moment
        // YOUNGEST_AGE years before this setup ran.
        addValidatableField(new BeforeDateValidator(new MandatoryValidator<DateTime>(dateOfBirth),
                getString(R.string.first_enrolment_step_1_date_of_birth_error_msg),
                DateTime.now().minusYears(YOUNGEST_AGE)));
        addValidatableField(new MandatoryValidator<>(nationality));

        guardianFields.add(new MandatoryValidator(guardianTitleSelector));
        guardianFields.add(new RegExpValidator(
                new MandatoryValidator<String>(guardianFirstName),
                getString(R.string.first_enrolment_step_1_first_name_error_msg),
                PASSPORT_FIELD_VALIDATION_REGEXP));
        guardianFields.add(new RegExpValidator(
                new MandatoryValidator<String>(guardianLastName),
                getString(R.string.first_enrolment_step_1_first_name_error_msg),
                PASSPORT_FIELD_VALIDATION_REGEXP));
        guardianFields.add(new GuardianRelationValidator(
                new MandatoryValidator<>(guardianRelation),
                guardianTitleSelector,
                getString(R.string.first_enrolment_step_1_gender_and_title)));
    }

    private void setUpViews() {
        titleSelector.setItems(PersonTitle.class, PersonTitle.NAME_PROVIDER);
        genderSelector.setItems(Gender.class, Gender.NAME_PROVIDER);
        // Countries load asynchronously, and the success callback may run after readDataFromModel;
        // for that reason the saved nationality is restored inside the callback.
        dataLoadingComponent.startDataLoading(countriesManager.getCountries(),
                new DataLoadingComponent.OnDataLoadingSucceededListener<List<Country>>() {
                    @Override
                    public void onDataLoadingSucceeded(List<Country> data) {
                        countryList = data;
                        nationality.setItems(countryList, Country.NAME_PROVIDER);
                        // The list may arrive after readDataFromModel, so the saved nationality
                        // is set here, once the list is there.
                        PersonalInfo personalInfo = currentRegistrationInfo().getPersonalInfo();
                        if (personalInfo != null) {
                            nationality.setValue(getSelectedCountry(personalInfo));
                        }
                    }
                },
                new DataLoadingComponent.OnDataLoadingFailedListener() {
                    @Override
                    public void onDataLoadingFailed(Throwable throwable, ViewStubCompat errorViewStub) {
                        // A failed country load finishes the whole activity; the error view stub
                        // is not used.
                        getActivity().finish();
                    }
                });
        guardianTitleSelector.setItems(PersonTitle.class, PersonTitle.NAME_PROVIDER);
        guardianRelation.setItems(GuardianRelationship.class, GuardianRelationship.NAME_PROVIDER);

        // Changes made by the user toggle the guardian section here; values restored from the
        // model are handled in readDataFromModel.
        dateOfBirth.setOnValueChangedByUserListener(new InputField.OnValueChangedByUserListener<DateTime>() {
            @Override
            public void onValueChangedByUser(DateTime dateTime) {
                if (isGuardingInfoNeeded(dateTime)) {
                    guardianLayout.setVisibility(View.VISIBLE);
                    addValidatableFields(guardianFields);
                } else {
                    guardianLayout.setVisibility(View.GONE);
                    removeValidatableFields(guardianFields);
                }
            }
        });
    }

    /**
     * True only strictly between GUARDIANS_AGE and YOUNGEST_AGE years ago. A child born five years
     * ago gets the guardian section; someone born fifteen years ago or one year ago does not. Both
     * boundary instants return false, because isAfter and isBefore are strict.
     */
    private boolean isGuardingInfoNeeded(DateTime dateTime) {
        return dateTime.isAfter(DateTime.now().minusYears(GUARDIANS_AGE)) && dateTime.isBefore(DateTime.now().minusYears(YOUNGEST_AGE));
    }

    private void readDataFromModel() {
        PersonalInfo personalInfo = currentRegistrationInfo().getPersonalInfo();
        if (personalInfo != null) {
            titleSelector.setValue(personalInfo.getTitle());
            firstName.setValue(personalInfo.getFirstName());
            lastName.setValue(personalInfo.getLastName());
            genderSelector.setValue(personalInfo.getGender());
            dateOfBirth.setValue(personalInfo.getDateOfBirth());
            // For a restored date of birth in the guardian range, this shows the section, fills it
            // from the saved guardian info and enables its validators.
            if (isGuardingInfoNeeded(dateOfBirth.getValue())) {
                guardianLayout.setVisibility(View.VISIBLE);
                GuardianInfo guardianInfo = personalInfo.getGuardianInfo();
                guardianTitleSelector.setValue(guardianInfo.getTitle());
                guardianFirstName.setValue(guardianInfo.getFirstName());
                guardianLastName.setValue(guardianInfo.getLastName());
                guardianRelation.setValue(guardianInfo.getRelationship());
                addValidatableFields(guardianFields);
            }
        }
    }

    /**
     * Compares the saved nationality code with each country's code, and the last match wins. When
     * nothing matches, or the list is empty, a new empty Country is returned.
     */
    private Country getSelectedCountry(PersonalInfo personalInfo) {
        Country selectedCountry = new Country();
        List<Country> countries = countryList;
        for (int i = 0; i < countries.size(); i++) {
            if (personalInfo.getNationality().equals(countries.get(i).getCode())) {
                selectedCountry = countries.get(i);
            }
        }
        return selectedCountry;
    }

    /**
     * Saves and advances only when isContentValid() returns true; the parent fragment must be a
     * RegistrationFragment.
     */
    private void onNextPageClicked() {
        if (isContentValid()) {
            saveDataToModel();
            ((RegistrationFragment) getParentFragment()).goToNextRegistrationPage();
        }
    }

    /**
     * Builds a new PersonalInfo on each call and replaces the previous one in the shared
     * registration info.
     */
    private void saveDataToModel() {
        PersonalInfo personalInfo = new PersonalInfo();
        personalInfo.setTitle((PersonTitle) titleSelector.getValue());
        personalInfo.setFirstName(firstName.getValue());
        personalInfo.setLastName(lastName.getValue());
        personalInfo.setGender((Gender) genderSelector.getValue());
        personalInfo.setDateOfBirth(dateOfBirth.getValue());
        // Only the country code is stored; getSelectedCountry turns it back into a Country when
        // the page is shown again.
        personalInfo.setNationality(((Country) nationality.getValue()).getCode());
        if (isGuardingInfoNeeded(dateOfBirth.getValue())) {
            GuardianInfo guardianInfo = new GuardianInfo();
            guardianInfo.setFirstName(guardianFirstName.getValue());
            guardianInfo.setLastName(guardianLastName.getValue());
            guardianInfo.setRelationship((GuardianRelationship) guardianRelation.getValue());
            guardianInfo.setTitle((PersonTitle) guardianTitleSelector.getValue());
            personalInfo.setGuardianInfo(guardianInfo);
        } else {
            // Drops any guardian details entered earlier once the date of birth is outside the
            // guardian range.
            personalInfo.setGuardianInfo(null);
        }
        currentRegistrationInfo().setPersonalInfo(personalInfo);
    }

    /**
     * Rejects a relationship that contradicts the guardian's title: FATHER with MS, MISS, MRS or
     * MDM, or MOTHER with MR. Any other relationship, and any pair where no title is chosen yet,
     * passes; for example, MOTHER with MRS is valid.
     */
    private static class GuardianRelationValidator extends ValidatableInputField<Serializable> {

        private SelectorInputField titleInputField;

        public GuardianRelationValidator(InputField<Serializable> relationsInputField, SelectorInputField titleInputField, String errorMessage) {
            super(relationsInputField, errorMessage);
            this.titleInputField = titleInputField;
        }

        @Override
        protected boolean isValid() {
            boolean valid = true;
            GuardianRelationship rel = (GuardianRelationship) getValue();
            PersonTitle title = (PersonTitle) titleInputField.getValue();
            if (title != null) {
                switch (rel) {
                    case FATHER:
                        if (title == PersonTitle.MS || title == PersonTitle.MISS || title == PersonTitle.MRS || title == PersonTitle.MDM) {
                            valid = false;
                        }
                        break;
                    case MOTHER:
                        if (title == PersonTitle.MR) {
                            valid = false;
                        }
                        break;
                    default:
                        break;
                }
            }
            return valid;
        }
    }

    /**
     * Applies the same rule to the member's gender: MALE fails with MS, MISS, MRS or MDM, and
     * FEMALE fails with MR. For example, FEMALE with MS passes and MALE with MRS fails; other
     * genders and an empty title always pass.
     */
    private static class GenderValidator extends ValidatableInputField<Serializable> {

        /**
         * The title selector is read directly rather than through a validator, so its own checks
         * do not affect this result.
         */
        private SelectorInputField titleInputField;

        public GenderValidator(InputField<Serializable> genderInputField, SelectorInputField titleInputField, String errorMessage) {
            super(genderInputField, errorMessage);
            this.titleInputField = titleInputField;
        }

        @Override
        protected boolean isValid() {
            boolean valid = true;
            Gender gender = (Gender) getValue();
            PersonTitle title = (PersonTitle) titleInputField.getValue();
            if (title != null) {
                switch (gender) {
                    case MALE:
                        if (title == PersonTitle.MS || title == PersonTitle.MISS || title == PersonTitle.MRS || title == PersonTitle.MDM) {
                            valid = false;
                        }
                        break;
                    case FEMALE:
                        if (title == PersonTitle.MR) {
                            valid = false;
                        }
                        break;
                    default:
                        break;
                }
            }
            return valid;
        }
    }
}
