/*
 * Lists albums in a single row layout and reports taps to a VoiceAlbumDetailListView.ViewListener
 * set through setViewListener. Each bind marks the play button as playing when the album's first
 * attachment phid equals mCurPlayingPhId. The owner therefore calls notifyDataSetChanged(long)
 * with the current phid to move that mark and rebind rows through the RecyclerWrapper. When there
 * are no rows, both notifyDataSetChanged(long) and notifyFailure show an empty-state text in the
 * wrapper.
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
import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.home.ui.view.VoiceAlbumDetailListView;
import com.belnoro.android.base.view.PlayView;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class VoiceAlbumDetailListAdapter extends MultiItemTypeAdapter<AlbumItem> {
    private RecyclerWrapper mRecyclerWrapper;
    /**
     * Holds the phid last passed to notifyDataSetChanged(long). It is 0 until that method is first
     * called.
     */
    private long mCurPlayingPhId;
    /**
     * May be null. Every click handler checks it, so taps made before setViewListener are dropped.
     */
    private VoiceAlbumDetailListView.ViewListener mListener;

    public VoiceAlbumDetailListAdapter(Context context, List<AlbumItem> datas, NestedSwipeRefreshLayout swipeRefreshLayout) {
        super(context, datas);

        mRecyclerWrapper = new RecyclerWrapper(this, LayoutInflater.from(context), swipeRefreshLayout, true);

        addItemViewDelegate(new ItemViewDelegate<AlbumItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_voice_album_detail;
            }

            // Always returns true, so this single delegate binds every row.
            @Override
            public boolean isForViewType(AlbumItem item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final AlbumItem audioItem, final int position) {
                AImageView aivVoice = holder.getView(R.id.aiv_album);
                // Rows without attachments get blank text, the album's own image, a stopped play
                // button and no play click listener.
                if (ListUtil.exist(audioItem.getAudioAttachList())) {
                    AudioAttach audioAttach = audioItem.getAudioAttachList().get(0);

                    PlayView ivPlay = holder.getView(R.id.iv_play);
                    // The button shows as playing only on rows whose first attachment matches the
                    // phid given to notifyDataSetChanged(long).
                    ivPlay.toggle(mCurPlayingPhId == audioAttach.getPhId());
                    // Listeners are set again on every bind because holders are recycled. The
                    // album and position captured here belong to this bind.
                    ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            if (mListener != null) {
                                mListener.onClickPlayAlbum(audioItem, position);
                            }
                        }
                    });

                    // Image and title come from the same source. If the album has a subject image,
                    // both come from the album; otherwise both come from the first attachment,
                    // even when the album has its own subject text.
                    if (!StringUtils.isEmptyData(audioItem.getSubjectImg())) {
                        aivVoice.setImageUrl(audioItem.getSubjectImg(), 600, 100, "png");
                        holder.setText(R.id.tv_title, audioItem.getSubject());
                    } else {
                        aivVoice.setImageUrl(audioAttach.getImageUrl(), 600, 100, "png");
                        holder.setText(R.id.tv_title, audioAttach.getSubject());
                    }
                    holder.setText(R.id.tv_description, audioAttach.getDescription());
                } else {
                    PlayView ivPlay = holder.getView(R.id.iv_play);
                    ivPlay.toggle(false);
                    ivPlay.setOnClickListener(null);
                    aivVoice.setImageUrl(audioItem.getSubjectImg(), 600, 100, "png");
                    holder.setText(R.id.tv_title, "");
                    holder.setText(R.id.tv_description, "");
                }

                // The row itself reports the album whether or not it has attachments.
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

    public void setViewListener(VoiceAlbumDetailListView.ViewListener viewListener) {
        mListener = viewListener;
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mRecyclerWrapper;
    }

    /**
     * The phid is stored before the refresh so that the rebinds read the new value. The refresh
     * goes through the wrapper, not through this adapter directly.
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
     * After a failed load, rows already shown are kept; the empty text appears only when there is
     * nothing to show.
     */
    public void notifyFailure() {
        if (getDatas() == null || getDatas().size() == 0) {
            getRecyclerWrapper().showTextEmpty("没有分类记录，再试一下吧～");
        }
    }
}
