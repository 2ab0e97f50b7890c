/*
 * Job tests of member enrolment, started from onboarding's register button. The first test fills
 * the three registration pages for an eight-year-old with a guardian, reads the new member number
 * from the confirmation screen, logs in with it, and checks that onboarding moves on to the
 * drawer. The second test walks the same pages with bad input and reads each page's errors. next
 * clears toasts before each click so that a test sees only that click's toast, and page fetches
 * the container again after settling because the shown page changes after each successful next.
 */
package com.ixrerex.android.silkair.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.MemberJobTest;
import com.ixrerex.android.silkair.splash.OnBoardingActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationJobTest extends MemberJobTest {

    /** Onboarding's "register" button: the registration tab of the KrisFlyer screen. */
    private static Activity registration(Activity onBoarding) {
        // follow returns the screen the click started, which opens on its registration tab.
        onBoarding.findViewById(R.id.register_btn).performClick();
        return follow(onBoarding);
    }

    /** The registration page shown now. */
    private static View page(Activity auth) {
        // Waits for any page change to end before the lookup. Callers keep the returned view only
        // until their next successful next.
        settle(100);
        return auth.findViewById(R.id.registration_page_container);
    }

    private static void next(View page) {
        // Clears the previous toast, so that a later read of the latest toast shows only the
        // result of this click.
        ShadowToast.reset();
        page.findViewById(R.id.btn_next).performClick();
        settle(100);
    }

    /**
     * Fills page one with fixed names in capitals. Joda's getMonthOfYear counts 1 to 12 and is
     * passed to pickDate unchanged, together with the year and the day of the month.
     */
    private static void personalData(View page, String title, String gender, LocalDate born) {
        choose(page, R.id.title_selector, title);
        choose(page, R.id.gender_selector, gender);
        type(page, R.id.first_name, "ARJUN");
        type(page, R.id.last_name, "KUMAR");
        // Nationality is chosen last, after the birth date that decides whether the guardian
        // fields are shown.
        pickDate(page, R.id.date_of_birth, born.getYear(), born.getMonthOfYear(), born.getDayOfMonth());
        choose(page, R.id.nationality_selector, "Singapore");
    }

    /**
     * Fills the guardian fields, which exist only while the guardian layout is shown for a child.
     * The title and the relation are the caller's, so mismatches can be tested.
     */
    private static void guardian(View page, String title, String relation) {
        choose(page, R.id.guardian_title_selector, title);
        type(page, R.id.guardian_first_name, "RAVI");
        type(page, R.id.guardian_last_name, "KUMAR");
        choose(page, R.id.guardian_relation, relation);
    }

    /** Contact details in Sydney: the country, then its state, then the state's city. */
    private static void contacts(View page) {
        settle(1000); // the page listens to the address fields half a second after it opens
        type(page, R.id.email, "ravi.kumar@example.com");
        choose(page, R.id.phone_mobile_country, "Australia (+61)");
        type(page, R.id.phone_mobile_number, "412345678");
        choose(page, R.id.address_type_selector, "Home");
        type(page, R.id.address_one, "1 George Street");
        choose(page, R.id.address_country, "Australia");
        choose(page, R.id.address_state, "New South Wales");
        choose(page, R.id.address_city, "Sydney");
    }

    private static void loginDetails(View page, String pin, String confirmation) {
        type(page, R.id.pin, pin);
        type(page, R.id.confirm_pin, confirmation);
        // The security question is chosen by its displayed text, read from resources, so it
        // matches the device's language.
        choose(page, R.id.security_question, page.getContext().getString(R.string.first_enrolment_security_question_pet));
        type(page, R.id.security_answer, "TIGER");
    }

    @Test
    public void childEnrolsWithAGuardianAndLogsInWithTheNewNumber() {
        Activity onBoarding = launch(OnBoardingActivity.class);
        Activity auth = registration(onBoarding);
        // Read right after the register click, so that the login screen's result can later be sent
        // back to onboarding with this request code.
        int authRequest = requestCode(onBoarding);
        View page = page(auth);
        // A birth date eight years back counts as a child, which brings up the guardian layout
        // asserted next.
        personalData(page, "Mstr", "Male", LocalDate.now().minusYears(8));
        assertEquals(View.VISIBLE, page.findViewById(R.id.guardian_layout).getVisibility());
        guardian(page, "Mr", "Father");
        next(page);
        page = page(auth);
        contacts(page);
        next(page);
        page = page(auth);
        // The membership name is prefilled from page one as last name then first name.
        assertEquals("KUMAR ARJUN", value(page, R.id.membership_name));
        loginDetails(page, "135792", "135792");
        ((CheckBox) page.findViewById(R.id.terms_cb)).setChecked(true);
        // This final click leads to the confirmation screen instead of another page, so the test
        // follows the new activity rather than calling page.
        page.findViewById(R.id.btn_next).performClick();

        Activity confirmation = follow(auth);
        int confirmationRequest = requestCode(auth);
        // Keeps only the digits of the shown number, so a text such as "No. 8123 456 789" gives
        // "8123456789". This must be ten digits starting with 8, and a failed match reports the
        // number as its message.
        String number = text(confirmation, R.id.kfnum_tv).replaceAll("[^0-9]", "");
        assertTrue(number, number.matches("8[0-9]{9}"));
        assertTrue(text(confirmation, R.id.welcome_tv).contains("Mstr KUMAR"));
        confirmation.findViewById(R.id.btn_login).performClick();
        // Sends the confirmation's result back to the login screen, which then shows the number
        // form prefilled with the new number.
        returnResult(confirmation, auth, confirmationRequest);

        View form = auth.getWindow().getDecorView();
        assertEquals(number, value(form, R.id.kfnumber_input));
        type(form, R.id.pin_input, "135792");
        auth.findViewById(R.id.submitLogin).performClick();
        await("the login", auth::isFinishing);
        // Delivering the login screen's result to onboarding is what makes onboarding start the
        // drawer.
        returnResult(auth, onBoarding, authRequest);
        assertEquals(DrawerActivity.class.getName(), shadowOf(onBoarding).getNextStartedActivity().getComponent().getClassName());
        LoginManager loginManager = SilkairApplication.appComponent(auth).loginManager();
        assertEquals("KUMAR", loginManager.getUserProfile().getLastName());
        assertEquals(number, loginManager.getUserProfile().getLoyaltyNumber());
    }

    /**
     * Returns a label's text only when the label is drawn in the error red, and otherwise null. A
     * null result therefore means the field shows no error, whatever its label says.
     */
    private static String error(View page, int fieldId) {
        TextView label = label(page, fieldId);
        boolean red = label.getCurrentTextColor() == page.getResources().getColor(R.color.error_red);
        return red ? label.getText().toString() : null;
    }

    @Test
    public void eachRegistrationPageChecksItsFields() {
        Activity auth = registration(launch(OnBoardingActivity.class));
        View page = page(auth);
        // The same message marks a title that does not fit the gender and a guardian relation that
        // does not fit the guardian's title.
        String mismatch = auth.getString(R.string.first_enrolment_step_1_gender_and_title);
        // An empty page one gets the mandatory-fields toast and marks at least the title.
        next(page);
        assertEquals(auth.getString(R.string.first_enrolment_step_error_please_complete_mandatory_fields), ShadowToast.getTextOfLatestToast());
        assertNotNull(error(page, R.id.title_selector));

        // Each input here is wrong in one way: a female "Mr", a digit in the first name, a
        // one-letter last name, and a birth date one year back. The next four assertions map each
        // of them to its own message.
        personalData(page, "Mr", "Female", LocalDate.now().minusYears(1));
        type(page, R.id.first_name, "ARJUN2");
        type(page, R.id.last_name, "K");
        next(page);
        assertEquals(mismatch, error(page, R.id.gender_selector));
        assertEquals(auth.getString(R.string.first_enrolment_step_1_first_name_error_msg), error(page, R.id.first_name));
        assertEquals(auth.getString(R.string.first_enrolment_step_1_last_name_error_msg), error(page, R.id.last_name));
        assertEquals(auth.getString(R.string.first_enrolment_step_1_date_of_birth_error_msg), error(page, R.id.date_of_birth));
        // At one year old the guardian fields stay hidden.
        assertEquals(View.GONE, page.findViewById(R.id.guardian_layout).getVisibility());

        // a child of eight needs a guardian whose relation fits the guardian's title
        personalData(page, "Mstr", "Male", LocalDate.now().minusYears(8));
        // Without a guardian the page does not advance, and the guardian's first name is marked.
        next(page);
        assertNotNull(error(page, R.id.guardian_first_name));
        guardian(page, "Mr", "Mother");
        next(page);
        assertEquals(mismatch, error(page, R.id.guardian_relation));
        // A "Mr" guardian as father fits, so this next moves on to the contacts page, which is
        // fetched again below.
        guardian(page, "Mr", "Father");
        next(page);

        page = page(auth);
        contacts(page);
        // A partial email address, and a switch from Australia to Malaysia that leaves the state
        // empty, so both fields are marked.
        type(page, R.id.email, "ravi.kumar@");
        choose(page, R.id.address_country, "Malaysia");
        next(page);
        assertEquals(auth.getString(R.string.first_enrolment_step_2_email_error_msg), error(page, R.id.email));
        assertNotNull(error(page, R.id.address_state));
        // only Singapore asks for a postcode, of six characters at least
        choose(page, R.id.address_country, "Singapore");
        choose(page, R.id.address_city, "Singapore");
        type(page, R.id.email, "ravi.kumar@example.com");
        // Four characters give the postcode error, and the six-character "018956" then lets the
        // page advance.
        type(page, R.id.address_zip, "0189");
        next(page);
        assertEquals(auth.getString(R.string.layout_postal_code), error(page, R.id.address_zip));
        type(page, R.id.address_zip, "018956");
        next(page);

        page = page(auth);
        // The two PINs differ, and the membership name gets a digit, while the terms box is still
        // unchecked.
        loginDetails(page, "102345", "135792");
        type(page, R.id.membership_name, "KUMAR 2");
        next(page);
        // With the terms unchecked, only the terms toast is shown and the PIN is not marked yet,
        // so the terms are checked before the fields.
        assertEquals(auth.getString(R.string.first_enrolment_step_3_terms_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(error(page, R.id.pin));
        ((CheckBox) page.findViewById(R.id.terms_cb)).setChecked(true);
        next(page);
        // Once the terms are accepted, the field errors appear. The membership name reuses the
        // first-name message, and the security answer passes.
        assertEquals(auth.getString(R.string.first_enrolment_step_3_pin_error_msg), error(page, R.id.pin));
        assertEquals(auth.getString(R.string.first_enrolment_step_3_confirm_pin_error_msg), error(page, R.id.confirm_pin));
        assertEquals(auth.getString(R.string.first_enrolment_step_1_first_name_error_msg), error(page, R.id.membership_name));
        assertNull(error(page, R.id.security_answer));
        // The terms link opens a view intent whose data is the terms string from resources.
        page.findViewById(R.id.terms_and_conditions).performClick();
        Intent terms = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(auth.getString(R.string.registration_terms), terms.getDataString());
    }
}
