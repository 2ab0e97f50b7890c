/*
 * Shows one passenger's boarding pass for one flight leg as a two-sided card that flips between
 * front and back. Builder packs trip, leg, passenger and boarding pass into the fragment's
 * argument bundle. onCreate reads the leg, the pass and an optional QR bitmap back out, and
 * onCreateContentView inflates the layout and fills both faces from them. Both faces register this
 * fragment as their click listener, so the front's details button and the back's done button both
 * end in flipCard. Empty optional fields hide both their value and their label through
 * setBoardingPassItem.
 */
package com.ixrerex.android.silkair.boardingpass.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.boardingpass.BoardingPass;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaPassenger;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;
import com.ixrerex.android.silkair.ui.widget.DefaultValueTextField;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The screen is held in portrait by the single component that applicableComponents returns; that
 * list wraps the injected field, so injection has to have run before the list is requested.
 */
public class BoardingPassFragment extends HostedFragment implements View.OnClickListener {

	/**
	 * Argument keys shared by Builder and the read side; PASSENGER_KEY is read only while binding
	 * the front card, not in onCreate.
	 */
	private static final String TRIP_KEY = "trip";
	private static final String LEG_KEY = "leg";
	private static final String PASSENGER_KEY = "passenger";
	private static final String BOARDING_PASS_KEY = "boardingPass";
	private static final String QR_BITMAP_KEY = "qr";

	private SiaLeg leg;
	/**
	 * Decoded QR image, shown in up to three image views on the front card.
	 */
	private Bitmap qrBitmap;
	private BoardingPass boardingPass;
	/**
	 * rootView is the container the flip animation runs on; frontCard and backCard are its two
	 * faces, and flipCard reads the front face's visibility to choose a direction.
	 */
	private View rootView;
	private View frontCard;
	private View backCard;

	@Inject
	DateFormatterProvider formatProvider;
	/**
	 * Set by the members injector; it is the only entry returned from applicableComponents.
	 */
	@Inject
	ScreenOrientationActivity.PortraitLockComponent portraitLockComponent;

	@Override
	protected void inject(AppDaggerComponent appDaggerComponent) {
		// Asks the boarding-pass subcomponent to fill this fragment's @Inject fields.
		appDaggerComponent.boardingPassComponent().inject(this);
	}

	@Override
	protected List<ComponentsFragment.Component> applicableComponents() {
		// The explicit type argument makes the list's element type the base Component type rather
		// than the lock's own type, matching the declared return type.
		return Collections.<ComponentsFragment.Component>singletonList(portraitLockComponent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();

		// A fragment created without Builder has no arguments, and it fails here with a
		// NullPointerException.
		leg = (SiaLeg) arguments.getSerializable(LEG_KEY);
		boardingPass = arguments.getParcelable(BOARDING_PASS_KEY);
		// Optional value; null leaves decoding to bindFrontCard.
		qrBitmap = arguments.getParcelable(QR_BITMAP_KEY);
	}

	@Nullable
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container; the caller attaches the returned view.
		View v = inflater.inflate(R.layout.boardingpass_fragment, container, false);

		frontCard = v.findViewById(R.id.front_card);
		backCard = v.findViewById(R.id.back_card);
		rootView = v.findViewById(R.id.root);

		// Both faces are bound once, when the view is created, so flipping only animates and never
		// rebinds data.
		bindFrontCard(frontCard);
		bindBackCard(backCard);

		return v;
	}

	@Override
	public void onClick(View v) {
		// Both button ids share one action, flipping to the other face; any other id falls through
		// and does nothing.
		switch (v.getId()) {
			case R.id.btn_done:
			case R.id.btn_more_details:
				flipCard();
				break;
		}
	}

	private void flipCard() {
		FlipAnimation animation;
		// GONE on the front face means the back is showing, so the card flips back to front with
		// false as the third argument; in every other case it flips front to back with true.
		if (frontCard.getVisibility() == View.GONE) {
			animation = new FlipAnimation(backCard, frontCard, false);
		} else {
			animation = new FlipAnimation(frontCard, backCard, true);
		}
		// The duration comes from an integer resource, and the animation starts on the shared
		// container rather than on either face.
		animation.setDuration(getResources().getInteger(R.integer.bp_flip_duration));
		rootView.startAnimation(animation);
	}

