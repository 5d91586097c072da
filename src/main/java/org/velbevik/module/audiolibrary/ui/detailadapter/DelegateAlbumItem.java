/*
 * Binds rows of mLocalType 2 as an album card: cover image, description, audio count, listen
 * count, a play animation that follows isPlaying, and a title split over two lines. Tapping the
 * card pushes an AudioDetailFragment through the Context, which must implement NavigateCallback,
 * and tapping the play area hands the album id and share info to RadioManager.toggleAlbum.
 * setSubject measures the title one character at a time to find where the first line runs out of
 * room.
 */
package org.velbevik.module.audiolibrary.ui.detailadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioDetailItem;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.anim.PlayAniView;

class DelegateAlbumItem implements ItemViewDelegate<LocalAudioDetailItem> {

    private Context mContext;

    DelegateAlbumItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_album_item;
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        return item.mLocalType == 2;
    }

    @Override
    public void convert(ViewHolder holder, final LocalAudioDetailItem item, int position) {

        // hideTopLine hides the divider drawn above this row.
        holder.setVisible(R.id.divider, !item.hideTopLine);
        //专辑图像
        AImageView portraitImage = (AImageView) holder.getView(R.id.aiv_image);

        String url = item.getmAudioItem().getImgPath();
        portraitImage.setCheckedImageUrl(url, 250, 60, "jpg");

        //详情点击
        holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ids are read at click time from the item bound here; the cast below fails unless
                // the adapter was built with a Context that implements NavigateCallback.
                long phid = item.getmAudioItem().phId;
                long topicId = item.getmAudioItem().topicId;
                int topType = item.getmAudioItem().topicType;

                ((NavigateCallback) mContext).pushFragment(
                        AudioDetailFragment.newInstance(phid, topicId, topType),
                        "");

            }
        });

        //序列播放
        holder.setOnClickListener(R.id.rl_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioManager.getInstance().toggleAlbum(item.getmAudioItem().phId, item.getmAudioItem().shareInfo);
            }
        });

        //播放动画
        PlayAniView playAniView = (PlayAniView) holder.getView(R.id.play_ani_view);
        // Both branches are needed because row views are reused, so an animation left running by a
        // previous item must be stopped.
        if (item.isPlaying) {
            playAniView.startPlay();
        } else {
            playAniView.stopPlay();
        }

        /********************** 信息 ***********************************/
        holder.setText(R.id.tv_type, "专辑");
        holder.setText(R.id.tv_description, item.getmAudioItem().getDescription());
        holder.setText(R.id.tv_count, item.getmAudioItem().audioCount + "条");
        holder.setText(R.id.tv_listen, item.getmAudioItem().getListenCount1());
        // The listen count view is hidden when the count string is null or empty.
        holder.setVisible(R.id.tv_listen, TextUtils.isEmpty(item.getmAudioItem().getListenCount1()) ? false : true);
        // Filled with the whole subject first; setSubject then replaces it with just the part that
        // fits on the first line.
        holder.setText(R.id.tv_name, item.getmAudioItem().getSubject());

        setSubject(holder, item.getmAudioItem().getSubject());
    }

    /**
     * 标题长度适配
     * @param holder
     * @param subject
     */
    private void setSubject(ViewHolder holder, String subject) {
        //标签占用与屏幕两边的距离,单位：dp
        int allMargin = ScreenSize.getScaleSizeDp(20);
        //图片宽度,单位：dp
        int imageWidth = ScreenSize.getScaleSizeDp(93);

        // UNSPECIFIED specs with size 0 make measure report each TextView's natural, unwrapped
        // width.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int makeMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        TextView firstTv = (TextView) holder.getView(R.id.tv_name);
        TextView secondTv = (TextView) holder.getView(R.id.second_tv_name);
        TextView typeTv = (TextView) holder.getView(R.id.tv_type);
        typeTv.measure(makeMeasureSpec, makeMeasureSpec1);
        float typeTvWidth = typeTv.getMeasuredWidth();
        // The room for the first line is screen width minus the type label, the cover image and
        // the side margins; subject must not be null here.
        int length = subject.length();
        int pos = 0;
        StringBuffer sb = new StringBuffer();
        // Grows the text one character at a time and stops at the first prefix wider than the
        // room, leaving pos at the character that overflowed, or at the last index if none did.
        for (int index = 0; index < length; index ++){
            pos = index;
            sb.append(subject.charAt(index));
            firstTv.setText(sb);
            firstTv.measure(makeMeasureSpec,makeMeasureSpec1);
            if (firstTv.getMeasuredWidth() > ScreenSize.width - typeTvWidth - imageWidth - allMargin) {
                break;
            }
        }
        // A 10-character subject that overflows at index 6 shows characters 0–5 on the first line
        // and 6–9 on the second; if nothing overflows, pos is 9 and the whole subject stays on one
        // line, and an empty subject also takes the else branch.
        if (pos < length - 1){
            firstTv.setText(subject.substring(0, pos));
            secondTv.setVisibility(View.VISIBLE);
            secondTv.setText(subject.substring(pos, subject.length()));
        } else {
            firstTv.setText(subject);
            secondTv.setVisibility(View.GONE);
        }

    }
}
