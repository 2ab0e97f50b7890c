package com.ixrerex.android.silkair.mytrips;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the trip and check-in job tests do on the app's screens, as a user would. */
public abstract class Screens extends AppJobTest {

    /** The app's drawer screen, which opens on home, switched to the drawer's item (its view id) as a user taps it. */
    protected static DrawerActivity drawer(int item) {
        DrawerActivity drawer = launch(DrawerActivity.class, DrawerActivity.intent(RuntimeEnvironment.getApplication()));
        if (item != R.id.drawer_item_home) {
            drawer.findViewById(item).performClick();
            settle(300);
        }
        return drawer;
    }

    /** Drawer › My trips, once the list's first sync has ended. */
    protected static DrawerActivity myTrips() {
        DrawerActivity drawer = drawer(R.id.drawer_item_trips);
        await("My trips after its sync", () -> shown(drawer, R.id.add_trip));
        return drawer;
    }

    /** Adds a booking through My trips' "+" and comes back to My trips. */
    protected static void addBooking(DrawerActivity myTrips, String number, String lastName) {
        myTrips.findViewById(R.id.add_trip).performClick();
        Activity form = open(myTrips);
        type(form, R.id.number, number);
        type(form, R.id.last_name, lastName);
        form.findViewById(R.id.retrieve_button).performClick();
        await("the booking fetched", form::isFinishing);
        back(form, myTrips);
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Types into one of the app's text input fields. */
    protected static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field).findViewById(R.id.value)).setText(text);
    }

    /** Swipes the view to the right past half its width, as a finger would. */
    protected static void swipe(View view) {
        long time = SystemClock.uptimeMillis();
        float width = view.getWidth();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_MOVE, 3}, {MotionEvent.ACTION_UP, 3}}) {
            MotionEvent event = MotionEvent.obtain(time, time + step[1] * 50, step[0], 10 + step[1] * width / 4, 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        settle(500);
    }

    /** The texts the activity's screen shows, one per line. */
    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts the view shows, one per line. */
    protected static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view != null && view.isShown()) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }

    /** Requests a web page as the app's web view does: a GET, or a POST of the address's query. */
    protected static String page(String address, boolean post, String cookie) {
        try {
            String query = post ? new URL(address).getQuery() : null;
            HttpURLConnection connection = (HttpURLConnection) new URL(post ? address.substring(0, address.indexOf('?')) : address).openConnection();
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(query.getBytes(StandardCharsets.UTF_8));
            }
            return read(connection.getInputStream());
        } catch (IOException e) {
            throw new AssertionError(address, e);
        }
    }

    /** The stream's text (UTF-8), to its end. */
    public static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        }
    }
}
