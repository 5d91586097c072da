package com.example.ajhttp.services.commont.modle.replylist;

/**
 * Request of the reply list. Callers use toString as the request URL (the base address followed
 * by the route); the filter is sent as a parameter.
 */
public class ReplyListRequest {

    /**
     * 请求地址
     */
    private String URL = "http://api.example/v6";
    /**
     * 接口名称
     */
    private String Router = "/get_reply_list.php";

    private String filter;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public String toString() {
        return URL + Router;
    }
}