	/**
	 * Fills the front face. The flight number is the vendor code followed by the leg number, e.g.
	 * code AB and number 12 give AB12. The four airport getters must not return null, because
	 * toUpperCase is called on each result, and toUpperCase without a locale uses the device
	 * default.
	 */
	private void bindFrontCard(View frontCard) {
		((TextView) frontCard.findViewById(R.id.tv_name))
				.setText(boardingPass.getFullName());
		((TextView) frontCard.findViewById(R.id.tv_boarding_time))
				.setText(boardingPass.getBoardingDateTime());
		((TextView) frontCard.findViewById(R.id.tv_seat))
				.setText(boardingPass.getSeatNumber());
		((TextView) frontCard.findViewById(R.id.tv_flight))
				.setText(leg.getVendorCode() + leg.getVendorLegNumber());
		((TextView) frontCard.findViewById(R.id.tv_date))
				.setText(boardingPass.getDepartureDate());
		((TextView) frontCard.findViewById(R.id.tv_gate))
				.setText(boardingPass.getDepartureGate());
		((TextView) frontCard.findViewById(R.id.tv_dep_airport_name))
				.setText(boardingPass.getBoardPoint().toUpperCase());
		((TextView) frontCard.findViewById(R.id.tv_dep_airport_iata))
				.setText(boardingPass.getBoardPointCode().toUpperCase());
		((TextView) frontCard.findViewById(R.id.tv_arr_airport_name))
				.setText(boardingPass.getOffPoint().toUpperCase());
		((TextView) frontCard.findViewById(R.id.tv_arr_airport_iata))
				.setText(boardingPass.getOffPointCode().toUpperCase());

		// Cabin does not go through setBoardingPassItem, so this method never hides it when it is
		// empty; its label is attached to the field before the text is set.
		DefaultValueTextField cabinView =
				(DefaultValueTextField) frontCard.findViewById(R.id.tv_cabin);
		TextView cabinLabelView = (TextView) frontCard.findViewById(R.id.cabin_label);
		cabinView.setTopLabel(cabinLabelView);
		cabinView.setText(boardingPass.getCabin());

		TextView groupTextView = (TextView) frontCard.findViewById(R.id.tv_group);
		TextView groupLabelView = (TextView) frontCard.findViewById(R.id.group_label);
		// An empty boarding zone hides both the group value and its label.
		setBoardingPassItem(groupTextView, groupLabelView, boardingPass.getBoardingZone());

		TextView fqtsView = (TextView) frontCard.findViewById(R.id.tv_fqts);
		// Read from the arguments rather than from a field; Builder guarantees the value is
		// present.
		SiaPassenger pax = (SiaPassenger) getArguments().getSerializable(PASSENGER_KEY);
		if (TextUtils.isEmpty(pax.getFqts())) {
			// INVISIBLE rather than GONE keeps the view's space, so the surrounding layout does
			// not shift when the passenger has no fqts value.
			fqtsView.setVisibility(View.INVISIBLE);
		} else {
			fqtsView.setText(pax.getFqts());
		}

		// Decodes only when no bitmap came in the arguments; the result stays in qrBitmap, so a
		// later view recreation reuses it instead of decoding again.
		if (qrBitmap == null) {
			// decodeByteArray returns null for bytes it cannot decode, which leaves the barcode
			// views empty.
			qrBitmap = BitmapFactory.decodeByteArray(
					boardingPass.getQrCode(),
					0,
					boardingPass.getQrCode().length);
		}

		ImageView barcodeCenterImageView = (ImageView) frontCard
				.findViewById(R.id.barcode_center_image);
		// The left and right views may be absent from the inflated layout, in which case
		// findViewById returns null and they are skipped; the centre view has no such check and
		// must exist.
		ImageView barcodeLeftImageView = (ImageView) frontCard
				.findViewById(R.id.barcode_left_image);
		ImageView barcodeRightImageView = (ImageView) frontCard
				.findViewById(R.id.barcode_right_image);
		barcodeCenterImageView.setImageBitmap(qrBitmap);
		if (barcodeLeftImageView != null) {
			barcodeLeftImageView.setImageBitmap(qrBitmap);
		}
		if (barcodeRightImageView != null) {
			barcodeRightImageView.setImageBitmap(qrBitmap);
		}

		// onClick maps this button's id to flipCard.
		frontCard.findViewById(R.id.btn_more_details).setOnClickListener(this);
	}

