/*
 * Checks that AliPushData.newInstance fills same-named fields from a JSON string or a string map,
 * and that broken, null or partial input still gives an object whose absent fields stay null.
 */
package org.velbevik.push.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The push payload parser: from the JSON a push carries and from a vendor's extras map.
 */
public class AliPushDataTest {

    @Test
    public void parsesJsonKeysIntoTheTargetFields() {
        AliPushData data = AliPushData.newInstance(
                "{\"open_type\":\"5\",\"group_id\":\"12\",\"name\":\"系统消息\",\"t\":\"2\",\"phId\":\"88\",\"pushid\":\"p1\"}");
        assertEquals("5", data.open_type);
        assertEquals("12", data.group_id);
        assertEquals("系统消息", data.name);
        assertEquals("2", data.t);
        assertEquals("88", data.phId);
        assertEquals("p1", data.pushid);
    }

    @Test
    public void malformedOrMissingJsonGivesAnEmptyPayload() {
        // The JSON is cut off mid-object, so parsing fails; the test needs a non-null result, not
        // an exception.
        AliPushData broken = AliPushData.newInstance("{open_type:");
        assertNotNull(broken);
        assertNull(broken.open_type);
        // The cast picks the String overload; a bare null would match both overloads and not
        // compile.
        AliPushData none = AliPushData.newInstance((String) null);
        assertNotNull(none);
        assertNull(none.open_type);
    }

    @Test
    public void extrasMapCopiesOnlyThePresentKeys() {
        Map<String, String> extras = new HashMap<>();
        extras.put("open_type", "1");
        extras.put("pid", "1001");
        extras.put("pname", "早间新闻");
        AliPushData data = AliPushData.newInstance(extras);
        assertEquals("1", data.open_type);
        assertEquals("1001", data.pid);
        assertEquals("早间新闻", data.pname);
        // tid and url were never put in the map, so they must stay null.
        assertNull(data.tid);
        assertNull(data.url);
        // This cast picks the Map overload for the null argument.
        assertNotNull(AliPushData.newInstance((Map<String, String>) null));
    }
}
