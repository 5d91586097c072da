/*
 * Performs the GET request behind InitialService.getRecLike with OkHttpUtils and maps its
 * callbacks onto the caller's RemoteServiceListener. The URL comes from request.toString() and the
 * User-Agent header from AJHttpService.getAgent(). The integer "data" field of the JSON body is
 * parsed in the library's parsing step and handed to listener.ok as a string.
 */
package com.example.ajhttp.services.initial;

import android.content.Context;

import com.belnoro.android.support.frame.utils.L;
import com.example.ajhttp.AJHttpService;
import com.example.ajhttp.services.RemoteServiceListener;
import com.example.ajhttp.services.initial.modle.recuserlike.IsRecUserLikeRequest;
import com.example.ajhttp.services.initial.modle.recuserlike.IsRecUserLikeResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Package: com.example.ajhttp.services.initial
 */
public class InitialServiceImpl implements InitialService{

    private Context context;

    /**
     * 构造函数
     * @param context
     */
    public InitialServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getRecLike(IsRecUserLikeRequest request, final RemoteServiceListener<IsRecUserLikeResponse> listener) {

        // The header map carries only User-Agent and no query parameters are added, so the whole
        // request is defined by the URL.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("User-Agent", AJHttpService.getAgent());
        L.d("InitialServiceImpl AJHttpService.getAgent():"+ AJHttpService.getAgent());
        OkHttpUtils
                .get()
                .url(request.toString())
                .headers(headMap)
                .params(null)
                .build()
                .execute(new Callback<IsRecUserLikeResponse>() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        //这个方法是在请求接口之前的方法，可以在这个方法中加入一些统一的请求之前处理
                        listener.PreStart();
                    }

                    @Override
                    public IsRecUserLikeResponse parseNetworkResponse(Response response) throws Exception {
                        L.d("InitialServiceImpl parseNetworkResponse response:"+response);
                        // The body is read fully into a string here, and an OkHttp response body
                        // can be consumed only once.
                        String string = response.body().string();
                        // getInt throws JSONException if "data" is missing or not numeric; a body
                        // of {"data":1} yields 1, which is stored below as "1".
                        int data = new JSONObject(string).getInt("data");
                        L.d("InitialServiceImpl data:"+data);
                        IsRecUserLikeResponse responsePost = new IsRecUserLikeResponse();
                        responsePost.setData(""+data);
                        return responsePost;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        L.d("InitialServiceImpl e:"+e);
                        // Every failure that reaches onError is reported with code 0 and the
                        // exception text, so the listener cannot tell HTTP status codes apart
                        // here.
                        listener.failue(0, e.toString());
                    }

                    @Override
                    public void onResponse(IsRecUserLikeResponse isRecUserLikeResponse) {
                        L.d("InitialServiceImpl  onResponse string :"+ isRecUserLikeResponse.getData());
                        listener.ok(isRecUserLikeResponse);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });

    }
}
