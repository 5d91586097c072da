/*
 * Binds a video-album row with a cover image, the subject, read state, bottom content and a video
 * count. When it was built with the upload flag, a video click also turns on video-log upload in
 * AVListeningLogManager after the base click handling.
 */
package org.velbevik.brand.ui.adapter.delegate;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.utils.AVListeningLogManager;
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class VideoAlbumDelegate extends ZisDefault {
    /**
     * Set only by the constructor; it decides whether didClickVideo turns on log upload.
     */
    private Boolean isUploadVideoLog = false;
    public VideoAlbumDelegate(BrandHomeListAdapter.Listener listener, Boolean isShowDarkMode, Boolean isUploadVideoLog) {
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
        AImageView imageView = holder.getView(R.id.aiv_video_image);
        if (isShowDarkMode){
            // The dark placeholder is used only when dark-mode display is enabled and dark mode is
            // on; otherwise the default picture is used.
            imageView.setPlaceholderImage(isDarkMode ? org.velbevik.R.mipmap.dark_default_icon : org.velbevik.R.mipmap.pic_default);
        }else {
            imageView.setPlaceholderImage(org.velbevik.R.mipmap.pic_default);
        }

        setSubject(holder,topic);
        setSubjectReadState(holder,topic);
        setBottomContent(holder,topic,position);
        imageView.showBigImage(topic.getContentAttach().getFirstUrl());
        imageView.setAllowAni(false);
        // The count is the topic's count with a Chinese "videos" suffix added.
        holder.setText(R.id.tv_video_count, topic.getCount() + "个视频");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_video_album_layout;
    }
}
