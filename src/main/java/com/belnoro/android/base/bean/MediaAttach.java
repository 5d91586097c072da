/*
 * Describes a playable media item: a list of files, plus an optional direct url and duration that
 * take priority over the first file's values. It also tracks a local playing flag and a base
 * timestamp. toggle(true) marks the item as playing, the next getBaseTime records
 * SystemClock.elapsedRealtime and returns that same value on later calls, and toggle(false) clears
 * both. clone gives a shallow copy.
 */
package com.belnoro.android.base.bean;

import android.os.SystemClock;
import android.text.TextUtils;

import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 媒体页面统一跳转JSON结构
 */
public class MediaAttach implements Serializable, Cloneable {

    /**
     * A fixed value keeps serialized instances matching this class.
     */
    private static final long serialVersionUID = 4545196187929299033L;

    public String t;
    public ArrayList<MediaOptions> files;

    /**
     * 非解析字段，存在直接使用的字段
     */
    private String url;
    private String duration;

    /**
     * 获取播放地址的实体 （非服务端返回地址）
     */
    private MediaOptions getMedia() {
        // The empty MediaOptions made here is not stored, so each call without files gets a new
        // one.
        if (files != null && files.size() > 0) {
            return files.get(0);
        } else {
            return new MediaOptions();
        }
    }

    // 优先使用直接设置的时长，否则取第一个媒体文件的时长
    public int getMediaDuration() {
        if (TextUtils.isEmpty(duration)) {
            return NumberUtil.stringToInt(getMedia().duration);
        } else {
            return NumberUtil.stringToInt(duration);
        }
    }

    public String getMediaUrl() {
        if (TextUtils.isEmpty(url)) {
            // With no direct url and no files, this comes from a new, empty MediaOptions.
            return getMedia().url;
        } else {
            return url;
        }
    }

    public MediaAttach(String t, ArrayList<MediaOptions> files) {
        this.t = t;
        this.files = files;
    }

    public MediaAttach() {
        t = "";
        files = new ArrayList<>();
    }

    /**
     * 媒体资源是否不合法（无播放地址）
     */
    public boolean isMediaIlleagle() {
        // true only when both the direct url and the first file's url are empty.
        return TextUtils.isEmpty(getMediaUrl());
    }

    private boolean lcIsPlaying;// 前端逻辑自判断播放标识。
    private long lcLastElapsedRealtime;


    public boolean lcIsPlaying() {
        return lcIsPlaying;
    }

    public long getBaseTime() {
        // When not playing, this returns 0 without recording a time.
        if (!lcIsPlaying) {
            return 0;
        }
        if (lcLastElapsedRealtime > 0) {
            return lcLastElapsedRealtime;
        }
        lcLastElapsedRealtime = SystemClock.elapsedRealtime();
        return lcLastElapsedRealtime;
    }

    public void toggle(boolean isStart) {
        lcIsPlaying = isStart;
        if (!isStart) {
            lcLastElapsedRealtime = 0;
        }
    }


    /**
     * 模型复制
     */
    @Override
    public MediaAttach clone() {
        // Object.clone copies fields shallowly, so the copy shares the same files list and
        // MediaOptions objects with the original.
        MediaAttach o = null;
        try {
            o = (MediaAttach) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
