/*
 * Persists BoardingPasses through InternalStorageAdapter under the storage name boarding_pass,
 * keyed by the cleaned provided-id string the manager builds; store and retrieve simply forward to
 * save and find.
 */
package com.ixrerex.android.silkair.boardingpass;

import android.content.Context;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BoardingPassStorage extends InternalStorageAdapter<BoardingPasses> {

    public static final String STORAGE_NAME = "boarding_pass";

    @Inject
    BoardingPassStorage(Context context) {
        super(context, STORAGE_NAME);
    }

    public void store(String providedId, BoardingPasses boardInfo) {
        save(providedId, boardInfo);
    }

    public BoardingPasses retrieve(String providedId) {
        return find(providedId);
    }
}
