/*
 * Base for reply-list entries: each carries one of the five type constants, given at construction,
 * plus a public size field.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class BaseReplyBean implements Serializable, Cloneable {

    /** 普通回复实体 */
    public static final int CONTENT_TYPE = 0;
    /** 用户信息头实体 */
    public static final int HEADER_TYPE = 1;
    /** 标题信息实体 */
    public static final int TITLE_TYPE = 2;
    /** 空白头实体 */
    public static final int EMPTY_TYPE = 3;
    /** 空白底实体 */
    public static final int FOOTER_TYPE = 4;

    public int size;

    public int type;

    /**
     * Any int is accepted; nothing here checks it against the constants.
     */
    public BaseReplyBean(int type) {
        this.type = type;
    }

}
