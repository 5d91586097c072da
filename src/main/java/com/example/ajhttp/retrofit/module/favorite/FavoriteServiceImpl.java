/*
 * Enqueues the two favorite-program requests through a Retrofit FavoriteService proxy, each
 * wrapped in a BaseCallback that carries the caller's AjCallback, so results come back through
 * that callback and not through the returned Call. If an exception is thrown before the Call
 * exists, it is printed and null is returned, with no callback notification from this code.
 */
package com.example.ajhttp.retrofit.module.favorite;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.favorite.bean.FavoriteList;
import com.example.ajhttp.retrofit.service.FavoriteService;

import retrofit2.Call;

public class FavoriteServiceImpl extends BaseServiceImpl {

    /**
     * loginStatus, favIdsTop and favIds go to the server as given, with no format check here, and
     * the response is decoded as a FavoriteList.
     */
    public Call queryFavoritePrograms(int loginStatus, String favIdsTop, String favIds, AjCallback<FavoriteList> ajCallback) {
        String url = "http://api.example";
        Call<Result<FavoriteList>> call = null;
        try {
            call = HttpUtil.getRetrofit(url)
                    .create(FavoriteService.class)
                    .queryFavoritePrograms(loginStatus, favIdsTop, favIds);
            call.enqueue(new BaseCallback<FavoriteList>(call, ajCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

    /**
     * top is passed through unchanged, and the server's reply payload is decoded as a String.
     */
    public Call setFavoriteProgramTop(long programId, int top, AjCallback<String> ajCallback) {
        String url = "http://api.example";
        Call<Result<String>> call = null;
        try {
            call = HttpUtil.getRetrofit(url)
                    .create(FavoriteService.class)
                    .setFavoriteProgramTop(programId, top);
            call.enqueue(new BaseCallback<String>(call, ajCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

}
