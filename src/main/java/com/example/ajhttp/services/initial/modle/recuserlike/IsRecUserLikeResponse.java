package com.example.ajhttp.services.initial.modle.recuserlike;

import com.example.ajhttp.BaseResponse;

/**
 * Answer of is_rec_user_like: the reply's numeric "data" kept as a string.
 */
public class IsRecUserLikeResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
