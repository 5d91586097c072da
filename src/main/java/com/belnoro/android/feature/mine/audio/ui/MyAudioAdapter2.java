/*
 * RecyclerView adapter for the paid album tab, listing PaidAlbum orders through a single item
 * delegate. It follows the same setData and addData pattern as MyAudioAdapter1. Its delegate works
 * out, from the order status and refund flag, whether the refund button, the play button and the
 * status tag are shown. It forwards play, row and refund taps to a MyPaidAlbumItemListener with
 * the item and its position.
 */
package com.belnoro.android.feature.mine.audio.ui;

import android.content.Context;
import android.view.View;

import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.audio.model.PaidAlbum;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class MyAudioAdapter2 extends MultiItemTypeAdapter<PaidAlbum> {

    public MyAudioAdapter2(Context context, MyPaidAlbumItemListener<PaidAlbum> l) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new MyDelegate(l));
    }

    public void setData(ArrayList<PaidAlbum> data) {
        mDatas.clear();
        // Clears first, then reuses addData, so one notifyDataSetChanged follows the replacement.
        addData(data);
    }

    public void addData(ArrayList<PaidAlbum> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    private static class MyDelegate implements ItemViewDelegate<PaidAlbum> {

        private MyPaidAlbumItemListener<PaidAlbum> listener;

        private MyDelegate(MyPaidAlbumItemListener<PaidAlbum> l) {
            listener = l;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_my_audio_item2;
        }

        @Override
        public boolean isForViewType(PaidAlbum item, int position) {
            // One view type only, so every row uses layout_my_audio_item2.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, PaidAlbum item, int position) {
            ((AImageView) holder.getView(R.id.iv_img)).showSmallImage(item.getThumbImgPath());
            holder.setText(R.id.tv_subject, "              " + item.getTitle());

            // Stays "" for status 0 and for any status value the switch does not name.
            String status = "";
            // Example: status 0 with canRefund 1 shows both refund and play. Status 0 with
            // canRefund 0 shows play only. Status 1 hides both and tags the row "退款中". Status 2
            // hides both and tags it "已退款". Status 3 hides both, and the tag is shown but empty.
            switch (item.getOrderStatus()) {
                case 0: {
                    // Every branch sets both visibilities, so a recycled row never keeps an
                    // earlier order's buttons.
                    holder.setVisible(R.id.tv_refund, item.getCanRefund() == 1);
                    holder.setVisible(R.id.iv_play, true);
                    break;
                }
                case 1: {//退款中
                    status = "退款中";
                    holder.setVisible(R.id.tv_refund, false);
                    holder.setVisible(R.id.iv_play, false);
                    break;
                }
                case 2: {//已退款
                    status = "已退款";
                    //该情况下，文本不显示，按钮不显示
                    holder.setVisible(R.id.tv_refund, false);
                    holder.setVisible(R.id.iv_play, false);
                    break;
                }
                default: {
                    //该情况下，文本不显示，按钮不显示
                    holder.setVisible(R.id.tv_refund, false);
                    holder.setVisible(R.id.iv_play, false);
                    break;
                }
            }
            // Checked apart from the switch, so any positive status shows the tag, while 0 and
            // negative values hide it.
            holder.setVisible(R.id.tv_status_tag, item.getOrderStatus() > 0);
            holder.setText(R.id.tv_status_tag, status);

            // Example: audioCount "12" with a null updateType gives "已更新12个音频 " with a trailing
            // space.
            holder.setText(R.id.tv_update_status, "已更新" + item.getAudioCount() + "个音频 " + item.getUpdateType());
            holder.setText(R.id.tv_time, "购买时间：" + item.getCreateTime());
            holder.setText(R.id.tv_program_name, item.getProgramName());
            // Reads the isPlaying field directly, so the icon changes only when the row is bound
            // again.
            holder.setImageResource(R.id.iv_play, item.isPlaying ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);

            //相应条目事件
            holder.setOnClickListener(R.id.iv_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemPlay(item, position);
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
            // The refund tap listener is attached whatever the order status, including when the
            // button is hidden.
            holder.setOnClickListener(R.id.tv_refund, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemRefund(item, position);
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
        }
    }
}
