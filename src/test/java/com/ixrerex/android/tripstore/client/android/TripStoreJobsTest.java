/*
 * Runs the trip store client against the Backend, signed in as a fresh guest through the identity
 * client. The first test saves three trips and checks every read path against them: listing,
 * filtered listing, versioned update, paged search, trimmed search and owner search. It then
 * deletes them all. The second test checks that not-found and forbidden answers reach the caller
 * as TripStoreClientException with the service's status and error code. Random user names and
 * provided-id prefixes keep runs apart on one Backend.
 */
package com.ixrerex.android.tripstore.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrerex.android.identity.auth.client.impl.AndroidIdentityAuthClient;
import com.ixrerex.android.identity.auth.client.util.IdsGson;
import com.ixrerex.android.tripstore.client.android.exception.TripStoreClientException;
import com.ixrerex.android.tripstore.client.android.impl.AndroidTripStoreOperations;
import com.ixrerex.identity.auth.client.Credentials;
import com.ixrerex.identity.auth.client.UserBuilder;
import com.ixrerex.identity.auth.client.impl.MemoryAuthenticationProvider;
import com.ixrerex.tripstore.client.BookingStatus;
import com.ixrerex.tripstore.client.Leg;
import com.ixrerex.tripstore.client.SegmentType;
import com.ixrerex.tripstore.client.Trip;
import com.ixrerex.tripstore.client.TripSearchResult;
import com.ixrerex.tripstore.client.builder.LegBuilder;
import com.ixrerex.tripstore.client.builder.LocationBuilder;
import com.ixrerex.tripstore.client.builder.SegmentBuilder;
import com.ixrerex.tripstore.client.builder.TripBuilder;
import com.ixrerex.tripstore.client.tripquery.TripFilter;
import com.ixrerex.tripstore.client.tripquery.builder.TripQueryBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.OkHttpClient;

import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.backend.Backend;

/**
 * The trip store client's jobs against the back-end stand-in, signed in through the identity
 * client, with trips and queries made by the library's builders.
 */
public class TripStoreJobsTest {

    /**
     * The same tenant is given to the identity client and the trip store client, so the trip store
     * sees the user the identity client created.
     */
    private static final String TENANT = "trip-store-test";

    @BeforeClass
    public static void startBackend() {
        // Runs once for the class, before any test makes a request.
        Backend.start();
    }

    /** A guest's identity client that logs in on demand. */
    private static AndroidIdentityAuthClient traveller() {
        // A random name each time, so repeated runs and the two users of the failure test never
        // collide.
        String name = "traveller-" + UUID.randomUUID();
        AndroidIdentityAuthClient identity = new AndroidIdentityAuthClient(Backend.URL + "identity/", TENANT);
        identity.setAuthenticationProvider(new MemoryAuthenticationProvider());
        identity.createGuestUser(new UserBuilder().username(name).password("pw").build());
        // With fixed credentials and an empty in-memory provider, the first request that needs a
        // token logs in with these credentials.
        identity.setFixedCredentials(new Credentials(name, "pw"));
        return identity;
    }

    private static TripStoreOperations tripStore(AndroidIdentityAuthClient identity) {
        // The identity client passed here is how the trip store client authenticates its requests
        // as that user.
        return new AndroidTripStoreOperations(Backend.URL, TENANT, new OkHttpClient(), IdsGson.instance(), identity);
    }

    private static Trip trip(String providedId, DateTime start, BookingStatus status, String... vendorCodes) {
        // One leg per vendor code. For providedId "x" and codes MI and SQ, the legs get ids "x-0"
        // and "x-1" and leg numbers "100" and "101".
        Leg[] legs = new Leg[vendorCodes.length];
        for (int i = 0; i < legs.length; i++) {
            legs[i] = LegBuilder.get().withProvidedId(providedId + "-" + i).withVendorCode(vendorCodes[i]).withVendorLegNumber("10" + i)
                    .withStartTime(start).withStartPoint(LocationBuilder.get().withShortName("SIN").build()).build();
        }
        // The trip ends two days after it starts. Its pnr metadata equals the provided id, which
        // is what the trimmed search filters on.
        Trip trip = TripBuilder.get().withProvidedId(providedId).withTitle("To Bali").withStartTime(start).withEndTime(start.plusDays(2))
                .withSegments(SegmentBuilder.get().withProvidedId(providedId + "-s").withSegmentType(SegmentType.FLIGHT).withLegs(legs).build())
                .withMetadata(Collections.singletonMap("pnr", providedId)).build();
        trip.setBookingStatus(status);
        return trip;
    }

    /**
     * A set, so assertions ignore the order the service returns trips in.
     */
    private static Set<String> providedIds(List<Trip> trips) {
        Set<String> ids = new HashSet<>();
        for (Trip trip : trips) {
            ids.add(trip.getProvidedId());
        }
        return ids;
    }

