/*
 * Checks NumericWheelAdapter, which offers each number from min to max, inclusive, as an item
 * formatted with the given pattern. So 0 to 59 gives 60 items, and indexes outside that range give
 * null. getMaximumLength is the widest item's length: 2 for "%02d", and 3 for -10 because the
 * minus sign counts.
 */
package com.belnoro.android.base.widget.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NumericWheelAdapterTest {

    @Test
    public void formatsEachValueAndRejectsIndexesOutsideTheRange() {
        NumericWheelAdapter adapter = new NumericWheelAdapter(0, 59, "%02d");
        assertEquals(60, adapter.getItemsCount());
        assertEquals("00", adapter.getItem(0));
        assertEquals("07", adapter.getItem(7));
        assertEquals("59", adapter.getItem(59));
        assertNull(adapter.getItem(60));
        assertNull(adapter.getItem(-1));
        assertEquals(2, adapter.getMaximumLength());
        assertEquals(3, new NumericWheelAdapter(-10, 5).getMaximumLength());
    }
}
