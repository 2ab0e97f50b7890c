/*
 * Downloads and parses the signed-in user's iCal feed. fetch puts the user's id into the endpoint
 * and adds the tenant id. It sends Basic auth from the credentials saved by subscribe, plus the
 * device language, runs the request through NetworkStack and parses the body with ical4j. The
 * other public methods read the calendar name and refresh interval from a parsed calendar, and
 * fetch blocks, so it must run off the main thread.
 */
package com.ixrerex.android.calendarsync.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.support.annotation.WorkerThread;
import android.util.Base64;
import android.util.Log;

import com.ixrerex.android.calendarsync.R;
import com.ixrerex.android.calendarsync.internal.model.CalendarCredentials;
import com.ixrerex.android.calendarsync.internal.model.CalendarRequest;
import com.ixrerex.android.calendarsync.internal.model.CalendarResponse;
import com.ixrerex.android.calendarsync.internal.network.NetworkStack;
import com.ixrerex.android.calendarsync.internal.perfs.CalendarStorage;
import com.ixrerex.identity.auth.client.IdentityAuthClient;
import com.ixrerex.identity.auth.client.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Dur;
import net.fortuna.ical4j.model.property.XProperty;
import net.fortuna.ical4j.util.CompatibilityHints;

/**
 * Performs the task of fetching the Calendar file
 */
public class CalendarFetcher {

    private static final String TAG = "CalendarFetcher";

    /**
     * Refresh interval in seconds, 30 minutes, used when the feed gives no TTL.
     */
    private static final long DEFAULT_REFRESH_TIME = 1800L;

    static {
        // These ical4j hints are global, set once when the class loads, and let parsing accept
        // feeds that break strict line folding and syntax rules.
        CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_RELAXED_UNFOLDING, true);
        CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_RELAXED_PARSING, true);
    }

    private final IdentityAuthClient identityAuthClient;
    private final String endpoint;
    private final Context context;
    private final boolean debug;
    private final CalendarStorage calendarStorage;
    private final NetworkStack networkStack;
    private final String tenantID;

    public CalendarFetcher(Context context, IdentityAuthClient identityAuthClient, CalendarStorage calendarStorage, NetworkStack networkStack, boolean debug, String endpoint, String tenantID) {
        this.context = context;
        this.calendarStorage = calendarStorage;
        this.networkStack = networkStack;
        this.identityAuthClient = identityAuthClient;
        this.debug = debug;
        this.endpoint = endpoint;
        this.tenantID = tenantID;
    }

    @WorkerThread
    public Calendar fetch() throws IOException, ParserException {
        Calendar calendar = null;
        // The background priority stays on the calling thread after fetch returns.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        User user = identityAuthClient.getAuthenticatedUser();
        // Without a signed-in user no request is made and an IOException is thrown.
        if (user != null) {

            CalendarCredentials credentials = calendarStorage.get();

            String userId = user.getUuid();
            String authorization = getBasicAuth(credentials.username, credentials.password);
            // Every literal {uuid} in the endpoint becomes the user id, then tenantId is appended
            // as an encoded query parameter; for example, path /cal/{uuid}.ics with id abc and
            // tenant t1 gives /cal/abc.ics?tenantId=t1.
            String calendarUrl = getUrl(userId, endpoint);
            String calendarSyncUrlDynamic = Uri.parse(calendarUrl).buildUpon().appendQueryParameter("tenantId", tenantID).build().toString();

            if (userId != null) {
                if (debug) {
                    Log.i(TAG, "Calendar sync url - " + calendarSyncUrlDynamic);
                }

                Map<String, String> headers = new HashMap<>(2);
                headers.put("Authorization", authorization);
                // Accept-Language carries only the language code of the device locale, such as en.
                String language = context.getResources().getConfiguration().locale.getLanguage();
                headers.put("Accept-Language", language);

                CalendarRequest request = new CalendarRequest(calendarSyncUrlDynamic, headers);
                CalendarResponse response = networkStack.execute(request);
                // A null response leaves the result null instead of throwing.
                if (response != null) {
                    calendar = parse(response.byteStream);
                }
            }
        } else {
            throw new IOException("User is not logged in");
        }
        return calendar;
    }

    private String getBasicAuth(String username, String password) {
        // For example, username ann and password pw become ann:pw, encoded without line breaks as
        // Basic YW5uOnB3; characters outside ISO-8859-1 become question marks.
        String authHeader = username + ":" + password;

        try {
            byte[] authHeaderBytes = authHeader.getBytes("ISO-8859-1");
            String encodeToString = Base64.encodeToString(authHeaderBytes, Base64.NO_WRAP);
            return "Basic " + encodeToString;
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports ISO-8859-1, so this branch is not expected to run.
            throw new AssertionError();
        }
    }

    private String getUrl(String user, String url) {
        return url.replaceAll("\\{uuid\\}", user);
    }

    public Calendar parse(InputStream byteStream) throws IOException, ParserException {
        // making sure that android classpath is used in parsing calendar
        Thread.currentThread().setContextClassLoader(context.getClassLoader());
        CalendarBuilder calendarBuilder = new CalendarBuilder();
        return calendarBuilder.build(byteStream);
    }

    public String getCalendarName(Calendar calendar) {
        // The X-WR-CALNAME property names the calendar; without it the account_name string
        // resource is used.
        final XProperty xprop = (XProperty) calendar.getProperty("X-WR-CALNAME");
        String accountName = context.getString(R.string.account_name);
        if (xprop != null) {
            accountName = xprop.getValue();
        }
        return accountName;
    }

    public long getCalendarRefreshTime(Calendar calendar) {
        // Only minutes, hours and days are summed; for example, a TTL of P1DT30M gives 86400 +
        // 1800 = 88200 seconds, and any seconds in the duration are dropped.
        final XProperty xprop = (XProperty) calendar.getProperty("X-PUBLISHED-TTL");
        long refreshSeconds = DEFAULT_REFRESH_TIME;
        if (xprop != null) {
            Dur dur = new Dur(xprop.getValue());
            refreshSeconds = TimeUnit.MINUTES.toSeconds(dur.getMinutes());
            refreshSeconds += TimeUnit.HOURS.toSeconds(dur.getHours());
            refreshSeconds += TimeUnit.DAYS.toSeconds(dur.getDays());
        }
        return refreshSeconds;
    }
}
