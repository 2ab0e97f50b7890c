/*
 * Persists the set of available destination ids through InternalStorageAdapter under the storage
 * name dest_guide, all kept under the single key existing_dests.
 */
package com.ixrerex.android.silkair.destguide;

import android.content.Context;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DestGuideStorage extends InternalStorageAdapter<Set<String>> {

    private static final String STORAGE_NAME = "dest_guide";
    private static final String EXISTING_DESTS = "existing_dests";

    @Inject
    DestGuideStorage(Context context) {
        super(context, STORAGE_NAME);
    }

    public void store(Set<String> data) {
        remove(EXISTING_DESTS);
        save(EXISTING_DESTS, data);
    }

    public Set<String> retrieve() {
        // A missing key yields an immutable empty set rather than null, and DestGuideManager reads
        // that as the cue to fetch from the network.
        return contains(EXISTING_DESTS)
                ? find(EXISTING_DESTS)
                : Collections.<String>emptySet();
    }
}
