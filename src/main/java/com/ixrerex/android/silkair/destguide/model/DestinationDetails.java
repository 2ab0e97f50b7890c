/*
 * Describes one destination as parsed by Gson from JSON: plain-text facts as Strings, up to two
 * AirportInfo entries, and lists of Itinerary, Event and Media entries. Fields are filled only by
 * deserialization, since there are no setters or constructor. The list getters shield callers from
 * null and from changes, and toString builds on those getters.
 */
package com.ixrerex.android.silkair.destguide.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DestinationDetails implements Serializable {

    /**
     * Fixed so serialized forms stay compatible while the fields are unchanged; every object held
     * in these fields must also be Serializable for serializing this object to succeed.
     */
    private static final long serialVersionUID = 3229660429638932337L;

    @SerializedName("id")
    private String id;

    @SerializedName("backgroundImageUrl")
    private String backgroundImageUrl;

    @SerializedName("region")
    private String region;

    @SerializedName("destination")
    private String destination;

    @SerializedName("overview")
    private String overview;

    @SerializedName("language")
    private String language;

    @SerializedName("electricity")
    private String electricity;

    @SerializedName("dutyFree")
    private String dutyFree;

    @SerializedName("population")
    private String population;

    /**
     * Either airport entry is null when its key is missing from the JSON, and the getters return
     * it as it is.
     */
    @SerializedName("airport1Info")
    private AirportInfo airport1Info;

    @SerializedName("airport2Info")
    private AirportInfo airport2Info;

    /**
     * These three lists stay null when the JSON lacks their key, which is why their getters below
     * substitute an empty list instead of returning the field.
     */
    @SerializedName("itinerary")
    private List<Itinerary> itinerary;

    @SerializedName("events")
    private List<Event> events;
    
    @SerializedName("media")
    private List<Media> media;

    @SerializedName("staffWriteUp")
    private String staffWriteUp;

    public String getId() {
        return id;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getRegion() {
        return region;
    }

    public String getDestination() {
        return destination;
    }

    public String getOverview() {
        return overview;
    }

    public String getLanguage() {
        return language;
    }

    public String getElectricity() {
        return electricity;
    }

    public String getDutyFree() {
        return dutyFree;
    }

    public String getPopulation() {
        return population;
    }

    public AirportInfo getAirport1Info() {
        return airport1Info;
    }

    public AirportInfo getAirport2Info() {
        return airport2Info;
    }

    public List<Itinerary> getItinerary() {
        // Returns a read-only view, not a copy: callers cannot add or remove entries, but the view
        // reflects this object's own list. A missing key yields an empty list, so callers can
        // iterate without a null check.
        return itinerary == null ? Collections.<Itinerary>emptyList() : Collections.unmodifiableList(itinerary);
    }

    public List<Event> getEvents() {
        return events == null ? Collections.<Event>emptyList() : Collections.unmodifiableList(events);
    }

    public List<Media> getMedia() {
        return media == null ? Collections.<Media>emptyList() : Collections.unmodifiableList(media);
    }

    public String getStaffWriteUp() {
        return staffWriteUp;
    }

    @Override
    public String toString() {
        // Lists go through the getters so a missing list prints as [] rather than null, and the
        // airports print through AirportInfo.toString.
        return "Destination{" +
                "id='" + id + '\'' +
                ", backgroundImageUrl='" + backgroundImageUrl + '\'' +
                ", region='" + region + '\'' +
                ", destination='" + destination + '\'' +
                ", overview='" + overview + '\'' +
                ", language='" + language + '\'' +
                ", electricity='" + electricity + '\'' +
                ", dutyFree='" + dutyFree + '\'' +
                ", population='" + population + '\'' +
                ", airport1Info='" + airport1Info + '\'' +
                ", airport2Info='" + airport2Info + '\'' +
                ", itinerary='" + Arrays.toString(getItinerary().toArray()) + '\'' +
                ", events='" + Arrays.toString(getEvents().toArray()) + '\'' +
                ", media='" + Arrays.toString(getMedia().toArray()) + '\'' +
                '}';
    }
}
