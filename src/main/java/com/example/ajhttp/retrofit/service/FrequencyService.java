/*
 * Declares channel endpoints: a homepage by cname, and a topic list paged by a lastTime string, a
 * count c and a sort int.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.frequency.bean.FrequencyTop;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FrequencyService {

	@GET("v17/get_channel_homepage.php")
	Call<Result<FrequencyTop>> getChannelHomepage(@Query("cname") String cname);

	@GET("v17/get_channel_topic_list.php")
	Call<Result<ArrayList<Topic>>> getChannelTopicList(@Query("cname") String cname, @Query("lastTime") String lastTime, @Query("c") int c, @Query("sort") int sort);

}
