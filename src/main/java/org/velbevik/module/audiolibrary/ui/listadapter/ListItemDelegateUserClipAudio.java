/*
 * Binds each LocalAudioItem whose isVoice() is true into one cell of a grid. The value of
 * mAudioCeilSize picks one of two sizing schemes. The value 3 gives square images and padding
 * based on the item's audioPosition. Any other value divides ScreenSize.width by mAudioCeilSize
 * and pads the cell by whether its adapter position is even or odd. Taps on the cell and on the
 * play button go to the two listeners given to the constructor. The play icon shows pause when the
 * item's phId equals RadioManager's current phid.
 */
package org.velbevik.module.audiolibrary.ui.listadapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioItem;
import org.velbevik.module.audiolibrary.ui.listener.OnClickItemListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickPlayListener;
import com.belnoro.android.support.frame.utils.ScreenSize;

class ListItemDelegateUserClipAudio implements ItemViewDelegate<LocalAudioItem> {

    private OnClickPlayListener mOnClickPlayListener;
    private OnClickItemListener mOnClickItemListener;
    /**
     * Divides the screen width when cells are sized. The value 3 selects the first layout branch
     * and any other value selects the second. The value 0 would make the division throw
     * ArithmeticException.
     */
    private int mAudioCeilSize;

    ListItemDelegateUserClipAudio(OnClickPlayListener onClickPlayListener, OnClickItemListener onClickItemListener, int audioCeilSize) {
        this.mOnClickPlayListener = onClickPlayListener;
        this.mOnClickItemListener = onClickItemListener;
        this.mAudioCeilSize = audioCeilSize;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_list_audio_item;
    }

    @Override
    public boolean isForViewType(LocalAudioItem item, int position) {
        // The item must be non-null here, because this method does not check for null as convert
        // does.
        return item.isVoice();
    }

    @Override
    public void convert(ViewHolder holder, final LocalAudioItem item, final int position) {
        // Without an AudioLibraryItem there is nothing to bind, so the method returns before
        // touching any view.
        if (item == null || item.getAudioLibraryItem() == null) {
            return;
        }

        Context context = holder.getConvertView().getContext();

        final AudioLibraryItem audio = item.getAudioLibraryItem();

        View imgLayout = holder.getView(R.id.audio_audio_item_image_layout);
        AImageView img = holder.getView(R.id.audio_audio_item_image);
        TextView subject = holder.getView(R.id.audio_audio_item_subject);
        TextView timeAuthor = holder.getView(R.id.audio_audio_item_time_producer);
        RelativeLayout userLayout = (RelativeLayout) holder.getView(R.id.audio_clip_user_layout);

        RelativeLayout.LayoutParams userLayoutParam = (RelativeLayout.LayoutParams) userLayout.getLayoutParams();


        // Each branch sets the voice badge, image size, cell padding, user badge size, subject
        // padding and bold text itself. Holders are recycled, so a value left over from an earlier
        // bind would otherwise stay.
        if (mAudioCeilSize == 3) {
            holder.setVisible(R.id.audio_audio_item_voice, true);
            int horizontal_margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_small);
            int vertical_margin = context.getResources().getDimensionPixelOffset(R.dimen.x_20_00);
            // Example: with a 1080 px screen, horizontal_margin 30 and vertical_margin 20, the
            // side is (1080 - 60 - 40) / 3 = 326 px. The height is set to the same value, so the
            // image is square.
            int imageWidth = (ScreenSize.width - horizontal_margin * 2 - vertical_margin * 2) / mAudioCeilSize;
            int imageHeight = imageWidth;

            RelativeLayout.LayoutParams imgLayoutParam = (RelativeLayout.LayoutParams) imgLayout.getLayoutParams();
            imgLayoutParam.width = imageWidth;
            imgLayoutParam.height = imageHeight;
            imgLayout.setLayoutParams(imgLayoutParam);

            // split the gaps between the three columns
            int horizontal_margin_1;
            int horizontal_margin_2;
            // Each cell gets two thirds of horizontal_margin as its total side padding, so all
            // three images have equal room. The inner paddings of two neighbouring cells add up to
            // one full margin. With a margin of 30 the three cells get 0/20, 10/10 and 20/0. Any
            // audioPosition other than 0 or 1 is padded as the last column.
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
            holder.getConvertView().setPadding(horizontal_margin_1, vertical_margin, horizontal_margin_2, 0);

            int clip_width = context.getResources().getDimensionPixelOffset(R.dimen.x_18_00);
            int clip_height = clip_width;
            userLayoutParam.width = clip_height;
            userLayoutParam.height = clip_width;
            userLayoutParam.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.x_4_00);
            userLayout.setLayoutParams(userLayoutParam);


