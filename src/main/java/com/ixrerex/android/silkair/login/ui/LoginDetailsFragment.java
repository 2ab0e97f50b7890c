/*
 * Shows the last registration page, which collects a PIN, a membership name, a security question
 * and answer, a promo code and the notification and terms choices. The membership name is
 * prefilled from the personal info of an earlier page, and then values saved on an earlier visit
 * to this page are restored over it. Next first requires the terms box to be ticked, then runs the
 * validators. If both pass, it stores LoginDetails and CommunicationPreferences on the shared
 * registration info and asks the parent RegistrationFragment to register.
 */
package com.ixrerex.android.silkair.login.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.login.model.CommunicationPreferences;
import com.ixrerex.android.silkair.login.model.LoginDetails;
import com.ixrerex.android.silkair.login.model.PersonalInfo;
import com.ixrerex.android.silkair.login.model.SecurityQuestion;
import com.ixrerex.android.silkair.ui.widget.inputfield.EqualsToValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.MandatoryValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.RegExpValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.TextInputField;

public class LoginDetailsFragment extends RegistrationPageFragment {

    /**
     * Allows letters, slash, apostrophe, @, parentheses, double quote and space; the star admits
     * an empty string, so emptiness is caught by the mandatory validator that wraps this rule.
     */
    private static final String MEMBER_NAME_FIELD_VALIDATION_REGEXP = "[a-zA-Z/'@()\" ]*";
    /**
     * The class 1-9 leaves out 0, so a six-digit PIN such as 102345 cannot match.
     */
    private static final String PIN_FORMAT = "[1-9]{6}";
    private TextInputField promoCode;
    private TextInputField confirmPin;
    private TextInputField pin;
    private TextInputField membershipName;
    private CheckBox notificationsCheckBox;
    private TextInputField securityAnswer;
    private SelectorInputField securityQuestion;
    private CheckBox termsCheckBox;
    private TextView termsAndConditions;

    public LoginDetailsFragment() {
    }

    public static RegistrationPageFragment newInstance() {
        return new LoginDetailsFragment();
    }

    @Nullable
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_login_details_fragment, container, false);
        securityQuestion = (SelectorInputField) view.findViewById(R.id.security_question);
        promoCode = (TextInputField) view.findViewById(R.id.promo_code);
        confirmPin = (TextInputField) view.findViewById(R.id.confirm_pin);
        pin = (TextInputField) view.findViewById(R.id.pin);
        securityAnswer = (TextInputField) view.findViewById(R.id.security_answer);
        termsAndConditions = (TextView) view.findViewById(R.id.terms_and_conditions);
        termsCheckBox = (CheckBox) view.findViewById(R.id.terms_cb);
        notificationsCheckBox = (CheckBox) view.findViewById(R.id.notifications_cb);
        membershipName = (TextInputField) view.findViewById(R.id.membership_name);

        // This is the same view as termsAndConditions, since both lookups use the same id.
        final View tncView = view.findViewById(R.id.terms_and_conditions);

        tncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String termsUrl = getString(R.string.registration_terms);
                // The terms address comes from a string resource and opens with ACTION_VIEW, so
                // whichever app handles that URI shows the terms.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl)));
            }
        });


        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextPageClicked();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setUpValidatableFields();
        setUpViews();
        readDataFromModel();
    }

    private void setUpValidatableFields() {
        addValidatableField(new RegExpValidator(
                new MandatoryValidator<>(
                        pin
                ),
                getString(R.string.first_enrolment_step_3_pin_error_msg),
                PIN_FORMAT
        ));

        // The confirm field must be filled and equal to the current PIN field; the message is
        // shown when they differ.
        addValidatableField(new EqualsToValidator<>(
                new MandatoryValidator<>(
                        confirmPin
                ),
                getString(R.string.first_enrolment_step_3_confirm_pin_error_msg),
                pin
        ));

        addValidatableField(new RegExpValidator(
                new MandatoryValidator<>(
                        membershipName
                ),
                getString(R.string.first_enrolment_step_1_first_name_error_msg),
                MEMBER_NAME_FIELD_VALIDATION_REGEXP
        ));

        addValidatableField(new MandatoryValidator<>(
                securityQuestion
        ));

        addValidatableField(new MandatoryValidator<>(
                securityAnswer
        ));
    }

    protected void setUpViews() {
        // Using OR keeps the existing paint flags and adds the underline.
        termsAndConditions.setPaintFlags(termsAndConditions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        pin.setTransformationMethod(new PasswordTransformationMethod());
        confirmPin.setTransformationMethod(new PasswordTransformationMethod());
        securityQuestion.setItems(SecurityQuestion.class, SecurityQuestion.NAME_PROVIDER);

        // Prefills the membership name as last name, a space, then first name; for last name X and
        // first name Y the field reads "X Y".
        PersonalInfo personalInfo = currentRegistrationInfo().getPersonalInfo();
        if (personalInfo != null) {
            membershipName.setValue(String.format("%s %s", personalInfo.getLastName(), personalInfo.getFirstName()));
        }
    }

    private void readDataFromModel() {
        // Runs after setUpViews, so a name saved on an earlier visit replaces the prefilled one.
        // confirmPin is not restored, so the user must type it again before Next can pass.
        LoginDetails loginDetails = currentRegistrationInfo().getLoginDetails();

        if (loginDetails != null) {
            pin.setValue(loginDetails.getPin());
            membershipName.setValue(loginDetails.getName());
            securityQuestion.setValue(loginDetails.getSecurityQuestion());
            securityAnswer.setValue(loginDetails.getSecurityAnswer());

            // Communication preferences are read only when login details exist, since
            // saveDataToModel always stores both together.
            CommunicationPreferences commPrefs = currentRegistrationInfo().getCommunicationPreferences();
            notificationsCheckBox.setChecked(commPrefs.isReceiveAllCommunications());
            promoCode.setValue(commPrefs.getPromoCode());
        }
    }

    private void onNextPageClicked() {
        // With the terms box unticked, only a toast is shown and no field is validated.
        if (!termsCheckBox.isChecked()) {
            Toast t = Toast.makeText(getActivity(), R.string.first_enrolment_step_3_terms_error_message, Toast.LENGTH_SHORT);
            t.show();
        } else if (isContentValid()) {
            saveDataToModel();
            ((RegistrationFragment) getParentFragment()).register();
        }
    }

    private void saveDataToModel() {
        LoginDetails loginDetails = new LoginDetails();
        loginDetails.setPin(pin.getValue());
        loginDetails.setName(membershipName.getValue());
        loginDetails.setSecurityQuestion((SecurityQuestion) securityQuestion.getValue());
        loginDetails.setSecurityAnswer(securityAnswer.getValue());

        CommunicationPreferences communicationPreferences = new CommunicationPreferences();
        communicationPreferences.setPromoCode(promoCode.getValue());
        communicationPreferences.setReceiveAllCommunications(notificationsCheckBox.isChecked());
        // Always true because this method is reached only after the terms box was found ticked.
        communicationPreferences.setTermsAndConditions(true);

        currentRegistrationInfo().setLoginDetails(loginDetails);
        currentRegistrationInfo().setCommunicationPreferences(communicationPreferences);
    }
}
