/*
 * Hosts a three-step registration flow, showing one page fragment at a time in a child container
 * and holding the shared RegistrationInfo that the pages fill in. The page index, form data,
 * current page fragment and returned number are saved in the instance state and restored in
 * onActivityCreated. register shows a progress dialog and hands the data to RegistrationManager.
 * The outcome comes back as a sticky EventBus event tagged "registration", which either opens the
 * confirmation screen or shows an offline or server error toast. Returning from confirmation
 * resets the form and tells the parent AuthFragment.
 */
package com.ixrerex.android.silkair.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;
import com.ixrerex.android.silkair.login.RegistrationApi;
import com.ixrerex.android.silkair.login.RegistrationManager;
import com.ixrerex.android.silkair.login.model.PersonTitle;
import com.ixrerex.android.silkair.login.model.RegistrationInfo;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.ProgressDialogFragment;
import com.ixrerex.android.silkair.utils.IOUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class RegistrationFragment extends ComponentsFragment {

    private static final String FRAGMENT_STATE_KEY = "reg_fragment_state";

    private static final String CURRENT_REG_PAGE_KEY = "current_page";
    private static final String REGISTRATION_INFO_KEY = "registration_info";
    private static final String REGISTERED_KF_NUMBER_KEY = "registered_kf_number";
    /**
     * Matched in onActivityResult to recognise the return from the confirmation screen.
     */
    private static final int CONFIRMATION_ACTIVITY_REQUEST_CODE = 2;

    @Inject
    GtmManager gtmManager;

    @Inject
    RegistrationManager registrationManager;

    private RegistrationPageFragment regFragment;
    private RegistrationInfo registrationInfo;
    private int currentRegPageIndex;
    private String registeredKfNumber;

    public static RegistrationFragment newInstance() {
        return new RegistrationFragment();
    }

    @Override
    protected void inject(AppDaggerComponent component) {
        component.loginComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.registration_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Defaults are set first, so a fresh start begins on page 0 with empty data; a saved state
        // then overwrites them.
        registrationInfo = new RegistrationInfo();
        currentRegPageIndex = 0;

        if (savedInstanceState != null) {
            registrationInfo = (RegistrationInfo) savedInstanceState.getSerializable(REGISTRATION_INFO_KEY);
            currentRegPageIndex = savedInstanceState.getInt(CURRENT_REG_PAGE_KEY, 0);
            // Restoring the page fragment lets updateRegistrationPage see the same class and keep
            // the restored page instead of replacing it.
            regFragment = (RegistrationPageFragment) getChildFragmentManager().getFragment(savedInstanceState, FRAGMENT_STATE_KEY);
            registeredKfNumber = savedInstanceState.getString(REGISTERED_KF_NUMBER_KEY);
        }

        updateRegistrationPage();
    }

    /**
     * Builds a new page for currentRegPageIndex, which must be 0, 1 or 2, and shows it only when
     * its class differs from the current page's. This runs from both onActivityCreated and
     * onStart, so for an unchanged index the new instance is discarded and no second transaction
     * or screen event happens.
     */
    private void updateRegistrationPage() {
        RegistrationPageFragment newFragmentPage = null;
        switch (currentRegPageIndex) {
            case 0:
                newFragmentPage = PersonalDataFragment.newInstance();
                break;
            case 1:
                newFragmentPage = ContactsFragment.newInstance();
                break;
            case 2:
                newFragmentPage = LoginDetailsFragment.newInstance();
                break;
        }


        if (regFragment == null || !newFragmentPage.getClass().equals(regFragment.getClass())) {
            regFragment = newFragmentPage;
            gtmManager.track(new OpenScreenEventBuilder()
                    .screen(regFragment)
            );
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.registration_page_container, regFragment)
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(REGISTRATION_INFO_KEY, registrationInfo);
        outState.putInt(CURRENT_REG_PAGE_KEY, currentRegPageIndex);
        outState.putString(REGISTERED_KF_NUMBER_KEY, registeredKfNumber);
        getChildFragmentManager().putFragment(outState, FRAGMENT_STATE_KEY, regFragment);
    }

    /**
     * Neither step checks bounds: onBackPressed keeps the index from going below 0, and callers
     * moving forward must not call this from page 2.
     */
    protected void goToNextRegistrationPage() {
        currentRegPageIndex++;
        updateRegistrationPage();
    }

    protected void goToPrevRegistrationPage() {
        currentRegPageIndex--;
        updateRegistrationPage();
    }

    protected RegistrationInfo getRegistrationInfo() {
        return registrationInfo;
    }

    /**
     * The dialog stays up until onEventMainThread handles the tagged result.
     */
    protected void register() {
        ProgressDialogFragment.show(getFragmentManager());
        registrationManager.register(registrationInfo);
    }

    /**
     * Registering as sticky means a result posted while this fragment was stopped is still
     * delivered on the next start.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateRegistrationPage();
        EventBus.getDefault().registerSticky(this);
    }

    public void onEventMainThread(RetrofitCallbackResult<RegistrationApi.Response> result) {
        if ("registration".equals(result.getTag())) {
            // Removing the sticky event keeps it from being handled again on the next
            // registerSticky.
            EventBus.getDefault().removeStickyEvent(result);
            ProgressDialogFragment.dismiss(getFragmentManager());

            if (result.isSuccess()) {
                registeredKfNumber = result.getResultObject().getKfNumber();
                DedicatedFragmentActivity.startForResult(RegistrationFragment.this,
                        new ConfirmationFragment.Builder(registeredKfNumber, PersonTitle.NAME_PROVIDER.getName(getActivity(), registrationInfo.getPersonalInfo().getTitle()), registrationInfo.getPersonalInfo().getLastName()),
                        CONFIRMATION_ACTIVITY_REQUEST_CODE);
            } else if (!IOUtils.isNetworkAvailable(getActivity())) {
                // Network availability is checked when the failure is handled, so a failure seen
                // while offline shows the offline message and any other failure shows the server
                // error.
                Toast.makeText(getActivity(), getString(R.string.common_offline_error), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.common_server_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for this request, including a cancel, resets the form to page 0 and
        // reports the number to the parent, which must be an AuthFragment.
        if (requestCode == CONFIRMATION_ACTIVITY_REQUEST_CODE) {
            registrationInfo = new RegistrationInfo();
            currentRegPageIndex = 0;
            ((AuthFragment) getParentFragment()).registrationSuccessful(registeredKfNumber);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Returns false on the first page so the caller handles back itself; otherwise it moves back
     * one page and consumes the press.
     */
    protected boolean onBackPressed() {
        if (currentRegPageIndex == 0) {
            return false;
        } else {
            goToPrevRegistrationPage();
            return true;
        }
    }
}
