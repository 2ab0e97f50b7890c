/*
 * Presents the KrisFlyer login form, validates the membership number and PIN, and hands valid
 * credentials to the LoginManager while a progress dialog covers the screen. The outcome arrives
 * as an AuthenticationResult on the default EventBus. This fragment subscribes to that bus with
 * sticky registration between onStart and onStop, so the latest sticky result is still delivered
 * when it starts again. On success the parent AuthFragment is told; on failure a toast shows
 * either a generic server error or the error's own message. Taps on the help link and on submit
 * are also reported to the GtmManager.
 */
package com.ixrerex.android.silkair.login.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.ClickEventBuilder;
import com.ixrerex.android.silkair.analytics.ClickLink;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.LoginEventBuilder;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.ui.AlertDialogFragment;
import com.ixrerex.android.silkair.ui.ProgressDialogFragment;
import com.ixrerex.android.silkair.ui.web.SilkairWebActivity;
import com.ixrerex.android.silkair.ui.widget.inputfield.MandatoryValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.MinLengthValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.RegExpValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.TextInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.ValidatableInputField;
import com.ixrerex.android.silkair.utils.IOUtils;
import com.ixrerex.android.silkair.utils.LocaleUtils;
import com.ixrerex.android.silkair.utils.UiUtils;
import com.ixrerex.identity.auth.client.AuthenticationResult;

import de.greenrobot.event.EventBus;

public class LoginFragment extends Fragment {

    /**
     * Minimum PIN length handed to MinLengthValidator for the PIN field.
     */
    private static final int PIN_LENGTH = 6;
    /**
     * Accepts exactly ten digits starting with 8: 8123456789 matches, while 812345678 (nine
     * digits) and 9123456789 (wrong first digit) do not.
     */
    private static final String KF_NUMBER_REGEX = "^8[0-9]{9}$";
    /**
     * Bundle key under which newInstance stores the KF number that setUpKfNumberInput reads back.
     */
    private static final String KF_NUMBER_VALUE_ARG = "kfNumberValue";

    /**
     * Mandatory check wrapped by the regular expression check around the KF number field; created
     * in onCreateView, so it is null before the view exists.
     */
    private ValidatableInputField<String> kfNumberInput;
    private ValidatableInputField<String> pinInput;
    private TextInputField pinInputView;
    private ImageView passVisibilityButton;
    private CheckBox rememberMe;
    /**
     * Starts false, which matches the password masking applied in setUpPinInput; only the
     * visibility button toggles it.
     */
    private boolean passwordVisible;

    /**
     * A null kfNum is stored as is, and setUpKfNumberInput then falls back to the last
     * successfully logged number.
     */
    public static LoginFragment newInstance(@Nullable String kfNum) {
        LoginFragment fragment = new LoginFragment();
        Bundle b = new Bundle();
        b.putString(KF_NUMBER_VALUE_ARG, kfNum);
        fragment.setArguments(b);
        return fragment;
    }

    private LoginManager loginManager;
    private GtmManager gtmManager;

