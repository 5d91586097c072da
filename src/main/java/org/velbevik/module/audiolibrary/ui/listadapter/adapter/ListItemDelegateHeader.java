/*
 * Binds section header rows. When tabType is 0, the header name is shown. A "more" label is added
 * when the row's headerCount exceeds the threshold that isShowMore sets for its headerType.
 * Tapping that label reports only the headerType to the listener, which AudioListAdapter supplies
 * as itself. For any other tabType, the rl_header layout is hidden.
 */
package org.velbevik.module.audiolibrary.ui.listadapter.adapter;

import android.view.View;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioItem;
import org.velbevik.module.audiolibrary.ui.listener.OnClickMoreListener;

class ListItemDelegateHeader implements ItemViewDelegate<LocalAudioItem> {

    private OnClickMoreListener mOnClickMoreListener;

    ListItemDelegateHeader(OnClickMoreListener onClickMoreListener) {
        mOnClickMoreListener = onClickMoreListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_audio_header;
    }

    @Override
    public boolean isForViewType(LocalAudioItem item, int position) {
        // Picked for any row whose isHeader() is true.
        return item.isHeader();
    }

    @Override
    public void convert(ViewHolder holder, final LocalAudioItem item, int position) {
        if (item.tabType == 0) {
            holder.setText(R.id.tv_header, item.getHeaderName());

            // The label shows "更多" followed by the count, e.g. "更多12". It is hidden again when the
            // threshold is not exceeded, so recycled headers do not keep an old label.
            if (isShowMore(item.headerType, item.headerCount)) {
                holder.setVisible(R.id.tv_more, true);
                holder.setText(R.id.tv_more, "更多" + item.headerCount);
                holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (mOnClickMoreListener != null) mOnClickMoreListener.onClickMore(item.headerType);
                    }
                });
            } else {
                holder.setVisible(R.id.tv_more, false);
            }
        } else {
            holder.setVisible(R.id.rl_header, false);
        }
    }

    /**
     * Returns true only when headerCount exceeds the limit for headerType. The limit is 2 for type
     * 1, 10 for type 2, and 30 for type 3 and for every other type. For example, type 2 with 10
     * items hides the label, while 11 items shows it.
     */
    private boolean isShowMore(int headerType, int headerCount) {
        boolean isShowMore = true;
        switch (headerType) {
            case 1:
                if (headerCount <= 2) {
                    isShowMore = false;
                }
                break;
            case 2:
                if (headerCount <= 10) {
                    isShowMore = false;
                }
                break;
            case 3:
                if (headerCount <= 30) {
                    isShowMore = false;
                }
                break;
            default:
                if (headerCount <=30) {
                    isShowMore = false;
                }
                break;
        }

        return isShowMore;
    }
}
