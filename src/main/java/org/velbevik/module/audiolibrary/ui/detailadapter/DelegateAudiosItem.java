/*
 * Binds rows of mLocalType 3 as single audio entries: title, formatted length, cover image, play
 * state and download state. Play state decides which of the play and pause icons show and whether
 * the frame animation of the playing indicator runs, and tapping the cover asks the
 * OnAudioMusicListener to toggle playback by id. downloadStatus selects one of five state views,
 * and tapping either the state icon or the progress ring passes the audio, turned into a play-list
 * item, to the download presenter's toggleTask. Tapping the row pushes an AudioDetailFragment
 * through a Context that must implement NavigateCallback.
 */
package org.velbevik.module.audiolibrary.ui.detailadapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.audiolibrary.model.bean.AudioItem;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioDetailItem;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.audiolibrary.ui.listener.OnAudioMusicListener;
import org.velbevik.module.download.presenter.IM3u8DownloadPresenterImpl;
import org.velbevik.utils.TimeUtils;
import com.belnoro.android.base.input.ui.view.RoundProgressBar;

class DelegateAudiosItem implements ItemViewDelegate<LocalAudioDetailItem> {

    private OnAudioMusicListener mListener;
    private IM3u8DownloadPresenterImpl mPresenter;
    private Context mContext;

    DelegateAudiosItem(Context context,
                              IM3u8DownloadPresenterImpl downLoadPresenter,
                              OnAudioMusicListener listener) {
        this.mContext = context;
        this.mPresenter = downLoadPresenter;
        this.mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_library_audios_item;
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        return item.mLocalType == 3;
    }

    @Override
    public void convert(ViewHolder holder, final LocalAudioDetailItem item, int position) {
        final AudioItem audioItem = item.getmAudioItem();
        // A row with no AudioItem gets nothing bound, so its view keeps whatever a previous row
        // set on it.
        if (audioItem != null) {

            //设置分割线
            holder.setVisible(R.id.audio_album_item_line, item.hideTopLine ? false : true);
            //点击条目，进入二级页
            holder.setOnClickListener(R.id.audio_album_contain_layout, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Ids are read at click time from the AudioItem captured for this bind.
                    long phId = audioItem.phId;
                    long topic = audioItem.topicId;
                    int type = audioItem.topicType;
                    ((NavigateCallback) mContext).pushFragment(
                            AudioDetailFragment.newInstance(phId, topic, type),
                            "");
                }
            });

            //标题
            holder.setText(R.id.audio_album_item_titletxt, audioItem.getSubject());
            //播放时间
            holder.setText(R.id.audio_album_item_timetxt, TimeUtils.parseListenTime2(audioItem.audioTime));
            //条目图像
            AImageView aImageView = (AImageView) holder.getView(R.id.audio_album_item_image);
            aImageView.setCheckedImageUrl(audioItem.getImgPath(), 180, 60, "jpg");
            /************************* 播放状态 **************************************/
            if (item.isPlaying) {
                holder.setVisible(R.id.audio_album_item_play_img, false);
                holder.setVisible(R.id.audio_album_item_pause_img, true);
                holder.setVisible(R.id.audio_album_item_playani, true);
                // The cast relies on the indicator's background being an AnimationDrawable; the
                // isRunning check keeps a rebind from restarting an animation that is already
                // running.
                AnimationDrawable anim = (AnimationDrawable) holder.getView(R.id.audio_album_item_playani).getBackground();
                if (!anim.isRunning()) {
                    anim.start();
                }
            } else {
                holder.setVisible(R.id.audio_album_item_play_img, true);
                holder.setVisible(R.id.audio_album_item_pause_img, false);
                holder.setVisible(R.id.audio_album_item_playani, false);
                AnimationDrawable anim = (AnimationDrawable) holder.getView(R.id.audio_album_item_playani).getBackground();
                if (anim.isRunning()) {
                    anim.stop();
                }
            }
            aImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.togglePlayAudio(audioItem.phId);
                }
            });

            /************************* 下载状态 **************************************/
            if (item.downloadStatus == 2) {
                stateDownLoaded(item, holder);
            } else if (item.downloadStatus == 3) {
                statePause(item, holder);
            } else if (item.downloadStatus == 4) {
                stateWait(item, holder);
            } else if (item.downloadStatus == 1) {
                stateDownLoading(item, holder);
            } else {
                stateUnDownLoad(item, holder);
            }


            //下载文件
            holder.setOnClickListener(R.id.audio_album_item_stateimg, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mPresenter.toggleTask(audioItem.convertToPlayListItem(0L, audioItem.shareInfo));
                }
            });

            //下载文件
            holder.setOnClickListener(R.id.audio_album_item_progress, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mPresenter.toggleTask(audioItem.convertToPlayListItem(0L, audioItem.shareInfo));
                }
            });
        }
    }


    private void stateUnDownLoad(LocalAudioDetailItem item, ViewHolder holder) {
        // Sets any status outside 1–4 to 0, so after binding the item holds a value the branches
        // above know.
        item.downloadStatus = 0;
        holder.setVisible(R.id.audio_album_item_stateimg, true);
        holder.setVisible(R.id.audio_album_item_progress, false);
        holder.setVisible(R.id.audio_album_item_txt, false);
        holder.setImageResource(R.id.audio_album_item_stateimg, R.mipmap.btn_media_download);
    }

    private void stateDownLoading(LocalAudioDetailItem item, ViewHolder holder) {
        item.downloadStatus = 1;
        holder.setVisible(R.id.audio_album_item_stateimg, false);
        // Only this state shows the ring, filled with the item's progress value.
        holder.setVisible(R.id.audio_album_item_progress, true);
        holder.setVisible(R.id.audio_album_item_txt, false);
        RoundProgressBar bar = (RoundProgressBar) holder.getView(R.id.audio_album_item_progress);
        bar.setProgress(item.progress);
    }

    private void statePause(LocalAudioDetailItem item, ViewHolder holder) {
        item.downloadStatus = 3;
        holder.setVisible(R.id.audio_album_item_stateimg, true);
        holder.setVisible(R.id.audio_album_item_progress, false);
        holder.setVisible(R.id.audio_album_item_txt, false);
        holder.setImageResource(R.id.audio_album_item_stateimg, R.mipmap.btn_media_pause);
    }

    private void stateWait(LocalAudioDetailItem item, ViewHolder holder) {
        item.downloadStatus = 4;
        holder.setVisible(R.id.audio_album_item_stateimg, true);
        holder.setVisible(R.id.audio_album_item_progress, false);
        holder.setVisible(R.id.audio_album_item_txt, false);
        holder.setImageResource(R.id.audio_album_item_stateimg, R.mipmap.btn_media_wait);
    }

    /**
     * Only the text view shows; downloadStatus is left at 2.
     */
    private void stateDownLoaded(LocalAudioDetailItem item, ViewHolder holder) {
        holder.setVisible(R.id.audio_album_item_stateimg, false);
        holder.setVisible(R.id.audio_album_item_progress, false);
        holder.setVisible(R.id.audio_album_item_txt, true);
    }
}
