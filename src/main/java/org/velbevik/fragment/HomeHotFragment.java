/*
 * Fetches the "home" program list through DataManager and flattens each returned group into a
 * header name followed by a BlockProgramAdapter, which RankingAdapter then displays. The field rt
 * holds the token of the one pending request. getPrograms will not start a second request while rt
 * is set, and onRecvResult ignores any result whose token is not rt. A centred spinner is shown
 * while a request is pending, empty or error states are set on the list view, and an opened
 * program is pushed as a CommunityHomeListFragment.
 */
package org.velbevik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.BlockProgramAdapter;
import org.velbevik.adapter.RankingAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.ImageUrlHelper;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.ProgramListItem;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.ILockedDragView;
import org.velbevik.myview.MusicView;
import org.velbevik.widget.EmptyListView;
import org.velbevik.view.MyProgressBarView;

public class HomeHotFragment extends Fragment implements OnRecvResultListener, EmptyListView.EmptyListViewEventListener,
		OnOpenListener {

	/**
	 * Rebuilt in every onCreateView. onDestroy clears it, so onRecvResult checks it for null
	 * before setting an empty state.
	 */
	private RankingListView view;// 显示主页内容的listview
	/**
	 * Null means no request is pending. It is compared by identity with incoming tokens, so stale
	 * or foreign results are dropped.
	 */
	private ResultToken rt;// 请求节目列表

	private RankingAdapter adapter;
	/**
	 * Flat list with two entries per group: its name, then its adapter. Three groups give six
	 * entries.
	 */
	private ArrayList<Object> data;

	private RelativeLayout relativeLayout;

	private MyProgressBarView myProgressBarView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is created once per fragment instance, so a rebuilt view in onCreateView
		// shows the rows already loaded.
		data = new ArrayList<Object>();
		adapter = new RankingAdapter(getActivity());
		adapter.setEventListener(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view itself.
		relativeLayout = (RelativeLayout) inflater.inflate(R.layout.relativielayout, container, false);

		view = new RankingListView(getActivity());
		view.listView.setAdapter(adapter);
		view.setListener(this);

		relativeLayout.addView(view);

		return relativeLayout;
	}

	@Override
	public void onDestroyView() {

		// Detaches the list view and any spinner. The next onCreateView adds a fresh
		// RankingListView to the same layout.
		relativeLayout.removeAllViews();

		if (relativeLayout.getParent() != null) {
			((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
		}

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("RankingScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("RankingScreen");


		// getPrograms does nothing while a request is still pending, so a non-null rt here means a
		// load is in flight and the spinner is added unless it is already shown; a later onRecvResult removes it.
		getPrograms();
		
		// The spinner is added only while a request is pending and it is not already a child of
		// relativeLayout. This avoids stacking a second spinner across repeated resumes.
		if (rt != null && (myProgressBarView == null || myProgressBarView.getParent() != relativeLayout)) {
			myProgressBarView = new MyProgressBarView(getActivity());
			RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(myProgressBarView, reLayoutParams);
		}

	}

	@Override
	public void onDestroy() {

		view = null;
		adapter = null;
		// Cancelling and clearing rt lets no result from this request reach a destroyed fragment
		// through the token check.
		if (rt != null) {
			rt.cancel();
			rt = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {

		// A token from a superseded or unknown request fails this identity test and is ignored.
		if (resultToken == rt) {
			rt = null;

			// relativeLayout is null until the first onCreateView, so a result arriving earlier
			// skips spinner removal.
			if (relativeLayout != null) {
			if (myProgressBarView != null) {
				relativeLayout.removeView(myProgressBarView);
			}
}
			// On success data is replaced wholesale. On failure the old list stays in the adapter
			// and only the state changes.
			if (result.getSuccess()) {

				data = new ArrayList<Object>();
				ArrayList<ProgramListItem> pl = (ArrayList<ProgramListItem>) result.getData();
				for (ProgramListItem i : pl) {

					data.add(i.name);
					BlockProgramAdapter a = new BlockProgramAdapter(getActivity());
					// Each program's avatar is overwritten with a URL built from its programId at
					// size 280.
					for (int j = 0; j < i.programs.size(); j++) {
						i.programs.get(j).avatar = ImageUrlHelper.buildImageUrl("program",
								i.programs.get(j).programId, 280);
					}
					a.setData(i.programs);
					data.add(a);

				}
				if(view != null){
					
					// State codes used here: 1 for no groups, 0 for content, 3 on failure.
					// onReload sets 2 when it starts a request.
					view.setEmptyState(data.size() == 0 ? 1 : 0);
				}

				// Runs even when the view is gone, so the adapter already holds the latest data
				// when a view is created again.
				adapter.setData(data);
				adapter.notifyDataSetChanged();

			} else {
				
				if(view != null){
					
					view.setEmptyState(3);
				}
			}
		}
	}
	
	/**
	 * Returns false without doing anything if a request is pending. Otherwise it records the new
	 * token in rt and returns true.
	 */
	private boolean getPrograms(){
		if(rt != null)
			return false;
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		rt = DataManager.getInstance().getData("home", this, param);
		return true;
	}

	@Override
	public void onReload(View view) {
		// The state changes to 2 only when a new request actually started, not while one is still
		// pending.
		if(getPrograms() && this.view != null)
			this.view.setEmptyState(2);
	}
	
	//显示点击的program
	@Override
	public void onOpen(OpenEvent event) {
		// The event data must be a Program. It travels as a Serializable under "program", and its
		// name becomes the pushed fragment's title.
		Program program=(Program)event.getData();
		CommunityHomeListFragment communityHomeListFragment=new CommunityHomeListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("program", program);
		communityHomeListFragment.setArguments(bundle);
		((NavigateCallback)getActivity()).pushFragment(communityHomeListFragment, program.name);
		
	}
	
	/**
	 * Adds a non-selectable placeholder footer and the home background. Touch events go straight
	 * to the first visible row implementing ILockedDragView that reports isLocked, bypassing the
	 * list's own handling. Otherwise normal dispatch applies.
	 */
	class RankingListView extends EmptyListView {

		public RankingListView(Context context) {
			super(context);

			listView.addFooterView(new MusicView.PlaceHolderView(context), null, false);
			setBackgroundColor(getResources().getColor(R.color.color_background_home));
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {

			boolean ret = true;
			int t = listView.getChildCount();
			// Only currently attached rows are scanned, in child order, and the first locked one
			// gets the event.
			for (int l = 0; l < t; l++) {
				if (listView.getChildAt(l) instanceof ILockedDragView && ((ILockedDragView) listView.getChildAt(l)).isLocked()) {
					// 锁定拖动的子项独占触摸事件
					listView.getChildAt(l).dispatchTouchEvent(ev);
					return true;
				}
			}

			ret = super.dispatchTouchEvent(ev);

			return ret;
		}
	}

	
}
