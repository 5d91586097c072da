/*
 * Abstract base for a full topic item: a ViewGroup that handles clicks and also receives open
 * events, while subclasses supply topic binding, listener wiring, audio state updates and the
 * start, stop and destroy hooks. Its public child fields let outside code reach the header rows,
 * the Cordova web view, the praise view and the content view directly.
 */
package org.velbevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.velbevik.entity.Topic;
import org.velbevik.event.OnOpenListener;
import org.velbevik.myview.ReplyHeaderItemView;
import org.velbevik.myview.lvcView;
import org.apache.cordova.CordovaWebView;

public abstract class BaseFullTopicItemView extends ViewGroup implements View.OnClickListener , OnOpenListener {

    /**
     * Four header rows exposed as public fields; nothing here assigns them, so they stay null
     * until a subclass or caller sets them.
     */
    public ReplyHeaderItemView reportHeaderItemView,dianzanHeaderItemView,orderHeaderItemView,refresHeaderItemView;
    public CordovaWebView webView;
    public lvcView praiseView;
    public View contentView;

    public BaseFullTopicItemView(Context context) {
        super(context);
    }

    public BaseFullTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFullTopicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseFullTopicItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public abstract void setEventListener(OnOpenListener listener);

    public abstract void setTopic(Topic topic);

    /**
     * Two audio overloads exist: one takes a state plus a value, the other only a state.
     */
    public abstract void setAudioChanged(int state, int value);

    public abstract void setAudioChanged(int state);

    public abstract void onViewDestroy();

    public abstract void onViewStart();

    public abstract void onViewStop();
}
