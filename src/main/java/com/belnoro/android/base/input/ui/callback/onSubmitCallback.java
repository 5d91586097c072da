package com.belnoro.android.base.input.ui.callback;

import java.util.HashMap;

/**
 * 输入框提交: the params of the message to send (content, attachments, colour...).
 */
public interface onSubmitCallback {
    void onSubmit(HashMap<String, Object> params);
}
