/*
 * Serializable event payload that pairs an integer type code with an optional untyped data object;
 * the constructors set both, only the type, or neither.
 */
package com.belnoro.android.base.event;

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
