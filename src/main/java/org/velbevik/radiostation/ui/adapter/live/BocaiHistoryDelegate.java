/*
 * Binds non-live broadcast entries into item_bocai_history rows showing the cover, presenter and
 * subject, plus a review badge for status 2. A tap may first start replay audio through the shared
 * MediaManager. It then opens the topic page for the entry and records the click.
 */
package org.velbevik.radiostation.ui.adapter.live;

import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.bean.BoCaiBeanV1;
import org.velbevik.topic.ui.ParentTopicFragment;

public class BocaiHistoryDelegate implements ItemViewDelegate<BoCaiBeanV1> {

    @Override
    public boolean isForViewType(BoCaiBeanV1 item, int position) {
        // Claims every status other than 1, while LiveBocaiDelegate claims status 1, so between
        // them every item has a view type.
        return item.getLiveStatus() != 1;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_bocai_history;
    }

    @Override
    public void convert(ViewHolder holder, final BoCaiBeanV1 boCaiBeanV1, int position) {
        // A null item returns early, leaving the recycled row's previous content and click
        // listener in place.
        if (boCaiBeanV1 == null) {
            return;
        }

        holder.setText(R.id.tv_presenter, boCaiBeanV1.getPresenterName());
        ((AImageView) holder.getView(R.id.community_liveroom_image)).showBigImage(boCaiBeanV1.getCoverImg());

        holder.setText(R.id.tv_suject, boCaiBeanV1.getSubject());

        // The badge is shown only for status 2, the same status that triggers replay on tap.
        holder.setVisible(R.id.iv_review, boCaiBeanV1.getLiveStatus() == 2);

        holder.getConvertView().setOnClickListener(v -> {
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            // Replay is attempted only when a media context exists and ListUtil.exist reports
            // false for the agent's current play list; otherwise the tap just navigates.
            if (mediaContext != null && !ListUtil.exist(mediaContext.mediaAgent.getPlayList())) {
                // For status 2, a VoiceAgent is built with the phId converted to a string and
                // handed to toggle.
                if (boCaiBeanV1.getLiveStatus() == 2) {
                    //回听
                    VoiceAgent voiceAgent = new VoiceAgent();
                    voiceAgent.setPhIds(String.valueOf(boCaiBeanV1.getPhId()));
                    MediaManager.sharedInstance().toggle(voiceAgent);
                }
            }

            // Navigation runs whichever playback branch was taken, pushing a ParentTopicFragment
            // built from the phId, topic id and topic type.
            NavigationStack.getInstance(holder.getConvertView().getContext()).pushFragment(ParentTopicFragment.newInstance(boCaiBeanV1.getPhId(), boCaiBeanV1.getTopicId(), boCaiBeanV1.getTopicType()));
            ClickTracker.trackViewOnClick(v);
        });
    }

}
