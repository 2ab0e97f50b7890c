/*
 * Keeps FAQ category lists in the internal storage named "faq", one entry per language, and shares
 * a single instance through getInstance. A new instance replaces the cached one whenever the field
 * is null or the instance reports it is closed, so getInstance never returns a closed instance.
 */
package com.ixrerex.android.silkair.faq;

import android.content.Context;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FaqStorage extends InternalStorageAdapter<List<FaqCategory>> {

    private static FaqStorage instance;

    public static FaqStorage getInstance(Context context) {
        if (instance == null || instance.isClosed()) {
            instance = new FaqStorage(context);
        }
        return instance;
    }

    protected FaqStorage(Context context) {
        super(context, FAQ_STORAGE_NAME);
    }

    public static final String FAQ_STORAGE_NAME = "faq";
    public static final String FAQ_CATEGORIES_KEY = "faq_categories";


    public void storeCategories(List<FaqCategory> configResults, String lang) {
        save(getFaqCategoriesKey(lang), configResults);
    }

    public List<FaqCategory> retrieveCategories(String lang) {
        List<FaqCategory> faqCategories = find(getFaqCategoriesKey(lang));
        // Returns a copy of what find produced, and an immutable empty list rather than null when
        // nothing is stored.
        return faqCategories != null ? new ArrayList<>(faqCategories) : Collections.<FaqCategory>emptyList();
    }

    private String getFaqCategoriesKey(String lang) {
        // Lowercasing makes the key ignore case, so "EN" and "en" both map to "faq_categories_en";
        // a null lang throws NullPointerException.
        return String.format("%s_%s", FAQ_CATEGORIES_KEY, lang.toLowerCase());
    }
}
