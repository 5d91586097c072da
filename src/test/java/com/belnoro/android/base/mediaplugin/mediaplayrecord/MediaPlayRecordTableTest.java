/*
 * Tests MediaPlayRecordTable's played sections, parsed from comma-separated start-end pairs.
 * Merging joins sections whose gap is small and keeps wider gaps apart. Forward progress from a
 * position extends that position's section and can absorb the next one. Parsing skips malformed
 * items.
 */
package com.belnoro.android.base.mediaplugin.mediaplayrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MediaPlayRecordTableTest {

    @Test
    public void mergeJoinsSectionsWithinTheOffsetAndKeepsWiderGapsApart() {
        MediaPlayRecordTable table = new MediaPlayRecordTable();

        // The gap from 10 to 12 is 2 and merges, while the gap from 20 to 23 is 3 and stays apart.
        // That gives 0-20 and 23-30, for 20 + 7 = 27 seconds played.
        table.mergeSectionWith("0-10,12-20,23-30");

        assertEquals("0.000-20.000,23.000-30.000", table.getSectionString());
        assertEquals(27.0, table.getPlayedTime(), 1e-9);
        assertTrue(table.needUploadServer());
    }

    @Test
    public void forwardProgressGrowsTheSectionAndAbsorbsTheNextOne() {
        MediaPlayRecordTable table = new MediaPlayRecordTable();
        table.mergeSectionWith("0-5,10-30");

        // Position 4 lies in 0-5, so that section is found. Advancing it to 9 leaves a gap of 1
        // before 10-30, so the two sections join into 0-30.
        table.findOrCreateSection(4);
        table.updateAndMergeSection(9);

        assertEquals("0.000-30.000", table.getSectionString());
    }

    @Test
    public void badItemsAreSkipped() {
        MediaPlayRecordTable table = new MediaPlayRecordTable();
        // "abc" and the empty item are dropped, leaving only 1-2.
        assertEquals(1, table.getSectionArrayFromString("abc,,1-2").size());
        assertFalse(table.getSectionArrayFromString("").iterator().hasNext());
    }
}
