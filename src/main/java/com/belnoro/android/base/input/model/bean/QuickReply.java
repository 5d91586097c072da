/*
 * Serializable bean carrying the text of quick replies as one string.
 */
package com.belnoro.android.base.input.model.bean;

import java.io.Serializable;

/**
 * 快捷回复
 */
public class QuickReply implements Serializable {
    public String reply_content;//回复内容，供前端显示用的";"分割
}
