/*
 * Multi-type adapter for the elder radio station list. The constructor builds seven delegates that
 * share one listener, registers them, and wraps the adapter together with its recycler view and
 * refresh layout. getDelegateClass maps each item's type to a delegate class, and
 * ElderZisDefault's isForViewType compares that class with the delegate's runtime class. Gray mode
 * is pushed to every delegate and redrawn through the wrapper, while resetSelectState marks the
 * matching station inside local-radio items.
 */
package org.velbevik.radiostation.ui.adapter.eldradiostation;

import android.content.Context;
import android.text.TextUtils;

import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter;
import com.belnoro.android.base.widget.refresh.RecyclerAsycWrapper;

import java.util.ArrayList;

import org.velbevik.radiostation.model.localbean.ElderLocalRadioBean;
import org.velbevik.radiostation.ui.ElderRadioStationListener;

public class ElderRadioStationAdapter extends MultiItemTypeListAsycAdapter<ElderLocalRadioBean> {
    private ElderNetLiveDelegate bocaiDelegate;
    private ElderNewHotRadioCategoryDelegate hotRadioCategoryDelegate;
    private ElderRadioDelegate radioDelegate;
    private ElderPicLiveDelegate picLiveDelegate;
    private ElderZisDefault zisDefault;
    private ElderRadioRecommendDelegate recommendDelegate;
    private ElderContentSelectionDelegate contentSelectionDelegate;
    /**
     * Wrapper around this adapter; full refreshes go through it, as setLastGrayPosition shows.
     */
    private RecyclerAsycWrapper<ElderLocalRadioBean> mRecyclerWrapper;

    /**
     * Must be called after construction because it uses every delegate. The flag is copied into
     * each delegate, so the next bind of any row applies or removes gray, and the wrapper's
     * notifyDataSetChanged causes those rebinds.
     */
    public void setLastGrayPosition(boolean isGray) {
        this.isGray = isGray;

        contentSelectionDelegate.setGray(isGray);
        hotRadioCategoryDelegate.setGray(isGray);
        bocaiDelegate.setGray(isGray);
        radioDelegate.setGray(isGray);
        picLiveDelegate.setGray(isGray);
        zisDefault.setGray(isGray);
        recommendDelegate.setGray(isGray);
        mRecyclerWrapper.notifyDataSetChanged();
    }

    private boolean isGray;


    public ElderRadioStationAdapter(Context context, AutoRecyclerView recyclerView, NestedSwipeRefreshLayout mRefreshLayout, ElderRadioStationListener listener) {
        super(context, new ArrayList<>());
        mRecyclerWrapper = new RecyclerAsycWrapper<>(mContext, this, recyclerView, mRefreshLayout);
        // An empty string is set as the tip shown when there is nothing more to load.
        mRecyclerWrapper.setTipNoMore("");
        bocaiDelegate = new ElderNetLiveDelegate(listener);
        hotRadioCategoryDelegate = new ElderNewHotRadioCategoryDelegate(listener);
        radioDelegate = new ElderRadioDelegate(listener);
        picLiveDelegate = new ElderPicLiveDelegate(listener);
        zisDefault = new ElderZisDefault(listener);
        recommendDelegate = new ElderRadioRecommendDelegate(listener);
        contentSelectionDelegate = new ElderContentSelectionDelegate(listener);

        // Each delegate is registered once; the delegate that binds a given item is chosen by its
        // isForViewType.
        addItemViewDelegate(bocaiDelegate);
        addItemViewDelegate(hotRadioCategoryDelegate);
        addItemViewDelegate(radioDelegate);
        addItemViewDelegate(picLiveDelegate);
        addItemViewDelegate(zisDefault);
        addItemViewDelegate(recommendDelegate);
        addItemViewDelegate(contentSelectionDelegate);//内容精选
    }

    public RecyclerAsycWrapper<ElderLocalRadioBean> getWrapper() {
        return mRecyclerWrapper;
    }


    /**
     * Any type not listed here falls to ElderZisDefault.class, so the base delegate acts as the
     * catch-all. The item must not be null, because getType is called on it.
     */
    public static Class getDelegateClass(ElderLocalRadioBean localRadioBean) {
        switch (localRadioBean.getType()) {
            case localRadio:
                return ElderRadioDelegate.class;
            case picLive:
                return ElderPicLiveDelegate.class;
            case bocaiLive:
                return ElderNetLiveDelegate.class;
            case radioRecommend:
                return ElderRadioRecommendDelegate.class;
            case hotradioDetail:
                return ElderNewHotRadioCategoryDelegate.class;
            case contentSelection:
                return ElderContentSelectionDelegate.class;
            default:
                return ElderZisDefault.class;
        }
    }

    /**
     * Only items mapped to ElderRadioDelegate are touched. In them, each RadioBean's check flag
     * becomes true exactly when its name equals radioBean's name, where two null names also count
     * as equal, so every bean sharing that name is checked. radioBean must not be null. No redraw
     * happens here; the new flags appear on the next bind.
     */
    public void resetSelectState(RadioBean radioBean) {
        for (int i = 0; i < mDatas.size(); i++) {
            ElderLocalRadioBean localRadioBean = mDatas.get(i);
            if (getDelegateClass(localRadioBean) == ElderRadioDelegate.class) {
                for (int j = 0; j < localRadioBean.getRadioBeans().size(); j++) {
                    RadioBean bean = localRadioBean.getRadioBeans().get(j);
                    bean.setCheck(TextUtils.equals(bean.getName(), radioBean.getName()));
                }
            }
        }
    }
}
