/*
 * Shows one upcoming trip in a vertically scrolling list over an image of the destination city,
 * and keeps it current as trip data changes. The trip comes in through the fragment arguments, is
 * read in onCreate, and is handed to the adapter once the activity exists. onStart then refreshes
 * it from the manager's upcoming trips and listens for sticky trip-update events until onStop.
 * Every refresh goes through updateTrip, which reloads the background image only when the
 * destination airport changes and writes the trip back into the arguments. A scroll listener fades
 * the shadow over the city image as the first list item scrolls away.
 */
package com.ixrerex.android.silkair.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.utils.UiUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class TripFragment extends ComponentsFragment {
   private final static String TRIP_ARG = "trip";

   /**
    * The trip travels in the arguments bundle so that a recreated fragment gets it back in
    * onCreate.
    */
   public static Fragment newInstance(SiaTrip closestTrip) {
      Bundle bundle = new Bundle();
      bundle.putParcelable(TRIP_ARG, closestTrip);
      TripFragment tripFragment = new TripFragment();
      tripFragment.setArguments(bundle);
      return tripFragment;
   }

   @Inject
   TripManager tripManager;
   @Inject
   AirportManager airportManager;
   @Inject
   Picasso picasso;
   /**
    * Holds the current trip; it starts from the arguments and is replaced by each matching update.
    */
   private SiaTrip trip;
   private TripsAdapter tripsAdapter;
   private RecyclerView recyclerView;
   private ImageView backgroundImage;
   private View cityImageShadow;

   @Override
   protected void inject(AppDaggerComponent appDaggerComponent) {
      appDaggerComponent.homeComponent().inject(this);
   }

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      trip = getArguments().getParcelable(TRIP_ARG);
   }

   @Nullable @Override
   public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.home_trip_fragment, container, false);
      recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
      backgroundImage = (ImageView) view.findViewById(R.id.background_image);
      cityImageShadow = view.findViewById(R.id.shadow);
      return view;
   }

   @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The adapter is built here, after onCreateContentView has found the views, and it must
      // exist before onStart calls updateTrip.
      tripsAdapter = new TripsAdapter(getActivity(), trip);
      setupRecyclerView();
      updateBackgroundImage(trip.getDestIata());
   }

   private void setupRecyclerView() {
      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      recyclerView.setAdapter(tripsAdapter);
      recyclerView.addOnScrollListener(scrollListener);
      setAdapterFirstItemHeightOnLayoutChanged();
   }

   @Override public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // A rotation changes the list's height, so the first item's height is measured again after
      // the next layout.
      setAdapterFirstItemHeightOnLayoutChanged();
   }

   @Override public void onStart() {
      super.onStart();
      List<SiaTrip> tripList = tripManager.getUpcomingTrips();
      // indexOf matches by equals, so a trip that is no longer listed as upcoming (index -1)
      // leaves the current data untouched.
      int tripIndex = tripList.indexOf(trip);
      if (tripIndex >= 0 ) {
         updateTrip(tripList.get(tripIndex));
      }
      // Sticky registration delivers the most recently posted TripsUpdatedEvent straight away, so
      // an update posted while the fragment was stopped still arrives; onStop undoes the
      // registration.
      EventBus.getDefault().registerSticky(this);
   }

   /**
    * Runs on the main thread, so it can touch the adapter and the views directly.
    */
   public void onEventMainThread(TripManager.TripsUpdatedEvent event) {
      int updatedTripIndex = event.getTrips().indexOf(trip);
      if (updatedTripIndex >= 0) {
         updateTrip(event.getTrips().get(updatedTripIndex));
      }
   }

   private void updateTrip(SiaTrip updatedTrip) {
      // The comparison runs before trip is replaced, so the image reloads only when the
      // destination airport differs.
      if (!trip.getDestIata().equals(updatedTrip.getDestIata())) {
         updateBackgroundImage(updatedTrip.getDestIata());
      }
      trip = updatedTrip;
      // Keeps the arguments in step, so a recreated fragment starts from the latest trip instead
      // of the one it was created with.
      getArguments().putParcelable(TRIP_ARG, trip);
      tripsAdapter.setTrip(trip);
      // set the trip again on the next main-loop pass
      new Handler().post(new Runnable() {
         @Override public void run() {
            tripsAdapter.setTrip(trip);
         }
      });
   }

   private void updateBackgroundImage(String destIata) {
      // Drops any load still pending for this view, so an image for an earlier destination cannot
      // land after the new one.
      picasso.cancelRequest(backgroundImage);
      picasso.load(airportManager.getAirportLocalImageUriFor(destIata))
            .placeholder(R.drawable.city_default)
            .into(backgroundImage);

   }

   @Override public void onStop() {
      super.onStop();
      EventBus.getDefault().unregister(this);
   }

   private void setAdapterFirstItemHeightOnLayoutChanged() {
      // The listener removes itself after its first call, so each call of this method measures the
      // height once. The adapter update is posted to run later instead of inside the layout
      // callback.
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            new Handler().post(new Runnable() {
               @Override public void run() {
                  tripsAdapter.setFirstItemHeight(recyclerView.getHeight());
               }
            });
            UiUtils.removeGlobalLayoutListener(this, recyclerView.getViewTreeObserver());
         }
      });
   }

   private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
         // If the first item is no longer bound, it has scrolled out of view, and the shadow stays
         // fully opaque.
         float cityImageShadowAlpha = 1f;
         RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForPosition(0);
         if (viewHolder != null) {
            // This is the fraction of the first item scrolled above the top. With a top of -150
            // and a height of 300 the alpha is 0.5, and once the item has scrolled past its full
            // height the alpha is capped at 1.
            cityImageShadowAlpha = Math.min(1f, (float) -viewHolder.itemView.getTop() / viewHolder.itemView.getHeight());
         }
         cityImageShadow.setAlpha(cityImageShadowAlpha);
      }
   };
}
