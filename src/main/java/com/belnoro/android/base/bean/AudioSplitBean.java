package com.belnoro.android.base.bean;

import com.belnoro.android.support.http.base.BaseBean;

import java.util.List;

/**
 * 音频拆条: one page of the segments cut from an audio. Each segment carries its own audio
 * (audioAttach); itemType 1 marks the list's header row, which has no audio.
 */
public class AudioSplitBean extends BaseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends BaseBean {

        private AudioDetail audioAttach;
        private String desc;
        private String title;
        /** The segment's length in seconds. */
        private long duration;

        public ListBean() {
        }

        public ListBean(int itemType) {
            this.itemType = itemType;
        }

        public AudioDetail getAudioAttach() {
            return audioAttach;
        }

        /** The segment's audio id; 0 without an audio. */
        public long getPhId() {
            return audioAttach == null ? 0 : audioAttach.getPhId();
        }

        /** The segment's topic id; 0 without an audio. */
        public long getTopicId() {
            return audioAttach == null ? 0 : audioAttach.getTopicId();
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public long getDuration() {
            return duration;
        }
    }
}