	/**
	 * Fills the back face: each of the twelve rows is a value and label pair passed through
	 * setBoardingPassItem, so a row with null or empty data collapses completely.
	 */
	private void bindBackCard(View view) {
		TextView loungeTextView = (TextView) view.findViewById(R.id.tv_lounge);
		TextView membershipNumTextView = (TextView) view.findViewById(R.id.tv_membership_number);
		TextView departureAirportTextView = (TextView) view.findViewById(R.id.tv_dep_airport);
		TextView departureTerminalTextView = (TextView) view.findViewById(R.id.tv_dep_terminal);
		TextView departureTimeTextView = (TextView) view.findViewById(R.id.tv_dep_time);
		TextView arrivalAirportTextView = (TextView) view.findViewById(R.id.tv_arr_airport);
		TextView arrivalTimeTextView = (TextView) view.findViewById(R.id.tv_arr_time);
		TextView operatingAirlineTextView =
				(TextView) view.findViewById(R.id.tv_operating_airline);
		TextView aircraftTypeTextView = (TextView) view.findViewById(R.id.tv_aircraft_type);
		TextView ticketNumTextView = (TextView) view.findViewById(R.id.tv_ticket_num);
		TextView bookingReferenceTextView = (TextView) view.findViewById(R.id.tv_book_ref);
		TextView airlineUseTextView = (TextView) view.findViewById(R.id.tv_airline_use);

		TextView loungeLabel = (TextView) view.findViewById(R.id.tv_lounge_label);
		TextView membershipNumLabel = (TextView) view.findViewById(R.id.tv_membership_number_label);
		TextView departureAirportLabel = (TextView) view.findViewById(R.id.tv_dep_airport_label);
		TextView departureTerminalLabel =
				(TextView) view.findViewById(R.id.tv_departure_terminal_label);
		TextView departureTimeLabel = (TextView) view.findViewById(R.id.tv_departure_time_label);
		TextView arrivalAirportLabel = (TextView) view.findViewById(R.id.tv_arrival_airport_label);
		TextView arrivalTimeLabel = (TextView) view.findViewById(R.id.tv_arrival_time_label);
		TextView operatingAirlineLabel =
				(TextView) view.findViewById(R.id.tv_operating_airline_label);
		TextView aircraftTypeLabel = (TextView) view.findViewById(R.id.tv_aircraft_type_label);
		TextView ticketNumLabel = (TextView) view.findViewById(R.id.tv_ticket_num_label);
		TextView bookingReferenceLabel = (TextView) view.findViewById(R.id.tv_book_ref_label);
		TextView airlineUseLabel = (TextView) view.findViewById(R.id.tv_airline_use_label);

		setBoardingPassItem(loungeTextView, loungeLabel, boardingPass.getLoungeText());
		setBoardingPassItem(
				membershipNumTextView,
				membershipNumLabel,
				boardingPass.getMembershipNo());
		setBoardingPassItem(
				departureAirportTextView,
				departureAirportLabel,
				boardingPass.getDepartureAirport());
		setBoardingPassItem(
				departureTerminalTextView,
				departureTerminalLabel,
				boardingPass.getDepartureTerminal());
		setBoardingPassItem(
				departureTimeTextView,
				departureTimeLabel,
				boardingPass.getScheduledDepartureTime());
		setBoardingPassItem(
				arrivalAirportTextView,
				arrivalAirportLabel,
				boardingPass.getArrivalAirport());
		setBoardingPassItem(
				arrivalTimeTextView,
				arrivalTimeLabel,
				boardingPass.getScheduledArrivalTime());
		setBoardingPassItem(
				operatingAirlineTextView,
				operatingAirlineLabel,
				boardingPass.getOperatingAirline());
		setBoardingPassItem(
				aircraftTypeTextView,
				aircraftTypeLabel,
				boardingPass.getAircraftType());
		setBoardingPassItem(
				ticketNumTextView,
				ticketNumLabel,
				boardingPass.geteTicketNumber());
		setBoardingPassItem(
				bookingReferenceTextView,
				bookingReferenceLabel,
				boardingPass.getBookingReference());
		setBoardingPassItem(
				airlineUseTextView,
				airlineUseLabel,
				boardingPass.getAirlineUse());

		// The done button flips the card back to the front through onClick.
		view.findViewById(R.id.btn_done).setOnClickListener(this);
	}

	/**
	 * For null or empty text, both views become GONE and release their space; otherwise only the
	 * text is set and visibility stays as it was inflated.
	 */
	private void setBoardingPassItem(TextView textView, TextView labelView, String textToSet) {
		if (TextUtils.isEmpty(textToSet)) {
			textView.setVisibility(View.GONE);
			labelView.setVisibility(View.GONE);
		} else {
			textView.setText(textToSet);
		}
	}

	/**
	 * Collects the four objects the fragment needs; all of them are mandatory.
	 */
	public static class Builder extends HostedFragment.Builder {
		private SiaTrip trip;
		private SiaLeg leg;
		private SiaPassenger passenger;
		private BoardingPass boardingPass;

		public Builder trip(SiaTrip trip) {
			this.trip = trip;
			return this;
		}

		public Builder leg(SiaLeg leg) {
			this.leg = leg;
			return this;
		}

		public Builder passenger(SiaPassenger passenger) {
			this.passenger = passenger;
			return this;
		}

		public Builder boardingPass(BoardingPass boardingPass) {
			this.boardingPass = boardingPass;
			return this;
		}

		@Override
		public BoardingPassFragment build() {
			// Throws IllegalArgumentException for the first unset field, checked in the order
			// trip, leg, passenger, boarding pass.
			validateFields();

			Bundle args = new Bundle();
			// Trip, leg and passenger are stored as Serializable and the pass as Parcelable, which
			// matches the getters used to read them back.
			args.putSerializable(TRIP_KEY, trip);
			args.putSerializable(LEG_KEY, leg);
			args.putSerializable(PASSENGER_KEY, passenger);
			args.putParcelable(BOARDING_PASS_KEY, boardingPass);

			BoardingPassFragment fragment = new BoardingPassFragment();
			// Arguments set on the fragment are kept by the framework when it recreates the
			// fragment.
			fragment.setArguments(args);
			return fragment;
		}

		private void validateFields() {
			if (trip == null) {
				throw new IllegalArgumentException("Trip is not set");
			}

			if (leg == null) {
				throw new IllegalArgumentException("Leg is not set");
			}

			if (passenger == null) {
				throw new IllegalArgumentException("Passenger is not set");
			}

			if (boardingPass == null) {
				throw new IllegalArgumentException("Boarding Pass is not set");
			}
		}
	}
}
