/*
 * Multi-type list adapter for the radio station page that shows each LocalRadioBean with one of
 * eight delegates chosen from the item's type. It wraps itself in a RecyclerAsycWrapper that
 * drives the recycler and swipe refresh views, and every row update goes through that wrapper.
 * resetPlayingState and resetSelectState keep each row's play and selected flags in line with the
 * current media state or a tapped radio, and notify only the rows whose flags changed.
 */
package org.velbevik.radiostation.newRadio.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter;
import com.belnoro.android.base.widget.refresh.RecyclerAsycWrapper;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.media.MediaContext;

import java.util.ArrayList;
import java.util.Iterator;

import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.newRadio.NewRadioStationListener;
import org.velbevik.radiostation.newRadio.delegate.NewChoiceLocationDelegate;
import org.velbevik.radiostation.newRadio.delegate.NewNetLiveDelegate;
import org.velbevik.radiostation.newRadio.delegate.NewPicLiveDelegate;
import org.velbevik.radiostation.newRadio.delegate.NewProgramClassifyDelegate;
import org.velbevik.radiostation.newRadio.delegate.NewRadioDelegate;
import org.velbevik.radiostation.newRadio.delegate.NewRadioRecommendDelegate;
import org.velbevik.radiostation.newRadio.delegate.NewRadioTabDelegate;
import org.velbevik.radiostation.newRadio.delegate.NewZisDefault;

public class NewRadioStationAdapter extends MultiItemTypeListAsycAdapter<LocalRadioBean> {

    /**
     * All notifyItemChanged calls go through this wrapper rather than through the adapter itself.
     */
    private RecyclerAsycWrapper<LocalRadioBean> mRecyclerWrapper;

    private NewNetLiveDelegate bocaiDelegate;
    private NewRadioDelegate radioDelegate;
    private NewPicLiveDelegate picLiveDelegate;
    private NewProgramClassifyDelegate programClassifyDelegate;
    private NewZisDefault zisDefault;
    private NewRadioRecommendDelegate recommendDelegate;
    private NewRadioTabDelegate newRadioTabDelegate;
    private NewChoiceLocationDelegate newChoiceLocationDelegate;

    private boolean isGray;

    /**
     * Passes the gray flag to every delegate; safe to call at any time after construction, since
     * the constructor creates all eight delegates.
     */
    public void setLastGrayPosition(boolean isGray) {
        this.isGray = isGray;
        newChoiceLocationDelegate.setGray(isGray);
        bocaiDelegate.setGray(isGray);
        radioDelegate.setGray(isGray);
        picLiveDelegate.setGray(isGray);
        programClassifyDelegate.setGray(isGray);
        zisDefault.setGray(isGray);
        recommendDelegate.setGray(isGray);
        newRadioTabDelegate.setGray(isGray);
    }

    public NewRadioStationAdapter(Context context, AutoRecyclerView recyclerView, NestedSwipeRefreshLayout swipeRefreshLayout, NewRadioStationListener listener) {
        super(context, new ArrayList<>());
        mRecyclerWrapper = new RecyclerAsycWrapper<>(mContext, this, recyclerView, swipeRefreshLayout);
        mRecyclerWrapper.setTipNoMore("");

        bocaiDelegate = new NewNetLiveDelegate(listener);
        radioDelegate = new NewRadioDelegate(listener);
        picLiveDelegate = new NewPicLiveDelegate(listener);
        programClassifyDelegate = new NewProgramClassifyDelegate(listener);
        zisDefault = new NewZisDefault(listener);
        recommendDelegate = new NewRadioRecommendDelegate(listener);
        newRadioTabDelegate = new NewRadioTabDelegate(listener);
        newChoiceLocationDelegate = new NewChoiceLocationDelegate(listener);

        // The set of registered delegates must match the classes getDelegateClass can return, or
        // rows of that type would have no matching view.
        addItemViewDelegate(bocaiDelegate);
        addItemViewDelegate(radioDelegate);
        addItemViewDelegate(picLiveDelegate);
        addItemViewDelegate(programClassifyDelegate);
        addItemViewDelegate(zisDefault);
        addItemViewDelegate(recommendDelegate);
        addItemViewDelegate(newRadioTabDelegate);
        addItemViewDelegate(newChoiceLocationDelegate);
    }

    public RecyclerAsycWrapper<LocalRadioBean> getWrapper() {
        return mRecyclerWrapper;
    }

    /**
     * Any type not listed here, including one added later, is drawn by NewZisDefault.
     */
    public static Class getDelegateClass(LocalRadioBean item) {
        switch (item.getType()) {
            case bocaiLive:
                return NewNetLiveDelegate.class;

            case radioRecommend:
                return NewRadioRecommendDelegate.class;

            case localRadio:
                return NewRadioDelegate.class;

            case programClassify:
                return NewProgramClassifyDelegate.class;
            case picLive:
                return NewPicLiveDelegate.class;
            case newRadioTab:
                return NewRadioTabDelegate.class;
            case choiceLocation:
                return NewChoiceLocationDelegate.class;

            default:
                return NewZisDefault.class;
        }
    }

