/*
 * Serves the recommend page by delegating data requests to an ActivityModel and a RecommendModel
 * built in the constructor, and onDestroy cancels all of both models' requests. It also reports
 * visible list rows to StatisticManager: sendScrollStat starts a scroll stat, records one session
 * per visible row, then stops it, and clearScrollSession discards recorded sessions.
 */
package org.velbevik.module.home.presenter;

import com.velbevik.ajstatistics.StatSession;
import com.velbevik.ajstatistics.StatisticManager;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.AjCallback;

import java.util.ArrayList;

import org.velbevik.entity.ActivityEnterBean;
import org.velbevik.http.OnResponse;
import org.velbevik.module.activity.model.ActivityModel;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.model.RecommendModel;

public class IRecommendPresenterImpl implements IRecommendPresenter {
    private ActivityModel mActivityModel;
    private RecommendModel mRecommendModel;

    public IRecommendPresenterImpl() {
        mActivityModel = new ActivityModel();
        mRecommendModel = new RecommendModel();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // The models are assigned only in the constructor, and onDestroy calls cancelAll on each
        // one.
        if(mActivityModel != null) {
            mActivityModel.cancelAll();
        }

        if(mRecommendModel != null) {
            mRecommendModel.cancelAll();
        }
    }

    @Override
    public void getActivityEnter(OnResponse<ActivityEnterBean> onResp) {
        if(mActivityModel != null) {
            mActivityModel.getActivityEnter(onResp);
        }
    }

    @Override
    public void getRecommendList(boolean showLoadings, AjCallback<ArrayList<LocRecommendItem>> onResp) {
        if(mRecommendModel != null) {
            mRecommendModel.getRecommendList(showLoadings, onResp);
        }
    }

    //统计进入可见区
    public void startScrollStat() {
        StatisticManager.getInstance().startScrollStat();
    }

    public void addScrollSession(ArrayList<LocRecommendItem> list, int firstPos, int lastPos) {
        // The range is inclusive at both ends and runs only when ListUtil.exist accepts the list
        // and both positions. For example, firstPos 2 and lastPos 4 add sessions for rows 2, 3 and
        // 4, each keyed by its row index and built from getStatPosition("view").
        if(ListUtil.exist(list, firstPos, lastPos)) {
            for(int i = firstPos; i <= lastPos; i++) {
                StatisticManager.getInstance().addScrollSession(new StatSession(list.get(i).getStatPosition("view")), i);
            }
        }
    }

    //统计离开可见区
    public void stopScrollStat(ArrayList<LocRecommendItem> list, int firstPos, int lastPos) {
        if(ListUtil.exist(list, firstPos, lastPos)) {
            // The rows still on screen are recorded before stopping, so they are counted in the
            // stat being closed.
            addScrollSession(list, firstPos, lastPos);
            StatisticManager.getInstance().stopScrollStat();
        }
    }

    //统计拖动停止加载等
    public void sendScrollStat(ArrayList<LocRecommendItem> list, int firstPos, int lastPos) {
        // Start must come before stop, so that one call opens and closes a stat around the current
        // visible rows.
        startScrollStat();
        stopScrollStat(list, firstPos, lastPos);
    }

    public void clearScrollSession() {
        StatisticManager.getInstance().clearScrollSession();
    }
}
