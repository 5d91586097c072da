/*
 * Tests getPlayList's conversion of library items into PlayList entries. Sections are flattened in
 * order with null and empty ones skipped; phId and audioTime become strings, type is "t", shareUrl
 * copies liveUrl and url comes from imgPath. A null source gives an empty list, and converting a
 * null item gives an empty subject.
 */
package com.belnoro.android.base.bean.localbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnoro.android.base.bean.AudioLibrary;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.PlayList;

import org.junit.Test;

import java.util.ArrayList;

public class LocalAudioLibraryTest {

    /**
     * Both URLs are derived from phId, so each entry's fields can be traced back to their item.
     */
    private static AudioLibraryItem item(long phId, String subject, int audioTime) {
        AudioLibraryItem item = new AudioLibraryItem();
        item.phId = phId;
        item.subject = subject;
        item.audioTime = audioTime;
        item.liveUrl = "http://a/" + phId + ".mp3";
        item.imgPath = "http://a/" + phId + ".jpg";
        return item;
    }

    @Test
    public void getPlayListFlattensSectionsInOrderSkippingEmptyOnes() {
        AudioLibrary library = new AudioLibrary();
        library.list = new ArrayList<>();
        AudioLibrary.ClassItem first = library.new ClassItem();
        first.list = new ArrayList<>();
        first.list.add(item(1, "one", 60));
        first.list.add(item(2, "two", 90));
        AudioLibrary.ClassItem empty = library.new ClassItem();
        // An empty list, where the items test leaves the list null; both must be skipped.
        empty.list = new ArrayList<>();
        AudioLibrary.ClassItem last = library.new ClassItem();
        last.list = new ArrayList<>();
        last.list.add(item(3, "three", 30));
        library.list.add(first);
        library.list.add(null);
        library.list.add(empty);
        library.list.add(last);

        ArrayList<PlayList> playList = new LocalAudioLibrary(library).getPlayList();

        assertEquals(3, playList.size());
        assertEquals("1", playList.get(0).phid);
        assertEquals("two", playList.get(1).subject);
        assertEquals("3", playList.get(2).phid);
        PlayList p = playList.get(0);
        assertEquals("t", p.type);
        // audioTime 60 comes out as the string "60".
        assertEquals("60", p.musicTime);
        // The share link is the same value as the play link.
        assertEquals(p.liveUrl, p.shareUrl);
        assertEquals("http://a/1.jpg", p.url);
    }

    @Test
    public void nullSourceGivesAnEmptyList() {
        assertTrue(new LocalAudioLibrary(null).getPlayList().isEmpty());
        // convertToPlayList(null) still returns an entry, with subject "" rather than null.
        assertEquals("", new LocalAudioLibrary(null).convertToPlayList(null).getSubject());
    }
}
