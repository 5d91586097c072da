/*
 * Binds a recommendation list into a RecyclerView. Depending on the type fixed at construction, it
 * shows either audio rows or album/template rows, with an empty fallback row for anything else.
 * The constructor wraps the adapter in a RecyclerWrapper that owns the header and the empty-state
 * text, so headers and refreshes go through that wrapper. Each delegate's isForViewType test picks
 * the layout, and its convert fills the row and wires clicks to a ViewListener looked up from the
 * Context. The id of the clip currently playing is stored by notifyDataSetChanged(long) and read
 * during binding to set each play button's state.
 */
package org.velbevik.module.home.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.example.ajhttp.retrofit.module.home.bean.RecommendItem;
import com.example.ajhttp.retrofit.module.home.bean.TemplateItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.ViewListenerHelper;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.home.ui.view.VoiceRecommendView;
import com.belnoro.android.base.view.PlayView;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class VoiceRecommendAdapter extends MultiItemTypeAdapter<RecommendItem.ListItem> {

    /**
     * Selects which delegate handles rows: 0 means audio rows and 1 means album or template rows.
     * With any other value every item falls to the default delegate.
     */
    private int mType;
    /**
     * The getPhId() value of the clip currently playing, compared with each row's first attachment
     * when binding play buttons; it stays 0 until notifyDataSetChanged(long) sets it.
     */
    private long mCurPlayingPhId;

    /**
     * Looked up from the Context and may be null, which is why every click handler checks it
     * before calling.
     */
    private VoiceRecommendView.ViewListener mListener;
    private RecyclerWrapper mRecyclerWrapper;

    public VoiceRecommendAdapter(Context context, List<RecommendItem.ListItem> datas, NestedSwipeRefreshLayout layout, int type) {
        super(context, datas);

        mType = type;
        mListener = ViewListenerHelper.getViewListener(context, VoiceRecommendView.ViewListener.class);
        // The wrapper is built before any delegate is added, and getRecyclerWrapper() hands out
        // this instance for headers and notifications.
        mRecyclerWrapper = new RecyclerWrapper(this, LayoutInflater.from(context), layout, true);

        // Registration order is audio, album, default. The three tests exclude each other: audio
        // needs type 0, album needs type 1, and default is the negation of both, so each item
        // matches exactly one delegate.
        addAudioDelegate();
        addAlbumDelegate();
        addDefaultDelegate();
    }

    /**
     * True only in audio mode and only for items carrying an AudioItem; an item with audio in
     * album mode does not qualify here.
     */
    private boolean isAudioDelegate(RecommendItem.ListItem item) {
        return mType == 0 && item.getAudio() != null;
    }

    private boolean isAlbumDelegate(RecommendItem.ListItem item) {
        // In album mode an item qualifies if it carries either an album or a template; convert
        // shows it as an album when both are present.
        return mType == 1 && (item.getAlbum() != null || item.getTemplate() != null);
    }

    /**
     * Inflates the header with a null root, so the XML root's layout params are not applied. It
     * therefore builds full-width, wrap-content RecyclerView params with large top and bottom
     * margins by hand. The header is registered on the wrapper, not added to the data list.
     */
    public void addHeaderView(Context context, RecommendItem mRecommendItem) {
        // header
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.layout_voice_recommend_header, null);
        View headerView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_vertical_large);
        layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_vertical_large);
        headerView.setLayoutParams(layoutParams);
        ((TextView) headerView.findViewById(R.id.tv_title)).setText(mRecommendItem.getTitle());
        ((TextView) headerView.findViewById(R.id.tv_description)).setText(mRecommendItem.getDesc());
        getRecyclerWrapper().addHeaderView(headerView);
    }

    private void addAudioDelegate() {
        addItemViewDelegate(new ItemViewDelegate<RecommendItem.ListItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_voice_recommend_audio;
            }

            @Override
            public boolean isForViewType(RecommendItem.ListItem item, int position) {
                return isAudioDelegate(item);
            }

            @Override
            public void convert(ViewHolder holder, final RecommendItem.ListItem item, final int position) {
                // Non-null here, because isForViewType accepts an item only when getAudio() is
                // non-null.
                final AudioItem audioItem = item.getAudio();

                final AImageView aImageView = holder.getView(R.id.aiv_voice);
                // Title, description and play button are filled only from the first attachment;
                // with no attachments the texts and the play button are hidden.
                if (ListUtil.exist(audioItem.getAudioAttachList())) {
                    final AudioAttach audioAttach = audioItem.getAudioAttachList().get(0);
                    aImageView.setImageUrl(audioAttach.getImageUrl(), 600, 80, "jpg");

                    holder.setText(R.id.tv_voice_title, audioAttach.getSubject());
                    holder.setText(R.id.tv_voice_description, audioAttach.getDescription());
                    holder.setVisible(R.id.tv_voice_title, true);
                    holder.setVisible(R.id.tv_voice_description, true);
                    holder.setVisible(R.id.iv_play, true);

                    // play
                    final PlayView ivPlay = holder.getView(R.id.iv_play);
                    // Shows the playing state only when this first attachment's id equals the id
                    // stored by notifyDataSetChanged(long); a refresh with a new id rebinds and
                    // updates every row.
                    ivPlay.toggle(mCurPlayingPhId == audioAttach.getPhId());
                    ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            // lis
                            ArrayList<AudioItem> audioItemList = new ArrayList<>();
                            // The playlist is rebuilt from the current data on each click,
                            // skipping null items and items without audio; the index passed on is
                            // this item's place in that list.
                            int playIndex = 0;
                            for (RecommendItem.ListItem item : mDatas) {
                                if (item != null && item.getAudio() != null) {
                                    // Matches by reference, not by equals. Example: data [audioA,
                                    // null, album row, audioB]; clicking B's button builds [A, B]
                                    // and passes index 1. If the item is no longer in mDatas, the
                                    // index stays 0.
                                    if (item.getAudio() == audioItem) playIndex = audioItemList.size();
                                    audioItemList.add(item.getAudio());
                                }
                            }
                            if (mListener != null) mListener.onClickPlay(audioItemList, playIndex);
                        }
                    });
                }
                else {
                    aImageView.setImageUrl("", 600, 80, "jpg");
                    holder.setVisible(R.id.tv_voice_title, false);
                    holder.setVisible(R.id.tv_voice_description, false);
                    holder.setVisible(R.id.iv_play, false);
                }

                //片段标签
                holder.setVisible(R.id.iv_audio_clip_flag, audioItem.isClipAudio());

                // lis
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // lis
                        if (mListener != null) mListener.onClickItem(item.getAudio());
                    }
                });

                // Android 5.0+ 阴影
                ViewCompat.setElevation(holder.getConvertView(), 20F);
            }
        });
    }

    private void addAlbumDelegate() {
        addItemViewDelegate(new ItemViewDelegate<RecommendItem.ListItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_voice_recommend_album;
            }

            @Override
            public boolean isForViewType(RecommendItem.ListItem item, int position) {
                return isAlbumDelegate(item);
            }

            @Override
            public void convert(ViewHolder holder, final RecommendItem.ListItem item, final int position) {
                // Album is checked before template, so an item carrying both is shown as an album.
                final AlbumItem albumItem = item.getAlbum();
                TemplateItem templateItem = item.getTemplate();
                AImageView aImageView = holder.getView(R.id.aiv_album);
                if (albumItem != null) {
                    // 专辑
                    if (ListUtil.exist(albumItem.getAudioAttachList())) {
                        final AudioAttach audioAttach = albumItem.getAudioAttachList().get(0);
                        //  play
                        final PlayView ivPlay = holder.getView(R.id.iv_play);
                        ivPlay.toggle(mCurPlayingPhId == audioAttach.getPhId());
                        ivPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickAgent.onClick(this, v);
                                // lis
                                ArrayList<AudioItem> audioItemList = new ArrayList<>();
                                for (RecommendItem.ListItem item : mDatas) {
                                    if (item != null && item.getAudio() != null)
                                        audioItemList.add(item.getAudio());
                                }
                                if (mListener != null) mListener.onClickPlay(audioItemList, position - 1);
                            }
                        });

                        //  title & banner
                        if (StringUtils.isEmptyData(albumItem.getSubjectImg())) {
                            holder.setText(R.id.tv_album_title, audioAttach.getSubject());
                            aImageView.setImageUrl(audioAttach.getImageUrl(), 1000, 80, "jpg");
                        } else {
                            holder.setText(R.id.tv_album_title, albumItem.getSubject());
                            aImageView.setImageUrl(albumItem.getSubjectImg(), 1000, 80, "jpg");
                        }

                        // In this branch the description always comes from the first attachment,
                        // even when the title comes from the album.
                        holder.setText(R.id.tv_album_description, audioAttach.getDescription());
                        holder.setVisible(R.id.tv_album_description, true);
                    }
                    else {
                        // Without attachments the album supplies the title and image, and the
                        // description line is hidden.
                        holder.setText(R.id.tv_album_title, albumItem.getSubject());
                        aImageView.setImageUrl(albumItem.getSubjectImg(), 1000, 80, "jpg");
                        holder.setVisible(R.id.tv_album_description, false);
                    }

                    // Every album row shows the play button, and tapping it passes the album
                    // itself and this row's position to onClickPlayAlbum.
                    holder.setVisible(R.id.iv_play, true);
                    holder.getView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            // lis
                            if (mListener != null) mListener.onClickPlayAlbum(albumItem, position);
                        }
                    });
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            // lis
                            if (mListener != null) mListener.onClickItem(item.getAlbum());
                        }
                    });
                }
                else if (templateItem != null) {
                    // 运营模板
                    holder.setText(R.id.tv_album_title, templateItem.getSubject());
                    aImageView.setImageUrl(templateItem.getImg(), 1000, 80, "jpg");
                    holder.setText(R.id.tv_album_description, templateItem.getDescription());
                    holder.setVisible(R.id.tv_album_description, true);

                    // Template rows have no play button; a tap anywhere on the row reports the
                    // TemplateItem.
                    holder.setVisible(R.id.iv_play, false);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            // lis
                            if (mListener != null) mListener.onClickItem(item.getTemplate());
                        }
                    });
                }
                else {
                    holder.setVisible(R.id.tv_album_title, false);
                    holder.setVisible(R.id.tv_album_description, false);
                    holder.setVisible(R.id.iv_play, false);
                }

                // Android 5.0+ 阴影
                ViewCompat.setElevation(holder.getConvertView(), 20F);
            }
        });
    }

    /**
     * Catches every item the other two reject: no audio in audio mode, neither album nor template
     * in album mode, or any item when mType is neither 0 nor 1. It binds nothing into
     * item_default.
     */
    private void addDefaultDelegate() {
        addItemViewDelegate(new ItemViewDelegate<RecommendItem.ListItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_default;
            }

            @Override
            public boolean isForViewType(RecommendItem.ListItem item, int position) {
                return !isAudioDelegate(item) && !isAlbumDelegate(item);
            }

            @Override
            public void convert(ViewHolder holder, RecommendItem.ListItem item, final int position) {
            }
        });
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mRecyclerWrapper;
    }

    /**
     * Stores the playing id before notifying, so the rebinding that follows reads the new value in
     * each convert call. When the data list is null or empty, the wrapper is told to show the
     * empty text.
     */
    public void notifyDataSetChanged(long curPlayingPhId) {
        mCurPlayingPhId = curPlayingPhId;
        getRecyclerWrapper().notifyDataSetChanged();

        // 空视图
        if (getDatas() == null || getDatas().size() == 0) {
            getRecyclerWrapper().showTextEmpty("没有分类记录，再试一下吧～");
        }
    }

    /**
     * Used after a failed load: existing rows stay in place, and the empty text is shown only when
     * there is nothing to display.
     */
    public void notifyFailure() {
        // 空视图
        if (getDatas() == null || getDatas().size() == 0) {
            getRecyclerWrapper().showTextEmpty("没有分类记录，再试一下吧～");
        }
    }

}