    @Test
    public void tripStoreJobs() {
        AndroidIdentityAuthClient identity = traveller();
        TripStoreOperations trips = tripStore(identity);
        String p = UUID.randomUUID().toString();
        // The three trips: -1 is active in the future with an MI leg, -2 is active in the past
        // with MI and SQ legs, and -3 is cancelled in the future with an SQ leg.
        trips.saveTrip(trip(p + "-1", DateTime.now().plusDays(10), BookingStatus.ACTIVE, "MI"));
        trips.saveTrip(trip(p + "-2", DateTime.now().minusDays(10), BookingStatus.ACTIVE, "MI", "SQ"));
        trips.saveTrip(trip(p + "-3", DateTime.now().plusDays(20), BookingStatus.CANCELLED, "SQ"));
        String owner = identity.retrieveCurrentAuthentication().getUserUuid();

        assertEquals(new HashSet<>(Arrays.asList(p + "-1", p + "-2", p + "-3")), providedIds(trips.getTripsForUser()));
        // With these arguments, -3 is excluded as cancelled and -2 is excluded though active; only
        // -1 remains.
        assertEquals(Collections.singleton(p + "-1"), providedIds(trips.getTripsForUser(48, Arrays.asList(BookingStatus.ACTIVE))));

        Trip first = trips.getTripByProvidedId(p + "-1");
        assertEquals(Collections.singleton(owner), first.getOwners());
        first.setTitle("To Lombok");
        trips.saveTrip(first);
        Trip saved = trips.getTripByProvidedId(p + "-1");
        assertEquals("To Lombok", saved.getTitle());
        // Each save of an existing trip is expected to raise its version by exactly one.
        assertEquals(first.getVersion() + 1, (long) saved.getVersion());

        // pages of one trip each, in a stable order, until a page comes back empty
        TripFilter sq = new TripFilter("vendorCode", "SQ");
        // A null last id starts at the first page; each page holds one trip. Only -2 and -3 have
        // an SQ leg, so two pages cover them in some order.
        TripSearchResult page1 = trips.searchTrips(TripQueryBuilder.get().withLegFilters(sq).build(), null, 1);
        TripSearchResult page2 = trips.searchTrips(TripQueryBuilder.get().withLegFilters(sq).build(), page1.getLastResultId(), 1);
        assertEquals(1, page1.getResults().size());
        assertEquals(new HashSet<>(Arrays.asList(p + "-2", p + "-3")),
                providedIds(Arrays.asList(page1.getResults().get(0), page2.getResults().get(0))));
        // The third page, after the second trip's id, is empty, which shows the paging has ended.
        assertTrue(trips.searchTrips(TripQueryBuilder.get().withLegFilters(sq).build(), page2.getLastResultId(), 1).getResults().isEmpty());

        // trimmed: only the segments and legs that match; owners: only who owns what
        Trip trimmed = trips.searchTripsTrimmed(TripQueryBuilder.get().withTripFilters(new TripFilter("pnr", p + "-2"))
                .withLegFilters(sq).build(), null, 10).getResults().get(0);
        // Trip -2 has an MI and an SQ leg, and trimming keeps only the leg that matches the SQ
        // filter.
        assertEquals(1, trimmed.getSegments().get(0).getLegs().size());
        assertEquals("SQ", trimmed.getSegments().get(0).getLegs().get(0).getVendorCode());
        List<Trip> owned = trips.searchTripsOwners(TripQueryBuilder.get().withTripFilters(new TripFilter("providedId", p + "-1", p + "-3"))
                .build(), null, 10).getResults();
        // A filter with several values matches any of them, so both -1 and -3 come back.
        assertEquals(new HashSet<>(Arrays.asList(p + "-1", p + "-3")), providedIds(owned));
        assertEquals(Collections.singleton(owner), owned.get(0).getOwners());
        // Owner search returns owners without segments.
        assertTrue(owned.get(0).getSegments().isEmpty());
        // two filters on one key, with other values, must both hold
        assertEquals(Collections.singleton(p + "-3"), providedIds(trips.searchTripsOwners(TripQueryBuilder.get()
                .withTripFilters(new TripFilter("providedId", p + "-1", p + "-3"), new TripFilter("providedId", p + "-3"))
                .build(), null, 10).getResults()));

        // Deleting by owner uuid removes every trip of the user, so the listing after it is empty.
        trips.deleteUserTrips(owner);
        assertTrue(trips.getTripsForUser().isEmpty());
    }

    @Test
    public void failuresComeAsTripStoreClientExceptions() {
        TripStoreOperations mine = tripStore(traveller());
        AndroidIdentityAuthClient other = traveller();
        String providedId = UUID.randomUUID().toString();
        // The trip belongs to the other user, so mine may not read it.
        tripStore(other).saveTrip(trip(providedId, DateTime.now(), BookingStatus.ACTIVE, "MI"));

        expect(404, "trip.not.found", () -> mine.getTripByProvidedId("no-such-trip"));
        expect(403, "trip.forbidden", () -> mine.getTripByProvidedId(providedId));
        // Deleting another user's trips is refused in the same way as reading them.
        expect(403, "trip.forbidden", () -> mine.deleteUserTrips(other.retrieveCurrentAuthentication().getUserUuid()));
    }

    /**
     * fail throws an AssertionError, which the catch below does not take, so a call that returns
     * normally fails the test. Only the first error in the body is compared.
     */
    private static void expect(int status, String code, Runnable call) {
        try {
            call.run();
            fail("expected a TripStoreClientException");
        } catch (TripStoreClientException e) {
            assertEquals(status, e.getStatusCode());
            assertEquals(code, e.getErrorBody().getErrors().get(0).getCode());
        }
    }
}
