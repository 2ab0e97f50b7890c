/*
 * Shows a trip's flights as a horizontal carousel where flight cards alternate with layover cards,
 * with a circle page indicator and snapping to the nearest flight. setTrip stores the legs and the
 * flight to open on; content is built in onMeasure once a usable size is known, because card
 * widths are fractions of the measured width. After each build, onLayout jumps to that flight and
 * either plays a delayed hint scroll or attaches the snapping listener. One Handler holds the hint
 * steps and is cleared on rebuild and detach, and a user drag stores a preference that disables
 * the hint for views built later.
 */
package com.ixrerex.android.silkair.mytrips.flightdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaSegment;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.widget.FixedLinearLayoutManager;
import com.ixrerex.android.silkair.ui.widget.pageindicator.CirclePageIndicator;
import com.ixrerex.android.silkair.ui.widget.pageindicator.PageViewController;

import java.util.List;

import org.joda.time.DateTime;

public class FlightDetailsView extends LinearLayout {
    private static final String USER_GUIDE_ANIMATION_KEY = "user_guide_animation";
    /**
     * Spacing of the hint steps in ms: forward at 250, back at 750, snap listener attached at
     * 1250.
     */
    private static final int USER_GUIDE_SCROLL_DELAY = 250;
    /**
     * Layover card width as a fraction of the measured width, e.g. 300 px on a 1000 px view.
     */
    private static final double LAYOVER_VIEW_WEIGHT = 0.3;

    private RecyclerView recyclerView;
    private CirclePageIndicator pageIndicator;

    private SiaTrip trip;
    private FlightDetailsAdapter flightDetailsAdapter;

    private List<Pair<SiaLeg, SiaSegment>> legsSegments;

    private int initialFlightIndex;
    /**
     * Set on attach and on every content setup, cleared by onLayout once it has positioned the
     * carousel.
     */
    private boolean initialScrolling;
    /**
     * True once onMeasure has built the content; later setTrip calls then rebuild at once instead
     * of waiting for a measure pass.
     */
    private boolean recyclerSetUp;
    /**
     * Tallest measured height so far; content is rebuilt only when a measure pass exceeds it.
     */
    private int maxLayoutHeight;

    private boolean shouldUserGuideBeScrolled;
    private int flightViewWidth;
    private int layoverViewWidth;
    private int horizontalFlightViewMargin;
    private Handler handler;

    public FlightDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Read once here; userScrolled updates the stored preference but not this field.
        shouldUserGuideBeScrolled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(USER_GUIDE_ANIMATION_KEY, true);
        handler = new Handler();

