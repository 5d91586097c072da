/*
 * Runs the search-related HTTP requests. Each public method builds a Retrofit client for a fixed
 * base URL through HttpUtil, creates a SearchService proxy, calls one endpoint and enqueues the
 * Call asynchronously, with the caller's AjCallback wrapped in a callback adapter. Suggestions,
 * audio search and category tags go to one host, and hot keywords and content search go to
 * another. No state is kept between calls, and each method returns the Call it created, or null if
 * creating it threw.
 */
package com.example.ajhttp.retrofit.module.search;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.base.MappingCallback;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.search.bean.AudioCategory;
import com.example.ajhttp.retrofit.module.search.bean.SearchAudio;
import com.example.ajhttp.retrofit.module.search.bean.SearchResult;
import com.example.ajhttp.retrofit.module.search.bean.Suggestion;
import com.example.ajhttp.retrofit.module.search.local.LocalSuggestion;
import com.example.ajhttp.retrofit.module.search.local.MappingSuggestion;
import com.example.ajhttp.retrofit.service.SearchService;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class SearchServiceImpl extends BaseServiceImpl{


    /**
     * The response body carries a Suggestion but the caller expects a list of LocalSuggestion, so
     * MappingCallback gets a MappingSuggestion to convert the payload before it reaches the
     * callback.
     */
    public Call getSuggestion(String keyword, AjCallback<ArrayList<LocalSuggestion>> callback) {
        String baseURL ="http://a.radio-app.example";
        Call<Result<Suggestion>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseURL)
                    .create(SearchService.class)
                    .getSuggestion(keyword);
            call.enqueue(new MappingCallback<>(call,callback,new MappingSuggestion()));
        } catch (Exception e) {
            // Any exception from building the client, the proxy or the enqueue is only printed.
            // The return value is then null unless the Call had already been created.
            e.printStackTrace();
        }
        return call;
    }

    public Call getHotKeyword(AjCallback<ArrayList<String>> callback) {
        String baseURL ="http://s.radio-app.example";
        Call<Result<ArrayList<String>>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseURL)
                    .create(SearchService.class)
                    .getHotKeyword();
            // BaseCallback is used where the callback's type equals the Result payload type, so no
            // mapping step is needed.
            call.enqueue(new BaseCallback<>(call,callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * The four search arguments are forwarded unchanged to SearchService.searchContent, and none
     * of them is validated here.
     */
    public Call searchContent(String keywords,int groupId,int groupNum,int sortby,AjCallback<SearchResult> callback) {
        String baseURL ="http://s.radio-app.example";
        Call<Result<SearchResult>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseURL)
                    .create(SearchService.class)
                    .searchContent(keywords,groupId,groupNum,sortby);
            call.enqueue(new BaseCallback<>(call,callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * The params map is handed as-is to SearchService.searchAudio, so its entries alone decide the
     * request parameters.
     */
    public Call searchAudio(Map<String,Object> params, AjCallback<SearchAudio> callback) {
        String baseURL ="http://a.radio-app.example";
        Call<Result<SearchAudio>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseURL)
                    .create(SearchService.class)
                    .searchAudio(params);
            call.enqueue(new BaseCallback<>(call,callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call getCateTag(AjCallback<ArrayList<AudioCategory>> callback) {
        String baseURL ="http://a.radio-app.example";
        Call<Result<ArrayList<AudioCategory>>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseURL)
                    .create(SearchService.class)
                    .getCateTag();
            call.enqueue(new BaseCallback<>(call,callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

}
