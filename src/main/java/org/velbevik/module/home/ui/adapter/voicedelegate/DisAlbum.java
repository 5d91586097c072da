/*
 * Renders a home-feed row of type 4 as a title, an arrow that reports the whole recommendation,
 * and a single horizontal row of cards built from the recommendation's list. `convert` first lets
 * `ZisDefault` store `mContext`, then sizes each card from the screen width. Each card is drawn by
 * `showAlbum` when its entry has an album, otherwise by `showTemplate` when it has a template.
 * Every click is first passed to `ClickAgent`, then forwarded to `mAdapterListener` only if a
 * listener was given.
 */
package org.velbevik.module.home.ui.adapter.voicedelegate;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.example.ajhttp.retrofit.module.home.bean.RecommendItem;
import com.example.ajhttp.retrofit.module.home.bean.TemplateItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.home.model.LocVoiceItem;
import org.velbevik.module.home.ui.adapter.VoiceAdapterListener;
import com.belnoro.android.base.view.PlayView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;

/**
 * 专辑横向列表
 */

public class DisAlbum extends ZisDefault {

    public DisAlbum(VoiceAdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_voice;
    }

    @Override
    public boolean isForViewType(LocVoiceItem item, int position) {
        return item.getType() == 4;
    }


    @Override
    public void convert(ViewHolder holder, LocVoiceItem item, final int position) {
        // This must run first: it sets `mContext`, which the dimension lookup and the inner
        // adapter below read.
        super.convert(holder, item, position);

        holder.setText(R.id.tv_title, item.getTitle());

        holder.setOnClickListener(R.id.iv_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mAdapterListener != null) {
                    // The row title, the recommendation and the row position go to the listener,
                    // with 0 as the last argument.
                    mAdapterListener.onClickRecommend(item.getTitle(), item.getRecommendItem(), position, 0);
                }
            }
        });

        // Card width is two thirds of the screen width less one padding, truncated to int. For
        // example, a 1080 px screen with 24 px padding gives (1080 - 24) / 1.5 = 704.
        final int innerPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_small);
        final int innerWidth = (int) ((ScreenSize.width - innerPadding) / 1.5d);

        AutoRecyclerView autoRecy = holder.getView(R.id.auto_recy);
        // A staggered grid with one span laid out horizontally acts as a single scrolling row.
        autoRecy.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // A new inner adapter is built on every bind, so the row always shows the current item's
        // list. `getRecommendItem()` is dereferenced here and in the arrow click, so it must be
        // non-null for this type.
        autoRecy.setAdapter(new CommonAdapter<RecommendItem.ListItem>(mContext, R.layout.item_home_voice_sub_album, item.getRecommendItem().getList()) {
            @Override
            protected void convert(ViewHolder holder, RecommendItem.ListItem subItem, int subPos) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                // The first card has no leading gap. Later cards are wider by exactly the padding
                // and take it as left padding, so every card's content stays at `innerWidth` (704
                // px in the example above, 728 px in total for later cards).
                if (subPos == 0) {
                    params.width = innerWidth;
                    holder.getConvertView().setPadding(0, 0, 0, 0);
                } else {
                    params.width = innerWidth + innerPadding;
                    holder.getConvertView().setPadding(innerPadding, 0, 0, 0);
                }
                // An album takes precedence when an entry carries both an album and a template.
                if (subItem.getAlbum() != null) {
                    showAlbum(holder, subItem.getAlbum(), position, subPos);
                } else if(subItem.getTemplate() != null) {
                    showTemplate(holder, subItem.getTemplate());
                }
            }
        });

    }

    /**
     * If the album has no audio attachment, the play button is hidden and the text and image come
     * from the album alone; the tag and click handler are set either way.
     */
    private void showAlbum(ViewHolder holder, final AlbumItem albumItem, final int position, final int subPosition) {
        AImageView aivAlbum = holder.getView(R.id.aiv_album);
        // Only the first audio attachment is used, both for the play state and as a fallback for
        // the text and image.
        if (ListUtil.exist(albumItem.getAudioAttachList())) {
            final AudioAttach audioAttach = albumItem.getAudioAttachList().get(0);
            PlayView ivPlay = holder.getView(R.id.iv_play);
            ivPlay.setVisibility(View.VISIBLE);
            // The icon shows "playing" when `RadioManager` reports this attachment's id as
            // playing; the state is read at bind time.
            ivPlay.toggle(RadioManager.getInstance().isPlaying(audioAttach.getPhId()));
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mAdapterListener != null) {
                        // The play button reports the album with both the row position and the
                        // card position. The card click below reports only the album.
                        mAdapterListener.onClickPlayAlbum(albumItem, position, subPosition);
                    }
                }
            });
            // The album's own subject is used unless `StringUtils.isEmptyData` flags it, in which
            // case the attachment's subject is shown. The image on the next line follows the same
            // rule.
            holder.setText(R.id.tv_album_info, StringUtils.isEmptyData(albumItem.getSubject()) ? audioAttach.getSubject() : albumItem.getSubject());
            aivAlbum.setImageUrl(StringUtils.isEmptyData(albumItem.getSubjectImg()) ? audioAttach.getImageUrl() : albumItem.getSubjectImg(), 600, 100, "png");
        } else {
            holder.setVisible(R.id.iv_play, false);
            holder.setText(R.id.tv_album_info, albumItem.getSubject());
            aivAlbum.setImageUrl(albumItem.getSubjectImg(), 600, 100, "png");
        }
        ImageView ivTag = holder.getView(R.id.iv_tag);
        // The tag is made visible explicitly because `showTemplate` hides it, and card views are
        // recycled between albums and templates.
        ivTag.setVisibility(View.VISIBLE);
        ivTag.setImageResource(R.mipmap.community_album);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mAdapterListener != null) {
                    mAdapterListener.onClickAlbum(albumItem);
                }
            }
        });

    }

    /**
     * Draws a template card: the image is loaded as jpg, the play button and tag are hidden so a
     * recycled album card shows neither, and a click passes the template's schema to the listener.
     */
    private void showTemplate(ViewHolder holder, final TemplateItem templateItem) {
        AImageView aivVoice = holder.getView(R.id.aiv_album);
        aivVoice.setImageUrl(templateItem.getImg(), 600, 100, "jpg");
        holder.setVisible(R.id.iv_play, false);
        ImageView ivTag = holder.getView(R.id.iv_tag);
        ivTag.setVisibility(View.GONE);
        holder.setText(R.id.tv_album_info, templateItem.getSubject());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mAdapterListener != null) {
                    mAdapterListener.onClickTemplate(templateItem.getSchema());
                }
            }
        });
    }

}
