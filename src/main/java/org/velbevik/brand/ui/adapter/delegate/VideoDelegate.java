/*
 * Binds a single-video topic row with its subject, read state and bottom content, a cover image
 * sized to the screen width, and a duration label. It uses the first video attachment, writing the
 * topic's program id, topic id and type onto it before asking it for a cover URL at the computed
 * size. When the upload flag was given, a video click also turns on video-log upload after the
 * base handling.
 */
package org.velbevik.brand.ui.adapter.delegate;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.utils.AVListeningLogManager;
import com.belnoro.android.base.video.utils.CommonUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class VideoDelegate extends ZisDefault {
    private Boolean isUploadVideoLog = false;
    public VideoDelegate(BrandHomeListAdapter.Listener listener, Boolean isShowDarkMode, Boolean isUploadVideoLog) {
        super(listener, isShowDarkMode);
        this.isUploadVideoLog = isUploadVideoLog;
    }

    @Override
    protected void didClickVideo(){
        super.didClickVideo();
        // Video-log upload is only ever turned on from here, never off.
        if (isUploadVideoLog){
            AVListeningLogManager.getInstance().setUploadVideoLog(true);
        }
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        super.convert(holder, topic, position);
        if (topic == null)
            return;

        setSubject(holder,topic);
        setSubjectReadState(holder,topic);
        setBottomContent(holder,topic,position);

        AImageView imageView = holder.getView(R.id.aiv_video_image);
        if (isShowDarkMode){
            imageView.setPlaceholderImage(isDarkMode ? org.velbevik.R.mipmap.dark_default_icon : org.velbevik.R.mipmap.pic_default);
        }else {
            imageView.setPlaceholderImage(org.velbevik.R.mipmap.pic_default);
        }

        if (ListUtil.exist(topic.getVideoAttachList())){
            final ArrayList<VideoAttach> attachList = new ArrayList<>();
            VideoAttach attach = topic.getVideoAttachList().get(0);
            // These ids are written onto the attachment object held by the topic, not onto a copy.
            attach.programId = topic.getProgramId();
            attach.topicId = topic.getTopicId();
            attach.topicType = topic.getTopicType();
            attachList.add(attach);

            //1.78是16：9 /使用1.78为了适配不同尺寸图片
            int videoAreaWidth = ScreenSize.width - mContext.getResources()
                    .getDimensionPixelOffset(R.dimen.x_30_00);
            // The height is the width divided by 1.78 and truncated; for example, a 1020 px width
            // gives 573 px.
            int videoAreaHeight = (int) (videoAreaWidth / 1.78);
            // The black color is passed along with the size when the attachment builds its cover
            // URL.
            String url = attach.getVideoImageForSizeAndColor(videoAreaWidth, videoAreaHeight, mContext.getResources().getColor(R.color.black));

            imageView.setImageUrl(url);
            imageView.setAllowAni(false);
            // Duration is multiplied by 1000.0 before formatting, as stringForTime expects
            // milliseconds.
            holder.setText(R.id.tv_video_time, CommonUtil.stringForTime(attach.duration * 1000.0));
            // In both branches the play icon is made non-clickable, so it does not take the tap
            // itself.
            holder.getView(R.id.iv_video_play).setClickable(false);
        } else {
            holder.getView(R.id.iv_video_play).setClickable(false);
            // Without an attachment, the default picture and a zero time stand in so a recycled
            // row drops its old video.
            imageView.setActualImageResource(org.velbevik.R.mipmap.pic_default);
            holder.setText(R.id.tv_video_time, "00:00");
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_video_layout;
    }
}
