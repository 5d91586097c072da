/*
 * Shows the current user's forbidden-word list as a paged, pull-to-refresh list and lets each
 * entry be opened or removed. Taps reach the fragment through ForbiddenListAdapter's listener:
 * onClickItem follows the entry's schema, and onClickItemRemove calls removeForbidden. getData
 * asks UserModel for twenty rows at a time, using the last row's creation time as the cursor, and
 * collects them in arrayList, which is copied into the adapter before each redraw. After every
 * load and every removal, the same empty check switches between the list and the empty image.
 */
package com.belnoro.android.feature.mine.forbiddenword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnoro.android.base.bean.ForbiddenWordBean;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.base.widget.refresh.OnRefreshListener;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.HashMap;

public class ForbiddenListFragment extends BaseFragment implements ForbiddenListAdapter.ForbiddenClickListener {

    private CustomToolBar mCustomToolBar;
    private AutoRecyclerView recyclerView;
    private ImageView ivEmpty;
    private AjSwipeRefreshLayout refreshLayout;
    private RecyclerWrapper mMultiWrapperHelper;
    private ForbiddenListAdapter adapter;
    private UserModel model;
    private ArrayList<ForbiddenWordBean> arrayList;



    public static ForbiddenListFragment newInstance() {
        return new ForbiddenListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter, the model and arrayList are built once per fragment instance, before any
        // view exists, so onCreateView can hand the adapter to the wrapper.
        adapter = new ForbiddenListAdapter(mContext, this);
        model = new UserModel();
        arrayList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_forbidden_word_list, container, false);
        mCustomToolBar = (CustomToolBar) mView.findViewById(R.id.custom_bar);
        mCustomToolBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
                ClickTracker.trackViewOnClick(v);
            }
        });

        refreshLayout = mView.findViewById(R.id.refresh_layout);
        recyclerView = mView.findViewById(R.id.arv_forbidden);
        ivEmpty = mView.findViewById(R.id.iv_empty);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        // RecyclerWrapper adds the load-more footer and works with refreshLayout. The RecyclerView
        // is given the wrapper rather than the bare adapter, so later redraws go through
        // notifyDataSetChanged on the helper.
        mMultiWrapperHelper = new RecyclerWrapper(adapter, inflater, refreshLayout);
        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The cursor for the next page is the last row's createdAt, turned into a number
                // by NumberUtil.stoi.
                ForbiddenWordBean itemInfo = adapter.getDatas().get(adapter.getDatas().size() - 1);
                if (itemInfo != null)
                    getData(NumberUtil.stoi(itemInfo.getCreatedAt()));
            }
        });
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Zero marks a first-page load: getData then sends no timeStamp, and its response
                // clears arrayList first.
                getData(0);
            }
        });
        recyclerView.setAdapter(mMultiWrapperHelper.getWrapper());
        recyclerView.setPadding(0,0,0, ScreenSize.playerHeight);

        refreshLayout.autoRefresh();

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Model requests still outstanding are cancelled when the fragment itself is destroyed,
        // not when only its view is.
        model.cancelAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onClickItem(int position, ForbiddenWordBean forbiddenWordBean) {
        if (forbiddenWordBean ==null)return;
        SchemaPath.schemaResponse(mContext, forbiddenWordBean.getSchema());
    }

    @Override
    public void onClickItemRemove(int position, ForbiddenWordBean forbiddenWordBean) {
        if (forbiddenWordBean == null) return;
        removeForbidden(forbiddenWordBean);
    }

    private void getData(long timeStamp) {
        HashMap<String,Object> hashMap = new HashMap<>();
        // Only a positive timeStamp is sent, so a value of 0 requests the page without a cursor.
        if (timeStamp>0) {
            hashMap.put("timeStamp", timeStamp);
        }
        // The page size is sent as 20 under the key c, and brandId carries the logged-in user's
        // id.
        hashMap.put("c",20);
        hashMap.put("brandId", UserCenter.getInstance().getUser().getUserId());
        model.getForbiddenWordList(hashMap, new AjCallback<ArrayList<ForbiddenWordBean>>() {
            @Override
            public void onResponse(ArrayList<ForbiddenWordBean> forbiddenList) {
                super.onResponse(forbiddenList);
                refreshLayout.setRefreshing(false);

                // timeStamp is the value this request was made with, so only a refresh response
                // clears the rows gathered so far; a load-more response appends to them.
                if (timeStamp==0) {
                    arrayList.clear();
                }

                // The load-more footer is hidden when ListUtil.exist reports no rows in the page,
                // and shown otherwise.
                if (!ListUtil.exist(forbiddenList)) {
                    mMultiWrapperHelper.hideLoadMore();
                } else {
                    mMultiWrapperHelper.showLoadMore();
                }

                // A null page adds nothing; the list helper above still decides whether paging
                // continues.
                if (forbiddenList != null) {
                    arrayList.addAll(forbiddenList);
                }
                // arrayList stays the source of the rows: setData refills the adapter's own list
                // from it, and the wrapper is then told to redraw.
                adapter.setData(arrayList);
                mMultiWrapperHelper.notifyDataSetChanged();

                // An empty result hides the list and shows ivEmpty instead. For example, a refresh
                // that returns no rows leaves a size of 0, so refreshLayout goes GONE.
                refreshLayout.setVisibility(adapter.getDatas().size() == 0 ? View.GONE : View.VISIBLE);
                ivEmpty.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                refreshLayout.setRefreshing(false);
                // On failure the rows stay as they were, and the footer switches to its error
                // state.
                mMultiWrapperHelper.showErrorMore();
                ToastUtil.showToast(mContext, message);
            }


        });
    }

    private void removeForbidden(ForbiddenWordBean forbiddenWordBean) {
        HashMap<String,Object> hashMap =new HashMap<>();
        hashMap.put("brandId", forbiddenWordBean.getBrandId());
        hashMap.put("userId",forbiddenWordBean.getUserId());
        hashMap.put("action",0);
        model.forbiddenWord(hashMap, new AjCallback<String>() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                // The row is dropped from the local list only after the server reports success;
                // the adapter is then refilled and the empty check runs again, as after a load.
                arrayList.remove(forbiddenWordBean);
                adapter.setData(arrayList);
                mMultiWrapperHelper.notifyDataSetChanged();
                refreshLayout.setVisibility(adapter.getDatas().size() == 0 ? View.GONE : View.VISIBLE);
                ivEmpty.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // On failure the row stays in the list, and only the server's message is shown.
                ToastUtil.showToast(mContext,message);
            }


        });
    }


}
