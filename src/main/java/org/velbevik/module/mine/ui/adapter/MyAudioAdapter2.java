/*
 * Lists the paid albums a user has bought, with the same setData and addData pattern and a single
 * delegate for every row. convert fills in the cover, title, update count, purchase time and
 * program name. It uses the order status to decide whether the refund button, the play button and
 * the status tag are shown. Taps on the play button, the row and the refund button go to the
 * listener with the album and its position.
 */
package org.velbevik.module.mine.ui.adapter;

import android.content.Context;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.audio.bean.PaidAlbum;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.mine.ui.listener.MyPaidAlbumItemListener;

public class MyAudioAdapter2 extends MultiItemTypeAdapter<PaidAlbum> {
    public MyAudioAdapter2(Context context, MyPaidAlbumItemListener<PaidAlbum> myAudioItemListener) {
        super(context, new ArrayList<PaidAlbum>());
        addItemViewDelegate(new MyDelegate(myAudioItemListener));
    }

    public void setData(ArrayList<PaidAlbum> arrayList) {
        mDatas.clear();
        addData(arrayList);
    }

    public void addData(ArrayList<PaidAlbum> arrayList) {
        mDatas.addAll(arrayList);
        notifyDataSetChanged();
    }

    private static class MyDelegate implements ItemViewDelegate<PaidAlbum> {
        private MyPaidAlbumItemListener<PaidAlbum> listener;

        private MyDelegate(MyPaidAlbumItemListener<PaidAlbum> myAudioItemListener) {
            listener = myAudioItemListener;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_my_audio_item2;
        }

        @Override
        public boolean isForViewType(PaidAlbum item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final PaidAlbum item, final int position) {
            AImageView aImageView = (AImageView) holder.getView(R.id.iv_img);
            aImageView.setImageUrl(AvatarUrl.avatarUrlBuild(item.getThumbImgPath(), 130, 130, 80, "jpg"));
            // The leading spaces are part of the displayed title text itself.
            holder.setText(R.id.tv_subject, "              " + item.getTitle());
            // 订单状态：0-未退款（包含购买后状态），1-已申请退款，2-已退款
            // 退款按钮展示参数：1-可退款，其他-不可退款
            String status = "";
            // Every branch sets both visibilities so that a recycled row never keeps the previous
            // album's state. For example, status 0 with getCanRefund 1 shows both refund and play.
            // Status 0 with getCanRefund 0 shows only play. Status 1 hides both and sets the tag
            // text.
            switch (item.getOrderStatus()) {
                case 0: {
                    holder.setVisible(R.id.tv_refund, item.getCanRefund() == 1);
                    holder.setVisible(R.id.iv_play, true);
                    break;
                }
                case 1: {
                    status = "退款中";
                    holder.setVisible(R.id.tv_refund, false);
                    holder.setVisible(R.id.iv_play, false);
                    break;
                }
                case 2: {
                    status = "已退款";
                    holder.setVisible(R.id.tv_refund, false);
                    holder.setVisible(R.id.iv_play, false);
                    break;
                }
                // A status above 2 lands here and hides both buttons. It still passes the
                // greater-than-zero test below, so the tag is shown with empty text.
                default: {
                    holder.setVisible(R.id.tv_refund, false);
                    holder.setVisible(R.id.iv_play, false);
                    break;
                }


            }
            // The tag is visible only for positive statuses. Zero and negative statuses hide it.
            holder.setVisible(R.id.tv_status_tag, item.getOrderStatus() > 0);
            holder.setText(R.id.tv_status_tag, status);
            // For example, getAudioCount 12 produces "已更新12个音频 " followed by getUpdateType.
            String updateStatus = "已更新" + item.getAudioCount() + "个音频 " + item.getUpdateType();
            holder.setText(R.id.tv_update_status, updateStatus);
            holder.setText(R.id.tv_time, "购买时间：" + item.getCreateTime());
            holder.setText(R.id.tv_program_name, item.getProgramName());
            // isPlaying is read as a field here rather than through a getter.
            holder.setImageResource(R.id.iv_play, item.isPlaying ? R.mipmap.my_audio_pause : R.mipmap.my_audio_play);

            // Taps on the play button go only to onItemPlay and do not fall through to the row's
            // onItemClick.
            holder.setOnClickListener(R.id.iv_play, new View.OnClickListener() {//单独处理播放事件
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onItemPlay(item, position);
                    }
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                }
            });
            // The refund button is hidden in every case except status 0 with getCanRefund 1, so
            // this listener is only reachable there.
            holder.setOnClickListener(R.id.tv_refund, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onItemRefund(item, position);
                    }
                }
            });
        }
    }
}
