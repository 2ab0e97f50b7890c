/*
 * Holds one state of a country as parsed from JSON, with its own cities and a code-based lookup
 * into them. Equality and hashing use the state code only, so a state is matched in sets or maps
 * by code regardless of its name.
 */
package com.ixrerex.android.silkair.login.address;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

import java.io.Serializable;
import java.util.List;

public class State implements Serializable {

    private static final long serialVersionUID = -487991492884006655L;

    public static final SelectorInputField.NameProvider<State> NAME_PROVIDER = new SelectorInputField.NameProvider<State>() {
        @Override
        public String getName(final State value) {
            return value.name;
        }
    };

    /**
     * Read from the stateCode key and used as the state's identity.
     */
    @SerializedName("stateCode")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("cities")
    private List<City> cities;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<City> getCities() {
        return cities;
    }

    /**
     * Returns the first city with a matching code, or null when none matches.
     */
    public City getCityByCode(final String cityCode) {
        for (City city : cities) {
            if (city.getCode().equals(cityCode)) {
                return city;
            }
        }
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        State state = (State) o;

        if (!code.equals(state.code)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    /**
     * Omits the city list.
     */
    @Override
    public String toString() {
        return "State{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
