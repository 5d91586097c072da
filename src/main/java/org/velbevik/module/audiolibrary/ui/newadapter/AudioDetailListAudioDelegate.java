/*
 * Binds each LocalAudioDetailItem with mLocalType 1 or 4 as a square cell of a grid three cells
 * wide. Each cell is sized from ScreenSize.width and padded by the item's audioPosition. A tap on
 * the cell calls the shared listener's onEnter, and the play button calls onTogglePlay. The icon
 * follows item.isPlaying. The italic caption depends on the type: type 1 shows the poster's
 * nickname label, and type 4 shows a time text made from audio.audioTime.
 */
package org.velbevik.module.audiolibrary.ui.newadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class AudioDetailListAudioDelegate implements ItemViewDelegate<LocalAudioDetailItem> {

    public AudioDetailListAdapter.OnAudioItemClickListener mListener;
    /**
     * Fixed divisor of the screen width, so every cell here uses the three-position padding scheme
     * below.
     */
    private static final int mAudioCeilSize = 3;

    public AudioDetailListAudioDelegate(AudioDetailListAdapter.OnAudioItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_detail_list_audio_item;
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        // Both types share this layout. When binding, they differ only in the caption text chosen
        // below.
        return item.mLocalType == 1
                || item.mLocalType == 4;
    }

    @Override
    public void convert(ViewHolder holder, final LocalAudioDetailItem item, final int position) {
        if (item != null && item.getmAudioLibraryItem() != null) {
            Context context = holder.getConvertView().getContext();

            View imgLayout = holder.getView(R.id.audio_audio_item_image_layout);
            AImageView img = holder.getView(R.id.audio_audio_item_image);

            int horizontal_margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_small);
            int vertical_margin = context.getResources().getDimensionPixelOffset(R.dimen.x_20_00);
            // Example: a 1080 px screen, horizontal_margin 30 and vertical_margin 20 give (1080 -
            // 60 - 40) / 3 = 326 px, and the height matches, so the cell is square.
            int imageWidth = (ScreenSize.width - horizontal_margin * 2 - vertical_margin * 2) / mAudioCeilSize;
            int imageHeight = imageWidth;

            RelativeLayout.LayoutParams imgLayoutParam = (RelativeLayout.LayoutParams) imgLayout.getLayoutParams();
            imgLayoutParam.width = imageWidth;
            imgLayoutParam.height = imageHeight;
            imgLayout.setLayoutParams(imgLayoutParam);

            // split the gaps between the three columns
            int horizontal_margin_1;
            int horizontal_margin_2;
            // Each cell gets two thirds of the margin as total side padding, so the three images
            // are equal. A margin of 30 gives 0/20, 10/10 and 20/0, which leaves gaps of 30
            // between cells. Any audioPosition other than 0 or 1 is padded as the last column.
            if (item.audioPosition == 0) {
                horizontal_margin_1 = 0;
                horizontal_margin_2 = horizontal_margin * 2 / 3;
            } else if (item.audioPosition == 1) {
                horizontal_margin_1 = horizontal_margin / 3;
                horizontal_margin_2 = horizontal_margin / 3;
            } else {
                horizontal_margin_1 = horizontal_margin * 2 / 3;
                horizontal_margin_2 = 0;
            }
            // The top padding of vertical_margin separates the grid rows. The bottom padding is
            // always 0.
            holder.getConvertView().setPadding(horizontal_margin_1, vertical_margin, horizontal_margin_2, 0);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        // The position was captured at bind time. Only a full redraw, such as the
                        // adapter's setData or addData, renews it.
                        mListener.onEnter(item, position);
                    }
                }
            });

            AudioLibraryItem audio = item.getmAudioLibraryItem();

            img.setImageUrl(audio.getImgPath(), 1080, 60, "jpg");
            // The icon follows the item's isPlaying flag, not the live player state.
            holder.setImageResource(R.id.audio_audio_item_play, item.isPlaying ? R.mipmap.community_pause : R.mipmap.community_play);
            holder.setOnClickListener(R.id.audio_audio_item_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onTogglePlay(item, position);
                    }
                }
            });

            holder.setText(R.id.audio_audio_item_subject, audio.getSubject());

            TextView timeAuthor = holder.getView(R.id.audio_audio_item_time_producer);

            // Type 1 needs a non-null audio.getUser(). Type 4 reads only audio.audioTime and never
            // touches the user.
            SpannableString ss = new SpannableString(item.mLocalType == 1 ? String.format("%s发布", StringUtils.getStringData(audio.getUser().getNick())) : TimeUtils.exChangeTime(audio.audioTime));
            // The italic span covers the whole text, from 0 to its length.
            ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            timeAuthor.setText(ss);

            // Set on each bind, so a recycled cell drops an old clip marker.
            holder.setVisible(R.id.audio_audio_item_clip, audio.isAudio() && audio.subType == 1);
        }
    }

}
