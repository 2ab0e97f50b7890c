/*
 * Shows one destination guide entry. The fragment reads a destination id from its arguments, shows
 * a loading state, registers on the default EventBus and asks the guide manager for that
 * destination's details. The reply arrives as a tagged result event on the main thread. A failure
 * goes to the shared error handler; a success is stored and drives populateUI, which fills the
 * text fields, builds the optional event list and itinerary tabs, and wires the book-a-flight and
 * gallery buttons. The loading state ends when the background image load either succeeds or fails.
 */
package com.ixrerex.android.silkair.destguide.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.airports.AirportPreferenceStorage;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.destguide.DestGuideManager;
import com.ixrerex.android.silkair.destguide.model.DestinationDetails;
import com.ixrerex.android.silkair.destguide.model.Event;
import com.ixrerex.android.silkair.destguide.model.Itinerary;
import com.ixrerex.android.silkair.destguide.model.Media;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.searchflights.ui.SearchFragment;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.GalleryFragment;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;
import com.ixrerex.android.silkair.utils.UiUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

/**
 * Must be created through its Builder, because onCreate reads the destination id from the
 * arguments bundle, and getArguments() returns null if no arguments were set.
 */
public class DestinationDetailsFragment extends HostedFragment {

    /**
     * Argument key written by Builder.build and read back in onCreate.
     */
    private static final String DESTINATION_ID = "destinationId";
    /**
     * Pattern for parsing the event start and end date strings; buildEvent then reprints the
     * parsed dates as abbreviated month, day and year.
     */
    private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd";
    private static final String SPACE = " ";

    @Inject
    DestGuideManager destGuideManager;

    @Inject
    DateFormatterProvider dateFormatterProvider;

    @Inject
    AirportManager airportManager;

    @Inject
    Picasso picasso;

    /**
     * The only component that applicableComponents returns.
     */
    @Inject
    ScreenOrientationActivity.LandLockComponent landLockComponent;

    private String destinationId;
    /**
     * Set in onActivityCreated before this fragment registers on the bus, so it is ready before
     * any reply can reach populateUI and its book-a-flight handler.
     */
    private AirportPreferenceStorage airportPreferenceStorage;
    private DateTimeFormatter dateTimeFormatter;
    /**
     * Null until a successful reply arrives; the book-a-flight and gallery click handlers read it
     * at click time.
     */
    private DestinationDetails destinationDetails;
    /**
     * Spacer whose height populateUI sets and whose current height scales the shadow fade while
     * scrolling.
     */
    private View fakeTopView;
    private Button destinationDetailsGalleryButton;
    private LoadingLayout loadingLayout;
    private ImageView destinationDetailsBackgroundImage;
    private TextView locationName;
    private TextView bookAFlight;
    private TextView capitalCitySpecifics;
    private TextView population;
    private TextView languages;
    private TextView electricity;
    private TextView dutyFreeAllowance;
    private TextView timezone;
    private TextView primaryAirport;
    private TextView primaryDestinationTemperature;
    private TextView primaryDestinationDistance;
    private TextView primaryDestinationTaxiFare;
    private LinearLayout destinationDetailsColumnFour;
    private TextView secondaryAirport;
    private TextView secondaryDestinationTemperature;
    private TextView secondaryDestinationDistance;
    private TextView secondaryDestinationTaxiFare;
    private TextView destinationDetailsOverview;
    private LinearLayout destinationDetailsEventLayout;
    private LinearLayout destinationDetailsEventsListLayout;
    private RadioGroup destinationDetailsRadioGroup;
    private LinearLayout destinationDetailsItineraryLayout;
    private TextView destinationDetailsItineraryInfo;
    private ImageView destinationDetailsStaffWriteUpImage;
    private TextView destinationDetailsStaffWriteupInfo;
    private TextView aboutHeaderTitle;

