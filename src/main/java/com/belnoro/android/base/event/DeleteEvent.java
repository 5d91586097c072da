/*
 * Serializable event object holding one topic id, set in its constructor.
 */
package com.belnoro.android.base.event;

import java.io.Serializable;

public class DeleteEvent implements Serializable {
    public long topicId;

    public DeleteEvent(long topicId) {
        this.topicId = topicId;
    }
}
