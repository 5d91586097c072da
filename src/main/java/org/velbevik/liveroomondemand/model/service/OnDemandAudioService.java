/*
 * Declares the Retrofit endpoints for on-demand audio: the tab list, a tab's audio list, the
 * user's own list and its count, and the actions of operating on, clearing, sorting and playing
 * entries. Each endpoint is a POST whose body, where there is one, is a string map built by
 * OnDemandAudioServiceImpl. The String constant beside each method holds that method's own name,
 * and the implementation uses it as the key for call, getCall and putCall.
 */
package org.velbevik.liveroomondemand.model.service;

import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.Map;

import org.velbevik.liveroomondemand.model.bean.OnDemandAudio;
import org.velbevik.liveroomondemand.model.bean.OnDemandTab;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OnDemandAudioService {
    /**
     * 获取点播nav
     */
    String getOnDemandAudioTabList = "getOnDemandAudioTabList";
    /**
     * No body is sent. The result is a list of tabs whose pid, brand id and tab type later feed
     * getOnDemandAudioList.
     */
    @POST("get_on_demand_audio_tab_list.php")
    Call<Result<ArrayList<OnDemandTab>>> getOnDemandAudioTabList();

    /**
     * 获取点播声音列表
     */
    String getOnDemandAudioList = "getOnDemandAudioList";
    /**
     * Body keys are pid, brandId, index, count and filter, plus tab_type only when it is positive.
     */
    @POST("get_on_demand_audio_list.php")
    Call<Result<ArrayList<OnDemandAudio>>> getOnDemandAudioList(@Body Map<String, String> params);

    /**
     * 获取点播我的列表
     */
    String getMyOnDemandAudioList = "getMyOnDemandAudioList";
    @POST("get_my_on_demand_audio_list.php")
    Call<Result<ArrayList<OnDemandAudio>>> getMyOnDemandAudioList(@Body Map<String, String> params);

    /**
     * 获取点播我的列表数量
     */
    String getMyDemandCount = "getMyDemandCount";
    /**
     * The count comes back as a String, and the implementation passes it to its listener
     * unchanged.
     */
    @POST("get_my_demand_count.php")
    Call<Result<String>> getMyDemandCount();

    /**
     * 操作点播
     */
    String actionDemandAudio = "actionDemandAudio";
    /**
     * Returns a raw Result with no typed payload. The body carries phid and action.
     */
    @POST("action_demand_audio.php")
    Call<Result> actionDemandAudio(@Body Map<String, String> params);

    /**
     * 清空点播我的列表
     */
    String clearMyDemandList = "clearMyDemandList";
    @POST("clear_my_demand_list.php")
    Call<Result> clearMyDemandList();

    /**
     * 给点播我的列表排序
     */
    String sortDemandAudio = "sortDemandAudio";
    /**
     * The body holds one phids string, and the shown code never splits or checks it.
     */
    @POST("sort_demand_audio.php")
    Call<Result> sortDemandAudio(@Body Map<String, String> params);

    /**
     * 发送点播播放
     */
    String sendDemandAudioPlay = "sendDemandAudioPlay";
    @POST("send_demand_audio_play.php")
    Call<Result> sendDemandAudioPlay(@Body Map<String, String> params);

}
