/*
 * Drives the radio station RecyclerView by sending each LocalRadioBean row to one item delegate.
 * getDelegateClass is the single map from row to delegate class, and it serves both matching and
 * the play-state checks. All list notifications go through a RecyclerAsycWrapper built around this
 * adapter. Play and selection flags live on the row beans; resetPlayingState and resetSelectState
 * recompute them, then rebind only the rows whose beans report a change. The gray flag is pushed
 * to every delegate and applied when rows bind.
 */
package org.velbevik.radiostation.ui.adapter.radiostation;

import android.content.Context;
import android.text.TextUtils;

import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent;
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter;
import com.belnoro.android.base.widget.refresh.RecyclerAsycWrapper;
import com.belnoro.android.feature.mine.newMine.model.bean.RefreshFavoriteType;
import com.belnoro.media.MediaContext;

import java.util.ArrayList;

import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.ui.RadioStationListener;

public class RadioStationAdapter extends MultiItemTypeListAsycAdapter<LocalRadioBean> {

    private RadioAttentionDelegate radioAttentionDelegate;
    private NetLiveDelegate bocaiDelegate;
    private RadioHeaderDelegate radioHeaderDelegate;
    private RadioDelegate radioDelegate;
    private PicLiveDelegate picLiveDelegate;
    private ProgramClassifyDelegate programClassifyDelegate;
    private AdvDelegate advDelegate;
    private ZisDefault zisDefault;
    private RadioRecommendDelegate recommendDelegate;

    /**
     * Every notifyItemChanged and notifyDataSetChanged call in this class goes through this
     * wrapper, never straight to the adapter.
     */
    private RecyclerAsycWrapper<LocalRadioBean> mRecyclerWrapper;

    private RedRadioDelegate redRadioDelegate;

    private boolean isGray;


    private HotRadioMoreDelegate hotRadioMoreDelegate;
    private HotRadioDelegate hotRadioDelegate;

    /**
     * Each delegate applies its gray flag only during convert, so the whole list is rebound to
     * repaint the rows already on screen.
     */
    public void setLastGrayPosition(boolean gray) {
        this.isGray = gray;
        radioAttentionDelegate.setGray(gray);
        bocaiDelegate.setGray(gray);
        radioHeaderDelegate.setGray(gray);
        radioDelegate.setGray(gray);
        redRadioDelegate.setGray(gray);
        picLiveDelegate.setGray(gray);
        programClassifyDelegate.setGray(gray);
        advDelegate.setGray(gray);
        zisDefault.setGray(gray);
        recommendDelegate.setGray(gray);
        hotRadioMoreDelegate.setGray(gray);
        hotRadioDelegate.setGray(gray);

        mRecyclerWrapper.notifyDataSetChanged();
    }


    public RadioStationAdapter(Context context,
                               AutoRecyclerView recyclerView,
                               NestedSwipeRefreshLayout swipeRefreshLayout,
                               RadioStationListener presenter) {
        super(context, new ArrayList<>());
        mRecyclerWrapper = new RecyclerAsycWrapper<LocalRadioBean>(mContext, this, recyclerView, swipeRefreshLayout);
        mRecyclerWrapper.setTipNoMore("");

        radioAttentionDelegate = new RadioAttentionDelegate(presenter);
        bocaiDelegate = new NetLiveDelegate(presenter);
        radioHeaderDelegate = new RadioHeaderDelegate(presenter);
        radioDelegate = new RadioDelegate(presenter);
        redRadioDelegate = new RedRadioDelegate(presenter);
        picLiveDelegate = new PicLiveDelegate(presenter);
        programClassifyDelegate = new ProgramClassifyDelegate(presenter);
        advDelegate = new AdvDelegate(presenter);
        zisDefault = new ZisDefault(presenter);
        recommendDelegate = new RadioRecommendDelegate(presenter);
        hotRadioMoreDelegate = new HotRadioMoreDelegate(presenter);
        hotRadioDelegate = new HotRadioDelegate(presenter);

        // For the delegates shown, each matching rule agrees with getDelegateClass, so a row
        // matches only one of them. ZisDefault matches only rows that map to its own class.
        addItemViewDelegate(radioAttentionDelegate);
        addItemViewDelegate(bocaiDelegate);
        addItemViewDelegate(radioHeaderDelegate);
        addItemViewDelegate(redRadioDelegate);
        addItemViewDelegate(radioDelegate);
        addItemViewDelegate(picLiveDelegate);
        addItemViewDelegate(programClassifyDelegate);
        addItemViewDelegate(advDelegate);
        addItemViewDelegate(zisDefault);
        addItemViewDelegate(recommendDelegate);
        addItemViewDelegate(hotRadioMoreDelegate);
        addItemViewDelegate(hotRadioDelegate);
    }

