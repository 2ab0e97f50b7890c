/*
 * Wraps internal storage with a HashMap so repeated finds skip the storage read. Saves and
 * removals go to storage first and then update the map. Each map access locks the instance, but a
 * find is a check followed by a separate get or put, not one atomic step.
 */
package com.ixrerex.android.silkair.trip;

import android.content.Context;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Internal storage adapter that keeps saved and found values in an in-memory cache.
 */
public class CachedStorageAdapter<T> extends InternalStorageAdapter<T> {

  private Map<String, T> cache = new HashMap<String, T>();

  public CachedStorageAdapter(Context context, String internalStorageName) {
    super(context, internalStorageName);
  }

  @Override public void save(String key, T value) {
    super.save(key, value);
    putToCache(key, value);
  }

  @Override public T find(String key) {
    T result;

    // A key cached with a null value still counts as present, so a miss that was looked up once is
    // not read from storage again until it is saved.
    if (hasInCache(key)) {
      result = getFromCache(key);
    } else {
      result = putToCacheIfAbsent(key, super.find(key));
    }

    return result;
  }

  @Override public void remove(String key) {
    super.remove(key);
    removeFromCache(key);
  }

  private synchronized void putToCache(String key, T value) {
    cache.put(key, value);
  }

  /**
   * If another thread cached the key between find's check and this call, that value wins and this
   * storage read is dropped.
   */
  private synchronized T putToCacheIfAbsent(String key, T value) {
    if (cache.containsKey(key)) {
      return cache.get(key);
    }
    cache.put(key, value);
    return value;
  }

  private synchronized T getFromCache(String key) {
    return cache.get(key);
  }

  private synchronized boolean hasInCache(String key) {
    return cache.containsKey(key);
  }

  private synchronized void removeFromCache(String key) {
    cache.remove(key);
  }
}
