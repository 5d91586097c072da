package org.velbevik.brand.ui;

import static org.junit.Assert.assertEquals;

import com.belnoro.android.base.bean.BrandTopic;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The right-hand list of the choiceness screen keeps only the show/topic type pairs it can draw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecommendChoicenessFragmentTest {

    private static BrandTopic topic(long id, String showType, int topicType) {
        BrandTopic topic = new BrandTopic();
        topic.setTopicId(id);
        topic.setShowType(showType);
        topic.setTopicType(topicType);
        return topic;
    }

    @Test
    public void handleDataKeepsDrawableTypesInOrder() {
        ArrayList<BrandTopic> page = new ArrayList<>();
        page.add(topic(1, "4", 8));   // audio: kept
        page.add(topic(2, "4", 1));   // audio show type with a plain topic: dropped
        page.add(topic(3, "7", 10));  // album: kept
        page.add(topic(4, "7", 8));   // album show type with an audio topic: dropped
        page.add(topic(5, "5", 1));   // video: kept
        page.add(topic(6, "8", 1));   // video album: kept
        page.add(topic(7, "2", 9));   // vote plugin: kept
        page.add(topic(8, "2", 1));   // text without plugin: dropped
        page.add(topic(9, "3", 1));   // unsupported show type: dropped
        BrandTopic brand = topic(10, "3", 1);
        brand.setIs_content_brand("1"); // content brand: kept whatever its type
        page.add(brand);

        ArrayList<BrandTopic> kept = new RecommendChoicenessFragment().handleData(page);

        ArrayList<Long> ids = new ArrayList<>();
        for (BrandTopic t : kept) {
            ids.add(t.getTopicId());
        }
        assertEquals("[1, 3, 5, 6, 7, 10]", ids.toString());
    }
}
