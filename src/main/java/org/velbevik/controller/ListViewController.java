/*
 * Drives a paged list: reload and loadMore ask DataManager for data, and onRecvResult applies each
 * reply to the adapter and to the ListView's empty and more indicators. Only one request runs at a
 * time, because rt holds its token, getData refuses to start another while rt is set, and replies
 * with any other token are dropped. The load type travels with the request and comes back as the
 * token's object, so a reply knows whether to clear the list first. Refresh, more and reload
 * events from the view lead back into reload or loadMore only when they come from this
 * controller's own view. Subclasses supply getRequestType and getParam, and they may override the
 * last-id, empty and has-more rules.
 */
package org.velbevik.controller;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.List;
import java.util.Map;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.widget.ListView;

public class ListViewController implements OnRecvResultListener,ListView.ListViewEventListener{

	/**
	 * Token of the pending request, or null when idle; getData only issues a new request while
	 * this is null.
	 */
	protected ResultToken rt;
	protected ListViewAdapter adapter;
	protected ListView view;
	/**
	 * Passed as "since" by the next loadMore; it is replaced by getLastId after each successful
	 * reply.
	 */
	protected long lastId;

	protected OnItemClickListener onItemClickListener;
	
	public static final int LOAD_TYPE_RELOAD = 0;
	public static final int LOAD_TYPE_LOAD_MORE = 1;
	
	/**
	 * Page size for every request; hasMore treats a full page of exactly this many items as a sign
	 * that more may follow.
	 */
	protected final int loadCount = 20;
	
	public interface ListViewAdapter extends ListAdapter  {
		public void addData(ArrayList<?> dataToAdd);
		public void removeAll();
	}
	
	public ListViewController(Context context) {
		this(context, null, null);
	}
	
	public ListViewController(Context context, ListViewAdapter adapter) {
		this(context, adapter, null);
	}
	
	public ListViewController(Context context, ListViewAdapter adapter, ListView view) {
		// Without a supplied view the controller builds its own ListView, so view is never null
		// after construction.
		this.view = view == null ? new ListView(context) : view;
		if(adapter != null) {
			this.adapter = adapter;
			this.view.setAdapter(this.adapter);
		}
		this.view.setListener(this);
	}
	
	public ListView getView() {
		return view;
	}
	
	public void setAdapter(ListViewAdapter adapter) {
		this.adapter = adapter;
		this.view.setAdapter(this.adapter);
	}
	
	public ListViewAdapter getAdapter() {
		return adapter;
	}
	
	public void reload() {
		// Indicators switch to loading only when a request was actually issued; a call made while
		// another request is pending changes nothing.
		if(getData(0L, loadCount, LOAD_TYPE_RELOAD)) {
			if(view != null) {
				// 2: loading
				view.setEmptyState(2);
				view.setMoreState(2);
			}
		}
	}
	
	public void loadMore() {
		if(getData(lastId, loadCount, LOAD_TYPE_LOAD_MORE)) {
			if(view != null) {
				// 2: loading
				view.setEmptyState(2);
				view.setMoreState(2);
			}
		}
	}
	
	/**
	 * Returns true only when it issued a request; the load type is handed to DataManager so it
	 * comes back on the token.
	 */
	protected boolean getData(long since, int count, int loadType) {
		if(rt == null) {
			rt = DataManager.getInstance().getData(getRequestType(), this, 
					getParam(since, count), loadType);
			return true;
		}
		return false;
	}

	protected Map<String, ?> getParam(long id, int count) {
		return null;
	}
	protected String getRequestType() {
		return null;
	}
	
	/**
	 * The default is the size of the page just received, e.g. a full page gives 20, which the next
	 * loadMore then sends as "since".
	 */
	protected long getLastId(Result<List<?>> result, ResultToken resultToken) {
		return result.getData().size();
	}
	
	/**
	 * Runs after onLoadSuccess and before addData, so after a reload the adapter count is already
	 * 0; a reload that returns 0 items gives 0 + 0 and the list is empty.
	 */
	protected boolean isEmpty(Result<List<?>> result, ResultToken resultToken) {
		int count = adapter.getCount();
		return result.getData().size() + count == 0;
	}
	
	/**
	 * A page of 20 sets more state 1, and a page of 15 sets state 3.
	 */
	protected boolean hasMore(Result<List<?>> result, ResultToken resultToken) {
		return result.getData().size() == loadCount;
	}
	
	protected void onLoadError(Result<List<?>> result, ResultToken resultToken) {
	}
	
	protected void onLoadSuccess(Result<List<?>> result, ResultToken resultToken) {
		// The token object is the load type given to getData; a reload clears the old rows here,
		// before onRecvResult adds the new page.
		int loadType = (Integer)resultToken.getObject();
		switch(loadType) {
		case LOAD_TYPE_RELOAD:
			adapter.removeAll();
			break;
		case LOAD_TYPE_LOAD_MORE:
			break;
		}
	}
	
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Replies to requests other than the current one are ignored.
		if(resultToken != rt) {
			return;
		}
		// rt is cleared first, so a new load can be started from within the handlers below.
		rt = null;
		if(view != null) {
			view.setRefreshState(0);
		}
		if(!result.getSuccess()) {
			onLoadError((Result<List<?>>)result, resultToken);
			if(view != null) {
				view.setEmptyState(3);
				view.setMoreState(4);
			}
			return;
		}
		// The order matters: onLoadSuccess clears rows on reload, then isEmpty and hasMore judge
		// the reply, then lastId is taken, and only then are the rows added.
		onLoadSuccess((Result<List<?>>)result, resultToken);
		ArrayList list = (ArrayList)result.getData();
		if(view != null) {
			view.setUpdateTime(new Date().getTime());
			view.setEmptyState(isEmpty((Result<List<?>>)result, resultToken) ? 1 : 0);
			view.setMoreState(hasMore((Result<List<?>>)result, resultToken) ? 1 : 3);
		}
		lastId = getLastId((Result<List<?>>)result, resultToken);
		adapter.addData(list);
	}

	@Override
	public void onRefresh(View v) {
		// Events from any view other than this controller's own are ignored.
		if(v == view) {
			reload();
		}
	}

	@Override
	public void onMore(View v) {
		if(v == view) {
			loadMore();
		}
	}

	@Override
	public void onReload(View v) {
		if(v == view) {
			reload();
		}
	}

	@Override
	public void onItemClick(ListView parent, AdapterView<?> adapter, View v,
							int position, long id) {
		if(onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, adapter, v, position, id);
		}
	}
	
	
	/**
	 * Long clicks are accepted but have no effect here.
	 */
	@Override
	public void onItemLongClick(ListView parent, AdapterView<?> adapter, View v,
			int position, long id) {
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener extends EventListener {
		public void onItemClick(ListView parent, AdapterView<?> adapter, View v,
				int position, long id);
	}
}
