/*
 * Declares the recommend-page presenter: fetching activity-entry data and the recommend list
 * through callbacks, on top of the lifecycle methods BasePresenter supplies.
 */
package org.velbevik.module.home.presenter;

import com.example.ajhttp.retrofit.AjCallback;

import java.util.ArrayList;

import org.velbevik.base.BasePresenter;
import org.velbevik.entity.ActivityEnterBean;
import org.velbevik.http.OnResponse;
import org.velbevik.module.home.model.LocRecommendItem;

public interface IRecommendPresenter extends BasePresenter {
    //获取主页活动入口数据
    void getActivityEnter(OnResponse<ActivityEnterBean> onResp);

    //获取推荐页数据
    void getRecommendList(boolean showLoadings, AjCallback<ArrayList<LocRecommendItem>> onResp);
}
