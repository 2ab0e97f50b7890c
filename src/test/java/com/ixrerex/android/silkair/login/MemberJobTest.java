package com.ixrerex.android.silkair.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.identity.auth.client.AuthenticationResult;

import de.greenrobot.event.EventBus;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the KrisFlyer job tests: a seeded member of the back-end stand-in, its sign-in as the
 * login screen does it, and the form fields filled as a user does.
 */
public abstract class MemberJobTest extends AppJobTest {

    /** The seeded KrisFlyer member (Elite Silver) and its PIN. */
    protected static final String MEMBER = "8000000001";
    protected static final String PIN = "123456";

    /** Waits until the guest user of a fresh start or a logout is logged in. */
    protected static void awaitGuest(LoginManager loginManager) {
        await("the guest login", () -> loginManager.getCredentials() != null && loginManager.isGuestUser()
                && loginManager.getAuthToken() != null);
    }

    /** Hears the end of a login, whichever screen takes its sticky result off the bus. */
    public static final class LoginEnd {
        volatile AuthenticationResult result;

        public void onEvent(AuthenticationResult result) {
            this.result = result;
        }
    }

    /** Signs a member in through LoginManager, as LoginFragment does, once the guest is set up. */
    protected static LoginManager signIn(Context context, String number, String pin, boolean rememberMe) {
        LoginManager loginManager = SilkairApplication.appComponent(context).loginManager();
        awaitGuest(loginManager);
        LoginEnd end = new LoginEnd();
        EventBus.getDefault().register(end);
        loginManager.login(number, pin, rememberMe);
        await("the member login", () -> end.result != null);
        EventBus.getDefault().unregister(end);
        EventBus.getDefault().removeStickyEvent(AuthenticationResult.class);
        assertTrue(end.result.succeed());
        settle(100);
        return loginManager;
    }

    /** The request code under which {@code parent} started the activity it started last for a result. */
    protected static int requestCode(Activity parent) {
        return shadowOf(parent).peekNextStartedActivityForResult().requestCode;
    }

    /** Hands the result of {@code child}, once finished, to {@code parent}, which asked for it with {@code requestCode}. */
    protected static void returnResult(Activity child, Activity parent, int requestCode) {
        assertTrue(child.isFinishing());
        shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(100);
    }

    protected static void type(View root, int fieldId, String text) {
        ((EditText) root.findViewById(fieldId).findViewById(R.id.value)).setText(text);
    }

    /** Picks the item shown as {@code item} in a selector field's list. */
    protected static void choose(View root, int fieldId, String item) {
        Spinner spinner = root.findViewById(fieldId).findViewById(R.id.spinner);
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(String.valueOf(adapter.getItem(i)))) {
                spinner.setSelection(i);
                settle(100);
                return;
            }
        }
        throw new AssertionError("no " + item + " to choose");
    }

    /** Opens a date field's picker, sets the date and confirms it. */
    protected static void pickDate(View root, int fieldId, int year, int month, int day) {
        root.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The text in an input field. */
    protected static String value(View root, int fieldId) {
        return text(root.findViewById(fieldId), R.id.value);
    }

    /** The label of an input field, which shows the field's error message. */
    protected static TextView label(View root, int fieldId) {
        return root.findViewById(fieldId).findViewById(R.id.label);
    }

    protected static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    protected static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }
}
