/*
 * Shows the questions of one FAQ category as an expandable list. The Builder stores the items in
 * the fragment arguments, onCreate reads them back, and onActivityCreated hands them to
 * FaqItemAdapter with no network call, so the loading indicator is simply hidden. The adapter
 * keeps the set of expanded positions. Tapping a question row toggles its position and redraws the
 * list, which shows or hides the answer and swaps the arrow icon.
 */
package com.ixrerex.android.silkair.faq.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.faq.FaqItem;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.widget.GenericAdapter;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class FaqItemsFragment extends HostedFragment {

    private static final String ITEMS_ARG = "items";

    private LoadingLayout loadingLayout;
    private ListView itemsListView;
    private List<FaqItem> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the list comes from the arguments and not from a field set by a constructor, it
        // is there again when the system recreates the fragment. The cast is unchecked and depends
        // on Builder having stored a list under ITEMS_ARG.
        items = (List<FaqItem>) getArguments().getSerializable(ITEMS_ARG);
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.faq_fragment, container, false);
        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading_layout);
        itemsListView = (ListView) contentView.findViewById(R.id.faq_list);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.faq_screen_faq))
                .build()
        );
        loadingLayout.hideLoading();
        // A new adapter is built each time this runs, so any expanded rows start collapsed again.
        itemsListView.setAdapter(new FaqItemAdapter(getActivity(), items));
    }

    public static class Builder extends HostedFragment.Builder {

        private List<FaqItem> items;

        public Builder(List<FaqItem> items) {
            this.items = items;
        }

        @Override
        public HostedFragment build() {
            Bundle arguments = new Bundle();
            // Copying into an ArrayList gives a Serializable value whatever List type the caller
            // passed; a null list throws NullPointerException here.
            arguments.putSerializable(ITEMS_ARG, new ArrayList<>(items));
            FaqItemsFragment fragment = new FaqItemsFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    public static class FaqItemAdapter extends GenericAdapter<FaqItem>
            implements View.OnClickListener {

        /**
         * Holds the positions of rows whose answer is shown. This state lives only in the adapter
         * and is tied to positions, not to items.
         */
        private List<Integer> expandedItems;
        private LayoutInflater inflater;

        public FaqItemAdapter(Context context, List<FaqItem> baggages) {
            super(baggages);
            expandedItems = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.faq_item_row, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FaqItem item = getItem(position);

            // Html.fromHtml parses the markup and toString drops the styling spans, so only plain
            // text is shown; trim removes leading and trailing whitespace.
            holder.question.setText(Html.fromHtml(item.getQuestion()).toString().trim());
            holder.answer.setText(Html.fromHtml(item.getAnswer()).toString().trim());
            // With the position as a tag, the one shared listener, this adapter, can tell which
            // row was tapped. The tag is reset on each bind because rows are recycled.
            holder.questionRow.setTag(position);
            holder.questionRow.setOnClickListener(this);

            // Visibility and arrow are set for both states so a recycled row does not keep the
            // look of its previous position.
            boolean expanded = expandedItems.contains(position);
            holder.answer.setVisibility(expanded ? View.VISIBLE : View.GONE);
            holder.arrow.setImageResource(expanded ? R.drawable.ic_menu_arow_up : R.drawable.ic_menu_arrow_down);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();

            if (expandedItems.contains(position)) {
                // Integer.valueOf makes this call remove(Object). remove(int) would treat the
                // position as an index: with only [3] stored, remove(3) would throw
                // IndexOutOfBoundsException and position 3 would never be cleared.
                expandedItems.remove(Integer.valueOf(position));
            } else {
                expandedItems.add(position);
            }

            // Redraws the visible rows so getView applies the new expanded state.
            notifyDataSetChanged();
        }

        private static class ViewHolder {
            final RelativeLayout questionRow;
            final TextView question;
            final TextView answer;
            final ImageView arrow;

            ViewHolder(View convertView) {
                questionRow = (RelativeLayout) convertView.findViewById(R.id.question_row);
                question = (TextView) convertView.findViewById(R.id.question);
                answer = (TextView) convertView.findViewById(R.id.answer);
                arrow = (ImageView) convertView.findViewById(R.id.arrow);
            }
        }
    }
}
