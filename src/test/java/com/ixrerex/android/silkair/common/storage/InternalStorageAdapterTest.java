/*
 * Checks InternalStorageAdapter on Robolectric's application context. Values saved under a store
 * name are found by a new adapter of the same name. Keys come back exactly as saved, ':' and '/'
 * included. A removal through one adapter is seen by another. For a missing key, find gives null
 * while findNotQuite throws FileNotFoundException.
 */
package com.ixrerex.android.silkair.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalStorageAdapterTest {

    @Test
    public void valuesSurviveANewAdapterAndKeysComeBackAsSaved() throws Exception {
        InternalStorageAdapter<List<String>> first = new InternalStorageAdapter<>(RuntimeEnvironment.getApplication(), "test");
        first.save("m:movie/1", new ArrayList<>(Arrays.asList("a", "b")));
        first.save("plain", new ArrayList<>(Collections.singletonList("c")));

        InternalStorageAdapter<List<String>> second = new InternalStorageAdapter<>(RuntimeEnvironment.getApplication(), "test");
        assertEquals(Arrays.asList("a", "b"), second.find("m:movie/1"));
        // readKeys promises no order here, so the keys are sorted before comparing.
        List<String> keys = new ArrayList<>(second.readKeys());
        Collections.sort(keys);
        assertEquals(Arrays.asList("m:movie/1", "plain"), keys);

        second.remove("plain");
        // The first adapter sees the removal made through the second, both by contains and by
        // find.
        assertFalse(first.contains("plain"));
        assertNull(first.find("plain"));
    }

    @Test
    public void findNotQuiteThrowsWhereFindGivesNull() throws Exception {
        InternalStorageAdapter<String> adapter = new InternalStorageAdapter<>(RuntimeEnvironment.getApplication(), "test");
        assertNull(adapter.find("missing"));
        try {
            adapter.findNotQuite("missing");
            fail("a missing key must not read as a value");
        } catch (FileNotFoundException expected) {
            // the reason reaches the caller
        }
    }
}