    /**
     * Only radio rows can match; the channel id string is converted with NumberUtil.stol and
     * BrandAgent.Checker reports whether that channel is the one playing.
     */
    private boolean isPlayRadioItem(LocalRadioBean localRadioBean) {
        if (getDelegateClass(localRadioBean) == NewRadioDelegate.class) {
            BrandAgent.Checker checker = new BrandAgent.Checker();
            checker.setChannelId(NumberUtil.stol(localRadioBean.getRadioBean().getChannelId()));
            if (checker.isPlay()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a radio row when any of its programs' brand ids is reported as playing; the loop
     * stops at the first match, and rows of other types always give false.
     */
    private boolean isPlayProgram(LocalRadioBean localRadioBean) {
        boolean isRadio = false;
        if (getDelegateClass(localRadioBean) == NewRadioDelegate.class) {
            isRadio = true;
        }
        boolean isPlay = false;
        if (isRadio) {
            for (int i = 0; i < localRadioBean.getRadioBean().getProgram().size(); i++) {
                RadioBean.Program program = localRadioBean.getRadioBean().getProgram().get(i);
                BrandAgent.Checker checker = new BrandAgent.Checker();
                checker.setBrandId(program.getBrandId());
                isPlay = checker.isPlay();
                if (isPlay) {
                    break;
                }
            }
        }
        if (isRadio) {
            if (isPlay) {
                return true;
            }
        }
        return false;
    }

    public void resetPlayingState(MediaContext mediaContext) {
        // Name of the first row that was selected before this pass; it stays empty when no row is
        // selected.
        String name = "";
        Iterator<LocalRadioBean> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            LocalRadioBean localRadioBean = iterator.next();
            if (localRadioBean.isSelected()) {
                name = localRadioBean.getRadioBean().getName();
                break;
            }
        }
        LocalRadioBean playBean = null;
        LocalRadioBean selectBean = null;

        int playPos = 0;
        int selectPos = 0;
        // When media is not playing, every row's play flag is cleared.
        boolean isPlaying = mediaContext.mediaStatus.isPlay();
        for (int i = 0; i < mDatas.size(); i++) {
            LocalRadioBean item = mDatas.get(i);

            boolean isPlayRadioItem = isPlayRadioItem(item);
            boolean isPlayProgram = isPlayProgram(item);

            boolean isPlayItem = false;
            if (isPlaying) {
                if (isPlayRadioItem || isPlayProgram) {
                    isPlayItem = true;
                }
            }
            item.setPlay(isPlayItem);
            if (isPlayItem) {
                // The loop does not stop at a match, so with several playing or selected rows the
                // last one found wins.
                playBean = item;
                playPos = i;
            }

            if (item.isSelected()) {
                selectBean = item;
                selectPos = i;
            }

            // Only rows whose flags changed are redrawn here; the playing and selected rows are
            // redrawn again below.
            if (item.isChanged()) {
                mRecyclerWrapper.notifyItemChanged(i);
            }
        }

        if (null != playBean) {
            // The playing row keeps the selection only if its name matches the previously selected
            // name, ignoring case.
            playBean.setSelected(playBean.getRadioBean().getName().equalsIgnoreCase(name));
            mRecyclerWrapper.notifyItemChanged(playPos);
        }

        if (null != selectBean && selectBean != playBean) {
            boolean playIsSelect = false;
            if (null != playBean) {
                playIsSelect = playBean.isSelected();
            }
            // A different selected row stays selected unless the playing row took the selection.
            // Example: "FM1" is selected in one list and also playing as a second row in another
            // list; the playing row gets selected and the earlier row is deselected. If the
            // playing row is "FM2" instead, it is not selected and "FM1" stays selected.
            selectBean.setSelected(null == playBean || !playIsSelect);
            mRecyclerWrapper.notifyItemChanged(selectPos);
        }
    }

    /**
     * Selects every radio row whose name exactly equals the tapped radio's name (case matters) and
     * deselects all other radio rows; rows with duplicate names are all selected. Rows of other
     * types are left untouched.
     */
    public void resetSelectState(LocalRadioBean localRadioBean) {
        for (int i = 0; i < mDatas.size(); i++) {
            LocalRadioBean item = mDatas.get(i);
            if (getDelegateClass(item) == NewRadioDelegate.class) {

                boolean isSelect = TextUtils.equals(localRadioBean.getRadioBean().getName(), item.getRadioBean().getName());
                item.setSelected(isSelect);

                if (item.isChanged()) {
                    mRecyclerWrapper.notifyItemChanged(i);
                }
            }
        }
    }
}
