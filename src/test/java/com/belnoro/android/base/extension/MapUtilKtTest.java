/*
 * Checks the guarded setters of MapUtilKt. setKV skips null, blank strings, zero numbers and
 * negative Ints but keeps negative Longs. setString2 shortens a long string to its first ten
 * characters plus three dots.
 */
package com.belnoro.android.base.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.HashMap;

public class MapUtilKtTest {

    @Test
    public void setKVDropsZerosBlanksAndNegativeInts() {
        HashMap<String, Object> map = new HashMap<>();
        MapUtilKt.setKV(map, "long0", 0L);
        MapUtilKt.setKV(map, "int0", 0);
        MapUtilKt.setKV(map, "negInt", -3);
        MapUtilKt.setKV(map, "blank", "  ");
        MapUtilKt.setKV(map, "null", null);
        assertFalse(map.containsKey("long0"));
        assertFalse(map.containsKey("int0"));
        assertFalse(map.containsKey("negInt"));
        assertFalse(map.containsKey("blank"));
        assertFalse(map.containsKey("null"));

        // A negative Long is stored, unlike the negative Int above.
        MapUtilKt.setKV(map, "negLong", -3L);
        MapUtilKt.setKV(map, "id", "42");
        assertEquals(-3L, map.get("negLong"));
        assertEquals("42", map.get("id"));
    }

    @Test
    public void setString2ShortensLongValues() {
        HashMap<String, Object> map = new HashMap<>();
        MapUtilKt.setString2(map, "k", "0123456789abc");
        // 13 characters go in; the first 10 are kept and ... is appended.
        assertEquals("0123456789...", map.get("k"));
    }
}
