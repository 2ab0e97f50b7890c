/*
 * Persists a single SearchCriteria under one fixed key in an InternalStorageAdapter store named
 * search_criteria, so each save replaces the previous one. Callers get the store through a lazily
 * created shared instance that is rebuilt once the old one reports it is closed.
 */
package com.ixrerex.android.silkair.searchflights;

import android.content.Context;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;

public final class SearchCriteriaStorage extends InternalStorageAdapter<SearchCriteria> {

    public static final String SEARCH_CRITERIA_STORAGE_NAME = "search_criteria";
    public static final String SEARCH_CRITERIA_CACHE_KEY = "search_criteria";

    private static SearchCriteriaStorage instance;


    /**
     * Builds a new instance on the first call or after the cached one is closed. While the cached
     * instance is open, the context passed on later calls is ignored.
     */
    public static SearchCriteriaStorage getInstance(Context context) {
        if (instance == null || instance.isClosed()) {
            instance = new SearchCriteriaStorage(context);
        }
        return instance;
    }

    /**
     * The constructor is package-private, so getInstance is the way in from outside this package.
     */
    SearchCriteriaStorage(Context context) {
        super(context, SEARCH_CRITERIA_STORAGE_NAME);
    }

    public void saveSearchCriteria(SearchCriteria criteria) {
        save(SEARCH_CRITERIA_CACHE_KEY, criteria);
    }

    public SearchCriteria getSearchCriteria() {
        return find(SEARCH_CRITERIA_CACHE_KEY);
    }

}
