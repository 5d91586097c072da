/*
 * Shows the listening history as a pull-to-refresh list with auto load-more, fetched through
 * DataManager under the key get_listen_history_list. Refresh asks for offset 0, and load-more asks
 * for the current row count. The field rt marks the single request in flight: getFulis only starts
 * a request when rt is null, and onRecvResult clears it when the matching reply arrives, then
 * replaces or appends the rows.
 */
package org.velbevik.module.mine.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.RadioManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.CommonTitleBaseFragment;
import org.velbevik.entity.Program;
import com.google.gson.Gson;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.mine.ui.adapter.HistroyListAdapter;
import org.velbevik.myview.MusicView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

public class PlayHistroyiListFragment extends CommonTitleBaseFragment implements
		OnRecvResultListener, SingleLayoutListView.OnRefreshListener, AdapterView.OnItemClickListener,
		SingleLayoutListView.OnLoadMoreListener {
	private View mView;
	private static String TITLE = "历史播放";
	private MusicView.PlaceHolderView placeHolderView;

	@Bind(R.id.new_program_list)
	SingleLayoutListView singleLayoutListView;
	private ResultToken rt;
	
	private HistroyListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new HistroyListAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView outlives onDestroyView, so a later onCreateView returns the same view without
		// inflating, binding or fetching again.
		if (mView == null) {
			mView = inflater
					.inflate(R.layout.new_program_layout, container, false);
			ButterKnife.bind(this, mView);
			setTitleLayout(TITLE, mView);
			initViews();
			getFulis(0);
		}
		return mView;
	}

	private void initViews() {
		singleLayoutListView.setSelector(getResources().getDrawable(
				R.drawable.list_selector));
		singleLayoutListView.setVerticalScrollBarEnabled(false);
		singleLayoutListView.setOnRefreshListener(this);
		singleLayoutListView.setAutoLoadMore(true);
		singleLayoutListView.setOnLoadListener(this);
		singleLayoutListView.setOnItemClickListener(this);
		singleLayoutListView.setDividerHeight(0);
		singleLayoutListView.setAdapter(adapter);
		singleLayoutListView.setMoveToFirstItemAfterRefresh(true);

		placeHolderView = new MusicView.PlaceHolderView(getActivity());
		singleLayoutListView.addFooterView(placeHolderView, null, false);
		// The footer placeholder is shown only if RadioManager has a play list item when the view
		// is built; this class never updates it afterwards.
		if (RadioManager.getInstance().getPlayListItem() == null) {
			placeHolderView.setVisibility(View.GONE);
		} else {
			placeHolderView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Detaches the kept view, because a view that still has a parent cannot be added to the
		// next container.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Unbinding nulls singleLayoutListView, which is why onRecvResult and onLoadMore check it
		// for null.
		ButterKnife.unbind(this);
		mView = null;
		if (rt != null) {
			rt.cancel();
			rt = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {

			// Replies for any other token are ignored. Clearing rt first lets the next getFulis
			// start a request.
			if (resultToken == rt) {
				rt = null;
				if (singleLayoutListView != null) {
					singleLayoutListView.onRefreshComplete();
					singleLayoutListView.onLoadMoreComplete();
				}
				if (result.getSuccess() && result.getData() != null) {
					// An empty page shows a toast and sets end state 5. Data that is not an
					// ArrayList throws and is swallowed by the catch below.
					if ((((ArrayList) result.getData()).size() == 0)) {
						ToastUtil.showToast(getActivity(), "没有数据了");
						singleLayoutListView.setEndState(5);
					} else {
						singleLayoutListView.onLoadMoreComplete();
					}
					// The offset sent as "i" decides the mode: "0" replaces the adapter's rows,
					// and any other value, such as "20", appends to them.
					boolean firsetPage = ((String) resultToken.getParametets()
							.get("i")).equalsIgnoreCase("0");
					if (firsetPage) {
						adapter.removeAll();
					}
					adapter.addData((ArrayList) result.getData());
				} else {
					ToastUtil.showToast(getActivity(),
							result.hasMessage() ? result.getMessage()
									: "请求失败~~");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean getFulis(int index) {
		boolean ret = false;
		// While rt is non-null a request is pending, so the call is dropped and returns false; for
		// example, a load-more during a refresh does nothing.
		if (rt == null) {
			singleLayoutListView.pull2RefreshManually(false);
			HashMap<String, Object> parames = new HashMap<String, Object>();
			parames.put("i", String.valueOf(index));
			rt = DataManager.getInstance().getData("get_listen_history_list",
					this, parames);
			ret = true;
		}
		return ret;
	}

	@Override
	public void onRefresh() {
		getFulis(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			Program programe = (Program) parent.getAdapter().getItem(position);
			if (programe != null) {
				// Copies the row's Program into the other Program class by writing it to JSON and
				// reading it back, so only fields with matching JSON names carry over. Any failure
				// is silently ignored.
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), new Gson().fromJson(new Gson().toJson(programe), com.example.ajhttp.retrofit.module.program.bean.Program.class));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	@Override
	public void onLoadMore() {
		// adapter.getCount() is the number of rows already shown and becomes the next offset. If
		// the request starts, the list's load-more state is ended at once.
		if(getFulis(adapter.getCount()) && singleLayoutListView != null) {
			singleLayoutListView.onLoadMoreComplete();
		}
	}
}
