/*
 * Declares the callbacks that a radio-station screen raises for user actions, on top of those
 * inherited from NetLiveView.NetLiveListener. The actions are opening categories, tabs, programs,
 * HTML links and schemas; playing programs, hot radios and radios; and opening picture lives.
 */
package org.velbevik.radiostation.ui;

import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.bean.Topic;

import org.velbevik.radiostation.ui.view.NetLiveView;
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean;

public interface ElderRadioStationListener extends NetLiveView.NetLiveListener {
    void onJumpRecommendCategoryDetail(RecommendCategoryBean recommendCategoryBean, int position);

    void onClickHeaderTab(int position);

    void onClickRecommend();

    void onClickEnterProgram(long programId);

    void onHotStationClickMoreListener(String name);

    void onClickPlayProgram(long id, RadioBean.Program item);

    void onClickHtml(String url);

    void onClickSchema(String url);

    void onClickPlayHotRadioFlow(RadioBean.Program item);

    void onJumpHotRadioPlayer(HotRadioItem item, int position);

    void onClickPlayHotRadio(HotRadioItem mData);

    void onClickPlayRadio(RadioBean mRadioBean);

    void onClickPicLive(Topic topic);

    void onClickPicLiveMore();

}
