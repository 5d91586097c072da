/*
 * Base type for comment-list rows. The type constant tells a list which row kind it holds:
 * content, header, title, empty or footer.
 */
package com.belnoro.android.feature.content.comment.model.bean;

import java.io.Serializable;

/**
 *
 * 回复列表数据Bean 一级父类
 */

public class BaseReplyBean implements Serializable, Cloneable {

    /**
     * 列表item类型
     */
    public static final int CONTENT_TYPE = 0;
    public static final int HEADER_TYPE = 1;
    public static final int TITLE_TYPE = 2;
    public static final int EMPTY_TYPE = 3;
    public static final int FOOTER_TYPE = 4;
    /**
     * Set by the constructor. The field is public, so it can still be changed after construction.
     */
    public int type;

    public BaseReplyBean(int type) {
        this.type = type;
    }

}
