/*
 * Callbacks for a search screen: category, tag, recommended-program and play clicks, ad clicks and
 * ad closing, history deletion, suggestion and hot-word taps. It also inherits NetLiveView's
 * live-view callbacks, so one implementer handles both.
 */
package org.velbevik.search.ui.listener;

import com.belnoro.android.base.bean.Program;

import java.util.Map;

import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.radiostation.ui.view.NetLiveView;
import org.velbevik.search.model.bean.AudioCategory;
import org.velbevik.search.model.bean.HotTag;
import org.velbevik.search.model.local.LocalSearchGroup;

public interface OnSearchListener extends NetLiveView.NetLiveListener {

    void onClickCategory(AudioCategory audioCategory);

    void onClickTag(String ftyno, String cat);

    void onClickRecProgram(Program bean);

    void onClickRecProgramPlay(Program bean);

    void onClickRight(int index);

    void onClickAdv(String url);

    /**
     * Unlike onClickAdv, which gets only a URL, this variant receives a statistics map together
     * with the ad content.
     */
    void onClickAdv2(Map<String, String> stat, AdvContent advContent);

    /**
     * Both the history group and the specific HotTag are passed, so the receiver can remove one
     * entry from its group.
     */
    void onHistoryDelete(LocalSearchGroup group, HotTag hotTag);

    void onClickSug(String hotTag);

    void onClickHotTag(String hot);

    void onClickCloseAdv();

    void onClickCloseAdv2();
}
