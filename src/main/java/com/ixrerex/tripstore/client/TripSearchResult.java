/*
 * Wraps one page of trip search results and records the id of the last trip, so the next page can
 * continue after it. That id is computed once in the constructor, so later changes to the stored
 * list do not update it. Equality requires the exact same class, equal lists and equal ids.
 */
package com.ixrerex.tripstore.client;

import java.util.List;

/**
 * Result of the trip search, may be paged.
 *
 * {@link #lastResultId} contains the {@link Trip#getId()} of the last result, or
 * <code>null</code> if there are no results.
 */
public final class TripSearchResult {
    private List<Trip> results;

    private String lastResultId;

    public TripSearchResult(final List<Trip> results) {
        // The list is stored as given, not copied, and it must be non-null because getLastResultId
        // calls isEmpty on it.
        this.results = results;
        this.lastResultId = getLastResultId(results);
    }

    /**
     * get last trip id, allows to continue fetching pages 
     */
    private String getLastResultId(List<Trip> results) {
        // For trips with ids a, b and c this gives c. An empty list gives null, and so does a
        // non-empty list whose last trip has no id.
        return results.isEmpty() ? null : results.get(results.size() - 1).getId();
    }

    public List<Trip> getResults() {
        return this.results;
    }

    public String getLastResultId() {
        return this.lastResultId;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = true;

        if (this == o)
            result = true;
        else if (o == null || getClass() != o.getClass())
            result = false;
        else {
            final TripSearchResult that = (TripSearchResult) o;

            if (results != null ? !results.equals(that.results) : that.results != null)
                result = false;
            else if (lastResultId != null ? !lastResultId.equals(that.lastResultId) :
                    that.lastResultId != null) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        int result = results != null ? results.hashCode() : 0;
        result = 31 * result + (lastResultId != null ? lastResultId.hashCode() : 0);
        return result;
    }

    @Override
	public String toString() {
		return "TripResult{" +
				"results=" + this.results +
				", lastResultId='" + this.lastResultId + '\'' +
				'}';
	}
}
