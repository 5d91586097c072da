/*
 * Shows a paged, pull-to-refresh list of live-show entries from the radio service, 20 items per
 * request. A refresh asks for page 0, which replaces the adapter data; load-more derives the next
 * page from the current item count and appends. Each response toggles between the list and an
 * error view, and tapping that view retries page 0. Tapping an item asks the host context, cast to
 * NavigateCallback, to push an ExhibitionFragment for the item's link. The inflated view is kept
 * in mView across view destruction, and the last pending request is cancelled in onDestroy.
 */
package org.velbevik.module.radiolive.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowListBean;

import org.velbevik.R;
import org.velbevik.base.CommonTitleBaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.radiolive.ui.adapter.LiveShowAdapter;
import org.velbevik.myview.MusicView;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

import retrofit2.Call;

@SuppressLint("InflateParams")
public class LiveShowFragment extends CommonTitleBaseFragment implements AdapterView.OnItemClickListener {
	private static String TITLE = "图文直播";
	@Bind(R.id.liveshow_result_empty_tip)
	WebErrorView emptyTipView;
	@Bind(R.id.listview)
	SingleLayoutListView listView;
	private LiveShowAdapter adapter;

	/**
	 * Holds only the latest request, because each getLiveList call overwrites it, so onDestroy can
	 * cancel just that one.
	 */
	private Call getLiveShowCall;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter lives as long as the fragment, not the view, so loaded items survive view
		// recreation and its count decides whether onViewCreated fetches.
		adapter = new LiveShowAdapter(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and bound once and then returned again on later calls, so list
		// setup and listeners are never attached twice.
		if (mView == null) {
			mView = inflater.inflate(R.layout.live_show_layout, container, false);
			ButterKnife.bind(this, mView);
			setTitleLayout(TITLE, mView);
			initViews();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fetches only when nothing is loaded, so coming back to the kept view does not reload the
		// list.
		if (adapter.getCount() == 0) {
			refreshLiveList();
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
		// Detaches the kept view from its old container so it can be added to a new one when
		// onCreateView returns it again.
		if (mView.getParent() != null) {
			ViewGroup vg = (ViewGroup) mView.getParent();
			vg.removeView(mView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Unbinding waits for onDestroy because the view outlives onDestroyView; response
		// callbacks then see a null listView and stop.
		ButterKnife.unbind(this);
		mView = null;
		if (getLiveShowCall != null) {
			getLiveShowCall.cancel();
			getLiveShowCall = null;
		}
		super.onDestroy();
	}

	private void initViews() {
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		MusicView.PlaceHolderView footerPlaceHolder = new MusicView.PlaceHolderView(getActivity());
		// The footer is added as non-selectable, so taps on it are not reported as item clicks.
		listView.addFooterView(footerPlaceHolder, null, false);
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshLiveList();
			}
		});

		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Next page index is the item count divided by 20, rounded up: 25 items give page
				// 2, 20 items give page 1. Each request asks for 20 items, so this divisor sets
				// which page is fetched next.
				getLiveList((adapter.getCount() / 20) + (adapter.getCount() % 20 == 0 ? 0 : 1));
			}
		});
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	private void refreshLiveList() {
		getLiveList(0);
	}

	/**
	 * Page 0 replaces the adapter data; any other page appends to it. The size of 20 must match
	 * the divisor used in onLoadMore.
	 */
	private void getLiveList(final int page) {
		getLiveShowCall = AjRetrofit.getInstance().createRadioService().queryLiveShowList(page, 20,
				new AjCallback<LiveShowBean>() {
					@Override
					public void onResponse(LiveShowBean liveShowBeen) {
						// listView is null once unbound, so a response that arrives after
						// onDestroy changes nothing.
						if (listView != null) {
							emptyTipView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// An empty page puts the list into end state 5; a non-empty page only
							// ends the load-more state.
							if (liveShowBeen.getList().size() == 0) {
								listView.setEndState(5);
							} else {
								listView.onLoadMoreComplete();
							}
							if (page == 0) {
								listView.onRefreshComplete();
								adapter.setData(liveShowBeen.getList());
							} else {
								adapter.addData(liveShowBeen.getList());
							}
						}
					}

					@Override
					public void onError(String code, String msg) {
						if (listView != null) {
							// A failure ends both refresh and load-more, using end state 4. Only a
							// failed page 0 hides the list and shows the error image, so items
							// already loaded stay visible when a later page fails.
							listView.onRefreshComplete();
							listView.setEndState(4);
							if (page == 0) {
								listView.setVisibility(View.GONE);
								emptyTipView.showErrorImage();
							}
							ToastUtil.showToast(msg);
						}
					}
				});

	}

	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent's adapter, so positions are resolved against the list's
		// own wrapping for footer views. A null item, such as the footer placeholder, does
		// nothing.
		LiveShowListBean bean = (LiveShowListBean) parent.getAdapter().getItem(position);
		if (bean != null) {
			((NavigateCallback) mContext).pushFragment(ExhibitionFragment.newInstance(bean.getLink()), "");
		}
	}

	@OnClick(R.id.liveshow_result_empty_tip)
	public void onClick() {
		refreshLiveList();
	}
}
