/*
 * Handle for one data request, giving its id, result, command info and sync flag, and allowing
 * cancellation.
 */
package org.velbevik.framework.data;

public interface IDataToken {

	public int getID();

	public void cancel();

	public Object getData();
	
	public Object getDataInfo();
	
	public boolean isSync();
}
