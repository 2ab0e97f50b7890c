/*
 * Fare-deal variant of the airport picker: it sets a deal-specific list header, finds three
 * featured-city text views after the base views, fills and reveals that panel on request, and
 * gathers the airports checked in the list.
 */
package com.ixrerex.android.silkair.faredeal.ui;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.BaseAirportSelectionFragment;

import java.util.ArrayList;
import java.util.List;

public class DealCitySelectionFragment extends BaseAirportSelectionFragment {

	private TextView featuredCityDesc;
	private TextView featuredCityValue;
	private TextView featuredCityHeader;

	@Override
	protected int getAirportListHeaderResource() {
		return R.string.faredeals_travel_all_destinations;
	}

	@Override
	protected void initViewFields(View v) {
		// The base lookups run first; the featured-city views are found in the same inflated view
		// afterwards.
		super.initViewFields(v);

		featuredCityDesc = (TextView) v.findViewById(R.id.featured_city_desc);
		featuredCityValue = (TextView) v.findViewById(R.id.featured_city_value);
		featuredCityHeader = (TextView) v.findViewById(R.id.featured_city_header);
	}

	/**
	 * Fills the featured-city panel and shows it. The views are looked up in initViewFields, so
	 * that must run first. headerText goes to the header view and subTitle to the description view.
	 */
	protected void initSubPanel(String headerText, String valueText, String subTitle) {
		featuredCityHeader.setText(headerText);
		featuredCityValue.setText(valueText);
		featuredCityDesc.setText(subTitle);
		featuredCityPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the checked airports in ascending list position, or an empty list when nothing is
	 * checked.
	 */
	protected List<Airport> getSelectedAirports() {
		List<Airport> result = new ArrayList<>();
		SparseBooleanArray checkedItems = airportList.getCheckedItemPositions();
		for (int i = 0; i < checkedItems.size(); i++) {
			// A checked-positions array can keep entries whose value is false once an item is
			// unchecked, so only true entries count; each key is a list position handed to
			// getAirport.
			if (checkedItems.valueAt(i)) {
				result.add(getAirport(checkedItems.keyAt(i)));
			}
		}

		return result;
	}
}
