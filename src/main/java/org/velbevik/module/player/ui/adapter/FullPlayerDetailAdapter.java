/*
 * Lists PlayerDetailBean rows through four delegates: three share the detail listener and one
 * renders empty rows. Which delegate draws a row is decided by the delegates' own type checks. The
 * contents are always replaced as a whole: setData and clear both empty the list and refresh every
 * row.
 */
package org.velbevik.module.player.ui.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.player.model.localBean.PlayerDetailBean;
import org.velbevik.module.player.ui.adapter.delegate.FullPlayerDetailDelegate;
import org.velbevik.module.player.ui.adapter.delegate.FullPlayerEmptyDelegate;
import org.velbevik.module.player.ui.adapter.delegate.FullPlayerReplyBarDelegate;
import org.velbevik.module.player.ui.adapter.delegate.FullPlayerReplyDelegate;
import org.velbevik.module.player.ui.listener.OnPlayerDetailListener;

public class FullPlayerDetailAdapter extends MultiItemTypeAdapter<PlayerDetailBean> {

    public FullPlayerDetailAdapter(Context context, OnPlayerDetailListener listener) {
        super(context, new ArrayList<PlayerDetailBean>());

        addItemViewDelegate(new FullPlayerDetailDelegate(listener));
        addItemViewDelegate(new FullPlayerReplyDelegate(listener));
        addItemViewDelegate(new FullPlayerReplyBarDelegate(listener));
        addItemViewDelegate(new FullPlayerEmptyDelegate());
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the argument list do
     * not show until setData is called again.
     */
    public void setData(ArrayList<PlayerDetailBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

}
