/*
 * Shows the radio live home list in a RecyclerView with sticky section headers, pull-to-refresh
 * and a footer, loaded as one RadioLiveBean from the radio service. getRadioLiveData is called
 * from a pull-to-refresh, a tap on the error view, EventBus events, and onViewCreated when the
 * list is empty or a type 6 event arrived. Each response replaces the adapter data and posts a
 * type 4 event saying whether getBoCai() is empty. RadioManager player callbacks redraw rows, and
 * header taps are resolved to a header id that either opens another fragment or switches the
 * adapter between its local and global indexes. The view is kept across view destruction, and the
 * listeners registered in onCreate are removed in onDestroy.
 */
package org.velbevik.module.radiolive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.radiolive.bean.CategoryBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.LocalRadioLiveBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.RadioLiveBean;
import com.timehop.stickyheadersrecyclerview.ItemVisibilityAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.timehop.stickyheadersrecyclerview.bean.ChildLocationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.module.radiolive.ui.adapter.RadioLiveAdapter;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.RecyclerWrapper;
import org.velbevik.widget.sticky.StickyRecyclerWrapper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class RadioLiveFragment extends BaseFragment implements RadioManager.OnRadioChangedListener, StickyRecyclerHeadersTouchListener.OnHeaderClickListener, ItemVisibilityAdapter {

	@Bind(R.id.recycle_view)
	AutoRecyclerView recyclerView;
	@Bind(R.id.empty_text_tip)
	WebErrorView emptyTextTip;
	@Bind(R.id.refresh_layout)
	AjSwipeRefreshLayout mRefreshLayout;

	/**
	 * Draws the sticky headers from the inner adapter; it is invalidated on full adapter changes
	 * and before each successful response so stale header views are rebuilt.
	 */
	private StickyRecyclerHeadersDecoration headersDecor;
	private StickyRecyclerHeadersTouchListener touchListener;
	private RadioLiveAdapter adapter;
	/**
	 * The RecyclerView is given this wrapper rather than the adapter, so list-wide redraws go
	 * through mRecyclerWrapper.notifyDataSetChanged.
	 */
	private StickyRecyclerWrapper mRecyclerWrapper;

	private RadioLiveBean mRadioLiveBean;
	private Call getRadioLiveCall;
	/**
	 * Time in milliseconds of the last response, stamped on both success and error; event type 3
	 * compares against it.
	 */
	private long currnetResponeTime;

	/**
	 * Set by event type 6 and read once in the next onViewCreated to force a refresh there, then
	 * cleared.
	 */
	private boolean mIsUserChange;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The adapter and listeners are created before super.onCreate so they exist for every
		// later callback. The radio listener registered here is removed in onDestroy.
		adapter = new RadioLiveAdapter(mContext);
		RadioManager.getInstance().addOnRadioChangedListener(this);
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Setup runs only on first inflation; later calls return the kept view with its wrapper,
		// decoration and touch listener already attached.
		if (mView == null) {
			mView = inflater.inflate(R.layout.radio_live_layout, container, false);
			ButterKnife.bind(this, mView);

			mRecyclerWrapper = new StickyRecyclerWrapper(adapter, inflater, mRefreshLayout);
			mRecyclerWrapper.setOnRefreshListener(new RecyclerWrapper.OnRefreshListener() {
				@Override
				public void onRefresh() {
					getRadioLiveData();
				}
			});
			recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
			recyclerView.setAdapter(mRecyclerWrapper.getWrapper());

			headersDecor = new StickyRecyclerHeadersDecoration(adapter, this);
			// Supplies the header child areas from getChildLocation before the decoration is added
			// to the list.
			headersDecor.setChildLocations(getChildLocation());
			recyclerView.addItemDecoration(headersDecor);
			//底部小窗要显示
			recyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
			mRecyclerWrapper.showBottomFoot();

			touchListener = new StickyRecyclerHeadersTouchListener(recyclerView, headersDecor);
			touchListener.setOnHeaderClickListener(this);
			recyclerView.addOnItemTouchListener(touchListener);

			// Only onChanged, which a full notifyDataSetChanged on the inner adapter raises,
			// invalidates the headers; range-only notifications leave them cached.
			adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					headersDecor.invalidateHeaders();
				}
			});
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Refreshes when no data is loaded yet or a type 6 event arrived since the view was last
		// created; the flag is cleared either way, so one event forces only one refresh.
		if (adapter.getDatas().size() == 0 || mIsUserChange) {
			mRefreshLayout.autoRefresh();
		}
		mIsUserChange = false;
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
		// mView may already be null here, so both it and its parent are checked before the kept
		// view is detached.
		if (mView != null && mView.getParent() != null) {
			ViewGroup vg = (ViewGroup) mView.getParent();
			vg.removeView(mView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The pending call is cancelled and both listener registrations are undone before
		// unbinding, so no callback reaches the fragment after it is destroyed.
		mView = null;
		if (getRadioLiveCall != null) {
			getRadioLiveCall.cancel();
			getRadioLiveCall = null;
		}
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	private void getRadioLiveData() {
		// A logged-in user sends 1 and "0"; otherwise 0 and the locally stored favorite program
		// ids are sent, so the server can personalise the list either way.
		getRadioLiveCall = AjRetrofit.getInstance().createRadioService().getRadioLiveList(UserCenter.getInstance().isLogin() ? 1 : 0,
				UserCenter.getInstance().isLogin() ? "0" : FavoriteProgramDS.getInstance().getProgramIds(), new AjCallback<RadioLiveBean>() {
					@Override
					public void onResponse(RadioLiveBean radioLiveBean) {
						// recyclerView is null after unbind, so a late response is dropped.
						if (recyclerView != null) {
							headersDecor.invalidateHeaders();
							mRefreshLayout.setRefreshing(false);
							mRefreshLayout.setVisibility(View.VISIBLE);
							emptyTextTip.setVisibility(View.GONE);
							mRadioLiveBean = radioLiveBean;
							adapter.setData(mRadioLiveBean);
							mRecyclerWrapper.notifyDataSetChanged();
							currnetResponeTime = System.currentTimeMillis();
							// Posts event type 4 with 1 only when getBoCai() has entries and 0
							// otherwise; the error path below also posts 0.
							if (radioLiveBean.getBoCai().size() == 0) {
								EventBus.getDefault().post(new MyEventBean(4, 0));
							} else {
								EventBus.getDefault().post(new MyEventBean(4, 1));
							}
						}
					}

					@Override
					public void onError(String code, String msg) {
						if (recyclerView != null) {
							mRefreshLayout.setRefreshing(false);
							mRefreshLayout.setVisibility(View.GONE);
							emptyTextTip.showErrorImage();
							mRecyclerWrapper.notifyDataSetChanged();
							// The time is stamped on failure too, so a type 3 event does not retry
							// within five minutes of an error.
							currnetResponeTime = System.currentTimeMillis();
							EventBus.getDefault().post(new MyEventBean(4, 0));
						}
					}
				});
	}

	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		// Only play states 1, 2, 4097 and 4113 redraw the rows; every other state is ignored.
		switch (playStatus.state) {
		case 1:
		case 2:
		case 4097:
		case 4113:
			mRecyclerWrapper.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStreamChanged(ArrayList<PlayListItem> currentPlayList, int index) {
		if (recyclerView != null) {
			// The bottom padding is reapplied with ScreenSize.playerHeight before the rows are
			// redrawn for the new stream.
			recyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onEventMainThread(MyEventBean bean) {
		switch (bean.type) {
		case 1:
			if (recyclerView != null && isAdded()) {// 是小窗口出来的
				mRecyclerWrapper.updateAnim();
				emptyTextTip.setWebErrorStyle();
			}
			break;
		case 2:
			// Acts only when the payload, cast to Integer, equals 2: it scrolls to the top and
			// starts a refresh.
			if ((Integer) bean.data == 2 && recyclerView != null) {
				recyclerView.scrollTo(0);
				mRefreshLayout.autoRefresh();
			}
			break;
		case 3:
			// 5 * 60 * 1000 = 300000 ms, so the list is fetched again only if the last response is
			// more than five minutes old.
			if (System.currentTimeMillis() - currnetResponeTime > 5 * 60 * 1000) {
				getRadioLiveData();
			}
			break;
		case 6:
			mIsUserChange = true;
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.empty_text_tip)
	public void onClick() {
		getRadioLiveData();
	}

	/**
	 * Maps the child keys local, global and tool to ChildLocationBean values, which onCreateView
	 * passes to the header decoration through setChildLocations.
	 */
	private HashMap<String, ChildLocationBean> getChildLocation() {
		HashMap<String, ChildLocationBean> childs = new HashMap<String, ChildLocationBean>();
		String local = "local";
		childs.put(local, new ChildLocationBean(0.041d, 0.1515d, 0.175, 1));

		String global = "global";
		childs.put(global, new ChildLocationBean(0.180d, 0.1515d, 0.314d, 1));

		String tool = "tool";
		childs.put(tool, new ChildLocationBean(0.2083d, 0.1515d, 0.031d, 1));
		return childs;
	}

	@Override
	public void onHeaderClick(View header, int position, long headerId, int event) {
		// A click reported at position 0 is resolved to the first visible item, so the header id
		// belongs to the row now under the sticky header. For example, position 0 with first
		// visible item 7 uses item 7's header id.
		int topPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		position = position == 0 ? topPosition : position;
		long realHeaderId = adapter.getHeaderId(position);
		switch (event) {
		case 1: {
			// Header 5 opens LiveShowFragment only while the adapter reports live-show entries;
			// header 6 opens the classification fragment with the category list, index 0 and the
			// default name.
			if (realHeaderId == 5 && !adapter.isEmptyLiveShow()) {
				//图文直播
				((NavigateCallback) mContext).pushFragment(new LiveShowFragment(), "");
			} else if (realHeaderId == 6) {
				//全部直播
				CategoryBean bean = adapter.getmRadioLiveBean().getCategory();
				((NavigateCallback) mContext).pushFragment(LiveShowClassficationFragmentV2.newInstance(bean.getCates(), 0, bean.getDefaultName()), "");
			}
		}
			break;
		case 2:
		case 3: {
			// Event 2 selects index 0 and event 3 selects index 1. Both the wrapper and the inner
			// adapter are notified, and the second notification also invalidates the headers
			// through the observer.
			int localIndex = event == 2 ? 0 : 1;
			if (realHeaderId == 6) {
				adapter.globalLocalChange(localIndex);
				mRecyclerWrapper.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
				LocalRadioLiveBean bean = (LocalRadioLiveBean) adapter.getDatas().get(position);
				// The item at position is cast to LocalRadioLiveBean and reported as
				// "moduleName,moduleIndex", for example "name,3". The fixed locale keeps number
				// formatting independent of the device locale.
				StatisticManager.getInstance().pushHomeReferClick("Live", String.format(Locale.CHINA, "%s,%d", bean.getModuleName(), bean.getModuleIndex()));
			}
		}
			break;
		}
	}

	@Override
	public boolean isPositionVisible(int position) {
		// Returns false once the view is unbound; otherwise the range is inclusive. With first 3
		// and last 8, position 8 gives true and 9 gives false.
		boolean result = false;
		if (recyclerView != null) {
			int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
			int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
			return position >= first && position <= last;
		}
		return result;
	}
}
