package org.velbevik.search.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;

import java.util.List;

/** The category pages: a program class from the stations tab, another picked from its "more". */
@RunWith(RobolectricTestRunner.class)
public class CategoryPagesTest {

    @Test
    public void aProgramClassListsItsProgramsAndAnotherIsPicked() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        AppRun.tap(activity, "故事");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof ClassifyDetailFragment);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("睡前故事"));
        assertFalse(texts.toString(), texts.contains("早间新闻"));

        // The bar's "more": every class; one picked, the page lists its programs.
        Pages.tap(activity, R.id.right_btn);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof VoiceCategoryFragment);
        AppRun.tap(activity, "新闻");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof ClassifyDetailFragment);
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("早间新闻", "财经早知道")));
        assertFalse(texts.toString(), texts.contains("睡前故事"));
    }
}
