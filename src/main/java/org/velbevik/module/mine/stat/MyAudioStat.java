/*
 * Defines the click-event keys for the my-audio screen, its paid playlist and the refund popup,
 * and supplies extra parameters per key through BaseStat's getParam2. Each key is a pipe-separated
 * string whose last field lists comma-separated parameter names such as position, phid, pid and
 * busi. getParam2 switches on the exact key text, but every branch breaks without adding anything,
 * so each call returns a new, empty map.
 */
package org.velbevik.module.mine.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;

import java.util.HashMap;

public class MyAudioStat extends BaseStat {
    /**
     * These must stay compile-time constant strings, because Java accepts only constants as case
     * labels in the switch below.
     */
    public  static final String CONTROL_PLAY_MY_AUDIO_LIST = "2.2.9|1.播放|click|mymusic|play|list|stop|ept|position,phid,pid,busi";
    public  static final String CONTROL_PAY_MY_AUDIO_LIST = "2.2.9|1.播放|click|mymusic|payplay|list|stop|ept|position,phid,pid,busi";
    public  static final String CONTROL_STOP_PAY_AUDIO_LIST = "2.2.9|1.播放|click|payplaylist|payplay|list|stop|ept|position,phid,pid,busi";
    public  static final String CONTROL_TITLE_MY_AUDIO_LIST = "2.2.9|1.标题|click|mymusic|play|list|sub|detail|position,phid,pid,busi";
    public  static final String CONTROL_TITLE_PURCHASED_AUDIO_LIST = "2.2.9|1.标题|click|mymusic|payplay|list|sub|payplaylist|position,phid,pid,busi";
    /**
     * The free and buy tab keys share the same label field and differ only in the free/buy field,
     * which keeps them distinct as case labels.
     */
    public  static final String CONTROL_FREE_TAB = "2.2.9|1.免费音频|click|mymusic|tab|tab|free|ept|position";
    /**
     * Accept and decline share the label "1.好" and differ only in the yes/no field. Two keys with
     * identical text would stop the switch from compiling.
     */
    public  static final String CONTROL_ACCEPT_REFUND = "2.2.9|1.好|click|refundpop|block|block|yes|ept|phid,pid,busi";
    public  static final String CONTROL_PLAY_PAY_AUDIO_LIST = "2.2.9|1.播放|click|payplaylist|payplay|list|play|ept|position,phid,pid,busi";
    public  static final String CONTROL_BUY_TAB = "2.2.9|1.免费音频|click|mymusic|tab|tab|buy|ept|position";
    public  static final String CONTROL_MANAGE_MY_AUDIO_LIST = "2.2.9|2.管理|click|mymusic|play|list|manage|managepop|position,phid,pid,busi";
    public  static final String CONTROL_BACK = "2.2.9|1.返回|click|mymusic|nav|bar|back|close|phid,pid";
    public  static final String CONTROL_DECLINE_REFUND = "2.2.9|1.好|click|refundpop|block|block|no|ept|phid,pid,busi";
    public  static final String CONTROL_APPLY_FOR_REFUND_LIST = "2.2.9|2.申请退款|click|mymusic|payplay|list|refund|refundpop|position,phid,pid,busi";
    public  static final String CONTROL_PLAY_MY_AUDIO_ITEM = "2.2.9|1.播放|click|mymusic|play|list|play|ept|position,phid,pid,busi";
    public  static final String CONTROL_PLAY_PAY_AUDIO_ITEM = "2.2.9|1.播放|click|mymusic|payplay|list|play|ept|position,phid,pid,busi";


    @Override
    public HashMap<String, Object> getParam2(String action) {
        HashMap<String, Object> params = new HashMap<>();
        // A String switch calls action.hashCode(), so a null action throws NullPointerException.
        // An unknown action matches no case and falls through to the return.
        switch (action){
            case CONTROL_PLAY_MY_AUDIO_LIST:
                break;
            case CONTROL_PAY_MY_AUDIO_LIST:
                break;
            case CONTROL_STOP_PAY_AUDIO_LIST:
                break;
            case CONTROL_TITLE_MY_AUDIO_LIST:
                break;
            case CONTROL_TITLE_PURCHASED_AUDIO_LIST:
                break;
            case CONTROL_FREE_TAB:
                break;
            case CONTROL_ACCEPT_REFUND:
                break;
            case CONTROL_PLAY_PAY_AUDIO_LIST:
                break;
            case CONTROL_BUY_TAB:
                break;
            case CONTROL_MANAGE_MY_AUDIO_LIST:
                break;
            case CONTROL_BACK:
                break;
            case CONTROL_DECLINE_REFUND:
                break;
            case CONTROL_APPLY_FOR_REFUND_LIST:
                break;
            case CONTROL_PLAY_MY_AUDIO_ITEM:
                break;
            case CONTROL_PLAY_PAY_AUDIO_ITEM:
                break;
        }
        // The map is created per call, so callers may change it without affecting later calls.
        return params;
    }

}
