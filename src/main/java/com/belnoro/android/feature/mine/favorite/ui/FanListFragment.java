/*
 * Shows a paged list of a user's fans. Refresh requests from offset 0, and load-more requests from
 * the current row count, each page holding DEFAULT_LOAD_COUNT users. getData merges each page
 * through adapter.setData and switches the wrapper's footer between load-more, hidden and error.
 * Tapping a fan routes to a brand home screen by path and pushes it when the route yields a
 * Fragment. The title reads "mine" or "his" depending on whether userId equals the logged-in
 * user's id.
 */
package com.belnoro.android.feature.mine.favorite.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

public class FanListFragment extends BaseFragment implements FanListAdapter.UserFanClickListener {

    /**
     * Page size for each request; the offset is counted in rows, not pages.
     */
    private static final int DEFAULT_LOAD_COUNT = 20;

    private CustomToolBar customBar;

    private AutoRecyclerView arvMyFav;
    private AjSwipeRefreshLayout refreshLayout;

    private RecyclerWrapper mMultiWrapperHelper;

    private FanListAdapter adapter;

    private FavoriteModel model;

    private long userId;

    public static FanListFragment newInstance(long userId) {
        FanListFragment fragment = new FanListFragment();
        Bundle data = new Bundle();
        data.putLong("userId", userId);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new FavoriteModel();
        if (getArguments() != null) {
            // Without arguments, userId stays 0.
            userId = getArguments().getLong("userId");
        }
        adapter = new FanListAdapter(mContext, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_fan_list, null);
        arvMyFav = (AutoRecyclerView) mView.findViewById(R.id.arv_my_fav);
        refreshLayout = (AjSwipeRefreshLayout) mView.findViewById(R.id.refresh_layout);
        customBar = (CustomToolBar) mView.findViewById(R.id.custom_bar);
        // Compares the logged-in user's id with the listed user's id to choose the title.
        customBar.setTitle(UserCenter.getInstance().getUser().getUserId() == userId ? "我的粉丝" : "他的粉丝");
        customBar.setLeftListener(v -> {
            popFragment();
            ClickTracker.trackViewOnClick(v);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        arvMyFav.setLayoutManager(layoutManager);
        mMultiWrapperHelper = new RecyclerWrapper(adapter, inflater, refreshLayout);
        mMultiWrapperHelper.setOnLoadMoreListener(() -> {
            // The offset is the number of rows already loaded: after two full pages it is 40, so
            // the next request starts at row 40.
            getData(adapter.getDatas().size());
        });
        mMultiWrapperHelper.setOnRefreshListener(() -> {
            // Refresh always restarts at offset 0, which makes getData replace the rows instead of
            // appending.
            getData(0);
        });
        arvMyFav.setAdapter(mMultiWrapperHelper.getWrapper());

        // Bottom padding equal to the player height keeps the last rows from sitting under the
        // player.
        arvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
        refreshLayout.autoRefresh();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAll();
    }

    private void getData(int index) {
        model.getFansList(userId, index, DEFAULT_LOAD_COUNT, new AjCallback<ArrayList<User>>() {
            @Override
            public void onResponse(ArrayList<User> list) {
                super.onResponse(list);
                refreshLayout.setRefreshing(false);
                // An empty or null page means no more data; load-more is hidden and existing rows
                // stay, except on a refresh, where the rows are cleared.
                if (ListUtil.exist(list)) {
                    // index == 0 means a refresh, so the rows are replaced; any other offset
                    // appends.
                    adapter.setData(list, index == 0);
                    mMultiWrapperHelper.showLoadMore();
                } else {
                    if (index == 0) {
                        adapter.setData(new ArrayList<>(), true);
                    }
                    mMultiWrapperHelper.hideLoadMore();
                }
                // Runs after both branches, so an emptied list or a new page is drawn either way.
                mMultiWrapperHelper.notifyDataSetChanged();
            }
            @Override
            public void onError(String errCode, String errMessage) {
                super.onError(errCode, errMessage);
                refreshLayout.setRefreshing(false);
                // Rows already loaded are kept, and the footer switches to its error state.
                mMultiWrapperHelper.showErrorMore();
            }
        });
    }

    @Override
    public void onClickUserFan(User user) {
        if (user != null) {
            // The fan's id is passed as a string extra on the route.
            Postcard postcard = ARouter.getInstance().build("/brand/ParentBrandHomeFragment");
            postcard.withString("userId", String.valueOf(user.getUserId()));
            Object object = postcard.navigation();
            // If navigation returns something other than a Fragment, nothing is pushed.
            if (object instanceof Fragment) {
                Fragment fragment = (Fragment) object;
                pushFragment(fragment);
            }
        }
    }

}
