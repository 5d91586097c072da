/*
 * Event object carrying a source, an integer type, a long id and an untyped data payload, all
 * fixed at construction since there are no setters.
 */
package org.velbevik.event;

import java.util.EventObject;

public class OpenEvent extends EventObject {	
	private static final long serialVersionUID = -1045427370833004369L;
	
	private Object data;
	private long id;
	private int type;
	
	/**
	 * Leaves type and id at 0 and data null.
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
