package org.velbevik.radiostation.ui;

import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.base.bean.HotRadioCategoryItem;
import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.bean.Topic;

import java.util.HashMap;
import java.util.List;

import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.ui.view.NetLiveView;
import org.velbevik.search.model.bean.ScategoryItem;

/**
 * 网络电台对外监听事件
 */
public interface RadioStationListener extends NetLiveView.NetLiveListener {

    /**
     * 没有快速查找电台时，点我体验推荐
     */
    void onClickRecommend();
    /**
     * 点击顶部标签
     */
    void onClickHeaderTab(int type);
    /**
     * 点击快速查找中的更多图标
     */
    void onAdapterClickFavoriteMore();
    /**
     * 点击快速查找中的电台
     * */
    void onClickRadio(LocalRadioBean localRadioBean);
    /**
     * 点击热门电台中的项目
     */
    void onClickHotRadioItem(HotRadioItem item);

    /**
     * 点击热门分类电台
     */
    void onClickHotRadioMore(HotRadioCategoryItem type);
    /**
     * 点击热门电台中的更多
     */
    void onClickHotRadioMore(LocalRadioBean localRadioBean);
    /**
     * 点击图解直播中的项目
     * */
    void onClickPicLive(Topic topicBean);
    /**
     * 点击进入节目
     */
    void onClickEnterProgram(long programId);
    /**
     * 点击图解直播中的更多
     */
    void onClickPicLiveMore();
    /**
     * 点击网络电台中播放
     */
    void onClickPlay(BrandBean brandBean);
    /**
     * 点击快速查找中的播放
     */
    void onClickPlayRadio(LocalRadioBean localRadioBean);
    /**
     * 点击热门电台播放
     */
    void onClickPlayHotRadio(HotRadioItem item);
    /**
     * 播放热门电台中的推荐节目
     */
    void onClickPlayHotRadioFlow(RadioBean.Program program);
    /**
     * 点击节目流播放
     */
    void onClickPlayProgram(long programId, RadioBean.Program program);
    /***
     * 点击节目分类标签
     */
    void onClickProgramClassify(int clickType, ScategoryItem item, List<ScategoryItem> tipsList);

    /**
     * 点击网络电台项目中的跳转链接
     */
    void onClickHtml(String gotoUrl);
    /**
     * 点击进入链接
     */
    void onClickSchema(String gotoUrl);

    /**
     * 点击进入品牌页
     */
    void onJumpSchema(BrandBean brandBean);

    /**
     * 关闭广告
     */
    void onClickCloseAdv();

    /**
     * 点击广告
     */
    void onClickAdv(HashMap<String, String> params, AdvContent content);
}
