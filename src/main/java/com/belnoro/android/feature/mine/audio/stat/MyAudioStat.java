/*
 * Supplies the extra statistics parameters for each click event on the audio screens, keyed by a
 * pipe-separated mode string. Every listed case leaves the map empty, so any mode, listed or not,
 * gets a new empty HashMap. Callers such as MyAudioFragment fill in keys like phid, pid or
 * position. They then send the map together with getParam1(mode) to StatisticManager.statClick.
 */
package com.belnoro.android.feature.mine.audio.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;

import java.util.HashMap;

public class MyAudioStat extends BaseStat {

    @Override
    public HashMap<String, Object> getParam2(String mode) {
        // A fresh map on each call keeps one event's added keys from carrying over into the next.
        HashMap<String, Object> extend = new HashMap<>();
        // A switch on a String throws NullPointerException when mode is null.
        switch (mode) {
            // The last segment names the keys the caller adds afterwards, as MyAudioFragment does
            // with phid and pid for this mode.
            case "2.2.9|1.返回|click|mymusic|nav|bar|back|close|phid,pid":

                break;
            case "2.2.9|1.免费音频|click|mymusic|tab|tab|free|ept|position":

                break;
            case "2.2.9|1.免费音频|click|mymusic|tab|tab|buy|ept|position":

                break;
            case "2.2.9|1.播放|click|mymusic|play|list|play|ept|position,phid,pid,busi":

                break;
            case "2.2.9|1.播放|click|mymusic|play|list|stop|ept|position,phid,pid,busi":

                break;
            case "2.2.9|2.管理|click|mymusic|play|list|manage|managepop|position,phid,pid,busi":

                break;
            case "2.2.9|1.标题|click|mymusic|play|list|sub|detail|position,phid,pid,busi":

                break;
            case "2.2.9|1.播放|click|mymusic|payplay|list|play|ept|position,phid,pid,busi":

                break;
            case "2.2.9|1.播放|click|mymusic|payplay|list|stop|ept|position,phid,pid,busi":

                break;
            case "2.2.9|2.申请退款|click|mymusic|payplay|list|refund|refundpop|position,phid,pid,busi":

                break;
            case "2.2.9|1.标题|click|mymusic|payplay|list|sub|payplaylist|position,phid,pid,busi":

                break;
            case "2.2.9|1.播放|click|payplaylist|payplay|list|play|ept|position,phid,pid,busi":

                break;
            case "2.2.9|1.播放|click|payplaylist|payplay|list|stop|ept|position,phid,pid,busi":

                break;
            case "2.2.9|1.好|click|refundpop|block|block|no|ept|phid,pid,busi":

                break;
            case "2.2.9|1.好|click|refundpop|block|block|yes|ept|phid,pid,busi":

                break;
        }
        return extend;
    }
}
