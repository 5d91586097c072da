/*
 * Pairs an int event type with an optional untyped payload; receivers cast data according to type.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class MyEventBean implements Serializable {

    public int type;

    public Object data;

    public MyEventBean() {
    }

    public MyEventBean(int type) {
        this.type = type;
    }

    public MyEventBean(int type, Object data) {
        this.type = type;
        this.data = data;
    }

}
