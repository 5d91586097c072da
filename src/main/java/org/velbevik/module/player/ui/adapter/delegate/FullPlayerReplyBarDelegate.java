/*
 * Binds the bar row, view type 2, of the player detail list. Its event view is shown only when the
 * item asks for the total button, and a tap on it is logged by ClickAgent and reported through
 * onEnterTopicClick.
 */
package org.velbevik.module.player.ui.adapter.delegate;

import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.player.model.localBean.PlayerDetailBean;
import org.velbevik.module.player.ui.listener.OnPlayerDetailListener;

public class FullPlayerReplyBarDelegate implements ItemViewDelegate<PlayerDetailBean> {

    private OnPlayerDetailListener listener;

    public FullPlayerReplyBarDelegate(OnPlayerDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.full_player_bar_layout;
    }

    @Override
    public boolean isForViewType(PlayerDetailBean item, int position) {
        return item.getType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, final PlayerDetailBean playerDetailBean, int position) {
        holder.setVisible(R.id.player_bar_event_view, playerDetailBean.isShowTotalButton());
        holder.setOnClickListener(R.id.player_bar_event_view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if (listener != null) {
                    // Passes -1 instead of an adapter position, unlike reply rows, which pass
                    // their own position to the same callback.
                    listener.onEnterTopicClick(-1);
                }
            }
        });
    }
}
