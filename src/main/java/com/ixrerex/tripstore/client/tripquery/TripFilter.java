/*
 * Holds one query condition made of a key, a list of values and a MatcherType, with IN as the
 * default in the no-argument constructor and the key-and-values one. hashCode mixes the same three
 * fields that equals compares, using the factor 31, so filters can sit in hash sets such as those
 * in TripQuery.
 */
package com.ixrerex.tripstore.client.tripquery;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public final class TripFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private List<String> values;
    private MatcherType matcher;

    /**
     * Leaves key and values null, to be filled in through the setters.
     */
    public TripFilter() {
        this.matcher = MatcherType.IN;
    }

    public TripFilter(String key, String... values) {
        this(key, MatcherType.IN, values);
    }

    /**
     * Arrays.asList gives a fixed-size list over the argument array, so add or remove on
     * getValues() throws UnsupportedOperationException; setValues can swap in another list.
     */
    public TripFilter(String key, MatcherType matcher, String... values) {
        this.key = key;
        this.matcher = matcher;
        this.values = Arrays.asList(values);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public MatcherType getMatcher() {
        return matcher;
    }

    public void setMatcher(MatcherType matcher) {
        this.matcher = matcher;
    }

    /**
     * Equal when key, matcher and values are equal, so a Set keeps filters that differ in values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TripFilter that = (TripFilter) o;

        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (matcher != that.matcher) return false;
        // List equality depends on order: values ["A", "B"] and ["B", "A"] make two different
        // filters.
        if (values != null ? !values.equals(that.values) : that.values != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (matcher != null ? matcher.hashCode() : 0);
        result = 31 * result + (values != null ? values.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TripFilter{" +
                "key='" + key + '\'' +
                ", values=" + values +
                ", matcher=" + matcher +
                '}';
    }
}
