/*
 * Opens the booking-change page for one booking and hands the refreshed trip back to the caller
 * when the user closes it. intent builds the address from the surname and record locator and also
 * stores both as extras. onCreate reads them back. onUserClosingActivity uses them to fetch the
 * trip, sets RESULT_OK with the trip on success, and finishes the activity from the callback.
 */
package com.ixrerex.android.silkair.mytrips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.rest.response.DefaultCallback;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.ProgressDialogFragment;
import com.ixrerex.android.silkair.ui.web.WebActivity;

public class ChangeBookingWebActivity extends ChangeBookingTurboActivity {

  public static final String TRIP_EXTRA = "siaTrip";
  private static final String PNR_EXTRA = "pnr";
  private static final String SURNAME_EXTRA = "surname";

  private String pnr;
  private String surname;
  private TripManager tripManager;

  public static void startForResult(HostedFragment fragment, final String pnr, String surname, int requestCode) {
    fragment.startActivityForResult(intent(fragment.getActivity(), pnr, surname), requestCode);
  }

  /**
   * Both flags passed to WebActivity.intent are true: the page is loaded as a POST request and the
   * logo is shown.
   */
  public static Intent intent(Context context, final String pnr, String surname) {
    Intent intent = WebActivity.intent(context, R.string.mytrips_list_details_cell_change_booking,
        new ChangeBookingUrlBuilder(context).setLastName(surname).setRecordLocator(pnr).buildUrl(), true, true);
    intent.setClass(context, ChangeBookingWebActivity.class);
    intent.putExtra(PNR_EXTRA, pnr);
    intent.putExtra(SURNAME_EXTRA, surname);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tripManager = SilkairApplication.appComponent(this).tripManager();
    // Expects an intent built by intent(), which always carries both extras.
    final Bundle extras = getIntent().getExtras();
    pnr = extras.getString(PNR_EXTRA);
    surname = extras.getString(SURNAME_EXTRA);

  }

  @Override
  protected boolean onUserClosingActivity() {
    // The fetch runs behind a progress dialog; finish() is called from the callback's onFinish
    // rather than here.
    ProgressDialogFragment.show(getSupportFragmentManager());
    tripManager.fetchTrip(pnr, surname, new DefaultCallback<SiaTrip>(this) {
      @Override
      protected void onSuccess(SiaTrip siaTrip) {
        // Reuses the launching intent as the result, so the result carries the pnr and surname
        // extras alongside the trip.
        Intent resultIntent = ChangeBookingWebActivity.this.getIntent();
        // The cast selects the Parcelable overload of putExtra, so SiaTrip must implement
        // Parcelable.
        resultIntent.putExtra(TRIP_EXTRA, (Parcelable) siaTrip);
        ChangeBookingWebActivity.this.setResult(Activity.RESULT_OK, resultIntent);
      }

      @Override
      protected void onFinish() {
        ChangeBookingWebActivity.this.finish();
      }
    });
    return false;
  }

}
