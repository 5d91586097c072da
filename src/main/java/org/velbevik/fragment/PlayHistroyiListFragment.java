/*
 * Shows the user's listening history as a list with pull-to-refresh and automatic paging. Pages
 * are requested through DataManager under the key get_listen_history_list, with an offset
 * parameter i. Only one request runs at a time, tracked by the token rt. onRecvResult matches the
 * returned token, ends the list's loading states, and then either replaces the adapter's rows
 * (offset 0) or appends to them. Tapping a row opens that program's community home page.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belnoro.RadioManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.HistroyListAdapter;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.entity.Program;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import com.belnoro.android.base.view.SingleLayoutListView;

public class PlayHistroyiListFragment extends BaseFragment implements InputMediaToggle.MediaResponse, OnRecvResultListener,
        SingleLayoutListView.OnRefreshListener, AdapterView.OnItemClickListener, SingleLayoutListView.OnLoadMoreListener{

	/**
	 * Root view kept across view recreation, so the list and its rows are reused instead of
	 * inflated again.
	 */
	private View mView;

	private SingleLayoutListView singleLayoutListView;
	private HistroyListAdapter adapter;
	/**
	 * Token of the request in flight; null means none, and getFulis issues nothing while it is
	 * set.
	 */
	private ResultToken rt;
	private MusicView.PlaceHolderView placeHolderView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than in onCreateView, so loaded rows survive when the view is
		// destroyed and rebuilt.
		adapter = new HistroyListAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mView == null){
			mView = inflater.inflate(R.layout.new_program_layout, container, false);
			mView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
			setContextView(this,mView);
			initViews();
			getFulis(0);
		}
		return mView;
	}

	private void initViews() {
		singleLayoutListView = (SingleLayoutListView) mView.findViewById(R.id.new_program_list);
		singleLayoutListView.setSelector(getResources().getDrawable(R.drawable.list_selector));
		singleLayoutListView.setVerticalScrollBarEnabled(false);
		singleLayoutListView.setOnRefreshListener(this);
		singleLayoutListView.setAutoLoadMore(true);
		singleLayoutListView.setOnLoadListener(this);
		singleLayoutListView.setOnItemClickListener(this);
		singleLayoutListView.setDividerHeight(0);
		singleLayoutListView.setAdapter(adapter);
		singleLayoutListView.setMoveToFirstItemAfterRefresh(true);
		placeHolderView = new MusicView.PlaceHolderView(getActivity());
		singleLayoutListView.addFooterView(placeHolderView,null,false);
		// The footer spacer is shown only when RadioManager already has a play list item at setup;
		// its visibility is not updated later in this class.
		if (RadioManager.getInstance().getPlayListItem()==null) {
			placeHolderView.setVisibility(View.GONE);
		}else {
			placeHolderView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onResume() {
	MobclickAgent.onPageStart("Discovery-Welfare");
		MobclickAgent.onResume(getActivity());
		super.onResume();

	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	MobclickAgent.onPageEnd("Discovery-Welfare");
	}

	@Override
	public void onDestroyView() {
		// Detaches the cached root from its old parent; otherwise the next onCreateView would
		// return a view that still has a parent, and adding it would throw.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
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
			// Results for any other token, such as a cancelled one, are ignored.
			if (resultToken == rt) {

				// Cleared first so that a new request can be started even if the handling below
				// throws.
				rt = null;

				if(singleLayoutListView != null){
					singleLayoutListView.onRefreshComplete();
					singleLayoutListView.onLoadMoreComplete();
				}

				if (!result.getSuccess()) {
					Toast.makeText(getActivity(), result.getMessage() == null ?
							"请求失败~~" : result.getMessage(), Toast.LENGTH_SHORT).show();
				} else if (result.getData() == null) {
					Toast.makeText(getActivity(), "请求失败~~", Toast.LENGTH_SHORT).show();
				} else {
					@SuppressWarnings("unchecked")
					ArrayList<Program> datas = (ArrayList<Program>) result.getData();
					if (datas.size() == 0) {
						Toast.makeText(getActivity(), "没有数据(⊙o⊙)", Toast.LENGTH_SHORT).show();
					}

					if(singleLayoutListView != null){
						singleLayoutListView.onLoadMoreComplete();
					}

					// Reads back the offset stored by getFulis. "0" means refresh, so old rows are
					// removed; with 20 rows loaded, load-more sends "20" and the page is appended.
					String i = (String) resultToken.getParametets().get("i");
					boolean bIsRefresh = i.equalsIgnoreCase("0");
					if (bIsRefresh) {
						adapter.removeAll();
					}

					adapter.addData(datas);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Starts a request for the page at offset i and returns true, or returns false and does
	 * nothing when one is already pending, so a refresh during a load-more is dropped.
	 */
	private boolean getFulis(int i) {
		boolean bRequest = false;
		if (rt == null) {
			singleLayoutListView.pull2RefreshManually(false);
			HashMap<String, Object> para = new HashMap<String, Object>();
			para.put("i", String.valueOf(i));
			rt = DataManager.getInstance().getData("get_listen_history_list", this, para);
			bRequest = true;
		}

		return bRequest;

	}

	@Override
	public void onRefresh() {
		getFulis(0);
	}

	/**
	 * 进入节目社区主页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Program program = (Program) parent.getAdapter().getItem(position);
			if (program != null) {
				// Converts between the two Program classes by serializing to JSON and parsing
				// back, so only fields with matching names carry over; any failure is silently
				// ignored.
				EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), new Gson().fromJson(new Gson().toJson(program), com.example.ajhttp.retrofit.module.program.bean.Program.class));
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
		// The offset is the adapter's current row count; when a request is sent, the load-more
		// state is ended at once, before the result arrives.
		if (getFulis(adapter.getCount())) {
			if(singleLayoutListView != null){
				singleLayoutListView.onLoadMoreComplete();
			}
		}

	}


}
