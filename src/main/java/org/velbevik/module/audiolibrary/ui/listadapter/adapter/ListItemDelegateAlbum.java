/*
 * Binds album rows as tiles half the screen wide. The background colour comes from source, and the
 * side padding from the parity of item.position. The cover image and the play button are sized
 * from the tile width, and the cover is loaded from the item's image path. The play animation
 * mirrors RadioManager's state at bind time. Tile taps and play taps are passed to the listeners
 * given to the constructor; AudioListAdapter supplies itself for both.
 */
package org.velbevik.module.audiolibrary.ui.listadapter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioItem;
import org.velbevik.module.audiolibrary.ui.listener.OnClickItemListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickPlayListener;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.anim.PlayAniView;

class ListItemDelegateAlbum implements ItemViewDelegate<LocalAudioItem> {

    private OnClickItemListener mOnClickItemListener;
    private OnClickPlayListener mOnClickPlayListener;

    ListItemDelegateAlbum(OnClickPlayListener onClickPlayListener, OnClickItemListener onClickItemListener) {
        mOnClickPlayListener = onClickPlayListener;
        mOnClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.album_item_layout;
    }

    @Override
    public boolean isForViewType(LocalAudioItem item, int position) {
        // Picked for any row whose isAlbum() is true.
        return item.isAlbum();
    }

    @Override
    public void convert(ViewHolder holder, final LocalAudioItem item, final int position) {
        // A null row binds nothing, so the recycled view keeps whatever it showed before.
        if (item == null) return;

        View convertView = holder.getConvertView();

        // A source of 0 gives a transparent background (colour 0); any other value gives opaque
        // white.
        int bgColor = item.source == 0 ? 0 : 0xffffffff;
        convertView.setBackgroundColor(bgColor);

        RecyclerView.LayoutParams layoutParam = (RecyclerView.LayoutParams) convertView.getLayoutParams();

        int defaultPadding = ScreenSize.getScaleSizeDp(14);
        int smallPadding = ScreenSize.getScaleSizeDp(7);


        // Even item.position values get a wide left and a narrow right padding; odd values get the
        // reverse. Top is always the wide value and bottom the narrow one. For example, at
        // position 4 the padding is left 14, right 7 (scaled dp); at position 5 it is left 7,
        // right 14. A negative odd position gives -1 from %, which is treated as odd.
        convertView.setPadding(item.position % 2 == 0 ? defaultPadding : smallPadding,
                defaultPadding,
                (item.position % 2) % 2 == 0 ? smallPadding : defaultPadding,
                smallPadding);

        //宽度为屏幕的一半
        int itemWidth = ScreenSize.width / 2;

        if (item == null) {
            holder.getConvertView().setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);

            // The width is written into the existing layout params, so each recycled tile is
            // resized on every bind.
            convertView.getLayoutParams().width = itemWidth;

            //图片的长宽,依照设计
            AImageView imageView = holder.getView(R.id.album_item_image);

            imageView.setCheckedImageUrl(item.getAudioItem().getImgPath(), ScreenSize.getScaleSizePx(480), 60, "jpg");

            imageView.getLayoutParams().width = itemWidth;
            // The cover keeps a 1 : 1/1.1 aspect ratio, truncated to int. For example, a 540 px
            // tile gets a cover 490 px tall (540 / 1.1 ≈ 490.9).
            imageView.getLayoutParams().height = (int) (itemWidth / 1.1f);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickItemListener != null) {
                        mOnClickItemListener.onClickItem(item.getAudioItem().phId, item.getAudioItem().topicId, item.getAudioItem().topicType);
                    }
                }
            });

            PlayAniView playAniView = holder.getView(R.id.album_item_play);

            // The play button is a square about a third of the tile width. For example, 540 / 3.2
            // = 168.75, truncated to 168 px.
            playAniView.getLayoutParams().width = (int) (itemWidth / 3.2);
            playAniView.getLayoutParams().height = (int) (itemWidth / 3.2);

            // The animation state is read only when the row binds, so a row shows a change in
            // playback only after it is bound again.
            if (RadioManager.getInstance().isPlaying(item.getAudioItem().phId)) {
                playAniView.startPlay();
            } else {
                playAniView.stopPlay();
            }

            // The bound position is captured here, and AudioListAdapter.onClickPlay uses it to
            // index its rows.
            holder.setOnClickListener(R.id.album_item_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickPlayListener != null) mOnClickPlayListener.onClickPlay(position);
                }
            });

            holder.setText(R.id.album_item_subject, item.getAudioItem().getSubject());
        }
    }

}
