/*
 * Backs a list of account activity rows. Each row shows a date, a type label, signed mile and
 * elite mile counts, a signed money value, and a description that can be opened or closed. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag, and populateView fills that
 * holder from the item at the row's position. Tapping a row toggles its position in a shared list
 * of expanded positions and redraws the list, so the open state lives in the adapter rather than
 * in the views. saveInstanceState and restoreInstanceState carry that list across re-creation
 * under one Bundle key.
 */
package com.ixrerex.android.silkair.krisflyer.recentactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DatePattern;
import com.ixrerex.android.silkair.ui.widget.GenericAdapter;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.format.DateTimeFormatter;

public class RecentActivityAdapter extends GenericAdapter<RecentActivity> implements View.OnClickListener {
    /**
     * The key is built from the class's simple name, giving "RecentActivityAdapter.expandedItems",
     * so it is unlikely to clash with other entries the caller keeps in the same Bundle.
     */
    private static final String EXPAND_ITEMS_KEY = RecentActivityAdapter.class.getSimpleName() + ".expandedItems";
    private LayoutInflater inflater;
    /**
     * Holds list positions rather than items. It is an ArrayList so it can go into a Bundle as a
     * Serializable and be cast back on restore.
     */
    private List<Integer> expandedItems = new ArrayList<Integer>();

    /**
     * Package-private so the injector class in the same package can assign it. It must be set
     * before the constructor reads it.
     */
    @Inject
    DateFormatterProvider dateFormatterProvider;

    /**
     * Looked up once for the DATE pattern and reused for every row.
     */
    private DateTimeFormatter dateFormatter;

    public RecentActivityAdapter(Context context) {
        this(context, null);
    }

    public RecentActivityAdapter(Context context, List<RecentActivity> recentActivities) {
        super(recentActivities);
        // Injection has to run before the formatter lookup on the next line, because that lookup
        // dereferences the injected dateFormatterProvider field.
        SilkairApplication.appComponent(context).krisFlyerComponent().inject(this);
        dateFormatter = dateFormatterProvider.formatterFor(DatePattern.DATE);
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder attached. Otherwise the holder that createView stored in the tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = createView(parent, holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Runs for new and recycled rows alike, because a recycled row still shows the previous
        // item's data.
        populateView(position, holder);
        return view;
    }

    public void saveInstanceState(Bundle outState) {
        // The cast holds because the field starts as an ArrayList and restore only assigns an
        // ArrayList.
        outState.putSerializable(EXPAND_ITEMS_KEY, (Serializable) expandedItems);
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        // A null Bundle or a missing key leaves the current list alone, so a first start keeps the
        // empty list.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXPAND_ITEMS_KEY)) {
            expandedItems = (ArrayList<Integer>) savedInstanceState.getSerializable(EXPAND_ITEMS_KEY);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the row's position in populateView, which maps the click back to a
        // list index.
        final int position = (Integer) v.getTag();
        if (expandedItems.contains(position)) {
            // The Integer cast selects remove(Object) instead of remove(int). With the list [3],
            // remove(3) would treat 3 as an index and throw, while remove((Integer) 3) removes the
            // value.
            expandedItems.remove((Integer) position);
        } else {
            expandedItems.add((Integer) position);
        }
        // Redrawing reruns populateView for the visible rows, which updates the description
        // visibility and the arrow.
        notifyDataSetChanged();
    }

    private void populateView(final int position, ViewHolder holder) {
        RecentActivity item = items.get(position);

        // Set on every bind, since a recycled row may have held another position before.
        holder.activityRow.setTag(position);

        holder.date.setText(dateFormatter.print(item.getActivityDate()));
        // A null type clears the label explicitly, so a recycled row does not keep the previous
        // item's text.
        if (item.getType() != null) {
            holder.type.setText(item.getType().getTranslationId());
        } else {
            holder.type.setText("");
        }

        holder.kfMiles.setText(getMilsString(item.getMiles()));
        holder.eliteMiles.setText(getMilsString(item.getEliteMiles()));
        holder.ppsValue.setText(getMoneyString(item.getPpsValue()));
        holder.description.setText(item.getDescription());

        // Rows are closed by default. Closed hides the description and shows the down arrow; open
        // shows the description with the up arrow.
        boolean expanded = expandedItems.contains(position);

        holder.description.setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.enclosureArrow.setImageResource(expanded ? R.drawable.ic_menu_arow_up : R.drawable.ic_menu_arrow_down);
    }

    private View createView(ViewGroup parent, ViewHolder holder) {
        // attachToRoot is false because the list view adds the returned row itself.
        View convertView = inflater.inflate(R.layout.krisflyer_recent_activities_row, parent, false);
        holder.date = (TextView) convertView.findViewById(R.id.date);
        holder.type = (TextView) convertView.findViewById(R.id.type);
        holder.kfMiles = (TextView) convertView.findViewById(R.id.kf_miles_value);
        holder.eliteMiles = (TextView) convertView.findViewById(R.id.elite_miles_value);
        holder.ppsValue = (TextView) convertView.findViewById(R.id.pps_value);
        holder.description = (TextView) convertView.findViewById(R.id.description);
        holder.enclosureArrow = (ImageView) convertView.findViewById(R.id.enclosure_arrow);
        holder.activityRow = convertView.findViewById(R.id.activity_row);
        // The adapter is the one listener for all rows; the position tag tells the rows apart.
        holder.activityRow.setOnClickListener(this);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Uses the default locale's grouping and adds a plus sign only for positive counts. In an
     * English locale 1500 becomes "+1,500", 0 stays "0", and -200 keeps its own minus sign as
     * "-200".
     */
    private String getMilsString(int miles) {
        String milesString = NumberFormat.getInstance().format(miles);
        if (miles > 0) {
            milesString = "+" + milesString;
        }

        return milesString;
    }

    /**
     * Positive amounts get a "+$" prefix and anything else gets "$", so 25 becomes "+$25" and 0
     * becomes "$0".
     */
    private String getMoneyString(int money) {
        String pointsString = NumberFormat.getInstance().format(money);
        pointsString = money <= 0 ? ("$" + pointsString) : ("+$" + pointsString);
        return pointsString;
    }

    /**
     * Caches the child views looked up once per inflated row, so rebinding does no findViewById
     * calls.
     */
    private static class ViewHolder {
        private TextView date;
        private TextView type;
        private TextView kfMiles;
        private TextView eliteMiles;
        private TextView ppsValue;
        private ImageView enclosureArrow;
        private TextView description;
        private View activityRow;
    }


}
