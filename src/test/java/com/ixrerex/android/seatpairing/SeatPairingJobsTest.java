/*
 * Builds the seat-pairing managers by hand from the generated Dagger factories and
 * SeatPairingModule, then drives them through the in-flight SDK classes. The tests cover pairing
 * and unpairing, refused pairings, remote media control, and the catalogue, flight data, airport
 * information and flight map. Managers return rx Observables whose results arrive on the main
 * looper or on background schedulers. Every check therefore goes through first, which subscribes,
 * then idles the Robolectric main looper and sleeps until an event arrives, and returns it as a
 * Notification so errors can be inspected. Seat.at gives the seat's side of a pairing: the
 * passcode it shows, or a rejection.
 */
package com.ixrerex.android.seatpairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.flightdata.FlightDataV1;
import aero.panasonic.inflight.services.map.BroadcastMapV1;
import aero.panasonic.inflight.services.seatpairing.Seat;
import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController;
import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Notification;
import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The seat-pairing library's jobs over the in-flight SDK stand-in, with the managers built as the
 * app's Dagger component builds them from SeatPairingModule.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatPairingJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SeatPairingModule module = new SeatPairingModule();
    /**
     * Plain lambdas supply the unscoped bindings; each get() on gson builds a new Gson.
     */
    private final Provider<Context> contextProvider = () -> context;
    private final Provider<Gson> gson = Gson::new;
    private final Provider<Scheduler> main = AndroidSchedulers::mainThread;
    /**
     * DoubleCheck.provider keeps the first instance, so every manager built from seatPairing
     * shares one SeatPairingV1. The unpair test reads isPaired from that same instance.
     */
    private final Provider<SeatPairingV1> seatPairing =
            DoubleCheck.provider(SeatPairingModule_ProvideSeatPairingFactory.create(module, contextProvider));
    private final Provider<SeatPairingStorage> storage =
            DoubleCheck.provider(SeatPairingStorage_Factory.create(contextProvider, gson));
    /**
     * Cached so the FlightDataV1 provider and FlightDataManager both receive the same listener.
     */
    private final Provider<FlightDataManager.PersistentReadyListener> readyListener =
            DoubleCheck.provider(SeatPairingModule_ProvideFlightDataListenerFactory.create(module));
    private final Provider<FlightDataManager> flightDataManager = DoubleCheck.provider(FlightDataManager_Factory.create(
            gson, DoubleCheck.provider(SeatPairingModule_ProvideFlightDataV1Factory.create(module, contextProvider, readyListener)),
            DoubleCheck.provider(SeatPairingModule_ProvideAirportInfoFactory.create(module, contextProvider)),
            main, readyListener));
    private final SeatPairManager seatPairManager =
            SeatPairManager_Factory.create(seatPairing, storage, flightDataManager, main).get();
    private final ContentManager contentManager = ContentManager_Factory.create(gson,
            DoubleCheck.provider(SeatPairingModule_ProvidesMetadataFactory.create(module, contextProvider)),
            Schedulers::computation, main).get();

    @Test
    public void pairsOnlyWithThePasscodeTheSeatShowsThenUnpairs() {
        // Pairing asks for 12a while Seat.at looks up 12A, so the seat number is expected to match
        // regardless of case.
        assertNull(first(seatPairManager.initiatePairing("12a", "Phone", "Hello")).getThrowable());
        Seat seat = Seat.at(context, "12A");
        String shown = seat.getShownPasscode();
        // Always differs from the shown passcode: 0000, or 1111 when the seat shows 0000.
        String wrong = shown.equals("0000") ? "1111" : "0000";

        assertEquals(SeatPairingV1.Error.SEAT_PAIRING_ERROR_INVALID_PASSCODE,
                pairingError(seatPairManager.pair(wrong, "12a", "Phone", "Hello")));
        assertNull(first(seatPairManager.pair(shown, "12a", "Phone", "Hello")).getThrowable());
        assertEquals(SeatPairManager.SeatState.PAIRED, seatPairManager.getSeatState());
        assertTrue(seatPairManager.hasStoredSeatPairingInfo());
        assertNull(seat.getShownPasscode());

        assertNull(first(seatPairManager.unPair()).getThrowable());
        assertEquals(SeatPairManager.SeatState.UNPAIRED, seatPairManager.getSeatState());
        assertFalse(seatPairing.get().isPaired());
    }

    @Test
    public void refusesUnknownSeatsSeatsInUseAndCountsRejections() {
        assertEquals(SeatPairingV1.Error.SEAT_INITIATE_PAIRING_ERROR_BAD_REQUEST,
                pairingError(seatPairManager.initiatePairing("45Z", "Phone", "Hello")));
        // The second manager is built from the seat-pairing factory without DoubleCheck, unlike
        // seatPairing, but shares storage and flight data. It acts as a second phone trying the
        // seat the first one holds.
        pair("3C");
        SeatPairManager otherPhone = SeatPairManager_Factory.create(
                SeatPairingModule_ProvideSeatPairingFactory.create(module, contextProvider), storage, flightDataManager, main).get();
        assertEquals(SeatPairingV1.Error.SEAT_INITIATE_PAIRING_ERROR_SEAT_IN_USE,
                pairingError(otherPhone.initiatePairing("3C", "Other phone", "Hi")));

        assertNull(first(otherPhone.initiatePairing("3D", "Other phone", "Hi")).getThrowable());
        Seat.at(context, "3D").rejectPairing();
        // The rejection only reaches the manager after queued main-looper work runs.
        idle();
        assertEquals(SeatPairManager.SeatState.REJECTED, otherPhone.getSeatState());
        assertEquals(1, otherPhone.getRejectCount());
    }

    @Test
    public void theSeatPlaysLaunchedMediaAndFollowsTheControls() {
        RemoteControlManager remote = RemoteControlManager_Factory.create(seatPairing,
                DoubleCheck.provider(SeatPairingModule_ProvideSeatRemoteControlFactory.create(module, contextProvider)),
                main).get();
        pair("7C");
        // Ends as the first item of the last category titled Comedy; for every other category the
        // ternary keeps the earlier value.
        ContentCategory.Item seriesItem = null;
        for (ContentCategory category : first(contentManager.getCategories(
                ContentManager.SeatClass.ECONOMY, ContentManager.RootCategory.TV)).getValue()) {
            seriesItem = category.title.equals("Comedy") ? category.getItems().get(0) : seriesItem;
        }
        List<ContentMedia> episodes = first(contentManager.getContentMedia(seriesItem)).getValue().getChildren();
        ContentMedia episode = episodes.get(0);

        // Arguments are episode, sound track, subtitle and start position. The seat reports the
        // languages upper-cased and the position as 60.
        assertNull(first(remote.launchMedia(episode, "eng", "chi", 60)).getThrowable());
        SeatMediaRemoteController.SeatMediaPlayerInfo info = playerInfo(remote);
        assertEquals(SeatMediaRemoteController.MediaPlaybackState.STATE_PLAYING, info.getMediaPlaybackState());
        assertEquals(episode.mediaUri, info.getMediaUri());
        assertEquals(60, info.getMediaElapsedTime());
        assertEquals("ENG", info.getSoundTrack());
        assertEquals("CHI", info.getSubtitle());

        // Each command is awaited with first, then read back through playerInfo.
        first(remote.pause());
        assertEquals(SeatMediaRemoteController.MediaPlaybackState.STATE_PAUSED, playerInfo(remote).getMediaPlaybackState());
        first(remote.forward());
        // Forward moves the position from 60 to 90, a step of 30, even while paused.
        assertEquals(90, playerInfo(remote).getMediaElapsedTime());
        first(remote.volUp());
        assertEquals(55, playerInfo(remote).getVolume());
        first(remote.next());
        assertEquals(episodes.get(1).mediaUri, playerInfo(remote).getMediaUri());
        first(remote.prev());
        assertEquals(episode.mediaUri, playerInfo(remote).getMediaUri());
        first(remote.stop());
        assertEquals(SeatMediaRemoteController.MediaPlaybackState.STATE_STOPPED, playerInfo(remote).getMediaPlaybackState());
        // After stop the manager also forgets what it was playing, not just the seat's playback
        // state.
        assertNull(remote.getPlayingContentMedia());
    }

    @Test
    public void servesTheCatalogueBySeatClassFlightDataAirportsAndMap() {
        // Titles are sorted before comparing, so catalogue order does not matter; business gets
        // one more movie category than economy.
        assertEquals("[Asian cinema, New releases]", titles(ContentManager.SeatClass.ECONOMY));
        assertEquals("[Asian cinema, New releases, Premiere]", titles(ContentManager.SeatClass.BUSINESS));

        FlightDataV1 flightData = first(flightDataManager.get().getFlightDataObservable()).getValue();
        assertEquals("SIN", flightData.getOriginIata());
        assertEquals("Bangkok", first(flightDataManager.get()
                .getAirportInformationObservable("vtbs")).getValue().getCityName());

        FlightMapManager flightMap = FlightMapManager_Factory.create(
                DoubleCheck.provider(SeatPairingModule_ProvideBroadcastMapFactory.create(module, contextProvider))).get();
        List<BroadcastMapV1.FlightMapImageResolution> resolutions = first(flightMap.getResolutionObservable()).getValue();
        Bitmap map = first(flightMap.getMapImageObservable(resolutions.get(0))).getValue();
        assertEquals(640, map.getWidth());
        assertEquals(480, map.getHeight());
    }

    /**
     * Runs both pairing steps, reading the passcode from the seat between them, then asserts
     * PAIRED so callers can rely on it.
     */
    private void pair(String seatNumber) {
        first(seatPairManager.initiatePairing(seatNumber, "Phone", "Hello"));
        first(seatPairManager.pair(Seat.at(context, seatNumber).getShownPasscode(), seatNumber, "Phone", "Hello"));
        assertEquals(SeatPairManager.SeatState.PAIRED, seatPairManager.getSeatState());
    }

    /**
     * Returns the MOVIES category titles as a sorted list string, for example [Asian cinema, New
     * releases].
     */
    private String titles(ContentManager.SeatClass seatClass) {
        List<String> titles = new ArrayList<>();
        for (ContentCategory category : first(contentManager.getCategories(seatClass, ContentManager.RootCategory.MOVIES)).getValue()) {
            titles.add(category.title);
        }
        Collections.sort(titles);
        return titles.toString();
    }

    /**
     * Idles first so any change the last command caused has reached the seat before the player
     * info is requested.
     */
    private SeatMediaRemoteController.SeatMediaPlayerInfo playerInfo(RemoteControlManager remote) {
        idle();
        return first(remote.getPlayerInfoObservable()).getValue();
    }

    private static SeatPairingV1.Error pairingError(Observable<?> request) {
        // Expects a PairingException; no error, or any other throwable, fails the test with
        // NullPointerException or ClassCastException.
        return ((SeatPairManager.PairingException) first(request).getThrowable()).getError();
    }

    /** The first event of the observable, once the main looper and the background work have given it. */
    private static <T> Notification<T> first(Observable<T> observable) {
        // A copy-on-write list, because the subscriber may add from a scheduler thread while this
        // thread checks it.
        List<Notification<T>> events = new CopyOnWriteArrayList<>();
        // materialize turns values, errors and completion into Notification values, so an error is
        // returned here instead of being thrown into subscribe.
        observable.materialize().subscribe(events::add);
        // At most 500 rounds of idling plus a 5 ms sleep, so about 2.5 seconds of sleeping, before
        // the assertion below reports no answer.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            idle();
            if (events.isEmpty()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertFalse("no answer", events.isEmpty());
        // Idling once more runs main-looper work that the event itself queued, before the caller
        // inspects state.
        idle();
        return events.get(0);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, which is where AndroidSchedulers.mainThread
        // delivers its work.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
