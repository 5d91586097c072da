/*
 * Holds the filter codes and sort keys used for reply list requests, plus two small checks built
 * on them.
 */
package org.velbevik.module.community.utils;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.ArrayList;

import org.velbevik.module.community.ui.adapter.topicsadapter.topicdetail.ReplyContainer;

public class ReplyListParamsHelper {
    public static final int DEFAULT_FILTER = 0;
    public static final int REPLY_FILTER = 1;
    public static final int TOPIC_FILTER = 2;
    public static final int LANDLORD_FILTER = 3;
    public static final String ASC_ORDER = "asc";
    public static final String DESC_ORDER = "desc";
    public static final String COMMENT_ORDER = "commentCount";
    public static final String LIKE_ORDER = "likeCount";


    /**
     * Both sides pass through StringUtils.getStringData and are compared ignoring case, so "ASC"
     * or "Desc" match, while commentCount and likeCount do not.
     */
    public static boolean isAscDescOrder(String order){
        return (StringUtils.getStringData(order).equalsIgnoreCase(ASC_ORDER)
                || StringUtils.getStringData(order).equalsIgnoreCase(DESC_ORDER));
    }

    /**
     * Computes size / 20, plus one when size % 20 is not zero. For example, 45 replies give
     * 2 + 1 = 3, and 40 replies give 2 + 0 = 2.
     */
    public static int getReplyRequestPage(ArrayList<ReplyContainer> mReplyList){
        // Pages are taken as 20 replies each; an empty list gives 0 + 0 = 0.
        return (mReplyList.size() / 20 + (mReplyList.size() % 20 != 0 ? 1 : 0));
    }

}