    /**
     * Needs an attached activity to reach the application component, and must run before
     * onCreateView because setUpKfNumberInput already queries loginManager.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginManager = SilkairApplication.appComponent(getActivity()).loginManager();
        gtmManager = SilkairApplication.appComponent(getActivity()).gtmManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        setUpKfNumberInput(view);
        setUpPinInput(view);
        setUpPassVisibilityButton(view);
        setUpShowHelpLink(view);
        rememberMe = (CheckBox) view.findViewById(R.id.rememberMe);
        view.findViewById(R.id.submitLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        return view;
    }

    private void setUpKfNumberInput(View fragmentView) {
        View clearNumberView = fragmentView.findViewById(R.id.clear_values);
        // Clearing sets the field value to null.
        clearNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kfNumberInput.setValue(null);
            }
        });
        kfNumberInput = new RegExpValidator(
                new MandatoryValidator<String>((TextInputField) fragmentView.findViewById(R.id.kfnumber_input)),
                getString(R.string.krisflyer_form_login_ppsClubNumber_error_invalid), KF_NUMBER_REGEX);
        // A number passed as an argument wins over the last successful login; if both are null, no
        // value is set and the field stays as inflated.
        String kfNumberValue = getArguments().getString(KF_NUMBER_VALUE_ARG, null);
        String lastSuccessfullyLoggedKfNumber = loginManager.getLastSuccessfullyLoggedKfNumber();
        if (kfNumberValue != null) {
            kfNumberInput.setValue(kfNumberValue);
        } else if (lastSuccessfullyLoggedKfNumber != null) {
            kfNumberInput.setValue(lastSuccessfullyLoggedKfNumber);
        }
    }

    private void setUpPinInput(View fragmentView) {
        pinInputView = (TextInputField) fragmentView.findViewById(R.id.pin_input);
        pinInput = new MinLengthValidator(
                new MandatoryValidator<String>(pinInputView),
                getString(R.string.krisflyer_form_login_pinNumber_error_invalid),
                PIN_LENGTH);
        // The PIN starts masked; the visibility button removes this transformation and puts a new
        // one back.
        pinInputView.setTransformationMethod(new PasswordTransformationMethod());
    }

    private void setUpPassVisibilityButton(View fragmentView) {
        passVisibilityButton = (ImageView) fragmentView.findViewById(R.id.passwordVisibility);
        passVisibilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state flips first, then the icon shows the next action: while the PIN is
                // readable, the button offers hiding it.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passVisibilityButton.setImageResource(R.drawable.sia_krisflyer_login_hide);
                    pinInputView.setTransformationMethod(null);
                } else {
                    passVisibilityButton.setImageResource(R.drawable.sia_krisflyer_login_show);
                    pinInputView.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });
    }

    private void setUpShowHelpLink(View fragmentView) {
        TextView needHelpLink = (TextView) fragmentView.findViewById(R.id.needHelp);
        needHelpLink.setPaintFlags(needHelpLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        needHelpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gtmManager.track(new ClickEventBuilder()
                        .link(ClickLink.LOGIN_NEED_HELP));
                // The help page opens only when a connection is available; offline, an alert
                // dialog is shown instead.
                if (IOUtils.isNetworkAvailable(getActivity())) {
                    // The same language code fills both format arguments of the help URL template.
                    String url = String.format(getString(R.string.login_help_mweb_url),
                            LocaleUtils.getLanguageCode(),
                            LocaleUtils.getLanguageCode());
                    SilkairWebActivity.start(getActivity(), R.string.krisflyer_form_login_help, url, false, true);
                } else {
                    new AlertDialogFragment.Builder()
                            .title(getString(R.string.common_error_title))
                            .message(getString(R.string.common_offline_error))
                            .positiveButton(getString(R.string.common_ok))
                            .show(getFragmentManager(), null);
                }
            }
        });
    }

    /**
     * Checks run in order: network, then KF number, then PIN. Because of the short-circuit &&, the
     * PIN is validated only after the KF number passes, and nothing is tracked or sent when any
     * check fails.
     */
    private void login() {
        if (!IOUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.common_offline_error), Toast.LENGTH_SHORT).show();
        } else if (kfNumberInput.validate() &&
                pinInput.validate()) {
            gtmManager.track(new LoginEventBuilder()
                    .rememberMeEnabled(rememberMe.isChecked()));
            UiUtils.hideSoftKeyboard(getActivity());
            // This dialog stays up until onEventMainThread dismisses it when a result arrives.
            ProgressDialogFragment.show(getFragmentManager());
            loginManager.login(kfNumberInput.getValue(), pinInput.getValue(), rememberMe.isChecked());
        }
    }

    /**
     * Replaces the KF number shown in the form; works only after onCreateView has built
     * kfNumberInput.
     */
    void updateKfNumber(String kfNumber) {
        kfNumberInput.setValue(kfNumber);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration also delivers the most recent sticky AuthenticationResult posted
        // before this call, for example one posted while the fragment was stopped.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Called on the main thread for each AuthenticationResult posted on the default bus while this
     * fragment is registered.
     */
    public void onEventMainThread(AuthenticationResult authenticationResult) {
        ProgressDialogFragment.dismiss(getFragmentManager());
        // Removing the sticky event keeps the same result from being delivered again at the next
        // onStart.
        EventBus.getDefault().removeStickyEvent(authenticationResult);
        if (authenticationResult.succeed()) {
            ((AuthFragment) getParentFragment()).loginSuccessful();
        } else {
            // A missing message code and the generic error code both map to the localized server
            // error; any other code shows the error's default message unchanged.
            if (authenticationResult.getError().getMessageCode() == null ||
                    authenticationResult.getError().getMessageCode().equals("generic.error")) {
                Toast.makeText(getActivity(), getString(R.string.common_server_error), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), authenticationResult.getError().getDefaultMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStop() {
        // Pairs with registerSticky in onStart; while the fragment is stopped, no result is
        // handled here.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
