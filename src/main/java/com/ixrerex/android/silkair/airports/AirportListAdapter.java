/*
 * Backs an airport picker list: it renders each airport row, narrows the list by a typed search
 * term and, in multi-selection mode, tracks which airport codes are ticked. The full list stays in
 * airports, while getCount and getItem read filteredAirports, which AirportListFilter replaces
 * after each search, so positions always refer to the current filtered view. Selection is kept as
 * a list of IATA codes rather than positions, so ticks survive filtering. Rows reuse their views
 * through an AirportViewHolder stored in each row's tag.
 */
package com.ixrerex.android.silkair.airports;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;

import java.util.ArrayList;
import java.util.List;

public class AirportListAdapter extends ArrayAdapter<Airport> implements Filterable {

    /**
     * Full unfiltered list; each search starts from it, and getSelectedAirports scans it, so
     * ticked airports hidden by the filter are still returned.
     */
    private List<Airport> airports;
    /**
     * Starts as the same list object as airports and is replaced by filter results; getCount and
     * getItem read only this list, in place of ArrayAdapter's own storage.
     */
    private List<Airport> filteredAirports;
    /**
     * Codes of ticked airports, changed in place by changeSelection; the constructors without a
     * codes argument leave it null, so changeSelection and getSelectedAirports need an adapter
     * built with a codes list.
     */
    private List<String> selectedAirportCodes;
    private AirportListFilter filter;
    private boolean isMultiSelection;
    private boolean supportNearbyAirport;

    public AirportListAdapter(Context context, List<Airport> airports) {
        this(context, airports, false);
    }

    /**
     * Multi-selection without the nearby marker; the given codes list is updated in place as the
     * user ticks rows, so the caller sees the changes.
     */
    public AirportListAdapter(Context context, List<Airport> airports, List<String> selectedAirportCodes) {
        this(context, airports, selectedAirportCodes, true, false);
    }

    /**
     * Single selection, so no codes list is kept and the checkbox stays hidden.
     */
    public AirportListAdapter(Context context, List<Airport> airports, boolean supportNearbyAirport) {
        this(context, airports, null, false, supportNearbyAirport);
    }

    public AirportListAdapter(Context context, List<Airport> airports, List<String> selectedAirportCodes,
                              boolean isMultiSelection, boolean supportNearbyAirport) {
        // getView inflates its own layout, so the layout id given here is not used for rendering,
        // and counts come from filteredAirports.
        super(context, R.layout.airports_airportselection_list_item, airports);
        this.airports = airports;
        this.filteredAirports = airports;
        this.selectedAirportCodes = selectedAirportCodes;
        this.isMultiSelection = isMultiSelection;
        this.supportNearbyAirport = supportNearbyAirport;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AirportViewHolder airportViewHolder;

        // Inflates only when no view can be recycled; recycled rows carry their holder in the tag,
        // which avoids repeated findViewById calls.
        if (row == null) {
            row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.airports_airportselection_list_item, parent, false);

            airportViewHolder = new AirportViewHolder(row);

            row.setTag(airportViewHolder);
        } else {
            airportViewHolder = (AirportViewHolder) row.getTag();
        }

        Airport airport = getItem(position);

        // A missing or empty name hides the view rather than leaving a blank line; the else branch
        // matters because a recycled row may still show another airport's name.
        if (airport.getName() != null && !airport.getName().isEmpty()) {
            airportViewHolder.name.setText(airport.getName());
            airportViewHolder.name.setVisibility(View.VISIBLE);
        } else {
            airportViewHolder.name.setVisibility(View.GONE);
        }

        airportViewHolder.iata.setText(airport.getIata());
        airportViewHolder.location.setText(getLocation(airport));

