/*
 * Contract for a keyed store of values of one type: save, look up, test, remove or clear entries,
 * and report whether the store is closed.
 */
package com.ixrerex.android.silkair.common.storage;

public interface StorageAdapter<T> {

    void save(String key, T object);

    T find(String key);

    boolean contains(String key);

    void remove(String key);

    void clearAll();

    boolean isClosed();
}
