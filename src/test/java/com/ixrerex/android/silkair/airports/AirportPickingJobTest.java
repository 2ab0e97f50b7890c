package com.ixrerex.android.silkair.airports;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests whose screens open an airport picker (AirportSelectionFragment and the
 * pickers built on BaseAirportSelectionFragment): the picker's steps as a user takes them.
 */
public abstract class AirportPickingJobTest extends AppJobTest {

    private static final Map<Activity, Integer> requestCodes = new HashMap<>();

    /** Waits for the picker's list of airports; their codes, in the order shown. */
    protected static List<String> listed(Activity picker) {
        ListView list = (ListView) picker.findViewById(R.id.airportList);
        await("the airports", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            codes.add(((Airport) list.getAdapter().getItem(i)).getIata());
        }
        return codes;
    }

    /** Types the query into the picker's search field; the codes listed once the list has filtered. */
    protected static List<String> type(Activity picker, String query) {
        int before = listed(picker).size();
        MenuItem search = ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(query, false);
        await("the list filtered by " + query, () -> listed(picker).size() < before);
        return listed(picker);
    }

    /** Taps the row of that airport. */
    protected static void tap(Activity picker, String iata) {
        int row = listed(picker).indexOf(iata);
        assertTrue(iata + " listed", row >= 0);
        Shadows.shadowOf((ListView) picker.findViewById(R.id.airportList)).performItemClick(row);
    }

    /** In the picker that {@code from} started, taps that airport and hands the choice back. */
    protected static void choose(Activity from, String iata) {
        Activity picker = followForResult(from);
        tap(picker, iata);
        returnResult(from, picker);
    }

    /** Launches the screen that {@code from} started last for a result, as Android would. */
    protected static Activity followForResult(Activity from) {
        Activity started = follow(from);
        // the latest start for a result of that screen's intent (a permission request may come after it)
        ShadowActivity.IntentForResult start;
        do {
            start = Shadows.shadowOf(from).getNextStartedActivityForResult();
        } while (!start.intent.filterEquals(started.getIntent()));
        requestCodes.put(started, start.requestCode);
        return started;
    }

    /** Hands the result of a finished screen to the activity that started it for a result. */
    protected static void returnResult(Activity from, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        Shadows.shadowOf(from).callOnActivityResult(requestCodes.remove(finished),
                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
        settle(50);
    }
}
