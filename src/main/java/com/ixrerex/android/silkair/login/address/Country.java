/*
 * Describes one country parsed from the countries asset, with its phone code and its nested cities
 * and states, and offers lookups of those by code. Identity rests on the country code alone,
 * matching how CountriesManager keys its code map.
 */
package com.ixrerex.android.silkair.login.address;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

import java.io.Serializable;
import java.util.List;

public class Country implements Serializable {

    private static final long serialVersionUID = -487991492884004444L;

    public static final SelectorInputField.NameProvider<Country> NAME_PROVIDER = new SelectorInputField.NameProvider<Country>() {
        @Override
        public String getName(final Country value) {
            return value.name;
        }
    };

    /**
     * Appends the dialling code, so the name Singapore with phone code 65 reads "Singapore (+65)".
     */
    public static final SelectorInputField.NameProvider<Country> EXTENDED_NAME_PROVIDER = new SelectorInputField.NameProvider<Country>() {
        @Override
        public String getName(final Country value) {
            return value.name + " (+" + value.phoneCode + ")";
        }
    };

    @SerializedName("name")
    private String name;
    @SerializedName("phoneCode")
    private String phoneCode;
    /**
     * Read from the countryCode key; it drives equals, hashCode and the manager's code lookup.
     */
    @SerializedName("countryCode")
    private String code;
    @SerializedName("cities")
    private List<City> cities;
    @SerializedName("states")
    private List<State> states;

    public String getCode() {
        return code;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getName() {
        return name;
    }

    public List<City> getCities() {
        return cities;
    }

    /**
     * A linear scan that returns the first city whose code matches, or null when none does.
     */
    public City getCityByCode(final String cityCode) {
        for (City city : cities) {
            if (city.getCode().equals(cityCode)) {
                return city;
            }
        }
        return null;
    }

    public List<State> getStates() {
        return states;
    }

    public State getStateByCode(final String stateCode) {
        for (State state : states) {
            if (state.getCode().equals(stateCode)) {
                return state;
            }
        }
        return null;
    }

    /**
     * True when the states list holds at least one entry.
     */
    public boolean hasStates() {
        return !states.isEmpty();
    }

    /**
     * Two countries with the same code are equal even if their names or phone codes differ, and a
     * null code equals only another null code.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Country country = (Country) o;

        if (code != null ? !code.equals(country.code) : country.code != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }

    /**
     * Leaves out the cities and states lists.
     */
    @Override
    public String toString() {
        return "Country{" +
                "name='" + name + '\'' +
                ", phoneCode='" + phoneCode + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
