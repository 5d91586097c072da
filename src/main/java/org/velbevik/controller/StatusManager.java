/*
 * Static helpers that put one download control, made of a layout, an icon and a RoundProgressBar,
 * into one of six states: download, wait, pause, progress, finished or unavailable. Each helper
 * sets the layout's enabled flag and the visibility of the icon and the bar. Download, wait and
 * finished show only the icon, progress shows only the bar with its text, pause shows both with
 * the bar text hidden, and unavailable hides the whole layout. Wait, finished and unavailable
 * disable the layout. The overloads without a progress argument keep whatever value the bar
 * already shows.
 */
package org.velbevik.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.velbevik.R;
import com.belnoro.android.base.input.ui.view.RoundProgressBar;

/**
 * @ClassName StatusManager
 * @Description 用于管理下载状态/.下载/等待/暂停/进度/完成/上次失败
 */
public class StatusManager {

    /**
     * 用于更改下载状态的View
     *
     * @param downLayout
     * @param downImage
     * @param bar
     */
    public static void setDownloadStatus(RelativeLayout downLayout, ImageView downImage, RoundProgressBar bar) {
        // Enabled so the control can be tapped, with the bar hidden and only the download icon
        // shown.
        downLayout.setEnabled(true);
        downImage.setImageResource(R.mipmap.btn_media_download);
        downImage.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
    }

    /**
     * 设置等待下载进度
     *
     * @param downLayout
     * @param downImage
     * @param bar
     */
    public static void setWaitStatus(RelativeLayout downLayout, ImageView downImage, RoundProgressBar bar) {
        // Disabled while waiting, so taps do nothing until another state enables it again.
        downLayout.setEnabled(false);
        downImage.setImageResource(R.mipmap.btn_media_wait);
        downImage.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
    }

    /**
     * 设置下载进度出错暂停
     *
     * @param downLayout
     * @param downImage
     * @param bar
     */
    public static void setPauseStatus(RelativeLayout downLayout, ImageView downImage, RoundProgressBar bar,int progress) {
        downLayout.setEnabled(true);
        downImage.setImageResource(R.mipmap.btn_media_pause);
        downImage.setVisibility(View.VISIBLE);
        // Unlike the other states, pause shows the icon and the bar together, and the bar's
        // percentage text is hidden.
        bar.setVisibility(View.VISIBLE);
        bar.setProgress(progress);
        bar.setTextIsDisplayable(false);
    }


    /**
     * 设置下载进度出错暂停
     *
     * @param downLayout
     * @param downImage
     * @param bar
     */
    public static void setPauseStatus(RelativeLayout downLayout, ImageView downImage, RoundProgressBar bar) {
        // Same as the version above, but the bar's current progress is kept.
        downLayout.setEnabled(true);
        downImage.setImageResource(R.mipmap.btn_media_pause);
        downImage.setVisibility(View.VISIBLE);
        bar.setVisibility(View.VISIBLE);
        bar.setTextIsDisplayable(false);
    }


    /**
     * 设置下载进度
     *
     * @param downLayout
     * @param downImage
     * @param bar
     */
    public static void setProgressStatus(RelativeLayout downLayout, ImageView downImage, RoundProgressBar bar,int progress) {
        downLayout.setEnabled(true);
        // The icon is hidden so that the bar and its text stand alone.
        downImage.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
        bar.setProgress(progress);
        bar.setTextIsDisplayable(true);
    }

    /**
     * 设置下载进度
     *
     * @param downLayout
     * @param downImage
     * @param bar
     */
    public static void setProgressStatus(RelativeLayout downLayout, ImageView downImage, RoundProgressBar bar) {
        // Same as the version above, but the progress value is left unchanged.
        downLayout.setEnabled(true);
        downImage.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
        bar.setTextIsDisplayable(true);
    }

    /**
     * 设置下载完成状态
     *
     * @param downLayout
     * @param downImage
     * @param bar
     */
    public static void setFinishedStatus(RelativeLayout downLayout, ImageView downImage, RoundProgressBar bar) {
        // Disabled once finished, with only the finish icon visible.
        downLayout.setEnabled(false);
        downImage.setImageResource(R.mipmap.btn_media_finish);
        downImage.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
    }

    /**
     * 线上无下载资源
     *
     * @param downLayout
     */
    public static void setUnableStatus(RelativeLayout downLayout) {
        // Hides the whole layout; the icon and the bar keep their previous settings.
        downLayout.setEnabled(false);
        downLayout.setVisibility(View.GONE);
    }
}
