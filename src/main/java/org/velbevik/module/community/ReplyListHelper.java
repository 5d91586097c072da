/*
 * Holds sort-order and filter constants for community reply and topic lists, and turns the number
 * of items already loaded into a page count, assuming 20 items per page.
 */
package org.velbevik.module.community;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;

import org.velbevik.module.audiolibrary.model.localbean.LocalAudioDetailItem;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdetail.ReplyContainer;

public class ReplyListHelper {

    public static final String LIKE_ORDER = "likeCount";

    public static final String COMMENT_ORDER = "commentCount";

    public static final String ASC_ORDER = "asc";

    public static final String DESC_ORDER = "desc";

    /**
     * Matches either direction constant without regard to case, so "ASC" or "Desc" return true,
     * while the likeCount and commentCount field names return false.
     */
    public static boolean isAscDescOrder(String order) {
        return StringUtils.getStringData(order).equalsIgnoreCase(ASC_ORDER)
                || StringUtils.getStringData(order).equalsIgnoreCase(DESC_ORDER);
    }

    public static int getReplyRequestPage(ArrayList<ReplyContainer> data) {
        // Rounds the size up to whole pages of 20: 45 items give 2 + 1 = 3, 40 give exactly 2 and
        // an empty list gives 0.
        return data.size() / 20 + (data.size() % 20 == 0 ? 0 : 1);
    }

    /**
     * Uses the same 20-per-page rounding as getReplyRequestPage, applied to audio detail items.
     */
    public static int getAudioReplyRequestPage(ArrayList<LocalAudioDetailItem> data) {
        return data.size() / 20 + (data.size() % 20 == 0 ? 0 : 1);
    }

    /**
     * Uses the same rounding for topic items; for example, 21 topics give 1 + 1 = 2.
     */
    public static int getTopicRequestPage(ArrayList<TopicItem> data) {
        return data.size() / 20 + (data.size() % 20 == 0 ? 0 : 1);
    }


    /**
     * 默认不过滤
     */
    public static final int DEFAULT_FILTER = 0;

    /**
     * 只看回答
     */
    public static final int REPLY_FILTER = 1;

    /**
     * 只看答题
     */
    public static final int TOPIC_FILTER = 2;

    /**
     * 只看楼主
     */
    public static final int LANDLORD_FILTER = 3;

}
