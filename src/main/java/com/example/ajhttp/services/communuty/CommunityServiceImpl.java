/*
 * Sends the community topic-list and announcement-list requests and feeds their outcomes to a
 * RemoteServiceListener. Each method builds parameter and header maps from its request object and
 * passes a fixed endpoint URL through AjRetrofit's replaceHost. It then executes a Callback that
 * calls PreStart before the request and reads the body as JSON with Gson. That Callback then calls
 * ok with the parsed object, or failue with the exception text. The topic list goes out as a form
 * POST, and the announcements as a GET with query parameters.
 */
package com.example.ajhttp.services.communuty;

import android.content.Context;

import com.belnoro.android.support.frame.utils.L;
import com.example.ajhttp.AJHttpService;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.services.RemoteServiceListener;
import com.example.ajhttp.services.communuty.model.anouncementlist.announceListRequest;
import com.example.ajhttp.services.communuty.model.anouncementlist.announceListResponse;
import com.example.ajhttp.services.communuty.model.topiclist.TopListRequest;
import com.example.ajhttp.services.communuty.model.topiclist.TopListsResponse;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CommunityServiceImpl implements CommunityService {


    private final Context context;

    public CommunityServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getReplyList(final TopListRequest request, final RemoteServiceListener<TopListsResponse> listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Five fields of the request are sent under the short keys p, v, c, i and filter, each
        // turned into text with String.valueOf.
        params.put("p", String.valueOf(request.getP()));

        params.put("v", String.valueOf(request.getV()));
        params.put("c", String.valueOf(request.getC()));
        params.put("i", String.valueOf(request.getI()));
        params.put("filter", String.valueOf(request.getFilter()));
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("User-Agent", AJHttpService.getAgent());
        // This call sends the caller's cookie as a header, while getAnnouncementList sends only
        // User-Agent.
        headMap.put("Cookie", request.getCookie());
        String originUrl = "http://api.host.example/v10/get_topic_list.php";
        // replaceHost receives the fixed URL, and its return value, not the literal, is what the
        // request targets.
        String urlV10 = AjRetrofit.getInstance().replaceHost(originUrl);
        Callback callback = new Callback<TopListsResponse>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Notifying the listener in onBefore puts PreStart ahead of ok or failue.
                listener.PreStart();
            }
            @Override
            public TopListsResponse parseNetworkResponse(Response response) throws Exception {
                L.d("hcia", "response.request():" + response.request());
                Gson gson = new Gson();
                // string() reads the whole body into memory. An OkHttp body can be consumed only
                // once, so it is read once and reused for both the log and the parse.
                String string = response.body().string();
                L.d("hcia", "string:" + string);
                // Gson fills TopListsResponse by matching JSON field names. Malformed JSON throws
                // out of this method, which declares throws Exception.
                return gson.fromJson(string, TopListsResponse.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                L.d("InitialServiceImpl e:" + e);
                // An exception has no HTTP status, so 0 is passed as the code with the exception
                // text as the reason.
                listener.failue(0, e.toString());
            }

            @Override
            public void onResponse(TopListsResponse isRecUserLikeResponse) {
                listener.ok(isRecUserLikeResponse);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        };
        L.d("hcia", "params:" + params);
        // Only the header names are logged, so the cookie value does not reach the log, whereas
        // params are logged in full.
        L.d("hcia", "headMap:" + headMap.keySet());
        // This is a form POST, so the parameters travel in the request body rather than the URL.
        OkHttpUtils.post()//
                .url(urlV10)//
                .headers(headMap)
                .params(params)//
                .build()//
                .execute(callback);

    }


    @Override
    public void getAnnouncementList(announceListRequest request, RemoteServiceListener<announceListResponse> listener) {
        Map<String, String> params = new HashMap<>();
        // Paging is sent as the p, pageSize and page parameters, and no Cookie header is added for
        // this call.
        params.put("p",String.valueOf(request.getP()));
        params.put("pageSize",String.valueOf(request.getPageSize()));
        params.put("page",String.valueOf(request.getPage()));
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("User-Agent", AJHttpService.getAgent());
        String originUrl = "http://api.host.example/v10/get_announcement_list.php";
        String urlV10 = AjRetrofit.getInstance().replaceHost(originUrl);
        Callback callback = new Callback<announceListResponse>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // PreStart reaches the listener before the request is sent.
                listener.PreStart();
            }
            @Override
            public announceListResponse parseNetworkResponse(Response response) throws Exception {
                Gson gson = new Gson();
                String string = response.body().string();
                // Gson maps the JSON body onto announceListResponse by field name. A parse
                // exception propagates out of this method.
                announceListResponse announceListResponse = gson.fromJson(string, announceListResponse.class);
                return announceListResponse;
            }

            @Override
            public void onError(Call call, Exception e) {
                L.d("InitialServiceImpl e:" + e);
                // The code argument is 0 because an exception carries no HTTP status.
                listener.failue(0, e.toString());
            }

            @Override
            public void onResponse(announceListResponse announceListResponse) {
                listener.ok(announceListResponse);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        };
        // This is a GET, so the parameter map is appended to the URL as a query string.
        OkHttpUtils.get()
                .url(urlV10)
                .headers(headMap)
                .params(params)
                .build()
                .execute(callback);
    }
}
