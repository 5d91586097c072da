/*
 * Binds section header rows. For tabType 0 it shows the header name and, when the count passes a
 * threshold, a "more" label whose tap reports headerType to the listener. For any other tabType
 * the whole header block is hidden.
 */
package org.velbevik.module.audiolibrary.ui.adapter;

import android.view.View;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioItem;
import org.velbevik.module.audiolibrary.ui.listener.OnClickMoreListener;

class ItemDelegateHeader implements ItemViewDelegate<LocalAudioItem> {

    private OnClickMoreListener mOnClickMoreListener;

    ItemDelegateHeader(OnClickMoreListener onClickMoreListener) {
        mOnClickMoreListener = onClickMoreListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_audio_header;
    }

    @Override
    public boolean isForViewType(LocalAudioItem item, int position) {
        return item.isHeader();
    }

    @Override
    public void convert(ViewHolder holder, final LocalAudioItem item, int position) {
        if (item.tabType == 0) {
            holder.setText(R.id.tv_header, item.getHeaderName());
            // For example, headerType 1 with headerCount 4 shows the label with 4 appended after
            // the fixed text.
            if (isShowMore(item.headerType, item.headerCount)) {
                holder.setVisible(R.id.tv_more, true);
                holder.setText(R.id.tv_more, "更多" + item.headerCount);
                holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickMoreListener != null)
                            mOnClickMoreListener.onClickMore(item.headerType);
                    }
                });
            } else {
                holder.setVisible(R.id.tv_more, false);
            }
        } else {
            // A non-zero tabType hides the whole header container, not just the more label.
            holder.setVisible(R.id.rl_header, false);
        }
    }

    // 展示 更多 的条件
    private boolean isShowMore(int headerType, int headerCount) {
        // headerType 1 needs more than 3 entries and any other type needs more than 30; for
        // example, headerType 2 with a count of 30 returns false.
        if (headerType == 1) {
            return headerCount > 3;
        } else {
            return headerCount > 30;
        }
    }
}