    public RecyclerAsycWrapper<LocalRadioBean> getWrapper() {
        return this.mRecyclerWrapper;
    }

    /**
     * Puts every attention row into START_REFRESH and rebinds it; endNotifyRefresh is the matching
     * call that sets END_REFRESH.
     */
    public void showNotifyRefresh() {
        for (int i = 0; i < getDatas().size(); i++) {
            LocalRadioBean localRadioBean = getDatas().get(i);
            if (localRadioBean.getType() == LocalRadioBean.LocalRadioType.radioAttention) {
                localRadioBean.getAttentionBean().setRefreshType(RefreshFavoriteType.START_REFRESH);
                mRecyclerWrapper.notifyItemChanged(i);
            }
        }
    }

    public void endNotifyRefresh() {
        for (int i = 0; i < getDatas().size(); i++) {
            LocalRadioBean localRadioBean = getDatas().get(i);
            if (localRadioBean.getType() == LocalRadioBean.LocalRadioType.radioAttention) {
                localRadioBean.getAttentionBean().setRefreshType(RefreshFavoriteType.END_REFRESH);
                mRecyclerWrapper.notifyItemChanged(i);
            }
        }
    }

    /**
     * localRadio rows split on the red-station flag; any type not listed, including new ones,
     * falls back to ZisDefault.
     */
    public static Class getDelegateClass(LocalRadioBean bean) {
        switch (bean.getType()) {
            case localRadioHeader:
                return RadioHeaderDelegate.class;

            case localRadio:
                if (bean.getRadioBean().isRedRadioStation()) {
                    return RedRadioDelegate.class;
                } else {
                    return RadioDelegate.class;
                }

            case programClassify:
                return ProgramClassifyDelegate.class;

            case picLive:
                return PicLiveDelegate.class;

            case bocaiLive:
                return NetLiveDelegate.class;

            case adver:
                return AdvDelegate.class;
            case radioRecommend:
                return RadioRecommendDelegate.class;
            case radioAttention:
                return RadioAttentionDelegate.class;
            case hotRadioMore:
                return HotRadioMoreDelegate.class;
            case hotradio:
                return HotRadioDelegate.class;

            default:
                return ZisDefault.class;
        }
    }

    /**
     * 维护关注区播放状态
     */
    private boolean isPlayAttentionItem(LocalRadioBean bean) {
        // Only attention rows that carry an attention bean are scanned. The loop stops at the
        // first favorite that is playing, so a true result is never overwritten by a later entry.
        Class delegateClass = getDelegateClass(bean);
        boolean isPlay = false;
        if (delegateClass == RadioAttentionDelegate.class && bean.getAttentionBean() != null) {
            for (int i = 0; i < bean.getAttentionBean().getFavoriteList().size(); i++) {
                BrandBean brandBean = bean.getAttentionBean().getFavoriteList().get(i);
                // Each favorite is checked by one source in priority order: a live id above zero,
                // then media data, then type 2 as a hot-radio flow.
                if (brandBean.getBoCaiInfo() != null && brandBean.getBoCaiInfo().getPhId() > 0) {
                    isPlay = PhoneLiveAgent.isPlay(brandBean.getBoCaiInfo().getPhId());
                } else if (brandBean.getMedia_data() != null) {
                    isPlay = (new BrandAgent.Checker()).setMediaData(brandBean.getMedia_data()).isPlay();
                } else if (brandBean.getType() == 2) {
                    isPlay = HotRadioFlowAgent.isPlay(brandBean.getBrandId());
                }
                if (isPlay) {
                    break;
                }
            }
        } else {
            isPlay = false;
        }
        return isPlay;
    }

    /**
     * 维护电台Item播放状态
     */
    private boolean isPlayRadioItem(LocalRadioBean bean) {
        boolean isPlay = false;
        // Plain and red radio rows are checked by their own media data; every other row type stays
        // false.
        if (getDelegateClass(bean) == RadioDelegate.class ||
                getDelegateClass(bean) == RedRadioDelegate.class) {
            isPlay = new BrandAgent.Checker().setMediaData(bean.getRadioBean().getMediaData())
                    .isPlay();
        }
        return isPlay;
    }