            subject.setPadding(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.x_1_00), 0);
            Paint paint = subject.getPaint();
            // Fake bold is turned off here because the other branch turns it on, and the Paint
            // belongs to a recycled TextView.
            paint.setFakeBoldText(false);
            timeAuthor.setPadding(0, 0, 0, 0);
        } else {
            holder.setVisible(R.id.audio_audio_item_voice, false);
            int vertical_margin = context.getResources().getDimensionPixelOffset(R.dimen.x_20_00);
            // This branch uses only half of margin_horizontal_small. Example: a 1080 px screen, a
            // half margin of 15, vertical_margin 20 and mAudioCeilSize 2 give (1080 - 15 - 40) / 2
            // = 512 px.
            int horizontal_margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_small) / 2;
            int imageWidth = (ScreenSize.width - horizontal_margin - vertical_margin * 2) / mAudioCeilSize;
            int imageHeight = imageWidth;

            RelativeLayout.LayoutParams imgLayoutParam = (RelativeLayout.LayoutParams) imgLayout.getLayoutParams();
            imgLayoutParam.width = imageWidth;
            imgLayoutParam.height = imageHeight;
            imgLayout.setLayoutParams(imgLayoutParam);

            int horizontal_margin_1;
            int horizontal_margin_2;
            // Even positions pad on the right and odd positions pad on the left, so an even cell
            // and the odd cell after it are separated by twice the half margin.
            if (position % 2 == 0) {
                horizontal_margin_1 = 0;
                horizontal_margin_2 = horizontal_margin;
            } else {
                horizontal_margin_1 = horizontal_margin;
                horizontal_margin_2 = 0;
            }

            holder.getConvertView().setPadding(horizontal_margin_1, vertical_margin, horizontal_margin_2, 0);
            // The cell width is fixed at ScreenSize.width / mAudioCeilSize. The convert view's
            // params must be RecyclerView.LayoutParams for this cast to succeed.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            param.width = ScreenSize.width / mAudioCeilSize;
            holder.getConvertView().setLayoutParams(param);

            int clip_width = context.getResources().getDimensionPixelOffset(R.dimen.x_30_00);
            int clip_height = clip_width;
            userLayoutParam.width = clip_height;
            userLayoutParam.height = clip_width;
            userLayoutParam.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.x_2_00);
            userLayout.setLayoutParams(userLayoutParam);

            subject.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.x_10_00), 0, context.getResources().getDimensionPixelOffset(R.dimen.x_10_00), 0);
            Paint paint = subject.getPaint();
            paint.setFakeBoldText(true);
            timeAuthor.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.x_10_00), 0, 0, 0);
        }

        // The clip marker shows only when isAudio() holds and subType is 1. It is set on every
        // bind, so a recycled cell loses an old marker.
        holder.setVisible(R.id.audio_audio_item_clip, audio.isAudio() && audio.subType == 1);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // With no item listener the tap only reaches ClickAgent.
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.onClickItem(item.getAudioLibraryItem().phId, item.getAudioLibraryItem().topicId, item.getAudioLibraryItem().topicType);
                }
            }
        });

        img.setImageUrl(audio.getImgPath(), 1080, 60, "png");

        long currentPhid = RadioManager.getInstance().getCurrentPhid();
        // A row counts as playing only when its phId equals RadioManager's current phid, so at
        // most the matching rows show the pause icon.
        boolean isPlaying = item.getAudioLibraryItem().phId == currentPhid ? true : false;
        holder.setImageResource(R.id.audio_audio_item_play, isPlaying ? R.mipmap.community_pause : R.mipmap.community_play);
        holder.setOnClickListener(R.id.audio_audio_item_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mOnClickPlayListener != null) {
                    // Passes the adapter position captured when this row was bound, not the item.
                    mOnClickPlayListener.onClickPlay(position);
                }
            }
        });

        subject.setText(audio.getSubject());

        // A user clip needs a non-null audio.getUser() to show the poster's image and a label
        // built from the nickname. Other items hide both views, which clears what a recycled
        // holder showed.
        if (item.isUserClip()) {
            holder.setVisible(R.id.audio_clip_user_layout, true);
            AImageView userImg = (AImageView) holder.getView(R.id.audio_clip_user_image);
            userImg.setImageUrl(audio.getUser().getImgPath(), 200, 60, "jpg");
            timeAuthor.setVisibility(View.VISIBLE);
            timeAuthor.setText(String.format("%s发布", StringUtils.getStringData(audio.getUser().getNick())));
        } else {
            timeAuthor.setVisibility(View.GONE);
            holder.setVisible(R.id.audio_clip_user_layout, false);
        }

    }

}
