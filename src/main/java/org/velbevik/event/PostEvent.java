/*
 * Holds one boxed Boolean edit flag, set by the constructor and changeable through setEdit; being
 * boxed, it may be null.
 */
package org.velbevik.event;

public class PostEvent {
	Boolean isEdit = false;
	public Boolean getisEdit() {
		return isEdit;
	}
	public void setEdit(Boolean isEdit) {
		this.isEdit = isEdit;
	}
	public PostEvent(Boolean isEdit) {
		super();
		this.isEdit = isEdit;
	}
	

}
