/*
 * Issues the reply-list HTTP GET and relays its progress to a RemoteServiceListener. getReplyList
 * builds a query map and a User-Agent header, wraps the listener in an OkHttp-based Callback, and
 * starts the request. The callback forwards the start to PreStart, a response to ok and any
 * failure to failue. The stored context is the only state.
 */
package com.example.ajhttp.services.commont;

import android.content.Context;

import com.belnoro.android.support.frame.utils.L;
import com.example.ajhttp.AJHttpService;
import com.example.ajhttp.services.RemoteServiceListener;
import com.example.ajhttp.services.commont.modle.replylist.ReplyListRequest;
import com.example.ajhttp.services.commont.modle.replylist.ReplyListRequesteResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CommentServiceImpl implements CommentService {


    private Context context;

    public CommentServiceImpl(Context context) {
        this.context = context;
    }


    @Override
    public void getReplyList(ReplyListRequest request, final RemoteServiceListener<ReplyListRequesteResponse> listener) {
        Map<String, String> params = new HashMap<String, String>();
        // The request's filter value goes out as the market query parameter, and it is the only
        // parameter sent.
        params.put("market", request.getFilter());
        Map<String, String> headMap = new HashMap<String, String>();
        // The User-Agent comes from AJHttpService.getAgent(), which is the same header source the
        // community calls use.
        headMap.put("User-Agent", AJHttpService.getAgent());
        L.d("InitialServiceImpl AJHttpService.getAgent():" + AJHttpService.getAgent());
        Callback callback = new Callback<ReplyListRequesteResponse>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // PreStart is forwarded from onBefore, so the listener hears of the call before
                // any response or error callback.
                listener.PreStart();
            }

            @Override
            public ReplyListRequesteResponse parseNetworkResponse(Response response) throws Exception {
                response.body().toString();
                return new ReplyListRequesteResponse();
            }

            @Override
            public void onError(Call call, Exception e) {
                L.d("InitialServiceImpl e:" + e);
                // An exception carries no HTTP status, so the code argument is 0 and the reason is
                // the exception text.
                listener.failue(0, e.toString());
            }

            @Override
            public void onResponse(ReplyListRequesteResponse isRecUserLikeResponse) {
                listener.ok(isRecUserLikeResponse);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        };
        // The URL is the string form of the request object. The query map is appended as
        // parameters, and the result arrives through the callback.
        OkHttpUtils
                .get()
                .url(request.toString())
                .headers(headMap)
                .params(params)
                .build()
                .execute(callback);

    }
}