    @Override
    protected void inject(AppDaggerComponent component) {
        component.destGuideDaggerComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        return Collections.singletonList(landLockComponent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments as set by Builder.build; if the key is absent, the id is null.
        destinationId = getArguments().getString(DESTINATION_ID);
        // Built once here and reused by buildEvent for every start and end date.
        dateTimeFormatter = dateFormatterProvider.formatterFor(DATE_FORMAT_PATTERN);
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.destination_details_fragment, container, false);
        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading_layout);
        destinationDetailsBackgroundImage = (ImageView) contentView.findViewById(R.id.destinationDetailsBackgroundImage);
        locationName = (TextView) contentView.findViewById(R.id.locationName);
        bookAFlight = (TextView) contentView.findViewById(R.id.bookFlights);
        capitalCitySpecifics = (TextView) contentView.findViewById(R.id.capitalCitySpecifics);
        population = (TextView) contentView.findViewById(R.id.population);
        languages = (TextView) contentView.findViewById(R.id.languages);
        electricity = (TextView) contentView.findViewById(R.id.electricity);
        dutyFreeAllowance = (TextView) contentView.findViewById(R.id.dutyFreeAllowance);
        timezone = (TextView) contentView.findViewById(R.id.timezone);
        primaryAirport = (TextView) contentView.findViewById(R.id.primaryAirport);
        primaryDestinationTemperature = (TextView) contentView.findViewById(R.id.primaryDestinationTemperature);
        primaryDestinationDistance = (TextView) contentView.findViewById(R.id.primaryDestinationDistance);
        primaryDestinationTaxiFare = (TextView) contentView.findViewById(R.id.primaryDestinationTaxiFare);
        destinationDetailsColumnFour = (LinearLayout) contentView.findViewById(R.id.destinationDetailsColumnFour);
        secondaryAirport = (TextView) contentView.findViewById(R.id.secondaryAirport);
        secondaryDestinationTemperature = (TextView) contentView.findViewById(R.id.secondaryDestinationTemperature);
        secondaryDestinationDistance = (TextView) contentView.findViewById(R.id.secondaryDestinationDistance);
        secondaryDestinationTaxiFare = (TextView) contentView.findViewById(R.id.secondaryDestinationTaxiFare);
        destinationDetailsGalleryButton = (Button) contentView.findViewById(R.id.destinationDetailsGalleryButton);
        destinationDetailsOverview = (TextView) contentView.findViewById(R.id.destinationDetailsOverview);
        destinationDetailsEventLayout = (LinearLayout) contentView.findViewById(R.id.destinationDetailsEventLayout);
        destinationDetailsEventsListLayout = (LinearLayout) contentView.findViewById(R.id.destinationDetailsEventsListLayout);
        destinationDetailsRadioGroup = (RadioGroup) contentView.findViewById(R.id.destinationDetailsItineraryRadioGroup);
        destinationDetailsItineraryLayout = (LinearLayout) contentView.findViewById(R.id.destinationDetailsItineraryLayout);
        destinationDetailsItineraryInfo = (TextView) contentView.findViewById(R.id.destinationDetailsItineraryInfo);
        destinationDetailsStaffWriteUpImage = (ImageView) contentView.findViewById(R.id.destinationDetailsOverviewImage);
        destinationDetailsStaffWriteupInfo = (TextView) contentView.findViewById(R.id.destinationDetailsStaffWriteupInfo);
        aboutHeaderTitle = (TextView) contentView.findViewById(R.id.aboutSectionHeader);

        fakeTopView = contentView.findViewById(R.id.fake_top_view);

        final View shadowView = contentView.findViewById(R.id.shadowView);
        // The shadow starts fully transparent and fades in as the content scrolls.
        shadowView.setAlpha(0.0F);

