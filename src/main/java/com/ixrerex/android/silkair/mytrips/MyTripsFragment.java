/*
 * Hosts the trips screen as two tabs, upcoming and past trips, and in multi-pane layouts shows the
 * selected trip's details beside them. A first creation or a login event starts a sync in
 * updateTrips, which shows loading and hides the add button and details pane. updateContent runs
 * when the sync posts a trips-updated event or a client error arrives. It builds the tabs once and
 * reveals the add button. Successful results from the retrieve-booking and login screens set flags
 * so that onResume rebuilds the tabs. Events are received only between onStart and onStop.
 */
package com.ixrerex.android.silkair.mytrips;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixrerex.android.retrofit.client.error.ClientErrorResponse;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.ui.AuthFragment;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.MultiPaneComponent;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.TabsFragment;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class MyTripsFragment extends TabsFragment {

  /**
   * This code and RETRIEVE_BOOKING_REQUEST_CODE identify the two screens started for a result;
   * onActivityResult handles both alike.
   */
  private static final int LOGIN_REQUEST_CODE = 23;

  @Inject DrawerActivity.DrawerClosingComponent closingComponent;
  @Inject OfflineBannerComponent offlineBannerComponent;
  @Inject TripManager tripManager;
  @Inject MultiPaneComponent multiPaneComponent;

  private ImageButton addTripButton;
  /**
   * Set in onActivityResult and consumed in onResume, so the refresh happens once the fragment is
   * showing again.
   */
  private boolean updateOnResume;
  /**
   * Guards setTabs, so repeated updateContent calls reuse the existing tabs until this is cleared.
   */
  private boolean tabsInitialized;
  private static final int RETRIEVE_BOOKING_REQUEST_CODE = 24;

  @Override
  protected void inject(AppDaggerComponent appDaggerComponent) {
    appDaggerComponent.myTripsComponent().inject(this);
  }

  @Override
  protected List<ComponentsFragment.Component> applicableComponents() {
    return Arrays.<ComponentsFragment.Component>asList(closingComponent, offlineBannerComponent, multiPaneComponent);
  }

  @Override
  protected View onCreateOverlayView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.mytrips_fragment, container, false);
    setTabScrollingByUserEnabled(false);
    addTripButton = (ImageButton) view.findViewById(R.id.add_trip);
    addTripButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DedicatedFragmentActivity.startForResult(MyTripsFragment.this, new RetrieveBookingFragment.Builder(), RETRIEVE_BOOKING_REQUEST_CODE);
      }
    });
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    FragmentHostActivity.ConfigBuilder configBuilder = new FragmentHostActivity.ConfigBuilder();
    // In multi-pane layouts the action bar icon resource is set to 0.
    if (multiPaneComponent.isMultipane()) {
      configBuilder.actionBarIconRes(0);
    }
    setActivityConfig(configBuilder.recreateOnConfigurationChanges(true).actionBarTitle(getString(R.string.menu_trips)).build());
    tripManager = SilkairApplication.appComponent(getActivity()).tripManager();
    // A fresh creation starts a sync, while a restored one redraws the tabs without syncing.
    if (savedInstanceState == null) {
      updateTrips();
    } else {
      updateContent();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK from either screen triggers a refresh; cancelled screens leave the list
    // untouched.
    if ((requestCode == RETRIEVE_BOOKING_REQUEST_CODE || requestCode == LOGIN_REQUEST_CODE) && resultCode == Activity.RESULT_OK) {
      updateOnResume = true;
      // Clearing this makes the next updateContent create both tabs with new fragment instances.
      tabsInitialized = false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (updateOnResume) {
      updateContent();
      updateOnResume = false;
      // A sync still running, such as the one a login starts, rebuilds the tabs once more when it ends.
      tabsInitialized = !tripManager.isSyncRunning();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registration here pairs with unregister in onStop, so the onEventMainThread handlers fire
    // only while the fragment is started.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(LoginManager.UserLoggedInEvent event) {
    updateTrips();
  }

  private void updateTrips() {
    showLoading();
    // The details pane and add button stay hidden until updateContent brings them back after the
    // sync.
    multiPaneComponent.showDetailsPane(false);
    addTripButton.setVisibility(View.GONE);
    tripManager.syncTrips();
  }

  protected void showTripDetails(SiaTrip trip) {
    multiPaneComponent.showFragment(getChildFragmentManager(), new TripDetailsFragment.Builder(trip));
  }

  public void showLogin() {
    DedicatedFragmentActivity.startForResult(this, new AuthFragment.Builder(), LOGIN_REQUEST_CODE);
  }

  public void onEventMainThread(TripManager.TripsUpdatedEvent event) {
    updateContent();
  }

  public void onEventMainThread(ClientErrorResponse response) {
    // Drops the event from the bus's sticky store before reporting it, then leaves the loading
    // state.
    EventBus.getDefault().removeStickyEvent(response);
    Toast.makeText(getActivity(), getString(R.string.common_server_error), Toast.LENGTH_SHORT).show();
    updateContent();
  }

  private void updateContent() {
    hideLoading();
    if (!tabsInitialized) {
      setTabs(new TabInfo(getString(R.string.mytrips_list_upcoming_tab), UpcomingTripsFragment.newInstance()),
          new TabInfo(getString(R.string.mytrips_list_past_tab), PastTripsFragment.newInstance()));
      tabsInitialized = true;
    }
    animateAddButton();
    multiPaneComponent.showDetailsPane(true);
    // Always passes a new UpcomingTripsFragment at index 0, so in multi-pane layouts the details
    // pane shows the upcoming tab's selection.
    onTabSelected(UpcomingTripsFragment.newInstance(), 0);
  }

  @Override
  protected void onTabSelected(@NonNull Fragment fragment, int tabIndex) {
    if (multiPaneComponent.isMultipane()) {
      // Every fragment passed here must implement SelectedTripProvider, otherwise the cast throws
      // ClassCastException.
      SelectedTripProvider fragmentWithTrip = (SelectedTripProvider) fragment;
      SiaTrip trip = fragmentWithTrip.getSelectedTrip(tripManager);
      showTripDetails(trip);
    }
  }

  private void animateAddButton() {
    // Only a hidden button is animated, so repeated updateContent calls do not restart the
    // animation.
    if (addTripButton.getVisibility() != View.VISIBLE) {
      try {
        // Without a "setRotationY" method the button is shown directly, without animation
        addTripButton.getClass().getMethod("setRotationY", float.class);
        // Rotates about the vertical axis from 90 to 0 degrees. The button becomes visible when
        // the animation starts, so it first appears edge-on and turns to face the user.
        ObjectAnimator addBtnAnimator = ObjectAnimator.ofFloat(addTripButton, "rotationY", 90, 0f);
        addBtnAnimator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            addTripButton.setVisibility(View.VISIBLE);
          }
        });
        addBtnAnimator.start();

      } catch (NoSuchMethodException e) {
        addTripButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Creates a new MyTripsFragment without arguments.
   */
  public static class Builder extends HostedFragment.Builder {

    @Override
    public HostedFragment build() {
      return new MyTripsFragment();
    }
  }

  /**
   * Lets each tab fragment report which trip the details pane should show, given the trip manager.
   */
  interface SelectedTripProvider {

    SiaTrip getSelectedTrip(TripManager tripManager);
  }
}
