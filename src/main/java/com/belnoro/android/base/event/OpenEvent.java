/*
 * Event object that carries a source together with an integer type, a long id and untyped data.
 * None of these has a setter, so they cannot change after construction.
 */
package com.belnoro.android.base.event;

import java.util.EventObject;

public class OpenEvent extends EventObject {
    private static final long serialVersionUID = -1045427370833004369L;

    private int type;
    private long id;
    private Object data;

    /**
     * With only a source, type and id stay 0 and data stays null. EventObject throws
     * IllegalArgumentException for a null source in both constructors.
     */
    public OpenEvent(Object source) {
        super(source);
    }

    public OpenEvent(Object source, int type, long id, Object data) {
        super(source);
        this.type = type;
        this.id = id;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public Object getData() {
        return data;
    }
}