        final View scrollView = contentView.findViewById(R.id.scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Alpha is the scroll offset as a fraction of the spacer height, capped at 1. For
                // example, scrollY 150 with a 300px spacer gives 0.5, and scrollY 600 gives 2.0,
                // which is clamped to 1.0.
                shadowView.setAlpha(Math.min(1.0F, (float) scrollView.getScrollY() / fakeTopView.getHeight()));
            }
        });

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with an empty action bar title; the success branch of onEventMainThread copies
        // this config and replaces only the title.
        setActivityConfig(
                new FragmentHostActivity.ConfigBuilder()
                        .recreateOnConfigurationChanges(false)
                        .actionBarTitle("")
                        .build()
        );
        // Shown before the request goes out so that it covers the wait; only the Picasso callbacks
        // in populateUI hide it again.
        loadingLayout.showLoading();
        airportPreferenceStorage = airportManager.getAirportPreferenceStorage();
        // Registering before the request is sent means the fragment is already listening when the
        // reply is posted; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        destGuideManager.requestDestinationDetails(destinationId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated, so each view lifetime registers once
        // and unregisters once.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus dispatches by class, so every RetrofitCallbackResult posted while registered
     * arrives here on the main thread; the tag check drops results from other requests that share
     * this type.
     */
    public void onEventMainThread(final RetrofitCallbackResult<DestinationDetails> result) {
        if (result.getTag().equals("destination_details_request")) {
            // Removing the sticky copy stops a later registration, such as after the view is
            // recreated, from receiving and re-applying this same result.
            EventBus.getDefault().removeStickyEvent(result);
            if (!result.isSuccess()) {
                // On failure the loading state stays up and the page is not filled.
                UiUtils.handleError(getActivity());
            } else {
                destinationDetails = result.getResultObject();
                setActivityConfig(
                        new FragmentHostActivity.ConfigBuilder(getActivityConfig())
                                .actionBarTitle(destinationDetails.getDestination())
                                .build()
                );
                populateUI();
            }
        }
    }

    private void populateUI() {
        // Both image loads use the same background URL, but only this first one reports back;
        // either outcome ends the loading state.
        picasso.load(destinationDetails.getBackgroundImageUrl())
                .noPlaceholder()
                .into(destinationDetailsBackgroundImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        loadingLayout.hideLoading();
                    }

                    @Override
                    public void onError() {
                        // always leave the loading state, even if the image fails
                        loadingLayout.hideLoading();
                    }
                });
        picasso.load(destinationDetails.getBackgroundImageUrl())
                .noPlaceholder()
                .into(destinationDetailsStaffWriteUpImage);
        // The listener reads destinationDetails and the stored home city when clicked, then opens
        // a flight search with this destination's id and name as the arrival airport.
        bookAFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DedicatedFragmentActivity.start(getActivity(),
                        new SearchFragment.Builder()
                                .arrivalAirport(new Airport(destinationDetails.getId(), destinationDetails.getDestination()))
                                .departureAirport(airportPreferenceStorage.getHomeCity()));
            }
        });
        locationName.setText(destinationDetails.getDestination());
        capitalCitySpecifics.setText(destinationDetails.getDestination());
        population.setText(destinationDetails.getPopulation());
        languages.setText(destinationDetails.getLanguage());
        electricity.setText(destinationDetails.getElectricity());
        dutyFreeAllowance.setText(destinationDetails.getDutyFree());
        // Assumes airport1Info is present: the timezone and all primary airport columns come from
        // it.
        timezone.setText(destinationDetails.getAirport1Info().getTimezoneAirport());
        primaryAirport.setText(destinationDetails.getAirport1Info().getAirportName());
        primaryDestinationTemperature.setText(destinationDetails.getAirport1Info().getAvgTempAirport());
        primaryDestinationDistance.setText(destinationDetails.getAirport1Info().getDistanceAirport());
        primaryDestinationTaxiFare.setText(destinationDetails.getAirport1Info().getTaxiFareAirport());
        // Joins the title string resource, one space and the destination name, for example
        // "<title> <destination>".
        aboutHeaderTitle.setText(getString(R.string.destination_details_itinerary_title) + SPACE + destinationDetails.getDestination());
        // The second airport column is shown only when its airport name is non-empty; otherwise
        // the column keeps its inflated visibility. This needs airport2Info and its name to be
        // non-null.
        if (!destinationDetails.getAirport2Info().getAirportName().isEmpty()) {
            destinationDetailsColumnFour.setVisibility(View.VISIBLE);
            secondaryAirport.setText(destinationDetails.getAirport2Info().getAirportName());
            secondaryDestinationTemperature.setText(destinationDetails.getAirport2Info().getAvgTempAirport());
            secondaryDestinationDistance.setText(destinationDetails.getAirport2Info().getDistanceAirport());
            secondaryDestinationTaxiFare.setText(destinationDetails.getAirport2Info().getTaxiFareAirport());
        }
        destinationDetailsOverview.setText(destinationDetails.getOverview());
        // The events and itinerary sections become visible only when their lists are non-empty,
        // which also guarantees that setUpItineraryLayout has an element at index 0.
        if (!destinationDetails.getEvents().isEmpty()) {
            destinationDetailsEventLayout.setVisibility(View.VISIBLE);
            displayEventInformation(destinationDetails.getEvents());
        }

        if (!destinationDetails.getItinerary().isEmpty()) {
            destinationDetailsItineraryLayout.setVisibility(View.VISIBLE);
            setUpItineraryLayout(destinationDetails);
        }

        // Write-up text is set only when present; otherwise the view keeps its inflated text.
        if (destinationDetails.getStaffWriteUp() != null) {
            destinationDetailsStaffWriteupInfo.setText(destinationDetails.getStaffWriteUp());
        }

        setUpGalleryButtonClick();

        LinearLayout.LayoutParams fakeTopViewLayoutParams = (LinearLayout.LayoutParams) fakeTopView.getLayoutParams();
        // The spacer fills the loading layout's measured height minus 4.5 times the height of the
        // destination name text. For example, 1200 minus (int) (4.5 × 40) gives 1020.
        fakeTopViewLayoutParams.height = loadingLayout.getMeasuredHeight() -
                (int) (4.5 * (UiUtils.calculateTextHeight(destinationDetails.getDestination(), locationName.getPaint())));
        fakeTopView.setLayoutParams(fakeTopViewLayoutParams);
    }

    /**
     * The click builds the media list at click time from the stored details and opens the gallery
     * with it, titled with the destination name.
     */
    private void setUpGalleryButtonClick() {
        destinationDetailsGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> imageUrls = new ArrayList<>();
                // Each media item adds up to two entries, video path first and then image path,
                // skipping nulls; with no media the gallery gets an empty list.
                for (Media m : destinationDetails.getMedia()) {
                    if (m.getVideoPath() != null) {
                        imageUrls.add(m.getVideoPath());
                    }
                    if (m.getImagePath() != null) {
                        imageUrls.add(m.getImagePath());
                    }
                }
                DedicatedFragmentActivity.start(getActivity(),
                        new GalleryFragment.Builder(imageUrls, destinationDetails.getDestination()));
            }
        });
    }

    /**
     * Shows the first entry's content straight away, adds one radio button per itinerary entry in
     * list order, and then checks the first button so the selection matches the text shown.
     */
    private void setUpItineraryLayout(DestinationDetails destinationDetails) {
        destinationDetailsItineraryInfo.setText(destinationDetails.getItinerary().get(0).getContent());
        for (final Itinerary itinerary : destinationDetails.getItinerary()) {
            // Each button captures its own itinerary entry, so clicking it replaces the shown
            // content with that entry's content.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.destination_details_radio_button, null);
            radioButton.setText(itinerary.getTitle());
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destinationDetailsItineraryInfo.setText(itinerary.getContent());
                }
            });
            destinationDetailsRadioGroup.addView(radioButton);
        }
        ((RadioButton) destinationDetailsRadioGroup.getChildAt(0)).setChecked(true);
    }

    /**
     * Adds one inflated row per event in list order; rows are only appended here and never
     * cleared.
     */
    private void displayEventInformation(List<Event> dataSet) {
        for (Event event : dataSet) {
            View view = buildEvent(event);
            destinationDetailsEventsListLayout.addView(view);
        }
    }

    /**
     * Inflates one event row and fills it with the month name, the date or date range, the title,
     * an optional website and the content.
     */
    private View buildEvent(Event event) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.destination_details_event, null);
        TextView destinationDetailsMonth = (TextView) view.findViewById(R.id.destinationDetailsMonth);
        TextView destinationDetailsDate = (TextView) view.findViewById(R.id.destinationDetailsDate);
        TextView destinationDetailsLocation = (TextView) view.findViewById(R.id.destinationDetailsLocation);
        TextView destinationDetailsWebsite = (TextView) view.findViewById(R.id.destinationDetailsWebsite);
        TextView destinationDetailsInfo = (TextView) view.findViewById(R.id.destinationDetailsInfo);
        // A start date that does not match the yyyy-MM-dd pattern makes parseDateTime throw
        // IllegalArgumentException.
        DateTime dateTime = dateTimeFormatter.parseDateTime(event.getStartDate());
        String startDate = dateTime.toString("MMM dd, yyyy");
        // The month name comes from Joda's text for the month field in the default locale.
        destinationDetailsMonth.setText(dateTime.monthOfYear().getAsText());
        // A range "start - end" is shown only when the end date is non-null and non-empty;
        // otherwise only the start date appears.
        if (event.getEndDate() != null && !event.getEndDate().isEmpty()) {
            String endDate = dateTimeFormatter.parseDateTime(event.getEndDate()).toString("MMM dd, yyyy");
            destinationDetailsDate.setText(startDate + " - " + endDate);
        } else {
            destinationDetailsDate.setText(startDate);
        }
        destinationDetailsLocation.setText(event.getTitle());
        // The website line becomes visible only when a URL is present.
        if (event.getUrl() != null) {
            destinationDetailsWebsite.setVisibility(View.VISIBLE);
            destinationDetailsWebsite.setText(event.getUrl());
        }
        destinationDetailsInfo.setText(event.getContent());

        return view;
    }

    /**
     * Captures the destination id and builds the fragment with it stored under DESTINATION_ID, the
     * key onCreate reads.
     */
    public static class Builder extends HostedFragment.Builder {

        /**
         * Fixed version id for Java serialization of the builder.
         */
        private static final long serialVersionUID = -7485852864737203805L;

        private String destinationId;

        public Builder(String destId) {
            this.destinationId = destId;
        }

        /**
         * Each call creates a new fragment with a new arguments bundle.
         */
        @Override
        public HostedFragment build() {
            final HostedFragment fragment = new DestinationDetailsFragment();
            final Bundle args = new Bundle();
            args.putString(DESTINATION_ID, destinationId);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
