/*
 * Builds a tappable column of first-character entries from a list of airports, where each entry
 * scrolls a ListView to the first airport whose city name starts with that character.
 * setUpSideIndexLayout stores the list and the ListView, finds the inner container and calls
 * adjustSideIndex, which can be called again later to rebuild. buildSectionIndexer maps each first
 * character to its first list position, adjustSideIndex sorts those characters, and
 * buildCharacterLayout inflates one clickable entry per character.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CharacterSideIndexView extends LinearLayout {

    private ViewGroup sideIndexLayout;
    private List<Airport> airports;
    private ListView listView;

    public CharacterSideIndexView(Context context) {
        super(context);
    }

    public CharacterSideIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this only after this view's children exist, because it looks up R.id.sideIndexLayout
     * among them. The recorded positions index into airports and are passed straight to
     * listview.setSelection.
     */
    public void setUpSideIndexLayout(List<Airport> airports, ListView listview) {
        this.airports = airports;
        this.listView = listview;
        sideIndexLayout = (ViewGroup) findViewById(R.id.sideIndexLayout);
        adjustSideIndex();
    }

    public void adjustSideIndex() {
        // Clearing first keeps a repeated call from appending a second set of entries.
        sideIndexLayout.removeAllViews();

        Map<String, Integer> indexer = buildSectionIndexer(airports);

        List<String> indexes = new ArrayList<String>(indexer.keySet());
        // The LinkedHashMap yields keys in list order, so they are sorted here. For example,
        // cities Zurich, Abu Dhabi and Amsterdam give Z→0 and A→1, shown as A, Z. The map keys are
        // case-sensitive, so "a" and "A" would stay separate entries.
        Collections.sort(indexes, String.CASE_INSENSITIVE_ORDER);

        for (String index : indexes) {
            View characterView = buildCharacterLayout(index, indexer.get(index));
            sideIndexLayout.addView(characterView);
        }
    }

    private Map<String, Integer> buildSectionIndexer(List<Airport> airports) {
        Map<String, Integer> indexer = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < airports.size(); i++) {
            Airport airport = airports.get(i);
            String index = airport.getCityName().substring(0, 1);

            // Only the first occurrence is stored. With Bali at 3 and Bangkok at 4, "B" maps to 3.
            if (indexer.get(index) == null) {
                indexer.put(index, i);
            }
        }
        return indexer;
    }

    @SuppressLint("InflateParams")
    private View buildCharacterLayout(final String text, final int listPosition) {
        // Inflating with a null parent ignores the root's layout_ attributes until addView. The
        // cast below needs the item layout's root to be a TextView.
        View characterLayout = LayoutInflater.from(getContext()).inflate(R.layout.airports_airportselection_side_index_item, null);
        ((TextView) characterLayout).setText(text);
        characterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(listPosition);
            }
        });
        return characterLayout;
    }

}
