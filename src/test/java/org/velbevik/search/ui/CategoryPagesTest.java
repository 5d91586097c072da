/*
 * Each test launches the app and reaches a category page, either by tapping through the stations
 * tab or by following an app link through SchemaPath.schemaResponse. It then waits for the
 * expected texts and checks which fragment is on top. Switching categories goes through 全部分类,
 * which shows VoiceCategoryFragment; tapping a name there brings back a detail page with the new
 * contents. The open helper builds a link that carries a URL-encoded tag name.
 */
package org.velbevik.search.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnoro.android.base.router.SchemaPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.Pages;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The category pages: a program class from the stations tab, voice and album categories from their links. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPagesTest {

    @Test
    public void aProgramClassListsItsProgramsAndAnotherIsPicked() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        AppRun.tap(activity, "故事");
        // The programs load asynchronously, so the test polls until 睡前故事 shows that the 故事 class
        // has loaded.
        AppRun.until(() -> AppRun.texts(activity).contains("睡前故事"), 30_000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof ClassifyDetailFragment);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("睡前故事"));
        // 早间新闻 belongs to a different class, so its absence shows the list is filtered to the
        // class that was picked.
        assertFalse(texts.toString(), texts.contains("早间新闻"));

        // The bar's "more": every class; one picked, the page lists its programs.
        AppRun.tap(activity, "全部分类");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof VoiceCategoryFragment);
        AppRun.tap(activity, "新闻");
        // The wait needs the new programs to appear and the old one to disappear, so the
        // assertions cannot pass on a page still showing the previous class.
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("早间新闻", "财经早知道")) && !AppRun.texts(activity).contains("睡前故事"), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof ClassifyDetailFragment);
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("早间新闻", "财经早知道")));
        assertFalse(texts.toString(), texts.contains("睡前故事"));
    }

    @Test
    public void aVoiceCategoryListsItsAudiosAndAnotherIsPicked() throws Exception {
        Activity activity = AppRun.launch();
        // A link to a tag: the first category that has it, on the tag's tab.
        open(activity, "toVoiceClassification", "旅行");
        // The page shows its category's tabs (生活, 美食, 旅行) together with an audio under the 旅行 tag.
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("生活", "美食", "旅行", "坐绿皮车去海边")), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof VoiceDetailFragment);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("生活", "美食", "旅行", "坐绿皮车去海边")));

        AppRun.tap(activity, "全部分类");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof VoiceCategoryFragment);
        AppRun.tap(activity, "都市");
        // As with the program classes, the old audio must be gone before checking, so a stale list
        // cannot satisfy the assertions.
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("都市", "夜归", "末班车上的人")) && !AppRun.texts(activity).contains("坐绿皮车去海边"), 60000);
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("都市", "夜归", "末班车上的人")));
        assertFalse(texts.toString(), texts.contains("坐绿皮车去海边"));
    }

    @Test
    public void anAlbumCategoryListsItsAlbums() throws Exception {
        Activity activity = AppRun.launch();
        open(activity, "toAlbumClassification", "都市");
        // 全部 appears beside the category's tabs, and 夜归人手记 is an album listed under 都市.
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("全部", "生活", "都市", "夜归人手记")), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof VoiceAlbumDetailFragment);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("全部", "生活", "都市", "夜归人手记")));
    }

    @Test
    public void anAlbumCategoryLinkWithoutATagOpensOnAll() throws Exception {
        Activity activity = AppRun.launch();
        // A link that names no tag: the page opens with every category's tab, on 全部's albums.
        assertTrue(SchemaPath.schemaResponse(activity, "belnoro://wireless/toAlbumClassification"));
        // The pump gives the navigation time to run before polling starts.
        AppRun.pump(2000);
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("全部", "生活", "都市", "夜归人手记")), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof VoiceAlbumDetailFragment);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("全部", "生活", "都市", "夜归人手记")));
    }

    /** A link (schema) that the server's rows carry, followed as a tap on one does. */
    private static void open(Activity activity, String path, String tagName) throws Exception {
        // The tag name is percent-encoded as UTF-8, so Chinese names travel safely in the query;
        // the assertion fails if schemaResponse returns false.
        assertTrue(SchemaPath.schemaResponse(activity, "belnoro://wireless/" + path + "?tagName="
                + URLEncoder.encode(tagName, StandardCharsets.UTF_8)));
        AppRun.pump(2000);
    }
}
