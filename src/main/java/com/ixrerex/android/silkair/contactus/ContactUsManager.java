/*
 * Loads contact entries and keeps a stored default contact. fetchContacts starts one background
 * job on the executor that tries the server, then the stored copy, then the bundled raw JSON
 * resource. It posts the result back to the main looper. There, PostResultRunnable clears the
 * fetching flag, refreshes the stored default from the new list, and posts a sticky EventBus
 * event. Callers get the list through that event, not through a return value. The default-contact
 * methods match an airport's IATA code against the airports of each contact entry.
 */
package com.ixrerex.android.silkair.contactus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.utils.IOUtils;

import de.greenrobot.event.EventBus;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContactUsManager {
    private static final String LOG_TAG = ContactUsManager.class.getSimpleName();

    private final Context context;
    private final ExecutorService executor;
    private final ContactsInfoStorage contactsInfoStorage;
    private final ContactUsApi contactsRestService;
    private final Handler handler;
    /**
     * Set by fetchContacts and cleared only in PostResultRunnable on the main thread, so repeat
     * calls during a fetch start no second job.
     */
    private boolean isFetching = false;

    @Inject
    ContactUsManager(final Context context,
                     final ExecutorService executor,
                     final ContactUsApi contactsRestService) {
        this.context = context;
        this.executor = executor;
        contactsInfoStorage = new ContactsInfoStorage(context);
        this.contactsRestService = contactsRestService;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns at once. The list arrives later as a sticky ContactsResult event, and a call made
     * while a fetch is running is ignored.
     */
    public void fetchContacts() {
        if (!isFetching) {
            isFetching = true;
            executor.execute(new FetchContactsRunnable());
        }
    }

    public void saveDefaultContact(final ContactInfo contactInfo) {
        contactsInfoStorage.saveContact(contactInfo);
    }

    /**
     * Returns the stored default only if one of its airports has the departure airport's IATA
     * code, compared case-insensitively; otherwise returns null, including when the code is empty.
     */
    public ContactInfo getDefaultContactIfMatch(final Airport departingFrom) {
        ContactInfo defaultContactInfo = contactsInfoStorage.getContact();
        if (defaultContactInfo == null || !isAirportInCity(defaultContactInfo, departingFrom)) {
            defaultContactInfo = null;
        }
        return defaultContactInfo;
    }

    /**
     * Saves and returns the first entry, in list order, whose airports include this airport's
     * code. Returns null and saves nothing when the code is empty or no entry matches.
     */
    public ContactInfo saveDefaultContactForAirport(final Airport airport, final List<ContactInfo> contactInfos) {
        if (!TextUtils.isEmpty(airport.getIata())) {
            for (ContactInfo contactInfo : contactInfos) {
                if (isAirportInCity(contactInfo, airport)) {
                    saveDefaultContact(contactInfo);
                    return contactInfo;
                }
            }
        }
        return null;
    }

    private static boolean isAirportInCity(final ContactInfo contactInfo, final Airport airport) {
        boolean result = false;
        if (!TextUtils.isEmpty(airport.getIata())) {
            for (Airport cityAirport : contactInfo.getAirports()) {
                if (airport.getIata().equalsIgnoreCase(cityAirport.getIata())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Fallback order is server, then stored list, then bundled resource. Only a server result
     * overwrites the stored list. The result can still be null if the resource fails to parse.
     */
    private List<ContactInfo> fetchContactsSynchronously() {
        List<ContactInfo> contactsList = getContactsFromServer();
        if (contactsList != null) {
            Log.i(LOG_TAG, "Got contacts from server");
            contactsInfoStorage.saveContacts(contactsList);
        } else {
            contactsList = contactsInfoStorage.getContacts();
            if (contactsList != null) {
                Log.i(LOG_TAG, "Got contacts from cache");
            } else {
                Log.i(LOG_TAG, "Getting default contacts");
                contactsList = getDefaultContacts();
            }
        }
        return contactsList;
    }

    /**
     * indexOf uses ContactInfo.equals to find the stored default in the new list, and that list
     * element then replaces the stored one. A null list or no match leaves storage unchanged.
     */
    private void updateDefaultContact(final List<ContactInfo> contacts) {
        final ContactInfo savedContactInfo = contactsInfoStorage.getContact();
        final int index = contacts != null ? contacts.indexOf(savedContactInfo) : -1;
        if (savedContactInfo != null && index >= 0) {
            final ContactInfo contact = contacts.get(index);
            contactsInfoStorage.saveContact(contact);
        }
    }

    /**
     * Returns null when the device reports no network, or when the call throws. Either way, the
     * caller falls back to stored or bundled data.
     */
    private List<ContactInfo> getContactsFromServer() {
        List<ContactInfo> contacts = null;
        if (IOUtils.isNetworkAvailable(context)) {
            try {
                contacts = contactsRestService.getContacts();
            } catch (Exception e) {
                Log.w(LOG_TAG, "Could not retrieve contacts from server", e);
            }
        }
        return contacts;
    }

    @SuppressFBWarnings("DM_DEFAULT_ENCODING")
    private List<ContactInfo> getDefaultContacts() {
        Reader reader = null;
        List<ContactInfo> contacts = null;
        try {
            reader = new InputStreamReader(context.getResources().openRawResource(R.raw.contuct_us));
            final Gson gson = new Gson();
            final ContactInfo[] contactsList = gson.fromJson(reader, ContactInfo[].class);
            contacts = Arrays.asList(contactsList);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Could not retrieve contacts from application resources", e);
        } finally {
            IOUtils.closeSafely(reader);
        }
        return contacts;
    }

    /**
     * Runs on the main looper through handler, so the flag reset, the default update and the event
     * post all happen on the UI thread, in that order.
     */
    private final class PostResultRunnable implements Runnable {

        private final ContactsResult result;

        private PostResultRunnable(final ContactsResult result) {
            this.result = result;
        }

        @Override
        public void run() {
            isFetching = false;
            updateDefaultContact(result.getContacts());
            final EventBus eventBus = EventBus.getDefault();
            // A sticky post keeps this latest result in EventBus, so subscribers that register
            // after the fetch finishes still receive it.
            eventBus.postSticky(result);
        }
    }

    /**
     * Runs on the executor thread; the blocking network and file work stays off the main thread.
     */
    private class FetchContactsRunnable implements Runnable {

        @Override
        public void run() {
            final List<ContactInfo> contacts = fetchContactsSynchronously();
            handler.post(new PostResultRunnable(new ContactsResult(contacts)));
        }
    }

    /**
     * Event payload for a finished fetch; contacts is null when the server, storage and bundled
     * resource all yield nothing.
     */
    public static class ContactsResult {

        private final List<ContactInfo> contacts;

        public ContactsResult(final List<ContactInfo> contacts) {
            this.contacts = contacts;
        }

        public List<ContactInfo> getContacts() {
            return contacts;
        }
    }
}
