/*
 * Declares one method through which an implementing view reports whether it is locked.
 */
package org.velbevik.myview;

public interface ILockedDragView {
	
	boolean isLocked();
}
