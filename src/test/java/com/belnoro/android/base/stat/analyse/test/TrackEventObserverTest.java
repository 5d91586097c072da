/*
 * Uses the TrackEventObserver singleton as an in-memory log of tracked events. onEvent records
 * each event's name and properties. getData(false) hides entries such as the "$startup" event and
 * the "$os" property, and getData(true) returns everything with the later event first. clearData
 * both opens and closes the test because the singleton keeps its list between calls.
 */
package com.belnoro.android.base.stat.analyse.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrackEventObserverTest {

    @Test
    public void defaultEventsAndPropertiesAreHiddenUnlessAsked() {
        TrackEventObserver o = TrackEventObserver.getInstance();
        // Clearing first matters because the singleton may still hold events from an earlier test,
        // which would break the size checks below.
        o.clearData();
        o.init();
        Map<String, Object> props = new HashMap<>();
        props.put("$os", "Android");
        props.put("page", "home");
        o.onEvent("$startup", props);
        o.onEvent("share", props);

        // Only "share" is expected here, since "$startup" is filtered out. Its detail without the
        // flag must still list "page" but drop "$os".
        ArrayList<TrackEventObserver.EventData> mine = o.getData(false);
        assertEquals(1, mine.size());
        assertEquals("share", mine.get(0).getEventName());
        String detail = mine.get(0).getDetail(false);
        assertTrue(detail.contains("page"));
        assertFalse(detail.contains("$os"));
        assertTrue(mine.get(0).getDetail(true).contains("$os"));

        // With the flag, both events come back and index 0 is "share", the one recorded second, so
        // this list is expected newest first.
        ArrayList<TrackEventObserver.EventData> all = o.getData(true);
        assertEquals(2, all.size());
        assertEquals("share", all.get(0).getEventName());

        o.clearData();
        assertTrue(o.getData(true).isEmpty());
    }
}
