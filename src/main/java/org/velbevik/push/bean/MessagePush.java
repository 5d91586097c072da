package org.velbevik.push.bean;

import java.io.Serializable;

/**
 * A push that opens the message centre: the message group to show (its id and name) and the
 * message type, carried in the push bundle from PushManager.disposePushResult to respondPush.
 */
public class MessagePush implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