        LayoutInflater.from(getContext()).inflate(R.layout.mytrips_flightdetails_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.circle_pager_indicator);
    }

    public void setTrip(SiaTrip trip, int flightIndexToShow) {
        this.trip = trip;

        this.legsSegments = trip.getFlightLegsWithSegment();
        // A requested index of 0 is treated as no choice and replaced by the next upcoming leg.
        this.initialFlightIndex = flightIndexToShow == 0 ? getNextLegPosition() : flightIndexToShow;

        // Before the first measure pass the widths are still zero, so setup is left to onMeasure.
        if (recyclerSetUp) {
            setUpContent();
        }
    }

    /**
     * Returns the index of the first leg starting after now; if every leg has started it falls
     * back to the last index, e.g. 3 past legs give 2, and an empty list gives -1.
     */
    private int getNextLegPosition() {
        int flightIndex = 0;
        DateTime now = DateTime.now();
        for (Pair<SiaLeg, SiaSegment> legSegment : legsSegments) {
            if (now.isBefore(legSegment.first.getStartTime())) {
                return flightIndex;
            }
            flightIndex++;
        }
        return legsSegments.size() - 1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching makes the next layout scroll back to the initial flight.
        this.initialScrolling = true;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The flight card fraction is read from a string resource and parsed as a double.
        Double flightViewWeight = Double.valueOf(getResources().getString(R.string.flight_view_weight));
        flightViewWidth = (int) (getMeasuredWidth() * flightViewWeight);
        layoverViewWidth = (int) (getMeasuredWidth() * LAYOVER_VIEW_WEIGHT);
        // The margin is half the width the flight card leaves free, e.g. 1000 px at weight 0.6
        // gives a 600 px card and 200 px on each side, which centers it.
        horizontalFlightViewMargin = (int) ((getMeasuredWidth() * (1 - flightViewWeight)) / 2);

        // Set up the content only once a real size is known, and again when the height grows
        if (legsSegments != null && getMeasuredWidth() < 10000 && getMeasuredHeight() > maxLayoutHeight) {
            // Recording the height first means later passes of equal or smaller height do not
            // rebuild the adapter.
            maxLayoutHeight = getMeasuredHeight();
            setUpContent();
            recyclerSetUp = true;
        }
    }

    private void setUpContent() {
        // A new adapter starts at the first flight, so the next layout scrolls to the initial one
        // again, in place of the scrolling set up for the old adapter.
        handler.removeCallbacksAndMessages(null);
        // Scroll listeners bound to the old adapter are dropped along with the pending hint steps,
        // so none act on the new content.
        recyclerView.clearOnScrollListeners();
        initialScrolling = true;
        setUpRecycler();
        setUpPageIndicator();
    }

    private void setUpRecycler() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(getContext(), recyclerView, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the widths computed by the latest onMeasure.
        flightDetailsAdapter = new FlightDetailsAdapter(getContext(), trip, legsSegments, flightViewWidth, horizontalFlightViewMargin, layoverViewWidth);
        recyclerView.setAdapter(flightDetailsAdapter);
    }

    private void setUpPageIndicator() {
        // With a single flight there is nothing to page through, so the indicator is hidden.
        if (legsSegments.size() > 1) {
            pageIndicator.setVisibility(VISIBLE);
            pageIndicator.setPageViewController(new PageViewController() {
                @Override
                public int getPagesCount() {
                    return legsSegments.size();
                }

                @Override
                public void setCurrentPage(int position) {
                    // The last flag is true so scrollToFlight does not push the page back into the
                    // indicator that requested it.
                    scrollToFlight(position, true, true);
                }
            }, flightViewWidth);
        } else {
            pageIndicator.setVisibility(GONE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Single-flight trips are skipped, so no initial jump runs and no snap listener is
        // attached.
        if (initialScrolling && legsSegments != null && legsSegments.size() > 1) {
            // Removing the snap listener keeps the programmatic jump and the hint scroll from
            // being handled as user scrolls.
            recyclerView.clearOnScrollListeners();
            scrollToFlight(initialFlightIndex, false, false);
            // The hint runs only while the flag is set and a flight exists to the right of the
            // initial one; otherwise snapping starts at once.
            if (shouldUserGuideBeScrolled && initialFlightIndex < legsSegments.size() - 1) {
                userGuideScroll();
            } else {
                recyclerView.addOnScrollListener(new FlightDetailsScrollListener(this, flightDetailsAdapter));
            }
            // Cleared so later layout passes leave the user's position alone.
            initialScrolling = false;
        }
    }

    // Hints that the carousel is scrollable: scrolls forward, then back to the initial flight
    private void userGuideScroll() {
        // After 250 ms, slide one flight width forward.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollBy(flightViewWidth, 0);
            }
        }, USER_GUIDE_SCROLL_DELAY);
        // After 750 ms, animate back to the initial flight.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToFlight(initialFlightIndex, true, false);
            }
        }, USER_GUIDE_SCROLL_DELAY * 3);
        // Snapping is attached only after 1250 ms, so the listener is not in place when the first
        // two hint steps start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.addOnScrollListener(new FlightDetailsScrollListener(FlightDetailsView.this, flightDetailsAdapter));
            }
        }, USER_GUIDE_SCROLL_DELAY * 5);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending hint steps so none run against a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Brings a flight to the center: the first and last adapter positions use position scrolling,
     * all others a computed pixel distance measured from the leftmost visible view.
     */
    private void scrollToFlight(int flightIndex, boolean animated, boolean scrolledFromCirclePageIndicator) {
        int flightPositionInAdapter = flightDetailsAdapter.toFlightIndexInAdapter(flightIndex);
        if (flightPositionInAdapter == 0 || flightPositionInAdapter == recyclerView.getAdapter().getItemCount() - 1) {
            if (animated) {
                recyclerView.smoothScrollToPosition(flightPositionInAdapter);
            } else {
                recyclerView.scrollToPosition(flightPositionInAdapter);
            }
        } else {
            // Compute the distance so that the target flight ends up centered, relative to the leftmost visible view
            View top = recyclerView.findChildViewUnder(0, 0);
            int viewTopWidth = top.getWidth();
            int viewTopXPosition = (int) top.getX();
            int adapterTopPosition = recyclerView.getChildAdapterPosition(top);

            boolean scrollRight = flightPositionInAdapter > adapterTopPosition;

            // Every two adapter steps cross one layover and one flight, with integer division;
            // e.g. leftmost layover at position 1, target position 4: 3/2 = 1, so 300 + 600 = 900
            // with the widths above.
            int scrollLength = Math.abs(flightPositionInAdapter - adapterTopPosition) / 2 * layoverViewWidth;
            scrollLength = scrollLength + Math.abs(flightPositionInAdapter - adapterTopPosition) / 2 * flightViewWidth;

            // Scrolling right from a flight, that flight is covered by the visible-remainder term
            // below, so one flight width comes off; scrolling left from a layover, one more flight
            // lies between it and the target.
            if (scrollRight && flightDetailsAdapter.isFlightPosition(adapterTopPosition)) {
                scrollLength -= flightViewWidth;
            } else if (!scrollRight && !flightDetailsAdapter.isFlightPosition(adapterTopPosition)) {
                scrollLength += flightViewWidth;
            }

            // Right: the part of the leftmost view still on screen (its width plus its negative
            // x); left: the part already scrolled past. In the example, 300 + (-100) = 200, giving
            // 1100.
            scrollLength += scrollRight ? viewTopWidth + viewTopXPosition : Math.abs(viewTopXPosition);
            // Backing off by the side margin leaves the target at x = margin, which centers it:
            // 1100 - 200 = 900 px.
            scrollLength += scrollRight ? horizontalFlightViewMargin * -1 : horizontalFlightViewMargin;

            // Negative distances scroll toward earlier flights.
            scrollLength = scrollRight ? scrollLength : scrollLength * -1;

            if (animated) {
                recyclerView.smoothScrollBy(scrollLength, 0);
            } else {
                recyclerView.scrollBy(scrollLength, 0);
            }
        }
        if (!scrolledFromCirclePageIndicator) {
            pageIndicator.setCurrentItem(flightIndex);
        }
    }

    private void userScrolled() {
        // Writes only while this view's flag is still set, so later drags do not rewrite the
        // preference.
        if (shouldUserGuideBeScrolled) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            preferences.edit().putBoolean(USER_GUIDE_ANIMATION_KEY, false).apply();
        }
    }

    // Adapter positions alternate between flights (even) and layovers (odd)
    private static class FlightDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int FLIGHT_VIEW_TYPE = 0;
        private static final int LAYOVER_VIEW_TYPE = 1;

        private Context context;
        private SiaTrip trip;
        private List<Pair<SiaLeg, SiaSegment>> legsSegments;
        private int flightViewWidth;
        private int horizontalFlightViewMargin;
        private int layoverViewWidth;
        /**
         * Largest passenger count across all legs; every flight card is built with it.
         */
        private int maxPassengersCount;

        public FlightDetailsAdapter(Context context, SiaTrip trip, List<Pair<SiaLeg, SiaSegment>> legsSegments, int flightViewWidth, int horizontalFlightViewMargin, int layoverViewWidth) {
            this.context = context;
            this.trip = trip;
            this.legsSegments = legsSegments;
            this.flightViewWidth = flightViewWidth;
            this.horizontalFlightViewMargin = horizontalFlightViewMargin;
            this.layoverViewWidth = layoverViewWidth;
            countMaxPassengersInLeg();
        }

        private void countMaxPassengersInLeg() {
            maxPassengersCount = 0;
            for (Pair<SiaLeg, SiaSegment> legSegment : legsSegments) {
                if (maxPassengersCount < legSegment.first.getPassengers().size()) {
                    maxPassengersCount = legSegment.first.getPassengers().size();
                }
            }
        }

        /**
         * Integer division maps a layover to the flight on its left, e.g. positions 4 and 5 both
         * give 2.
         */
        public int toFlightIndex(int adapterPosition) {
            return adapterPosition / 2;
        }

        public int toFlightIndexInAdapter(int flightPosition) {
            return flightPosition * 2;
        }

        public boolean isFlightPosition(int adapterPosition) {
            return adapterPosition % 2 == 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position % 2 == 0 ? FLIGHT_VIEW_TYPE : LAYOVER_VIEW_TYPE;
        }

        @Override
        public int getItemCount() {
            // n flights with n - 1 layovers between them, e.g. 3 legs give 5 items: flight,
            // layover, flight, layover, flight.
            return legsSegments.size() * 2 - 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == FLIGHT_VIEW_TYPE) {
                FlightView flightView = new FlightView(context, flightViewWidth, maxPassengersCount);
                flightView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // A lone flight is given the side margin directly, and bindFlightView sets no mode
                // for it.
                if (legsSegments.size() == 1) {
                    flightView.viewIsAloneInCarousel(horizontalFlightViewMargin);
                }
                viewHolder = new FlightViewHolder(flightView);
            } else {
                LayoverView layoverView = new LayoverView(context);
                layoverView.setLayoutParams(new LinearLayout.LayoutParams(layoverViewWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder = new LayoverViewHolder(layoverView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (isFlightPosition(position)) {
                bindFlightView(((FlightViewHolder) holder).flightView, position);
            } else {
                bindLayoverView(((LayoverViewHolder) holder).layoverView, position);
            }
        }

        private void bindFlightView(FlightView flightView, int position) {
            if (legsSegments.size() != 1) {
                // The mode follows the card's place: first, last or between.
                if (position == 0) {
                    flightView.setMode(FlightView.Mode.MOST_LEFT);
                } else if (position == getItemCount() - 1) {
                    flightView.setMode(FlightView.Mode.MOST_RIGHT);
                } else {
                    flightView.setMode(FlightView.Mode.CENTER);
                }
            }
            Pair<SiaLeg, SiaSegment> leg = legsSegments.get(toFlightIndex(position));
            flightView.bind(trip, leg.second, leg.first);
        }

        private void bindLayoverView(LayoverView layoverView, int position) {
            // A layover at odd position p sits between legs p/2 and p/2 + 1, e.g. position 3 joins
            // legs 1 and 2.
            Pair<SiaLeg, SiaSegment> leftLeg = legsSegments.get(toFlightIndex(position));
            Pair<SiaLeg, SiaSegment> rightLeg = legsSegments.get(toFlightIndex(position) + 1);
            if (rightLeg.first.equals(leftLeg.first)) {
                layoverView.sameLegs();
            }
            // Neighbours in the same segment get the LAYOVER type; a change of segment gets TRIP.
            if (leftLeg.second.equals(rightLeg.second)) {
                layoverView.setType(LayoverView.Type.LAYOVER);
            } else {
                layoverView.setType(LayoverView.Type.TRIP);
            }
            // The duration runs from the left leg's end to the right leg's start.
            layoverView.setDuration(leftLeg.first.getEndTime(), rightLeg.first.getStartTime());
        }
    }

    private static class FlightViewHolder extends RecyclerView.ViewHolder {
        final FlightView flightView;

        FlightViewHolder(FlightView flightView) {
            super(flightView);
            this.flightView = flightView;
        }
    }

    private static class LayoverViewHolder extends RecyclerView.ViewHolder {
        final LayoverView layoverView;

        LayoverViewHolder(LayoverView layoverView) {
            super(layoverView);
            this.layoverView = layoverView;
        }
    }

    // Snaps to the nearest flight when the user stops scrolling
    private static class FlightDetailsScrollListener extends RecyclerView.OnScrollListener {
        private enum ScrollDirection {
            FORWARD, BACKWARD
        }

        private FlightDetailsAdapter adapter;
        private FlightDetailsView parentView;

        private int currentScrollState;
        private ScrollDirection currentScrollDirection;
        /**
         * Horizontal midpoint, fixed from the parent's width when the listener is built, which
         * happens during or after layout.
         */
        private int centerOfTheView;

        public FlightDetailsScrollListener(FlightDetailsView parentView, FlightDetailsAdapter adapter) {
            this.adapter = adapter;
            this.parentView = parentView;
            centerOfTheView = parentView.getMeasuredWidth() / 2;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only drags count as user scrolling; the settling that follows keeps the last drag
            // direction.
            if (currentScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                parentView.userScrolled();
                currentScrollDirection = dx > 0 ? ScrollDirection.FORWARD : ScrollDirection.BACKWARD;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Repeated reports of the same state are ignored.
            if (currentScrollState != newState) {
                currentScrollState = newState;
                if (currentScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Probes at the midpoint of the top edge to find the card in the center.
                    View centerView = recyclerView.findChildViewUnder(centerOfTheView, 0);
                    int adapterCenterPosition = recyclerView.getChildAdapterPosition(centerView);
                    if (!adapter.isFlightPosition(adapterCenterPosition)) {
                        // A centered layover resolves to the flight beyond it in the drag
                        // direction, e.g. layover 3 moving forward snaps to 4 and backward to 2;
                        // with no drag recorded the direction is null and counts as backward.
                        adapterCenterPosition += currentScrollDirection == ScrollDirection.FORWARD ? 1 : -1;
                    }
                    // The snap goes through scrollToFlight, so it also updates the page indicator.
                    parentView.scrollToFlight(adapter.toFlightIndex(adapterCenterPosition), true, false);
                }
            }
        }
    }
}
