/*
 * Shows the contact offices for one city: a header with the city and country, and below it a list
 * of office sections, each a category title followed by title/body rows. The chosen ContactInfo is
 * kept in a field that survives recreation through the saved state. When none is held,
 * ContactUsManager matches the home airport from the airport preferences to a default contact.
 * With no home airport or no match, ContactsListFragment is opened for a result, and the
 * ContactInfo it returns replaces the current one. Tapping the city row opens the same picker
 * under the same request code, so both launches share one result path.
 */
package com.ixrerex.android.silkair.contactus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.contactus.ContactInfo;
import com.ixrerex.android.silkair.contactus.ContactUsManager;
import com.ixrerex.android.silkair.contactus.OfficeDetailItem;
import com.ixrerex.android.silkair.contactus.OfficeDetails;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment for info regarding all office details.
 */
public class ContactUsFragment extends HostedFragment {

    /**
     * Shared by the city-row tap and by the automatic picker launches in retrieveContactInfo, so
     * onActivityResult handles every picker result the same way.
     */
    private static final int REQUEST_CODE_SELECT_CITY = 23;

    @Inject
    AirportManager airportManager;

    @Inject
    ContactUsManager contactUsManager;

    /**
     * Office data on screen; null until it is restored, matched from the home airport or returned
     * by the picker, and setDetailsUI must only run once it is set.
     */
    private ContactInfo contactInfo;

    private TextView cityTextView;

    private RecyclerView detailsRecyclerView;

