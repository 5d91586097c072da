/*
 * Checks how LocalSearchGroup pages a word list or a TagGroup in tens for the hot type, with the
 * third constructor argument as the request number. The helpers build words w0 to w(n-1) and tags
 * named t0 and up, with queries q0 and up.
 */
package org.velbevik.module.search.model.localbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velbevik.module.search.model.bean.Tag;
import org.velbevik.module.search.model.bean.TagGroup;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalSearchGroupTest {

    private static ArrayList<String> words(int n) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add("w" + i);
        }
        return list;
    }

    private static TagGroup tags(int n) {
        ArrayList<Tag> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new Tag("t" + i, "q" + i, i));
        }
        return new TagGroup("hot", list);
    }

    @Test
    public void hotWordsArePagedByTenAndCycleOverThreePages() {
        ArrayList<String> all = words(30);
        // Request 0 gives items 0–9, and request 2 gives items 20–29, so each page starts at the
        // request number times ten.
        assertEquals(all.subList(0, 10), new LocalSearchGroup(all, LocalSearchGroup.T_HOT, 0).getTagList());
        assertEquals(all.subList(20, 30), new LocalSearchGroup(all, LocalSearchGroup.T_HOT, 2).getTagList());
        // The fourth request starts over at the first page.
        assertEquals(all.subList(0, 10), new LocalSearchGroup(all, LocalSearchGroup.T_HOT, 3).getTagList());
    }

    @Test
    public void shortListFallsBackToItsLastPageAndSkipsBlanks() {
        ArrayList<String> all = words(15);
        // Word 12 is blanked so the page must leave it out.
        all.set(12, "");
        // Fifteen words fill only pages 0 and 1, so request 2 falls back to the last page, items
        // 10–14. The blank at 12 is dropped, leaving four words.
        assertEquals(Arrays.asList("w10", "w11", "w13", "w14"),
                new LocalSearchGroup(all, LocalSearchGroup.T_HOT, 2).getTagList());
        // An empty list yields an empty page rather than an error.
        assertTrue(new LocalSearchGroup(new ArrayList<String>(), LocalSearchGroup.T_HOT, 1).getTagList().isEmpty());
    }

    @Test
    public void tagGroupPagesTagNames() {
        // With 25 tags, request 2's page holds just the five left over, t20–t24.
        LocalSearchGroup group = new LocalSearchGroup(tags(25), LocalSearchGroup.T_HOT, 2);
        // The page holds tag names, not their queries q20 and on.
        assertEquals(Arrays.asList("t20", "t21", "t22", "t23", "t24"), group.getTagList());
        assertTrue(group.isThis(LocalSearchGroup.T_HOT));
    }
}
