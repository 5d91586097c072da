/*
 * Lists audio items in a single row layout and reports taps to a VoiceDetailListView.ViewListener.
 * The play button sends the constructor's list with the row position, and the row itself sends the
 * item. As in the album list, notifyDataSetChanged(long) records the playing phid and refreshes
 * through the RecyclerWrapper. The row whose first attachment has that phid shows its play button
 * as playing. Empty data after a refresh or a failure shows an empty-state text.
 */
package org.velbevik.module.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.home.ui.view.VoiceDetailListView;
import com.belnoro.android.base.view.PlayView;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class VoiceDetailListAdapter extends MultiItemTypeAdapter<AudioItem> {
    private RecyclerWrapper mRecyclerWrapper;
    /**
     * Holds the phid last passed to notifyDataSetChanged(long). It is 0 until that method is first
     * called.
     */
    private long mCurPlayingPhId;
    private VoiceDetailListView.ViewListener mListener;

    /**
     * datas is final so that the play listener can pass this same list reference rather than
     * getDatas().
     */
    public VoiceDetailListAdapter(Context context, final List<AudioItem> datas, NestedSwipeRefreshLayout swipeRefreshLayout) {
        super(context, datas);

        mRecyclerWrapper = new RecyclerWrapper(this, LayoutInflater.from(context), swipeRefreshLayout, true);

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
            public void convert(ViewHolder holder, final AudioItem audioItem, final int position) {
                AImageView aivVoice = holder.getView(R.id.aiv_voice);
                PlayView ivPlay = holder.getView(R.id.iv_play);
                if (ListUtil.exist(audioItem.getAudioAttachList())) {
                    AudioAttach audioAttach = audioItem.getAudioAttachList().get(0);

                    // Shows the button as playing only on the row whose first attachment phid
                    // equals the value last given to notifyDataSetChanged(long).
                    ivPlay.toggle(mCurPlayingPhId == audioAttach.getPhId());
                    // Passes the whole constructor list along with this row's position, so the
                    // listener receives the surrounding items as well as the tapped one.
                    ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            if (mListener != null) {
                                mListener.onClickPlay(datas, position);
                            }
                        }
                    });

                    // Image and title fall back to the first attachment independently. An item
                    // with a subject image but an empty subject shows its own image with the
                    // attachment's subject.
                    String url = StringUtils.isEmptyData(audioItem.getSubjectImg()) ? audioAttach.getImageUrl() : audioItem.getSubjectImg();
                    aivVoice.setImageUrl(url, 600, 100, "png");
                    holder.setText(R.id.tv_voice_info, StringUtils.isEmptyData(audioItem.getSubject()) ? audioAttach.getSubject() : audioItem.getSubject());
                } else {
                    // Clears any play listener left from an earlier bind of this recycled view, so
                    // a row without attachments cannot start playback.
                    ivPlay.toggle(false);
                    ivPlay.setOnClickListener(null);
                    aivVoice.setImageUrl(audioItem.getSubjectImg(), 600, 100, "png");
                    holder.setText(R.id.tv_voice_info, audioItem.getSubject());
                }

                // The clip flag and program name are bound even when there are no attachments; the
                // image and title then come from the item alone.
                holder.setVisible(R.id.iv_audio_clip_flag, audioItem.isClipAudio());
                holder.setText(R.id.tv_program_name, audioItem.getProgramName());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (mListener != null) {
                            mListener.onClickItem(audioItem);
                        }
                    }
                });
            }
        });
    }

    public void setViewListener(VoiceDetailListView.ViewListener viewListener) {
        mListener = viewListener;
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mRecyclerWrapper;
    }

    /**
     * The phid is stored before the refresh so that the rebinds compare against the new value.
     */
    public void notifyDataSetChanged(long curPlayingPhId) {
        mCurPlayingPhId = curPlayingPhId;
        getRecyclerWrapper().notifyDataSetChanged();

        // This check runs after the refresh, so an empty or null list ends with the empty text on
        // screen instead of a blank list.
        if (getDatas() == null || getDatas().size() == 0) {
            getRecyclerWrapper().showTextEmpty("没有分类记录，再试一下吧～");
        }
    }

    /**
     * After a failed load, rows already shown stay visible; the empty text is shown only when
     * there is no data.
     */
    public void notifyFailure() {
        if (getDatas() == null || getDatas().size() == 0) {
            getRecyclerWrapper().showTextEmpty("没有分类记录，再试一下吧～");
        }
    }
}
