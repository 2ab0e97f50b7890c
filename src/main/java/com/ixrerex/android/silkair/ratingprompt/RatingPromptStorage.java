/*
 * Persists each event type's PromptRule in the internal storage named "rating_prompt". It keys the
 * rule by event type and passes it to the save, find and remove methods of InternalStorageAdapter.
 */
package com.ixrerex.android.silkair.ratingprompt;

import android.content.Context;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;

import java.util.EnumSet;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RatingPromptStorage extends InternalStorageAdapter<PromptRule> {

    public static final String STORAGE_NAME = "rating_prompt";

    @Inject
    RatingPromptStorage(Context context) {
        super(context, STORAGE_NAME);
    }

    public void store(RatingPromptManager.EventType eventType, PromptRule rule) {
        save(toStorageKey(eventType), rule);
    }

    public PromptRule retrieve(RatingPromptManager.EventType eventType) {
        return find(toStorageKey(eventType));
    }

    public void removeAll() {
        for (RatingPromptManager.EventType eventType : EnumSet.allOf(RatingPromptManager.EventType.class)) {
            remove(toStorageKey(eventType));
        }
    }

    /**
     * OPEN_APP becomes "open_app"; the fixed English locale keeps keys the same on any device
     * language, since lower-casing can differ by locale, as with the Turkish dotted and dotless I.
     */
    private String toStorageKey(RatingPromptManager.EventType eventType){
        return eventType.toString().toLowerCase(Locale.ENGLISH);
    }

}
