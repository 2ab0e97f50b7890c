/*
 * Renders one StatisticPageInfo as a circle diagram with a value, an optional header and a label.
 * It also shows a legend with a coloured dot and an optional next-level line. newInstance puts the
 * data into the arguments and onCreate reads it back. onCreateView binds the views, then runs
 * circleViewSetUp and legendSetUp, which both depend on those bound fields and on pageInfo.
 */
package com.ixrerex.android.silkair.krisflyer.dashboard;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;

import java.text.NumberFormat;

public class StatisticFragment extends Fragment {
    private static final String ARG_PAGE_INFO = "page_info";

    private StatisticPageInfo pageInfo;

    private CircleView circleView;
    private TextView circleDiagramHeader;
    private TextView circleDiagramValue;
    private TextView circleDiagramLabel;

    private TextView legendCurrentBalance;
    private TextView legendRemainingBalance;
    private View legendCurrentDot;
    private View legendRemainingDot;

    /**
     * Create instances through this method; onCreate depends on the arguments it stores.
     */
    public static StatisticFragment newInstance(StatisticPageInfo pageInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE_INFO, pageInfo);

        final StatisticFragment statisticFragment = new StatisticFragment();
        statisticFragment.setArguments(args);
        return statisticFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pageInfo = (StatisticPageInfo) getArguments().getSerializable(ARG_PAGE_INFO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.krisflyer_dashboard_statistic_fragment, container, false);

        circleView = (CircleView) view.findViewById(R.id.circle_diagram);
        circleDiagramHeader = (TextView) view.findViewById(R.id.circle_diagram_header);
        circleDiagramValue = (TextView) view.findViewById(R.id.circle_diagram_value);
        circleDiagramLabel = (TextView) view.findViewById(R.id.circle_diagram_label);

        legendCurrentBalance = (TextView) view.findViewById(R.id.current_balance);
        legendRemainingBalance = (TextView) view.findViewById(R.id.left_to_next);
        legendCurrentDot = view.findViewById(R.id.cb_dot);
        legendRemainingDot = view.findViewById(R.id.ltn_dot);

        // Both setup methods must run after the findViewById calls, because they write to the
        // bound fields.
        circleViewSetUp();
        legendSetUp();

        return view;
    }

    private void legendSetUp() {
        boolean legendNextLevelExist;
        final String legendNextLevel = pageInfo.getLegendNextLevel();
        // Only null hides the legend; an empty string still shows an empty line with its dot.
        if (legendNextLevel != null) {
            legendNextLevelExist = true;
        } else {
            legendNextLevelExist = false;
        }

        legendCurrentBalance.setText(pageInfo.getLegendBalance());
        legendRemainingBalance.setText(legendNextLevel);
        // GONE removes the space of the text and its dot, instead of leaving a blank gap.
        legendRemainingBalance.setVisibility(legendNextLevelExist ? View.VISIBLE : View.GONE);
        legendRemainingDot.setVisibility(legendNextLevelExist ? View.VISIBLE : View.GONE);

        legendCurrentDotColorSetup();
    }

    private void legendCurrentDotColorSetup() {
        // The dot uses the same colour as the circle fill, so it matches the diagram.
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(new OvalShape());
        drawable.getPaint().setColor(pageInfo.getColor());
        // setBackground exists only from API 16 (JELLY_BEAN); older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            legendCurrentDot.setBackgroundDrawable(drawable);
        } else {
            legendCurrentDot.setBackground(drawable);
        }
    }

    private void circleViewSetUp() {
        int angle;
        final String valueString = NumberFormat.getInstance().format(pageInfo.getValue());
        // Guards the division below: with a zero maximum, a zero value draws an empty circle and
        // any other value draws a full one.
        if (pageInfo.getMaxValue() == 0) {
            if (pageInfo.getValue() == 0) {
                angle = 0;
            } else {
                angle = 360;
            }
        } else {
            // Integer arithmetic multiplies before dividing, then truncates. For example, 12000 *
            // 360 / 25000 = 172.8, which becomes 172.
            angle = pageInfo.getValue() * 360 / pageInfo.getMaxValue();
        }

        circleView.setSweepAngle(angle, true);
        // When the header is null it is left at the layout's own visibility rather than being
        // hidden here.
        if (pageInfo.getValueHeader() != null) {
            circleDiagramHeader.setText(pageInfo.getValueHeader());
            circleDiagramHeader.setVisibility(View.VISIBLE);
        }
        circleDiagramValue.setText(valueString);
        circleView.setFillColor(pageInfo.getColor());
        circleDiagramLabel.setText(pageInfo.getValueLabel());
    }

}
