/*
 * Persists airport choices in one named internal store, keyed by purpose: a home city, recent
 * departure and arrival picks, and favorite destinations, each saved as a collection of airports.
 * One shared instance is handed out and is replaced once the store reports that it is closed.
 * Reads copy the stored collection into a new list and fall back to an empty list when nothing is
 * stored, so callers may change what they get back.
 */
package com.ixrerex.android.silkair.airports;

import android.content.Context;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public final class AirportPreferenceStorage extends InternalStorageAdapter<Collection<Airport>> {

	/**
	 * Each recent list keeps at most this many airports, and the oldest entry is dropped first.
	 */
	private static final int RECENT_AIRPORT_MAX_SIZE = 3;
	
	private static final String HOME_CITY_CACHE_KEY = "home_city";
	private static final String RECENT_DESTINATION_AIRPORTS_CACHE_KEY = "recent_destination_airports";
	private static final String RECENT_ARRIVAL_AIRPORTS_CACHE_KEY = "recent_arrival_airports";
	private final static String FAVORITE_DESTINATIONS_CACHE_KEY = "favorite_destinations";
	private static final String AIRPORT_PREFS_STORAGE_NAME = "airport_prefs";
	private static final String SINGAPORE = "Singapore";
	private static final String SILKAIR_IATA = "SIN";
	private static final String SIN_AIRPORT_NAME = "Changi Intl";

	private static AirportPreferenceStorage instance;

	/**
	 * Not synchronized; a new instance is made when none exists or when the last one has been
	 * closed.
	 */
	public static AirportPreferenceStorage getInstance(Context context) {
		if(instance == null || instance.isClosed()){
			instance = new AirportPreferenceStorage(context);
		}
		return instance;
	}

	protected AirportPreferenceStorage(Context context) {
		super(context, AIRPORT_PREFS_STORAGE_NAME);
	}

    public void saveHomeCity(Airport city) {
		// The single airport is wrapped in a one-element list because the store holds collections
		// of airports.
		save(HOME_CITY_CACHE_KEY, Arrays.asList(city));
	}
	
	public Airport getHomeCity() {
		// Stays null when no home city is saved; getDefaultCity supplies the fallback airport.
		Airport airport = null;
		if(hasHomeCity()) {
			List<Airport> airportList = new ArrayList<>(find(HOME_CITY_CACHE_KEY));
			airport = airportList.get(0);
		}
		return airport;
	}

	public Airport getDefaultCity() {
		final Airport airport = new Airport();
		airport.setIata(SILKAIR_IATA);
		airport.setCityName(SINGAPORE);
		airport.setName(SIN_AIRPORT_NAME);

		return airport;
	}

	public void removeHomeCity() {
		remove(HOME_CITY_CACHE_KEY);
	}

	public boolean hasHomeCity() {
		return contains(HOME_CITY_CACHE_KEY);
	}
	
	public void saveUpdateRecentAirport(Airport city, AirportType airportType) {
		// A LinkedHashSet keeps insertion order and ignores an airport equal to one already
		// stored, which keeps its old place. Example: with [A, B, C], adding D gives [A, B, C, D],
		// and the first entry A is removed to leave [B, C, D]; adding B leaves [A, B, C]
		// unchanged.
		LinkedHashSet<Airport> airportList = new LinkedHashSet<>(getRecentAirports(airportType));
		airportList.add(city);
		if(airportList.size() > RECENT_AIRPORT_MAX_SIZE) {
			Iterator<Airport> iterator = airportList.iterator();
			iterator.next();
			iterator.remove();
		}
		save(getRecentAirportsCacheKey(airportType), airportList);


	}
	
	public List<Airport> getRecentAirports(AirportType airportType) {
		List<Airport> airportList = new LinkedList<>();
		if(find(getRecentAirportsCacheKey(airportType))!=null){
			airportList = new LinkedList<>(find(getRecentAirportsCacheKey(airportType)));
		}
		return airportList;
	}

    public void removeRecentAirports(AirportType airportType) {
        remove(AirportType.ARRIVAL == airportType ? RECENT_DESTINATION_AIRPORTS_CACHE_KEY : RECENT_ARRIVAL_AIRPORTS_CACHE_KEY);
    }
	
	private String getRecentAirportsCacheKey(AirportType airportType) {
		// ARRIVAL reads the destination key, while DEPARTURE and null both read the arrival key;
		// removeRecentAirports uses the same mapping.
		return AirportType.ARRIVAL == airportType ? RECENT_DESTINATION_AIRPORTS_CACHE_KEY : RECENT_ARRIVAL_AIRPORTS_CACHE_KEY;
	}
	
	public List<Airport> getFavoriteDestinations() {
		List<Airport> airportList = new ArrayList<>();
		if (find(FAVORITE_DESTINATIONS_CACHE_KEY) != null) {
			airportList = new ArrayList<>(find(FAVORITE_DESTINATIONS_CACHE_KEY));
		}
		return airportList;
	}
	
	public  List<String> getFavoriteDestinationCodes() {
		List<String> airportCodes = new ArrayList<>();
		List<Airport> airports = getFavoriteDestinations();
		if(airports != null) {
			for (Airport airport : airports) {
				airportCodes.add(airport.getIata());
			}
		}
		return airportCodes;
	}
	
	public void saveFavoriteDestinations(List<Airport> airports) {
		save(FAVORITE_DESTINATIONS_CACHE_KEY, airports);
	}
	
	public void removeFavoriteDestinations() {
		remove(FAVORITE_DESTINATIONS_CACHE_KEY);
	}

}
