/*
 * Shows an offline banner while the device has no network, including the time trip data was last
 * updated when that time is known. onStart sets the visibility from a connectivity check, and
 * later NetworkUpdateEvents on the default EventBus update it. The component is registered on the
 * bus from onActivityCreated until onDestroyView. ConnectionStateBroadcastReceiver is enabled and
 * disabled in the paired onStart and onStop calls.
 */
package com.ixrerex.android.silkair.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.net.ConnectionStateBroadcastReceiver;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.utils.IOUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class OfflineBannerComponent extends ComponentsFragment.Component {

  private TripManager tripManager;

  private DateFormatterProvider dateFormatterProvider;

  private TextView offlineMessage;

  private String dateTimeFormat;
  private String messageFormat;

  @Inject
  OfflineBannerComponent(TripManager tripManager, DateFormatterProvider dateFormatterProvider) {
    this.tripManager = tripManager;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  @Override
  protected int layoutResId() {
    return R.layout.offline_banner_component;
  }

  @Override
  protected void onViewInflated(@NonNull View componentView) {
    this.offlineMessage = (TextView) componentView.findViewById(R.id.offline_banner_view);
  }

  @Override
  protected int contentViewStubResId() {
    return R.id.offline_banner_content_view_stub;
  }

  @Override
  protected void onActivityCreated(@NonNull Activity parentActivity, @Nullable Bundle savedInstanceState) {
    super.onActivityCreated(parentActivity, savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStart(@NonNull Activity activity) {
    changeReceiverSettings(activity, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    // Both format strings must be read before displayBanner, because updateOfflineMessage uses
    // them to build the text.
    dateTimeFormat = activity.getString(R.string.common_offline_date_time_format);
    messageFormat = activity.getString(R.string.common_offline_message_updated_time);
    displayBanner(!IOUtils.isNetworkAvailable(activity));
  }

  /**
   * EventBus delivers this on the main thread because of the onEventMainThread name, which is what
   * allows the view change.
   */
  public void onEventMainThread(ConnectionStateBroadcastReceiver.NetworkUpdateEvent event) {
    displayBanner(!event.isNetworkActive());
  }

  private void displayBanner(boolean shouldShow) {
    if (shouldShow) {
      offlineMessage.setVisibility(View.VISIBLE);
      updateOfflineMessage();
    } else {
      offlineMessage.setVisibility(View.GONE);
    }
  }

  private void updateOfflineMessage() {
    // When a time exists, its formatted form fills the placeholder in messageFormat; when it is
    // null, a generic offline message is shown instead.
    DateTime lastUpdatedTime = tripManager.getLastUpdatedTime();
    if (lastUpdatedTime != null) {
      String message = String.format(messageFormat, dateFormatterProvider.formatterFor(dateTimeFormat).print(lastUpdatedTime));
      offlineMessage.setText(message);
    } else {
      offlineMessage.setText(R.string.common_offline_message);
    }
  }

  @Override
  public void onStop(@NonNull Activity activity) {
    changeReceiverSettings(activity, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
  }

  @Override
  protected void onDestroyView(@NonNull Activity activity) {
    super.onDestroyView(activity);
    EventBus.getDefault().unregister(this);
  }

  // The connectivity receiver is only enabled while this component is visible
  private void changeReceiverSettings(Context context, int desiredState) {
    PackageManager packageManager = context.getPackageManager();
    ComponentName compName = new ComponentName(context.getApplicationContext(), ConnectionStateBroadcastReceiver.class);
    // DONT_KILL_APP keeps the app process alive while the receiver's enabled state changes.
    packageManager.setComponentEnabledSetting(compName, desiredState, PackageManager.DONT_KILL_APP);
  }

}
