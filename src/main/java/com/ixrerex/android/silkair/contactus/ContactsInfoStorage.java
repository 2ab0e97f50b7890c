/*
 * Stores two things, each under one fixed key: the full contact list and the single default
 * contact. Each goes in its own InternalStorageAdapter with a distinct storage name.
 * ContactUsManager treats a null from getContacts or getContact as "nothing stored".
 */
package com.ixrerex.android.silkair.contactus;

import android.content.Context;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;

import java.util.List;

public class ContactsInfoStorage {

    private static final String CONTACTS_LIST_STORAGE_NAME = "contacts_list_storage";
    private static final String CONTACTS_LIST_KEY = "contacts_list_key";

    private static final String CONTACT_STORAGE_NAME = "contact_storage";
    private static final String CONTACT_KEY = "contact_key";

    /**
     * Separate adapters keep the list and the default contact in different named stores, so
     * writing one never overwrites the other.
     */
    private InternalStorageAdapter<List<ContactInfo>> contactsListStorageAdapter;
    private InternalStorageAdapter<ContactInfo> contactStorageAdapter;

    public ContactsInfoStorage(final Context context) {
        contactsListStorageAdapter = new InternalStorageAdapter<List<ContactInfo>>(context, CONTACTS_LIST_STORAGE_NAME);
        contactStorageAdapter = new InternalStorageAdapter<ContactInfo>(context, CONTACT_STORAGE_NAME);
    }

    public void saveContacts(final List<ContactInfo> contacts) {
        contactsListStorageAdapter.save(CONTACTS_LIST_KEY, contacts);
    }

    public List<ContactInfo> getContacts() {
        return contactsListStorageAdapter.find(CONTACTS_LIST_KEY);
    }

    public void saveContact(final ContactInfo contact) {
        contactStorageAdapter.save(CONTACT_KEY, contact);
    }

    public ContactInfo getContact() {
        return contactStorageAdapter.find(CONTACT_KEY);
    }

    /**
     * Removes both the list and the default contact, so later lookups find nothing until new data
     * is saved.
     */
    public void clearCache() {
        contactsListStorageAdapter.remove(CONTACTS_LIST_KEY);
        contactStorageAdapter.remove(CONTACT_KEY);
    }
}
