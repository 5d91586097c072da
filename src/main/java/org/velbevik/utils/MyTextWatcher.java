/*
 * Watches an input's text and warns with a toast when the text runs past the length limit for the
 * type given to the constructor. On each edit, afterTextChanged first hands the whole text to the
 * optional listener. It then measures the text with StringUtils and compares it with that type's
 * limit. The first edit over the limit posts the warning at once and sets a static per-type
 * timestamp. Later edits over the limit replace any pending warning with one delayed by 1500 ms,
 * so continuous typing ends in a single toast after a pause. Dropping back within the limit clears
 * the timestamp and any pending warning.
 */
package org.velbevik.utils;

import com.belnoro.android.support.frame.utils.ToastUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.dalvofen.ajframe.utils.StringUtils;

/**
 * 字符长度监听
 */
public class MyTextWatcher implements TextWatcher {

    /**
     * Type codes serve as the constructor argument and as Message.what, so handleMessage,
     * removeMessage and the switch in afterTextChanged all key on the same values. NONE matches no
     * case, so a watcher of that type only forwards text to the listener.
     */
    public static final int TEXTTITLE = 0;//标题类型
    public static final int TEXTCONTENT = 1;//内容类型
    public static final int TEXTREPLY = 2;//回复类型
    public static final int TEXTCOMMIT = 3;//评论类型
    public static final int TEXTMESSAGE = 4;//私信类型
    public static final int TEXTBARRAGE = 5;//弹幕类型
    public static final int NONE = 6;

    /**
     * Limits are in the units returned by StringUtils.getStringByte, or by getStringByteAscii for
     * content. The toast shows the excess halved and rounded up.
     */
    public static final int titleNum = 70;
    public static final int contentNum = 4000;
    public static final int replyNum = 600;
    public static final int commitNum = 1000;
    public static final int messageNum = 600;
    public static final int barrageeNum = 200;

    /**
     * These fields are static, so every watcher of the same type shares one flag. Only zero versus
     * non-zero is read: zero selects an immediate toast for the first overflow, and any other
     * value selects a delayed one. The stored time itself is never compared.
     */
    public static long titleCurrentTime = 0;
    public static long contentCurrentTime = 0;
    public static long replyCurrentTime = 0;
    public static long commitCurrentTime = 0;
    public static long messageCurrentTime = 0;
    public static long barrageCurrentTime = 0;

    /**
     * Called on every edit with the full text, before the limit check, whether or not the text is
     * over the limit.
     */
    public interface ITextChangeWatchListener {
        void onAfterTextChangeWatcher(String text);
    }

    private ITextChangeWatchListener mTextChangeWatchListener;

    public void setTextChangeWatchListener(ITextChangeWatchListener textChangeWatchListener) {
        this.mTextChangeWatchListener = textChangeWatchListener;
    }

    /**
     * Latest text seen by afterTextChanged.
     */
    private int textType;
    private String text;
    private Context context;

