/*
 * Issues channel requests through a frequency service taken from the shared Retrofit singleton,
 * keeping one stored call per request kind. Each request method passes its stored call to cancel
 * before replacing it with the new one, and cancelAll cancels both stored calls.
 */
package org.velbevik.module.frequency.model;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.frequency.FrequencyServiceImpl;
import com.example.ajhttp.retrofit.module.frequency.bean.FrequencyTop;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;

import org.velbevik.base.BaseModel;

import retrofit2.Call;

/**
 * 文件描述：电台Model层
 */
public class FrequencyModel extends BaseModel {


    private FrequencyServiceImpl mService;

    public FrequencyModel() {
        mService = AjRetrofit.getInstance().createFrequencyService();
    }

    private Call mCallGetChannelHomepage;

    public void getChannelHomepage(String cname, AjCallback<FrequencyTop> onResp) {
        // The previous homepage call is cancelled before the field is overwritten; otherwise its
        // reference would be lost and cancelAll could no longer reach it.
        cancel(mCallGetChannelHomepage);
        mCallGetChannelHomepage = mService.getChannelHomepage(cname, onResp);
    }


    private Call mCallGetChannelTopicList;
    public void getChannelTopicList(String cname, String lastTime, int sort, AjCallback<ArrayList<Topic>> onResp) {
        cancel(mCallGetChannelTopicList);
        // The fixed 20 sits between lastTime and sort, so callers cannot choose it.
        mCallGetChannelTopicList = mService.getChannelTopicList(cname, lastTime, 20, sort, onResp);
    }


    @Override
    public void cancelAll() {
        // Each of the two stored calls is cancelled; the fields keep their references afterwards.
        cancel(mCallGetChannelHomepage);
        cancel(mCallGetChannelTopicList);
    }
}
