/*
 * Lists audio items in one row layout with a play toggle, image, text, clip flag and source name,
 * and sends play and item clicks to a view listener. The adapter holds the phId of the currently
 * playing audio, set by notifyDataSetChanged(long). That call rebinds the rows through the
 * RecyclerWrapper so each row's toggle is compared against the new phId. The wrapper also shows an
 * empty text when the list is null or empty.
 */
package org.velbevik.search.ui.adapter.voice;

import android.content.Context;
import android.view.LayoutInflater;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.PlayView;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.AudioItem;
import org.velbevik.search.ui.view.VoiceDetailListView;

public class VoiceDetailListAdapter extends MultiItemTypeAdapter<AudioItem> {

    private RecyclerWrapper mRecyclerWrapper;
    /**
     * Zero until notifyDataSetChanged(long) first runs. A row whose first attachment has an equal
     * phId shows as playing.
     */
    private long mCurPlayingPhId;

    public VoiceDetailListAdapter(Context context, List<AudioItem> datas, NestedSwipeRefreshLayout mNestedSwipeRefreshLayout) {
        super(context, datas);
        mRecyclerWrapper = new RecyclerWrapper(this,
                LayoutInflater.from(context),mNestedSwipeRefreshLayout);
        addItemViewDelegate(new ItemViewDelegate<AudioItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_voice_detail;
            }

            @Override
            public boolean isForViewType(AudioItem item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, AudioItem item, int position) {
                AImageView imageView=(AImageView)holder.getView(R.id.aiv_voice);

                if(ListUtil.exist(item.getAudioAttachList())){
                    AudioAttach audio=item.getAudioAttachList().get(0);

                    PlayView playView = holder.getView(R.id.iv_play);
                    // Only the first attachment's phId is compared.
                    playView.toggle(mCurPlayingPhId == audio.getPhId() );
                    playView.setOnClickListener(v -> {
                        if (mListener != null) {
                            // Passes the list given to the constructor and the position captured
                            // at bind time.
                            mListener.onClickPlay(datas, position);
                        }
                        ClickTracker.trackViewOnClick(v);
                    });

                    // Image and text fall back to the audio independently. For example, an empty
                    // subject image with a non-empty subject shows the audio's image next to the
                    // item's own subject.
                    imageView.showMiddleImage(StringUtils.isEmptyData(item.getSubjectImg())?audio.getImageUrl():item.getSubjectImg());
                    holder.setText(R.id.tv_voice_info, StringUtils.isEmptyData(item.getSubject())?audio.getSubject():item.getSubject());
                } else {
                    // Rows without an attachment reset the toggle and drop the play listener, so a
                    // recycled view does not keep a previous row's play state.
                    PlayView playView = holder.getView(R.id.iv_play);
                    playView.toggle(false);
                    playView.setOnClickListener(null);
                    imageView.showMiddleImage(item.getSubjectImg());
                    holder.setText(R.id.tv_voice_info, item.getSubject());
                }

                holder.setVisible(R.id.iv_audio_clip_flag,item.isClipAudio());
                if (item.isFromManagerBackstage()) {
                    // getPublisher() is dereferenced without a check, so backstage items need a
                    // publisher.
                    holder.setText(R.id.tv_program_name, item.getPublisher().getNick());
                } else {
                    holder.setText(R.id.tv_program_name, item.getProgramName());
                }
                holder.getConvertView().setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClickItem(item);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });
    }

    private VoiceDetailListView.ViewListener mListener;

    public void setViewListener(VoiceDetailListView.ViewListener listener) {
        this.mListener = listener;
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mRecyclerWrapper;
    }

    /**
     * Stores the phId before notifying, so rows rebound by the notification compare against the
     * new value.
     */
    public void notifyDataSetChanged(long phId) {
        mCurPlayingPhId = phId;
        getRecyclerWrapper().notifyDataSetChanged();
        if (getDatas() == null || getDatas().size() == 0) {
            getRecyclerWrapper().showTextEmpty("没有分类记录，再试一下吧～");
        }
    }

    /**
     * Does not notify; only an empty or null list shows the empty text.
     */
    public void notifyFailure() {
        if (getDatas() == null || getDatas().size() == 0) {
            getRecyclerWrapper().showTextEmpty("没有分类记录，再试一下吧～");
        }
    }

}