    @Override
    protected void inject(final AppDaggerComponent appDaggerComponent) {
        // Fills airportManager and contactUsManager; retrieveContactInfo reads both, so injection
        // has to happen before onActivityCreated.
        appDaggerComponent.contactUsComponent().inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the previous selection is read back, so onActivityCreated can show it
        // without a new lookup or picker launch; on first creation the bundle is null and the
        // field stays null.
        if (savedInstanceState != null) {
            contactInfo = (ContactInfo) savedInstanceState.getSerializable("contactInfo");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null; a recreated fragment then restores null and runs the lookup
        // again.
        outState.putSerializable("contactInfo", contactInfo);
    }

    @Override
    protected View onCreateContentView(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.contactus_details_fragment, container, false);
        cityTextView = (TextView) view.findViewById(R.id.city);
        detailsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.city_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // No home city is passed here, so the picker only lets the user choose; the choice
                // comes back through onActivityResult.
                DedicatedFragmentActivity.startForResult(ContactUsFragment.this, new ContactsListFragment.Builder(), REQUEST_CODE_SELECT_CITY);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder().recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.menu_contact)).build());
        // The layout manager and divider must be set up before setDetailsUI attaches an adapter,
        // because the RecyclerView cannot lay out rows without a layout manager.
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        detailsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.dimen.divider_thickness, R.color.grey_light_darker));
        // A restored selection is shown directly; only a fresh fragment looks up the home airport
        // or opens the picker.
        if (contactInfo != null) {
            setDetailsUI();
        } else {
            retrieveContactInfo();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CITY) {
            // On success the returned contact replaces the current one, and the whole list is
            // rebuilt from it.
            if (resultCode == Activity.RESULT_OK) {
                contactInfo = ContactsListFragment.contactInfoFrom(data);
                setDetailsUI();
            } else if (contactInfo == null) {
                requestFinish();
            }
        }
    }

    private void setDetailsUI() {
        // For example, city "Paris" and country "France" are shown as "Paris, France".
        cityTextView.setText(contactInfo.getCity() + ", " + contactInfo.getCountry());
        // A new adapter is built each time instead of updating the old one, so all rows come from
        // the current contactInfo.
        detailsRecyclerView.setAdapter(new ContactDetailAdapter(getActivity(), contactInfo));
    }

    /**
     * Retrieve the contact info for the home airport if contact info is available for it,
     * or else start activity to let user select a new default airport.
     */
    private void retrieveContactInfo() {
        final Airport homeCity = airportManager.getAirportPreferenceStorage().getHomeCity();
        if (homeCity != null) {
            final ContactInfo contactInfo = contactUsManager.getDefaultContactIfMatch(homeCity);
            if (contactInfo != null) {
                // Kept in the field, not only displayed, so onSaveInstanceState can carry it
                // across recreation.
                this.contactInfo = contactInfo;
                setDetailsUI();
            } else { //if there is no match, go to contacts list and force select a new airport
                // Passing the home city lets the picker, once contacts load, ask the manager to
                // save a default contact for it and return that contact without user input.
                DedicatedFragmentActivity.startForResult(this, new ContactsListFragment.Builder().homeCity(homeCity), REQUEST_CODE_SELECT_CITY);
            }
        } else { //if there is no home airport yet set, go to contacts list and select a new airport
            DedicatedFragmentActivity.startForResult(this, new ContactsListFragment.Builder(), REQUEST_CODE_SELECT_CITY);
        }
    }

    /**
     * Flattens each office into one title row followed by its detail rows, and picks the row
     * layout from the item class.
     */
    private static class ContactDetailAdapter extends RecyclerView.Adapter {

        private static final int ITEM_TYPE_TITLE = 0;
        private static final int ITEM_TYPE_INFO = 1;
        /**
         * Title and info rows in display order; InfoItem extends TitleItem, so one list holds both
         * kinds.
         */
        private List<TitleItem> items = new ArrayList<>();
        private LayoutInflater inflater;

        public ContactDetailAdapter(final Context context, final ContactInfo contactInfo) {
            inflater = LayoutInflater.from(context);
            // Rows are built once, here; the adapter has no way to change them later, so new data
            // needs a new adapter.
            populateItems(contactInfo);
        }

        private void populateItems(final ContactInfo contactInfo) {
            items.clear();
            for (final OfficeDetails officeDetails : contactInfo.getOffices()) {
                // The office category becomes the section title, and the office details become the
                // section rows.
                addSectionItems(officeDetails.getDetails(), officeDetails.getOfficeCategory());
            }
        }

        private void addSectionItems(final List<OfficeDetailItem> sectionItem, final String sectionTitle) {
            // A null or empty section adds nothing, not even its title; an office with two details
            // adds three rows: a title, then two info rows.
            if (sectionItem != null && !sectionItem.isEmpty()) {
                items.add(new TitleItem(sectionTitle));
                for (final OfficeDetailItem infoItem : sectionItem) {
                    items.add(new InfoItem(infoItem.getTitle(), infoItem.getBody()));
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(final int position) {
            // Tests for InfoItem rather than TitleItem, because every InfoItem is also a TitleItem
            // and would otherwise be typed as a title.
            return (items.get(position) instanceof InfoItem) ? ITEM_TYPE_INFO : ITEM_TYPE_TITLE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final RecyclerView.ViewHolder holder;
            if (viewType == ITEM_TYPE_TITLE) {
                final View view = inflater.inflate(R.layout.contactus_list_title_item, parent, false);
                holder = new TitleHolder(view);
            } else {
                final View view = inflater.inflate(R.layout.contactus_list_info_item, parent, false);
                holder = new InfoHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The casts hold because onCreateViewHolder makes a TitleHolder for ITEM_TYPE_TITLE
            // and an InfoHolder for every other type.
            if (getItemViewType(position) == ITEM_TYPE_TITLE) {
                bindTitleHolder((TitleHolder) holder, items.get(position));
            } else {
                bindInfoHolder((InfoHolder) holder, position);
            }
        }

        private void bindTitleHolder(final TitleHolder titleHolder, final TitleItem item) {
            titleHolder.title.setText(item.title);
        }

        private void bindInfoHolder(final InfoHolder infoHolder, final int position) {
            final InfoItem infoItem = (InfoItem) items.get(position);
            // InfoHolder extends TitleHolder, so the row's key is set by the title code; the info
            // layout must contain R.id.title as well as R.id.infoView.
            bindTitleHolder(infoHolder, infoItem);
            infoHolder.infoView.setText(infoItem.infoContent);
        }

        private static class TitleHolder extends RecyclerView.ViewHolder {
            final TextView title;

            TitleHolder(final View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
            }

        }

        /**
         * Adds the body view on top of the inherited title view, so one binding path fills both.
         */
        private static class InfoHolder extends TitleHolder {
            final TextView infoView;

            InfoHolder(final View itemView) {
                super(itemView);
                infoView = (TextView) itemView.findViewById(R.id.infoView);
            }

        }

        public static class TitleItem {
            final String title;

            TitleItem(final String title) {
                this.title = title;
            }
        }

        /**
         * The constructor's key becomes the inherited title, and infoContent is the body shown
         * beneath it.
         */
        public static class InfoItem extends TitleItem {
            final String infoContent;

            InfoItem(final String key, final String infoContent) {
                super(key);
                this.infoContent = infoContent;
            }
        }

    }

    /**
     * Builds the fragment with no arguments; everything it shows is looked up or picked after
     * creation.
     */
    public static class Builder extends HostedFragment.Builder {

        @Override
        public HostedFragment build() {
            return new ContactUsFragment();
        }
    }

}
