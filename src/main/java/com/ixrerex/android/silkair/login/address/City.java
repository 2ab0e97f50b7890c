package com.ixrerex.android.silkair.login.address;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

import java.io.Serializable;

/**
 * City of a Country or State in the countries asset.
 */
public class City implements Serializable {

    private static final long serialVersionUID = -487991492884007766L;

    public static final SelectorInputField.NameProvider<City> NAME_PROVIDER = new SelectorInputField.NameProvider<City>() {
        @Override
        public String getName(final City value) {
            return value.name;
        }
    };

    /**
     * Stored under the JSON key "cityCode".
     */
    @SerializedName("cityCode")
    private String code;
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    /**
     * Identity is the city code only, as for Country and State.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        City city = (City) o;
        return code != null ? code.equals(city.code) : city.code == null;
    }

    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }
}
