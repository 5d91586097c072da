/*
 * Lists albums in one row layout. Each row is filled from the album's first audio attachment when
 * one exists, and play, item and collect clicks go to a listener set with setViewListener. A
 * RecyclerWrapper built around this adapter and the refresh layout carries notifications and an
 * empty-state text. notifyDataSetStateChanged and notifyFailure both show that text when the list
 * is null or empty.
 */
package org.velbevik.search.ui.adapter.voice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.AlbumItem;
import org.velbevik.search.ui.view.VoiceAlbumDetailListView;
import org.velbevik.topic.model.CollectModel;

public class VoiceAlbumDetailListAdapter extends MultiItemTypeAdapter<AlbumItem> {

    /**
     * Callers reach this through getRecyclerWrapper, and data changes are announced through it
     * rather than directly on this adapter.
     */
    private RecyclerWrapper mRecyclerWrapper;

    public VoiceAlbumDetailListAdapter(Context context, List<AlbumItem> datas, NestedSwipeRefreshLayout mNestedSwipeRefreshLayout) {
        super(context, datas);
        mRecyclerWrapper = new RecyclerWrapper(this,
                LayoutInflater.from(context),mNestedSwipeRefreshLayout);
        addItemViewDelegate(new ItemViewDelegate<AlbumItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.audio_list_more_album_layout;
            }

            @Override
            public boolean isForViewType(AlbumItem item, int position) {
                // The single delegate claims every item.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, AlbumItem item, int position) {
                // A null item binds nothing, so the row keeps whatever its recycled view last
                // showed.
                if (item == null) {
                    return;
                }

                // Rows without an audio attachment show the album's own subject and image, and
                // clear the count, source and click handlers left from a recycled view.
                if(ListUtil.exist(item.getAudioAttachList())){
                    // Only the first attachment is used, for the image, subject, count and play
                    // state.
                    AudioAttach audio=item.getAudioAttachList().get(0);
                    AImageView imageView=(AImageView)holder.getView(R.id.audio_big_image);
                    TextView subTextView=(TextView)holder.getView(R.id.album_subject);
                    // Image and subject come from the same source. When the album's subject image
                    // is empty, both the image and the subject are taken from the audio instead of
                    // the album.
                    if(StringUtils.isEmptyData(item.getSubjectImg())){
                        imageView.showSmallImage(audio.getImageUrl());
                        subTextView.setText(audio.getSubject());
                    }else {
                        imageView.showSmallImage(item.getSubjectImg());
                        subTextView.setText(item.getSubject());
                    }
                    // A count of 12, for example, gives "12个音频".
                    holder.setText(R.id.album_number, String.format(Locale.CHINA,"%s个音频",audio.getCount()));

                    // Backstage albums credit the publisher's nick. Other albums show
                    // "producer/program", and are hidden only when both parts are empty. With only
                    // one part set, that part is shown alone.
                    if (item.isFromManagerBackstage()) {
                        // getPublisher() is dereferenced without a check, so backstage albums need
                        // a publisher. The text is set even when the view is hidden.
                        holder.setVisible(R.id.album_from,
                                !TextUtils.isEmpty(item.getPublisher().getNick()));
                        holder.setText(R.id.album_from, String.format(Locale.CHINA,"来自%s", item.getPublisher().getNick()));
                    } else {
                        holder.setVisible(R.id.album_from,
                                !(TextUtils.isEmpty(item.getProducer()) && TextUtils.isEmpty(item.getProgramName())));
                        // Producer "A" with program "B" gives "来自A/B"; producer "A" with an empty
                        // program gives "来自A".
                        holder.setText(R.id.album_from, String.format(Locale.CHINA,"来自%s",
                                TextUtils.isEmpty(item.getProducer()) ? item.getProgramName()
                                        : TextUtils.isEmpty(item.getProgramName()) ? item.getProducer()
                                        : item.getProducer() + "/" + item.getProgramName()));
                    }

                    // The play icon reflects AlbumAgent's state at bind time and changes only when
                    // the row is rebound.
                    holder.setImageResource(R.id.audio_big_play,
                            AlbumAgent.isPlay(audio.getPhId()) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
                    holder.setOnClickListener(R.id.audio_big_play, v -> {
                        if (mListener != null) {
                            // Reports the position captured at bind time.
                            mListener.onClickPlayAlbum(item, position);
                        }
                        ClickTracker.trackViewOnClick(v);
                    });
                    holder.getConvertView().setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.onClickItem(item);
                        }
                        ClickTracker.trackViewOnClick(v);
                    });
                    // Collect state is read from CollectModel at bind time; the icon does not
                    // change until the row is rebound.
                    holder.setImageResource(R.id.album_collect, CollectModel.isCollected(item) ? R.mipmap.audio_collected : R.mipmap.audio_collect);
                    holder.setOnClickListener(R.id.collect_view, v -> {
                        if (mListener != null) {
                            mListener.onClickItemCollect(item);
                        }
                        ClickTracker.trackViewOnClick(v);
                    });
                } else {
                    ((AImageView) holder.getView(R.id.audio_big_image)).showSmallImage(item.getSubjectImg());
                    holder.setText(R.id.album_subject, item.getSubject());
                    holder.setText(R.id.album_number, "");
                    holder.setVisible(R.id.album_from, false);
                    holder.setImageResource(R.id.audio_big_play, R.mipmap.aj_audio_play_icon);
                    holder.setOnClickListener(R.id.audio_big_play, null);
                    holder.getConvertView().setOnClickListener(null);
                    holder.setImageResource(R.id.album_collect, CollectModel.isCollected(item) ? R.mipmap.audio_collected : R.mipmap.audio_collect);
                    holder.setOnClickListener(R.id.collect_view, null);
                }
            }
        });
    }

    /**
     * The click lambdas read this when a click happens, so a listener set after binding still
     * receives clicks. While it is null, clicks are only tracked.
     */
    private VoiceAlbumDetailListView.ViewListener mListener;

    public void setViewListener(VoiceAlbumDetailListView.ViewListener listener) {
        this.mListener = listener;
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mRecyclerWrapper;
    }

    public void notifyDataSetStateChanged() {
        getRecyclerWrapper().notifyDataSetChanged();
        // The wrapper is notified first, and only then is the empty text shown for an empty or
        // null list.
        if (getDatas() == null || getDatas().size() == 0) {
            getRecyclerWrapper().showTextEmpty("没有分类记录，再试一下吧～");
        }
    }

    /**
     * Unlike notifyDataSetStateChanged, this does not notify. Existing rows stay as they are, and
     * only an empty or null list shows the empty text.
     */
    public void notifyFailure() {
        if (getDatas() == null || getDatas().size() == 0) {
            getRecyclerWrapper().showTextEmpty("没有分类记录，再试一下吧～");
        }
    }

}