        // With nearby support on, the first row gets a location pin icon; the else branch clears
        // any icon a recycled row still holds.
        if (supportNearbyAirport && position == 0) {
            airportViewHolder.iata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_pin, 0, 0, 0);
            airportViewHolder.iata.setCompoundDrawablePadding((int) getContext()
                    .getResources().getDimension(R.dimen.padding_tiny));
        } else {
            airportViewHolder.iata.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (isMultiSelection) {
            airportViewHolder.checkBoxSelection.setVisibility(View.VISIBLE);
            // The checkbox and the ListView's checked state are both set from the codes list on
            // each bind, so they agree; the cast requires the parent to be a ListView in this
            // mode.
            airportViewHolder.checkBoxSelection.setChecked(selectedAirportCodes.contains(airport.getIata()));
            ((ListView) parent).setItemChecked(position, selectedAirportCodes.contains(airport.getIata()));
        } else {
            airportViewHolder.checkBoxSelection.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * The position is in the filtered view and the code is toggled: with ["SIN"] selected, tapping
     * SIN empties the list and tapping KUL gives ["SIN", "KUL"]. notifyDataSetChanged rebinds the
     * rows so the checkboxes reflect the change.
     */
    public void changeSelection(int position) {
        String selectedCode = getItem(position).getIata();

        if (selectedAirportCodes.contains(selectedCode)) {
            selectedAirportCodes.remove(selectedCode);
        } else {
            selectedAirportCodes.add(selectedCode);
        }

        notifyDataSetChanged();
    }

    /**
     * Walks the full list, not the filtered one, so results follow the order of airports and
     * include ticked airports hidden by the current search.
     */
    public List<Airport> getSelectedAirports() {
        List<Airport> currentlySelectedAirports = new ArrayList<>();
        for (Airport airport : airports) {
            if (selectedAirportCodes.contains(airport.getIata())) {
                currentlySelectedAirports.add(airport);
            }
        }

        return currentlySelectedAirports;
    }

    @Override
    public int getCount() {
        return filteredAirports.size();
    }

    @Override
    public Airport getItem(int position) {
        return filteredAirports.get(position);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new AirportListFilter();
        }

        return filter;
    }

    /**
     * Gives "City, Country", such as "Kuala Lumpur, Malaysia", or only the city when the country
     * is null.
     */
    private String getLocation(Airport airport) {
        return airport.getCountry() == null ? airport.getCityName() :
                String.format("%s, %s", airport.getCityName(), airport.getCountry());
    }

    static class AirportViewHolder {
        CheckBox checkBoxSelection;
        TextView location;
        TextView name;
        TextView iata;

        public AirportViewHolder(View itemView) {
            checkBoxSelection = (CheckBox) itemView.findViewById(R.id.cb_selection);
            location = (TextView) itemView.findViewById(R.id.airportLocation);
            name = (TextView) itemView.findViewById(R.id.airportName);
            iata = (TextView) itemView.findViewById(R.id.airportIata);
        }
    }

    public class AirportListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            
            // A null or empty term returns the full list object itself, so clearing the search
            // restores every airport.
            if (TextUtils.isEmpty(prefix)) {
                results.values = airports;
                results.count = airports.size();
            } else {
                // Lower-cased and trimmed once, so each airport check compares case-insensitively
                // against the same term.
                String preparedPrefix = prefix.toString().toLowerCase().trim();
                List<Airport> filteredAimports = new ArrayList<Airport>();

                for (Airport airport : airports) {
                    if (matchesFilter(preparedPrefix, airport)) {
                        filteredAimports.add(airport);
                    }
                }

                results.values = filteredAimports;
                results.count = filteredAimports.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and swaps the list that getCount reads; an empty result
            // invalidates the data set instead of reporting a change.
            filteredAirports = (ArrayList<Airport>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        /**
         * Substring, not prefix, match on city, name, code or country, each lower-cased and
         * skipped when null; "ore" matches the city "Singapore".
         */
        private boolean matchesFilter(String filterString, Airport airport) {
            return airport.getCityName() != null && airport.getCityName().toLowerCase().contains(filterString) ||
                    airport.getName() != null && airport.getName().toLowerCase().contains(filterString) ||
                    airport.getIata() != null && airport.getIata().toLowerCase().contains(filterString) ||
                    airport.getCountry() != null && airport.getCountry().toLowerCase().contains(filterString);
        }
    }
}
