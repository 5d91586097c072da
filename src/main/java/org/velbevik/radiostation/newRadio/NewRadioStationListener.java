/*
 * Callbacks that the radio station page's row delegates call when the user taps a program, a
 * radio, a category, a picture live entry, the header, the location, a web link or a scheme link;
 * it also inherits the net live view's listener callbacks.
 */
package org.velbevik.radiostation.newRadio;

import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.bean.Topic;

import java.util.List;

import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.ui.view.NetLiveView;
import org.velbevik.search.model.bean.ScategoryItem;

public interface NewRadioStationListener extends NetLiveView.NetLiveListener{
    void onClickEnterProgram(long channelId);
    void onClickPlayRadio(LocalRadioBean localRadioBean);
    void onClickRadio(LocalRadioBean localRadioBean);
    /**
     * Passes the tapped category item together with the whole list it was shown in and a type
     * code, so the receiver has the neighbouring entries too.
     */
    void onClickProgramClassify(int type, ScategoryItem item, List<ScategoryItem> list);
    void onClickPicLiveMore();
    void onClickPicLive(Topic topic);
    void onClickHead(boolean showTag);
    void onClickLocation();
    void onClickHtml(String url);
    void onClickSchema(String schema);
    void onClickPlayProgram(long id, RadioBean.Program program);
}
