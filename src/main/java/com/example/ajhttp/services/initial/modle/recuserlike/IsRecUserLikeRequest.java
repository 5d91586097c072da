/*
 * Holds a base address and a route; toString concatenates them into the full URL that
 * InitialServiceImpl requests.
 */
package com.example.ajhttp.services.initial.modle.recuserlike;

public class IsRecUserLikeRequest {

    /**
     * 请求地址
     */
    private String URL = "http://api.example/v6";
    /**
     * 接口名称
     */
    private String Router = "/is_rec_user_like.php";

    @Override
    public String toString() {
        return URL + Router;
    }

}