    public MyTextWatcher(int type, Context context) {
        textType = type;
        this.context = context;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the watcher.
     * Create the watcher on a thread with a Looper, normally the UI thread, where the toasts will
     * then run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String titleS = null;
            switch (msg.what) {
                case MyTextWatcher.TEXTTITLE:
                    titleS = "标题超过限制";
                    break;
                case MyTextWatcher.TEXTCONTENT:
                    titleS = "内容超过限制";
                    break;
                case MyTextWatcher.TEXTREPLY:
                    titleS = "回复超过限制";
                    break;
                case MyTextWatcher.TEXTCOMMIT:
                    titleS = "评论超过限制";
                    break;
                case MyTextWatcher.TEXTMESSAGE:
                    titleS = "私信超过限制";
                    break;
                case MyTextWatcher.TEXTBARRAGE:
                    titleS = "弹幕超过限制";
                    break;
            }
            // msg.arg1 is the excess over the limit, halved and rounded up for display. For
            // example, arg1 5 gives 5/2+1 = 3, and arg1 4 gives 4/2 = 2.
            ToastUtil.showToast(context, titleS + (msg.arg1 % 2 != 0 ? msg.arg1 / 2 + 1 : msg.arg1 / 2) + "字");

        }
    };

    /**
     * Drops any pending warning of the given type code, for example when the input is being left,
     * so a delayed toast does not appear afterwards.
     */
    public void removeMessage(int type){
        if(handler!=null&&handler.hasMessages(type)){
            handler.removeMessages(type);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable == null) {
            return;
        }
        text = editable.toString();
        if (text == null) {
            return;
        }

        if (mTextChangeWatchListener != null) {
            mTextChangeWatchListener.onAfterTextChangeWatcher(text);
        }

        // Every case follows the same pattern with its own limit, measure and timestamp; only the
        // content case measures with getStringByteAscii.
        switch (textType) {
            case TEXTTITLE:
                if (StringUtils.getStringByte(text) > titleNum) {
                    Message message = Message.obtain();
                    message.what = textType;
                    // Example: a title measured at 75 gives arg1 = 75 - 70 = 5. On the first
                    // overflow this is shown immediately. On later overflowing edits the pending
                    // toast is removed and a new one carrying the current excess is posted after
                    // 1500 ms.
                    if (titleCurrentTime == 0) {
                        message.arg1 = StringUtils.getStringByte(text) - titleNum;
                        handler.sendMessage(message);
                        titleCurrentTime = System.currentTimeMillis();
                    } else {
                        // Removing first keeps at most one warning of this type queued, so rapid
                        // typing shows only the count from the last edit.
                        if (handler.hasMessages(textType)) {
                            handler.removeMessages(textType);
                        }
                        message.arg1 = StringUtils.getStringByte(text) - titleNum;
                        handler.sendMessageDelayed(message, 1500);
                    }
                } else {
                    // Back within the limit: resetting the shared flag makes the next overflow
                    // show immediately again, and removing the queued message stops a stale
                    // warning from appearing.
                    titleCurrentTime = 0;
                    if (handler.hasMessages(textType)) {
                        handler.removeMessages(textType);
                    }
                }
                break;
            case TEXTCONTENT:
                if (StringUtils.getStringByteAscii(text) > contentNum) {
                    Message message = Message.obtain();
                    message.what = textType;
                    if (contentCurrentTime == 0) {
                        message.arg1 = StringUtils.getStringByteAscii(text) - contentNum;
                        handler.sendMessage(message);
                        contentCurrentTime = System.currentTimeMillis();
                    } else {
                        if (handler.hasMessages(textType)) {
                            handler.removeMessages(textType);
                        }
                        message.arg1 = StringUtils.getStringByteAscii(text) - contentNum;
                        handler.sendMessageDelayed(message, 1500);
                    }
                } else {
                    contentCurrentTime = 0;
                    if (handler.hasMessages(textType)) {
                        handler.removeMessages(textType);
                    }
                }
                break;
            case TEXTREPLY:
                if (StringUtils.getStringByte(text) > replyNum) {
                    Message message = Message.obtain();
                    message.what = textType;
                    if (replyCurrentTime == 0) {
                        message.arg1 = StringUtils.getStringByte(text) - replyNum;
                        handler.sendMessage(message);
                        replyCurrentTime = System.currentTimeMillis();
                    } else {
                        if (handler.hasMessages(textType)) {
                            handler.removeMessages(textType);
                        }
                        message.arg1 = StringUtils.getStringByte(text) - replyNum;
                        handler.sendMessageDelayed(message, 1500);
                    }
                } else {
                    replyCurrentTime = 0;
                    if (handler.hasMessages(textType)) {
                        handler.removeMessages(textType);
                    }
                }
                break;
            case TEXTCOMMIT:
                if (StringUtils.getStringByte(text) > commitNum) {
                    Message message = Message.obtain();
                    message.what = textType;
                    if (commitCurrentTime == 0) {
                        message.arg1 = StringUtils.getStringByte(text) - commitNum;
                        handler.sendMessage(message);
                        commitCurrentTime = System.currentTimeMillis();
                    } else {
                        if (handler.hasMessages(textType)) {
                            handler.removeMessages(textType);
                        }
                        message.arg1 = StringUtils.getStringByte(text) - commitNum;
                        handler.sendMessageDelayed(message, 1500);
                    }
                } else {
                    commitCurrentTime = 0;
                    if (handler.hasMessages(textType)) {
                        handler.removeMessages(textType);
                    }
                }
                break;
            case TEXTMESSAGE:
                if (StringUtils.getStringByte(text) > messageNum) {
                    Message message = Message.obtain();
                    message.what = textType;
                    if (messageCurrentTime == 0) {
                        message.arg1 = StringUtils.getStringByte(text) - messageNum;
                        handler.sendMessage(message);
                        messageCurrentTime = System.currentTimeMillis();
                    } else {
                        if (handler.hasMessages(textType)) {
                            handler.removeMessages(textType);
                        }
                        message.arg1 = StringUtils.getStringByte(text) - messageNum;
                        handler.sendMessageDelayed(message, 1500);
                    }
                } else {
                    messageCurrentTime = 0;
                    if (handler.hasMessages(textType)) {
                        handler.removeMessages(textType);
                    }
                }
                break;
            case TEXTBARRAGE:
                if (StringUtils.getStringByte(text) > barrageeNum) {
                    Message message = Message.obtain();
                    message.what = textType;
                    if (barrageCurrentTime == 0) {
                        message.arg1 = StringUtils.getStringByte(text) - barrageeNum;
                        handler.sendMessage(message);
                        barrageCurrentTime = System.currentTimeMillis();
                    } else {
                        if (handler.hasMessages(textType)) {
                            handler.removeMessages(textType);
                        }
                        message.arg1 = StringUtils.getStringByte(text) - barrageeNum;
                        handler.sendMessageDelayed(message, 1500);
                    }
                } else {
                    barrageCurrentTime = 0;
                    if (handler.hasMessages(textType)) {
                        handler.removeMessages(textType);
                    }
                }
                break;
        }
    }
}
