/*
 * Lists ContactInfo entries as city and country rows for a ListView and narrows them to a typed
 * query. The constructor copies the given list, and the filter matches each query against the
 * starting list captured at construction, publishing the matches through setItems. A null or empty
 * query publishes that starting list again. Rows reuse their views through a tag-held ViewHolder.
 */
package com.ixrerex.android.silkair.contactus.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.contactus.ContactInfo;
import com.ixrerex.android.silkair.ui.widget.GenericAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends GenericAdapter<ContactInfo> implements Filterable {

    /**
     * Field initializers run after the super constructor, so this captures the copied list just
     * stored in items; performFiltering always reads from this reference.
     */
    private List<ContactInfo> originalItems = items;
    private final ContactsFilter filter = new ContactsFilter();
    private LayoutInflater inflater;

    public ContactsAdapter(final Context context, final List<ContactInfo> items) {
        super(new ArrayList<>(items)); // copy to prevent external alterations
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and tags a holder only when no recycled view is given; a recycled view already
        // carries its holder, which avoids repeated findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.contactus_list_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ContactInfo contactInfo = getItem(position);
        holder.city.setText(contactInfo.getCity());
        holder.country.setText(contactInfo.getCountry());
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public class ContactsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(final CharSequence prefix) {
            final FilterResults results = new FilterResults();
            // A null or empty query brings back the full starting list. A whitespace-only query is
            // not empty, but it trims to "", which every city contains, so it matches everything
            // too.
            if (TextUtils.isEmpty(prefix)) {
                results.values = originalItems;
                results.count = originalItems.size();
            } else {
                // Lowercased and trimmed once per query; " PAR" becomes "par" and matches the city
                // "Paris", or any country whose name contains "par".
                final String filterString = prefix.toString().toLowerCase().trim();
                final List<ContactInfo> filteredItems = new ArrayList<>();
                for (final ContactInfo contactInfo : originalItems) {
                    if (matchesFilter(filterString, contactInfo)) {
                        filteredItems.add(contactInfo);
                    }
                }
                results.values = filteredItems;
                results.count = filteredItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            // Runs on the main thread after performFiltering and swaps the shown rows for the
            // filtered set.
            setItems((ArrayList<ContactInfo>) results.values);
        }

        private boolean matchesFilter(final String filter, final ContactInfo contactInfo) {
            // A substring match anywhere in either the city or the country, not only at the start,
            // and case-insensitive on both sides.
            return contactInfo.getCity().toLowerCase().contains(filter) ||
                    contactInfo.getCountry().toLowerCase().contains(filter);
        }
    }

    static class ViewHolder {
        private final TextView country;
        private final TextView city;

        public ViewHolder(final View parentView) {
            this.country = (TextView) parentView.findViewById(R.id.country);
            this.city = (TextView) parentView.findViewById(R.id.city);
        }
    }

}