    /**
     * 检测所有热点流播放状态
     */
    private boolean isPlayHotRadioFlowItem(LocalRadioBean bean) {
        boolean isHotConent = false;
        if (getDelegateClass(bean) == RadioDelegate.class ||
                getDelegateClass(bean) == RedRadioDelegate.class) {
            isHotConent = true;
        }
        boolean isPlay = false;
        if (isHotConent) {
            // A radio row also counts as playing when its hot_radio_id is the flow now playing.
            isPlay = HotRadioFlowAgent.isPlay(bean.getRadioBean().getHot_radio_id());
        }
        return isHotConent && isPlay;
    }

    /**
     * 检测所有节目播放状态
     */
    private boolean isPlayProgram(LocalRadioBean bean) {
        boolean isHotConent = false;
        boolean isPlay = false;
        if (getDelegateClass(bean) == RadioDelegate.class ||
                getDelegateClass(bean) == RedRadioDelegate.class) {
            isHotConent = true;
        }
        if (isHotConent) {

            // A radio row counts as playing when any of its programs is playing: hot-radio
            // programs are checked by hot radio id, the others by brand id, and the first hit ends
            // the loop.
            for (int k = 0; k < bean.getRadioBean().getProgram().size(); k++) {
                RadioBean.Program program = bean.getRadioBean().getProgram().get(k);
                if (program.isHotRadio()) {
                    isPlay = HotRadioFlowAgent.isPlay(program.getHotRadioId());
                } else {
                    isPlay = new BrandAgent.Checker()
                            .setBrandId(program.getBrandId())
                            .isPlay();
                }
                if (isPlay) {
                    break;
                }
            }

        }
        return isHotConent && isPlay;
    }

    public void resetPlayingState(MediaContext mediaContext) {
        // Holds the name of the first selected row, not an id; it is compared case-insensitively
        // below.
        String selectedBrandId = "";
        for (LocalRadioBean radioBean : mDatas) {
            if (radioBean.isSelected()) {
                selectedBrandId = radioBean.getRadioBean().getName();
                break;
            }
        }
        // When the player is not playing, every row's play flag is cleared whatever the per-row
        // checks return.
        boolean isPlay = mediaContext.mediaStatus.isPlay();
        LocalRadioBean playBean = null;
        int playPos = 0;
        LocalRadioBean selectedBean = null;
        int selectPos = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            LocalRadioBean bean = mDatas.get(i);
            boolean isPlayAttentionItem = isPlayAttentionItem(bean);
            boolean isPlayRadioItem = isPlayRadioItem(bean);
            boolean isPlayProgram = isPlayProgram(bean);
            boolean isPlayHotRadioFlowItem = isPlayHotRadioFlowItem(bean);
            bean.setPlay(isPlay && (isPlayRadioItem || isPlayProgram || isPlayHotRadioFlowItem || isPlayAttentionItem));

            // If several rows are playing or selected, the last one in list order is kept.
            if (bean.isPlay()) {
                playPos = i;
                playBean = bean;
            }

            if (bean.isSelected()) {
                selectedBean = bean;
                selectPos = i;
            }

            if (bean.isChanged()) {
                mRecyclerWrapper.notifyItemChanged(i);
            }
        }

        if (playBean != null) {
            // The playing row is selected only if its name matches the row that was selected
            // before this pass. For example, with "FM1" selected and "fm1" playing, the playing
            // row is selected.
            playBean.setSelected(playBean.getRadioBean().getName().equalsIgnoreCase(selectedBrandId));
            mRecyclerWrapper.notifyItemChanged(playPos);
        }

        if (selectedBean != null && selectedBean != playBean) {
            // The earlier selected row stays selected only when nothing is playing or the playing
            // row did not take the selection, so at most one of the two ends up selected.
            selectedBean.setSelected(playBean == null || !playBean.isSelected());
            mRecyclerWrapper.notifyItemChanged(selectPos);
        }
    }

    /**
     * Only plain and red radio rows are touched. A row is selected exactly when its name equals
     * the given row's name; TextUtils.equals treats two null names as equal.
     */
    public void resetSelectState(LocalRadioBean radioBean) {
        for (int k = 0; k < mDatas.size(); k++) {
            LocalRadioBean bean = mDatas.get(k);
            Class delegateClass = getDelegateClass(bean);
            if (delegateClass != RadioDelegate.class &&
                    delegateClass != RedRadioDelegate.class) {
                continue;
            }
            bean.setSelected(TextUtils.equals(radioBean.getRadioBean().getName(), bean.getRadioBean().getName()));
            if (bean.isChanged()) {
                mRecyclerWrapper.notifyItemChanged(k);
            }
        }
    }
}
