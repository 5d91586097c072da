/*
 * List callbacks keyed by an action string: item selection by position and id, refresh, and more.
 */
package org.velbevik.event;

import java.util.EventListener;

public interface ListEventListener extends EventListener {

	public void onItemSelected(String action, Integer position, Long id);

	public void onRefresh(String action);
//刷新

	public void onMore(String action);
    //获取更多
}
