/*
 * Lets the user choose an organization from a paged server list and saves the choice. The view is
 * inflated once and reused. MultiWrapperHelper wraps the adapter with refresh and load-more
 * handling, and both of those, like onViewCreated, go through getOrgList. getOrgList fetches 20
 * entries for the page in page, advancing it after each non-empty reply. Tapping a row sends a
 * change_user_detail request for that organization. On success, the row's title goes back through
 * the ResultReceiver with the caller's result code and the screen closes.
 */
package org.velbevik.module.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.user.bean.OrganizationBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.Point;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.setting.presenter.MainPresenter;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.MultiWrapperHelper;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

import retrofit2.Call;

public class OrganizationFragment extends BaseFragment {
    /**
     * Cached across onCreateView calls, like the list state below, so returning to this screen
     * keeps the loaded rows.
     */
    private View view;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.recycle_view)
    AutoRecyclerView mArvAudio;
    @Bind(R.id.custom_bar)
    CustomToolBar customBar;

    private static String TITLE = "单位选择";
    /**
     * Owns the wrapper set on the RecyclerView. Adapter changes must be announced through it, not
     * through the adapter directly.
     */
    private MultiWrapperHelper mMultiWrapperHelper;

    private OrganizationAdapter adapter;
    /**
     * page is the index of the next page to request. It starts at 0, goes back to 0 on refresh,
     * and also tells callbacks whether they are stale. mResultCode is the code sent back with the
     * chosen organization.
     */
    private int page, mResultCode;
    /**
     * Holds only the latest list request, which onDestroy cancels.
     */
    private Call call;
    private String currentOrganization;
    /**
     * Token of the latest organization save, cancelled in onDestroy.
     */
    private ResultToken rr;
    private ResultReceiver receiver;

    /**
     * The keys written here are read back in onCreate.
     */
    public static OrganizationFragment newInstance(ResultReceiver receiver, int resultCode,
                                                   String currentOrganization) {

        OrganizationFragment birthProvinceFragment = new OrganizationFragment();
        Bundle args = new Bundle();
        args.putParcelable("receiver", receiver);
        args.putString("currentOrganization", currentOrganization);
        args.putInt("resultcode", resultCode);
        birthProvinceFragment.setArguments(args);
        return birthProvinceFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPresenter = new MainPresenter(this);
        // The adapter is created with the fragment rather than the view, so its rows outlive view
        // recreation.
        adapter = new OrganizationAdapter(mContext);
        currentOrganization = getArguments().getString("currentOrganization");
        receiver = getArguments().getParcelable("receiver");
        mResultCode = getArguments().getInt("resultcode");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        if (view == null) {
            // With a null root, the inflated layout is returned unattached and without parent
            // layout params.
            InflateAgent.beginInflate(inflater, R.layout.audio_list_layout, null);
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            // These fields are looked up directly by id in the freshly inflated view.
            mRefreshLayout = (AjSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
            mArvAudio = (AutoRecyclerView) view.findViewById(R.id.recycle_view);
            customBar = (CustomToolBar) view.findViewById(R.id.custom_bar);
            customBar.setTitle(TITLE);
            customBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
                @Override
                public void OnLeftClick() {
                    popFragment();
                }
            });
            mArvAudio.setLayoutManager(new LinearLayoutManager(mContext));
            mMultiWrapperHelper = new MultiWrapperHelper(adapter, inflater, mRefreshLayout, true);
            // Load-more requests whatever page currently holds, which the last successful reply
            // has already advanced.
            mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    getOrgList();
                }
            });
            // Resetting page before the request makes replies to earlier pages stale, so they are
            // discarded in getOrgList.
            mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    page = 0;
                    getOrgList();
                }
            });
            // The RecyclerView shows the helper's wrapper, which adds the load-more footer around
            // the adapter.
            mArvAudio.setAdapter(mMultiWrapperHelper.getWrapper());
        }
        return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation and requests the page held in page. That is 0 on first open
        // or after a refresh, and the next page on a later return.
        getOrgList();
    }

    @Override
    public void onDestroy() {
        // Cancels both kinds of pending request so no callback touches the fragment after
        // destruction; rr is not nulled.
        if (call != null) {
            call.cancel();
        }
        if (rr != null) {
            rr.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The cached view is detached so it can be added to a new container later.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }


    @OnClick(R.id.common_back)
    public void onClick() {
        popFragment();
    }

    /**
     * Example: with page 2, this sends i=2 and c=20, and a non-empty reply appends rows and sets
     * page to 3.
     */
    private void getOrgList() {
        HashMap<String, Object> params = new HashMap<>();
        // Captured so the callbacks can tell whether page has moved since this request was sent.
        final int requestPage = page;
        params.put("i", requestPage);
        params.put("c", 20);
        call = AjRetrofit.getInstance().createUserService().getOrgList(params, new AjCallback<ArrayList<OrganizationBean>>() {
            @Override
            public void onResponse(ArrayList<OrganizationBean> result) {
                super.onResponse(result);
                // Example: a page-3 request is in flight when a refresh sets page to 0; its reply
                // has requestPage 3, does not match, and is dropped.
                if (requestPage != page) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                // When ListUtil.exist accepts the result, page 0 replaces the rows, later pages
                // append, and page advances for the next load-more.
                if (ListUtil.exist(result)) {
                    adapter.addData(page == 0, result);
                    mMultiWrapperHelper.notifyDataSetChanged();
                    page++;
                    mMultiWrapperHelper.showLoadMore();
                } else {
                    // An empty first page clears the old rows. Load-more is hidden in either empty
                    // case because no further page is expected.
                    if (page == 0) {
                        adapter.addData(true, new ArrayList<OrganizationBean>());
                        mMultiWrapperHelper.notifyDataSetChanged();
                    }
                    mMultiWrapperHelper.hideLoadMore();
                }
            }

            @Override
            public void onError(String errCode, String msg) {
                super.onError(errCode, msg);
                // On an error, page is not advanced, so the next load-more retries the same page.
                if (requestPage != page) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                ToastUtil.showToast(mContext, msg);
                mMultiWrapperHelper.showLoadMore();
            }
        });
    }

    /**
     * mDatas is the backing list of MultiItemTypeAdapter, which this adapter edits in place.
     */
    class OrganizationAdapter extends MultiItemTypeAdapter<OrganizationBean> {

        public OrganizationAdapter(Context context) {
            super(context, new ArrayList<OrganizationBean>());
            addItemViewDelegate(new OrganizationDelegate());
        }

        /**
         * Only changes the list; callers must notify through MultiWrapperHelper afterwards.
         */
        public void addData(boolean isRefresh, ArrayList<OrganizationBean> list) {
            if (isRefresh) {
                mDatas.clear();
            }
            mDatas.addAll(list);
        }
    }

    class OrganizationDelegate implements ItemViewDelegate<OrganizationBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.organization_item_layout;
        }

        @Override
        public boolean isForViewType(OrganizationBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final OrganizationBean organizationBean, int position) {
            // Null entries are left unbound; non-null rows show the title and select that
            // organization on tap.
            if (organizationBean != null) {
                holder.setText(R.id.text, organizationBean.getTitle());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickAgent.onClick(this, view);
                        clickItem(organizationBean);
                    }
                });
            }
        }
    }

    /**
     * Sends t=uo with the organization's uo id. The listener does not compare tokens, so each
     * tap's reply is handled even after another tap replaces rr.
     */
    private void clickItem(final OrganizationBean bean) {
        if (bean != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("t", "uo");
            params.put("uo", bean.getUo_id());
            rr = DataManager.getInstance().getData("change_user_detail", new OnRecvResultListener() {
                @Override
                public void onRecvResult(Result<?> result, ResultToken token) {
                    if (!result.getSuccess()) {
                        // The server message is preferred over the fixed fallback, and the screen
                        // closes on failure.
                        ToastUtil.showToast(OrganizationFragment.this.getActivity(), result.hasMessage() ? result.getMessage() : "修改组织单位失败");
                        popFragment();
                    } else {
                        ToastUtil.showToast(mContext, "修改成功");
                        try {
                            // A missing or non-Point meta value is printed and ignored, so the
                            // selection is still returned.
                            Point point = (Point) result.getMeta().get("point");
                            MyDialogUtil.pointToast(getActivity(), point);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Without a receiver, the success toast is shown but the screen stays
                        // open.
                        if (receiver != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("organizationName", bean.getTitle());
                            receiver.send(mResultCode, bundle);
                            popFragment();
                        }
                    }
                }
            }, params);
        }
    }
}
