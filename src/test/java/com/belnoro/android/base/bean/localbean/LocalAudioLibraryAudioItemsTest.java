/*
 * Checks that LocalAudioLibrary keeps the items' order across sections, drops a null section and
 * one whose list was never set, and gives each row its index within its own section. A null source
 * must give an empty list rather than fail.
 */
package com.belnoro.android.base.bean.localbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnoro.android.base.bean.AudioLibrary;
import com.belnoro.android.base.bean.AudioLibraryItem;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The clip-source list flattens an audio library's sections into rows, skipping empty sections.
 */
public class LocalAudioLibraryAudioItemsTest {

    private static AudioLibraryItem item(long phId) {
        AudioLibraryItem item = new AudioLibraryItem();
        item.phId = phId;
        return item;
    }

    @Test
    public void sectionsAreFlattenedInOrderWithTheirIndex() {
        AudioLibrary source = new AudioLibrary();
        source.list = new ArrayList<>();
        AudioLibrary.ClassItem first = source.new ClassItem();
        first.list = new ArrayList<>();
        first.list.add(item(11));
        first.list.add(item(12));
        // Its list is left null, unlike the first and second sections.
        AudioLibrary.ClassItem empty = source.new ClassItem();
        AudioLibrary.ClassItem second = source.new ClassItem();
        second.list = new ArrayList<>();
        second.list.add(item(21));
        source.list.add(first);
        // A null section must be skipped, not dereferenced.
        source.list.add(null);
        source.list.add(empty);
        source.list.add(second);

        ArrayList<LocalAudioItem> rows = new LocalAudioLibrary(source).getAudioItemListWithoutHeader();

        assertEquals(3, rows.size());
        assertEquals(11, rows.get(0).getPhId());
        assertEquals(12, rows.get(1).getPhId());
        assertEquals(21, rows.get(2).getPhId());
        // position restarts per section: item 12 is second in its section (1), and item 21 is
        // first in the next (0).
        assertEquals(1, rows.get(1).position);
        assertEquals(0, rows.get(2).position);
    }

    @Test
    public void libraryWithoutSectionsGivesAnEmptyList() {
        assertTrue(new LocalAudioLibrary(null).getAudioItemListWithoutHeader().isEmpty());
    }
}
