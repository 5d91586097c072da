/*
 * Binds one row of the playing list: a marker and a bold title on the playing item, a duration,
 * and favorite, download and delete controls whose visibility depends on the item's flags and on
 * whether the album is paid. Each control's click is first logged by ClickAgent and then passed,
 * with the item and its adapter position, to the FullPlayListListener when one was given. Once the
 * controls are set, the text views are measured so the title's maximum width can be cut to
 * whatever screen width the other parts of the row leave.
 */
package org.velbevik.module.player.ui.adapter.delegate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.player.ui.listener.FullPlayListListener;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class FullPlayListDelegate implements ItemViewDelegate<PlayListItem> {

    /**
     * May be null; every click handler checks it before forwarding.
     */
    private FullPlayListListener listener;
    /**
     * Fixed for the whole list; when true, the favorite, download and delete controls are hidden
     * on every row, whatever the item's own flags say.
     */
    private boolean mIsPaidAlbum;

    public FullPlayListDelegate(FullPlayListListener listener, boolean isPaidAlbum) {
        this.listener = listener;
        mIsPaidAlbum = isPaidAlbum;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_player_list;
    }

    /**
     * Accepts every item, so this single layout serves all rows of the list it is registered in.
     */
    @Override
    public boolean isForViewType(PlayListItem item, int position) {
        return true;
    }

    /**
     * Listeners are attached again on every bind because the holder is recycled. Each new handler
     * captures the item and position of the current bind, so a click never reports a row that was
     * bound to this holder earlier.
     */
    @Override
    public void convert(final ViewHolder holder, final PlayListItem playListItem, final int position) {

        final Context mContext = holder.getConvertView().getContext();

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if (listener != null) {
                    listener.onItemPlayClick(playListItem, position);
                }
            }
        });

        View playView = holder.getView(R.id.play_item_flag);
        playView.setVisibility(playListItem.isPlay() ? View.VISIBLE : View.GONE);

        TextView titleView = holder.getView(R.id.play_item_title);
        titleView.getPaint().setFakeBoldText(playListItem.isPlay());
        // Program items show their name; all other items show their title.
        if (playListItem.isProgram()) {
            titleView.setText(playListItem.getName());
        } else {
            titleView.setText(playListItem.getTitle());
        }
        TextView timeView = holder.getView(R.id.play_item_duration);
        // Paid items that have not been bought show the demo length instead of the full length.
        // Otherwise programs format their music time, and other items show the live time string as
        // it is.
        if (playListItem.isPaidAlbum() && !playListItem.isPurchased()) {
            timeView.setText(TimeUtils.parsePlayTime(playListItem.getDemoAudioTime() * 1000));
        } else {
            timeView.setText(playListItem.isProgram() ? TimeUtils.parsePlayTime(playListItem.getMusicTime() * 1000L) : playListItem.getLiveTime());
        }

        ImageView favView = holder.getView(R.id.play_item_favorite);
        favView.setImageResource(playListItem.isFav() ? R.mipmap.play_item_favorited : R.mipmap.play_item_favorite);
        // Only topic items that are not HTML and have a nonzero topicId get a favorite button, and
        // never in a paid album.
        favView.setVisibility(playListItem.isHtml() || !playListItem.isTopic() || playListItem.topicId == 0 || mIsPaidAlbum
                ? View.GONE : View.VISIBLE);
        favView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if (listener != null) {
                    listener.onItemFavClick(playListItem, position);
                }
            }
        });

        View downLoadLayout = holder.getView(R.id.play_item_download_layout);
        TextView downLoadTxt = holder.getView(R.id.play_item_download_text);
        ImageView downLoadImg = holder.getView(R.id.play_item_download);
        // The download area is hidden for HTML items whose isShowDownload is 0, for live items,
        // and in paid albums. The icon and text below are updated even when the area is hidden.
        if ((playListItem.isHtml() && playListItem.isShowDownload == 0) || playListItem.live == 1 || mIsPaidAlbum) {
            downLoadLayout.setVisibility(View.GONE);
        } else {
            downLoadLayout.setVisibility(View.VISIBLE);
        }
        switch (playListItem.getDownState()) {
            // download in progress: show percentage
            case 2:
            case 3:
                downLoadImg.setImageResource(R.mipmap.play_item_download);
                downLoadImg.setVisibility(View.GONE);
                downLoadTxt.setVisibility(View.VISIBLE);
                downLoadTxt.setText(playListItem.getDownProcess() + "%");
                break;
            // download finished
            case 5:
                downLoadImg.setImageResource(R.mipmap.play_item_downloaded);
                downLoadImg.setVisibility(View.VISIBLE);
                downLoadTxt.setVisibility(View.GONE);
                break;
            default:
                downLoadImg.setImageResource(R.mipmap.play_item_download);
                downLoadImg.setVisibility(View.VISIBLE);
                downLoadTxt.setVisibility(View.GONE);
                break;
        }

        // State 5 is treated as finished: the area is disabled, and the handler checks the state
        // again at click time, so a finished item never asks to download again.
        downLoadLayout.setEnabled(playListItem.getDownState() != 5);
        downLoadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if (listener != null && playListItem.getDownState() != 5) {
                    listener.onItemDownLoadClick(playListItem, position);
                }
            }
        });

        ImageView deleteImage = holder.getView(R.id.play_item_delete);
        deleteImage.setVisibility(mIsPaidAlbum ? View.GONE : View.VISIBLE);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if (listener != null) {
                    listener.onItemDeleteClick(playListItem, position);
                }
            }
        });

        // UNSPECIFIED specs measure each text view at its natural width for the text just set.
        // This is needed because the views may not have been laid out yet while binding.
        int unWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int unHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        timeView.measure(unWidth, unHeight);
        downLoadTxt.measure(unWidth, unHeight);

        // Only one of the icon or the percentage text is visible, so the width reserved for the
        // download part follows whichever one the switch above showed. The text also gets an extra
        // margin.
        int downloadTxtWidth = downLoadTxt.getMeasuredWidth() + mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00);
        int timeWidth = timeView.getMeasuredWidth();
        int downLoadImgWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.x_32_33);
        int deleteWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.x_32_33);
        int playViewWidth = 0;
        if (playView.getVisibility() == View.VISIBLE) {
            playViewWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.x_20_00);
        }
        int downloadWidth = 0;

        if (downLoadImg.getVisibility() == View.VISIBLE) {
            downloadWidth = downLoadImgWidth;
        } else {
            downloadWidth = downloadTxtWidth;
        }
        // The favorite and delete widths are reserved even when those buttons are hidden, while
        // the play marker's width is reserved only when the marker is visible.
        int favImgWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.x_32_33);
        int blankWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.x_60_00);
        // For example, with a screen width of 1080, a marker of 20, a download icon of 32,
        // favorite and delete of 32 each, a blank of 60 and a duration of 100, the title may be at
        // most 804 pixels wide.
        int titleMaxWidth = ScreenSize.width - playViewWidth - downloadWidth - favImgWidth - blankWidth - timeWidth - deleteWidth;
        titleView.setMaxWidth(titleMaxWidth);
    }
}
