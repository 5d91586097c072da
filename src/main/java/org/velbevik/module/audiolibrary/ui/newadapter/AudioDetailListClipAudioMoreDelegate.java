/*
 * Binds the mLocalType 2 row that loads more clip audios, and draws it from the item's
 * clipLoadState. Binding draws the current state and sets a bottom margin from isShowPadding. A
 * tap moves the item to state 1, redraws the row at once and calls the shared listener's
 * startLoadClipAudios.
 */
package org.velbevik.module.audiolibrary.ui.newadapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnoro.stat.agent.ClickAgent;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class AudioDetailListClipAudioMoreDelegate implements ItemViewDelegate<LocalAudioDetailItem> {

    public AudioDetailListAdapter.OnAudioItemClickListener mListener;

    public AudioDetailListClipAudioMoreDelegate(AudioDetailListAdapter.OnAudioItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_library_item_show_more;
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        return item.mLocalType == 2;
    }

    @Override
    public void convert(final ViewHolder holder, final LocalAudioDetailItem item, final int position) {
        updateUI(holder, item);

        LinearLayout moreL = (LinearLayout) holder.getView(R.id.clip_load_layout);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) moreL.getLayoutParams();
        // Reset on each bind: ScreenSize.getScaleSizePx(36) when isShowPadding is set, otherwise
        // 0, so a recycled row loses an old margin. The cast needs the layout's parent to be a
        // RelativeLayout.
        param.setMargins(0, 0, 0, item.isShowPadding ? ScreenSize.getScaleSizePx(36) : 0);

        holder.setOnClickListener(R.id.clip_load_click_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // With no listener the tap changes nothing, so the row never shows the loading
                // state without a load being requested.
                if (mListener != null) {
                    // 1 = loading
                    item.clipLoadState = 1;
                    // The state is stored on the item itself, so it survives a later rebind.
                    // updateUI redraws the row now instead of waiting for that rebind.
                    updateUI(holder, item);
                    mListener.startLoadClipAudios();
                }
            }
        });

    }

    private void updateUI(ViewHolder holder, LocalAudioDetailItem item) {
        // The progress view and the image are never shown together. State 0 shows a total built
        // from clipNumber, state 1 shows the loading text, and any other state shows the third
        // label.
        holder.setVisible(R.id.clip_load_progress, item.clipLoadState == 1);
        holder.setVisible(R.id.clip_load_img, item.clipLoadState != 1);
        holder.setText(R.id.clip_load_text, item.clipLoadState == 0 ? "全部" + item.clipNumber + "条" : (item.clipLoadState == 1 ? "正在加载" : "查看更多"));

    }

}
