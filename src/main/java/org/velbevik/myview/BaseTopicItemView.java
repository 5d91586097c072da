/*
 * Base for topic items that registers itself for click and long click and turns each into an
 * onOpen event carrying the bound topic. A click sends code 5 with the topic id, and a long press
 * sends code 25 with the position given to setTopic.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;

public class BaseTopicItemView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    protected Topic topic;
    protected int mPosition;
    protected EventListenerManager<OnOpenListener> listener = new EventListenerManager<>();

    public BaseTopicItemView(Context context) {
        super(context);

        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Must be called before any click, because onClick reads the topic id and fails on a null
     * topic.
     */
    public void setTopic(Topic topic,int position) {
        this.topic = topic;
        this.mPosition=position;
    }

    @Override
    public void onClick(View v) {
        if (this == v) {
            if (null != listener) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 5,
                        topic.getTopicId(), topic));
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == this) {
            if (null != listener) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 25
                        , mPosition, topic));
            }
        }
        // Returns true, so the long press is consumed and no click follows.
        return true;
    }

}
