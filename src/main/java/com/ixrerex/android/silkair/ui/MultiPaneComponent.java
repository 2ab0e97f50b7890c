/*
 * Layout component for a two-pane screen that inflates a layout with a left-pane stub for the
 * content. When the layout has a right pane, detail fragments are shown there; otherwise they are
 * opened in a DedicatedFragmentActivity. Fragments placed in the right pane get a boolean
 * argument, so isPlacedOnDetailsPane can recognize them. Each such placement is also tracked as an
 * opened screen through GtmManager.
 */
package com.ixrerex.android.silkair.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;

import javax.inject.Inject;

public class MultiPaneComponent extends ComponentsFragment.Component {

  private static final String ARG_MULTIPANE = "arg_multipane";

  private boolean isMultipane;
  private View detailsPane;
  private View componentDivider;
  private Context activityContext;

  private GtmManager gtmManager;

  @Inject
  MultiPaneComponent(GtmManager gtmManager) {
    this.gtmManager = gtmManager;
  }

  public static boolean isPlacedOnDetailsPane(Fragment contentFragment) {
    return contentFragment.getArguments() != null && contentFragment.getArguments().getBoolean(ARG_MULTIPANE, false);
  }

  @Override
  protected int layoutResId() {
    return R.layout.component_multipane;
  }

  @Override
  protected int contentViewStubResId() {
    return R.id.multipane_left_pane_view_stub;
  }

  @Override
  protected void onViewInflated(@NonNull View componentView) {
    detailsPane = componentView.findViewById(R.id.multipane_right_pane);
    componentDivider = componentView.findViewById(R.id.multipane_divider);
    // Multi-pane mode depends only on whether the inflated layout contains the right pane view.
    isMultipane = componentView.findViewById(R.id.multipane_right_pane) != null;
  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    super.onActivityCreated(activity, savedInstanceState);
    // Stored for the single-pane branch of showFragment, which therefore needs onActivityCreated
    // to have run first.
    this.activityContext = activity;
  }

  public void showDetailsPane(boolean show) {
    if (isMultipane) {
      componentDivider.setVisibility(show ? View.VISIBLE : View.GONE);
      detailsPane.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  public boolean isMultipane() {
    return isMultipane;
  }

  public void showFragment(FragmentManager fragmentManager, HostedFragment.Builder fragmentBuilder) {
    if (isMultipane) {
      Fragment addedFragment = fragmentBuilder.build();
      addMultipaneArg(addedFragment, isMultipane);
      // replace discards whatever fragment occupied the right pane before.
      fragmentManager.beginTransaction().replace(R.id.multipane_right_pane, addedFragment).commit();
      gtmManager.track(new OpenScreenEventBuilder()
          .screen(addedFragment)
      );
    } else {
      DedicatedFragmentActivity.start(activityContext, fragmentBuilder);
    }
  }

  /**
   * Existing arguments are reused when present, so builder-set values such as GalleryFragment's
   * URLs survive next to the flag.
   */
  private void addMultipaneArg(Fragment fragment, boolean isMultipane) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      args = new Bundle();
    }
    args.putBoolean(ARG_MULTIPANE, isMultipane);
    fragment.setArguments(args);
  }
}
