package com.ixrerex.android.silkair.common.storage;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each value as a Java-serialized file named after its key (URL-encoded, so any key makes a
 * file name), in a private directory of the app's internal storage named after the storage.
 * Values must be Serializable.
 */
public class InternalStorageAdapter<T> implements StorageAdapter<T> {

    private static final String LOG_TAG = InternalStorageAdapter.class.getSimpleName();

    /** URLEncoder encodes "~", so no key file ends with it. */
    private static final String TEMP_SUFFIX = "~";
    private static final String FILE_NAME_CHARSET = "UTF-8";

    private final File directory;

    public InternalStorageAdapter(Context context, String internalStorageName) {
        this.directory = context.getDir(internalStorageName, Context.MODE_PRIVATE);
    }

    /**
     * Writes to a temporary file first and renames it over the old one, so a failed write leaves
     * the previous value in place.
     */
    @Override
    public synchronized void save(String key, T object) {
        File temp = new File(directory, fileFor(key).getName() + TEMP_SUFFIX);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(temp));
            out.writeObject(object);
            out.close();
            out = null;
            if (!temp.renameTo(fileFor(key))) {
                throw new IOException("Could not replace " + fileFor(key));
            }
        } catch (IOException e) {
            temp.delete();
            throw new IllegalStateException("Could not save " + key, e);
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Returns null for a missing key and for a value that can't be read back.
     */
    @Override
    public T find(String key) {
        if (!contains(key)) {
            return null;
        }
        try {
            return findNotQuite(key);
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.w(LOG_TAG, "Could not read " + key, e);
            return null;
        }
    }

    /**
     * Like find, but hands on why a value can't be read: a missing key throws
     * FileNotFoundException.
     */
    @SuppressWarnings("unchecked")
    public synchronized T findNotQuite(String key) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileFor(key)));
        try {
            return (T) in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * The keys of every stored value, in no particular order.
     */
    public synchronized List<String> readKeys() throws IOException {
        String[] names = directory.list();
        if (names == null) {
            throw new IOException("Could not list " + directory);
        }
        List<String> keys = new ArrayList<>();
        for (String name : names) {
            if (!name.endsWith(TEMP_SUFFIX)) {
                keys.add(URLDecoder.decode(name, FILE_NAME_CHARSET));
            }
        }
        return keys;
    }

    @Override
    public synchronized boolean contains(String key) {
        return fileFor(key).isFile();
    }

    @Override
    public synchronized void remove(String key) {
        fileFor(key).delete();
    }

    @Override
    public synchronized void clearAll() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * True once the storage's directory is gone (the app's data was cleared), so holders of a
     * shared instance make a new one.
     */
    @Override
    public boolean isClosed() {
        return !directory.isDirectory();
    }

    private File fileFor(String key) {
        try {
            return new File(directory, URLEncoder.encode(key, FILE_NAME_CHARSET));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void closeQuietly(ObjectOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                Log.w(LOG_TAG, "Could not close", e);
            }
        }
    }
}
