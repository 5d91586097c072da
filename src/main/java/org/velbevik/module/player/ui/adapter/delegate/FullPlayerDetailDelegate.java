/*
 * Binds the detail header row, view type 1, of the player detail list. It shows the publisher as
 * the title, a subtitle built from the producer and getPname, and the image URL that AvatarUrl
 * builds from getAudioImg. A tap anywhere on the row is logged by ClickAgent and, if a listener
 * was given, forwarded as onDetailClick.
 */
package org.velbevik.module.player.ui.adapter.delegate;

import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.player.model.localBean.PlayerDetailBean;
import org.velbevik.module.player.ui.listener.OnPlayerDetailListener;

public class FullPlayerDetailDelegate implements ItemViewDelegate<PlayerDetailBean> {

    /**
     * May be null; the click handler checks it before forwarding.
     */
    private OnPlayerDetailListener listener;

    public FullPlayerDetailDelegate(OnPlayerDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.full_player_detail_layout;
    }

    @Override
    public boolean isForViewType(PlayerDetailBean item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, final PlayerDetailBean playerDetailBean, int position) {
        holder.setText(R.id.player_detail_image_title, playerDetailBean.getPublisher());
        // When the producer is empty, the subtitle puts only getPname into a one-slot format.
        // Otherwise the producer and getPname fill a two-slot format, separated by a slash.
        holder.setText(R.id.player_detail_image_subtitle,
                StringUtils.isEmptyData(playerDetailBean.getProducer()) ? String.format("来自%s", playerDetailBean.getPname()) : String.format("来自%s/%s", playerDetailBean.getProducer(), playerDetailBean.getPname()));

        AImageView aImageView = holder.getView(R.id.player_detail_image);
        aImageView.setImageUrl(AvatarUrl.avatarUrlBuild(playerDetailBean.getAudioImg(), 200, 200, 70, "jpg"));

        // Attached again on each bind because the row view may be recycled.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if (listener != null) {
                    listener.onDetailClick();
                }
            }
        });
    }

}
