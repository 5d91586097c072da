/*
 * Lists the user's favourited programmes page by page, with pull-to-refresh and load-more handled
 * through a RecyclerWrapper, followed by a header and recommended programmes. mDatas is handed to
 * MyFavListAdapter at construction and edited in place by the top, untop and unfavourite
 * callbacks, each followed by notifyDataSetChanged. The load-more offset is the count of
 * non-recommended brandBean rows, converted to a page number of 20 rows. Row clicks reach this
 * class through MyFavListAdapter.OnClickListener, and network calls go through FavoriteModel,
 * whose pending requests are cancelled when the view is destroyed.
 */
package com.belnoro.android.feature.mine.favorite.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.base.widget.refresh.OnRefreshListener;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel;
import com.belnoro.android.feature.mine.favorite.model.bean.MyFavoriteBean;
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem;
import com.belnoro.android.feature.mine.favorite.presenter.Clock;
import com.belnoro.android.feature.mine.favorite.presenter.ClockManager;
import com.belnoro.android.feature.mine.favorite.ui.adapter.MyFavListAdapter;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.analysys.allgro.plugin.ASMProbeHelp;

import java.util.ArrayList;

public class MyFavorListFragment extends BaseFragment2 implements MyFavListAdapter.OnClickListener {

    private static final String TIP_HINT = "favorite_tip";  // 设置 SharedPreferences 存放词条


    private RecyclerWrapper mMultiWrapperHelper;
    private MyFavListAdapter mMyFavListAdapter;
    /**
     * Rows of several types (brandBean, DisTip, AisHeader). Recommended programmes are brandBean
     * rows with the recommend flag set.
     */
    private ArrayList<LocProgramItem> mDatas;
    /**
     * Offset of favourites already loaded. 0 means the request is a refresh from the first page.
     */
    private int mIndex;
    private FavoriteModel mModel;
    /**
     * Starts true because TIP_HINT defaults to true. onDestroy stores false, so later instances
     * pass false to setData.
     */
    private boolean isFirstLoad;

    private CustomToolBar customBar;
    private AjSwipeRefreshLayout mRefreshLayout;
    private AutoRecyclerView mArvMyFav;
    private TextView tvEmpty;


    public static MyFavorListFragment newInstance() {
        return new MyFavorListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatas = new ArrayList<>();
        mModel = new FavoriteModel();

        isFirstLoad = SPUtil.readBoolean(TIP_HINT, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater,R.layout.fragment_my_favor_list,container,false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),
                InflateAgent.popRoot(),InflateAgent.popAttachToRoot()));

        customBar = mView.findViewById(R.id.custom_bar);
        mRefreshLayout = mView.findViewById(R.id.refresh_layout);
        mArvMyFav = mView.findViewById(R.id.arv_my_fav);
        tvEmpty = mView.findViewById(R.id.tv_empty);

        /**
         * 顶部工具栏
         */
        customBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ClickAgent.onClick(this,v);
                popFragment();
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
            }
        });

        mMyFavListAdapter = new MyFavListAdapter(mContext, mDatas, this);
        ScrollForbiddenLinearLayoutManager mManager = new ScrollForbiddenLinearLayoutManager(mContext);
        mArvMyFav.setLayoutManager(mManager);
        mMultiWrapperHelper = new RecyclerWrapper(mMyFavListAdapter, inflater, mRefreshLayout);
        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging offset counts only brandBean rows. Recommended programs also use that
                // type, so they are skipped by their recommend flag.
                mIndex = 0;
                // For example, 20 favourites, a header and 3 recommended rows give mIndex 20.
                for (LocProgramItem item : mDatas) {
                    if (item.getType() == LocProgramItem.Type.brandBean && !item.getBrandBean().isRecommend()) {
                        mIndex++;
                    }
                }

                getFavList(mIndex);
            }
        });
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An offset of 0 makes getFavList hide load-more first and pass true as setData's
                // second argument.
                mIndex = 0;
                getFavList(mIndex);
            }
        });
        mArvMyFav.setAdapter(mMultiWrapperHelper.getWrapper());
        // Bottom padding equals ScreenSize.playerHeight. onSupportVisible reapplies it if that
        // height has changed since.
        mArvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A refresh starts automatically when the adapter holds at most one row, such as on first
        // creation.
        if (mMyFavListAdapter.getDatas().size() <= 1) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        // Acts only once the views and wrapper exist, the fragment is visible, and the padding
        // differs from the current playerHeight.
        if (mArvMyFav != null && mMultiWrapperHelper != null && isVisible && mArvMyFav.getPaddingBottom() != ScreenSize.playerHeight) {
            mArvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
            mMultiWrapperHelper.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mModel != null) {
            // Pending requests are cancelled because their callbacks touch mRefreshLayout, tvEmpty
            // and the wrapper.
            mModel.cancelAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SPUtil.write(TIP_HINT, false);
    }

    // region 点击按钮
    @Override
    public void onClickTop(final BrandBean brandBean, final int position, final boolean isTop) {
        // isTop is sent as 1 or 0. position is the adapter row used later to move the item.
        mModel.setFavoriteProgramTop(brandBean, isTop ? 1 : 0, new AjCallback<BrandBean>() {
            @Override
            public void onResponse(BrandBean result) {
                super.onResponse(result);
                if (isTop) {
                    onTopSuccess(result, position);
                } else {
                    onUnTopSuccess(result, position);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    private void onTopSuccess(BrandBean brandBean, int position) {
        // The move is skipped if position is no longer inside the list. Otherwise the server's
        // bean is reinserted at the top, or just below a leading DisTip row. For example, [DisTip,
        // A, B, C] with C topped at 3 becomes [DisTip, C, A, B].
        if (mDatas.size() > position) {
            mDatas.remove(position);

            if (ListUtil.exist(mDatas) && mDatas.get(0).getType() == LocProgramItem.Type.DisTip) {
                mDatas.add(1, new LocProgramItem(brandBean));
            } else {
                mDatas.add(0, new LocProgramItem(brandBean));
            }
        }

        mMultiWrapperHelper.notifyDataSetChanged();

        ToastUtil.showToast(mContext, "置顶成功");
    }

    private void onUnTopSuccess(BrandBean brandBean, int position) {
        if (mDatas.size() > position) {
            mDatas.remove(position);
        }

        // The item is reinserted before the first brandBean row that is not top, or appended if
        // there is none. For example, [T1, T2, A, B] with T1 untopped at 0 becomes [T2, T1, A, B].
        // Recommended rows are brandBean rows too, so the first match can be a recommended one.
        boolean isUnTop = false;
        for (int i = 0; i < mDatas.size(); i++) {
            LocProgramItem bean = mDatas.get(i);
            if (bean != null && bean.getType() == LocProgramItem.Type.brandBean) {
                if (!bean.getBrandBean().isTop()) {
                    mDatas.add(i, new LocProgramItem(brandBean));
                    isUnTop = true;
                    break;
                }
            }
        }

        if (!isUnTop) {
            mDatas.add(new LocProgramItem(brandBean));
        }

        mMultiWrapperHelper.notifyDataSetChanged();

        ToastUtil.showToast(mContext, "取消置顶成功");
    }

    @Override
    public void onClickUnFavorite(final BrandBean brandBean) {
        // The second argument 0 is the value passed for the unfavourite action.
        mModel.favoriteUser(brandBean.getLongBrandId(), 0, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);

                for (LocProgramItem item : mDatas) {
                    if (item != null
                            && item.getType() == LocProgramItem.Type.brandBean
                            && item.getBrandBean().getLongBrandId() == brandBean.getLongBrandId()) {
                        // The loop breaks right after removing, since continuing the for-each
                        // after a remove would throw ConcurrentModificationException. Only the
                        // first row with a matching long brand id is removed.
                        mDatas.remove(item);
                        break;
                    }
                }
                mMultiWrapperHelper.notifyDataSetChanged();
                ToastUtil.showToast(mContext, "取消关注成功");

                // Any clock kept for this programme is deleted, built from the same bean.
                ClockManager.getInstance().deleteClock(new Clock(new Program(brandBean)));
                showEmptyData();
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    private void showEmptyData() {
        // The list counts as empty when no non-recommended brandBean row remains. Headers, tips
        // and recommended rows do not count.
        boolean empty = true;
        for (int i = 0; i < mDatas.size(); i++) {
            LocProgramItem item = mDatas.get(i);
            if (item != null && item.getType() == LocProgramItem.Type.brandBean
                    && !item.getBrandBean().isRecommend()) {
                empty = false;
                break;
            }
        }
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickClock(BrandBean brandBean) {
        ClockFragment clockFragment = new ClockFragment();
        Bundle bundle = new Bundle();
        // The programme reaches ClockFragment as the serializable "program" argument.
        bundle.putSerializable("program", new Program(brandBean));
        clockFragment.setArguments(bundle);

        pushFragment(clockFragment);
    }

    @Override
    public void onClickJumpBrandDetail(BrandBean brandBean) {
        // A null bean is ignored without navigating.
        if(null==brandBean){
            return;
        }
        SchemaPath.schemaResponse(mContext, brandBean.getSchema());
    }
    // endregion

    private void getFavList(int index) {
        if (index == 0) {
            // On a refresh the load-more footer is hidden before the request, and the response
            // decides whether to show it again.
            mMultiWrapperHelper.hideLoadMore();
        }
        // The offset is turned into a page number with rounding up: 0 gives page 0, 20 gives 1,
        // and 25 gives 2.
        int page = (index / 20) + ((index % 20 == 0) ? 0 : 1);
        mModel.getFavoriteProgramList(page, 20, new AjCallback<MyFavoriteBean>() {
            @Override
            public void onResponse(MyFavoriteBean result) {
                super.onResponse(result);

                // A fresh batch is built for each response: favourites first, which are also
                // passed to ClockManager, then the header and the recommended rows.
                ArrayList<LocProgramItem> datas = new ArrayList<>();
                if (ListUtil.exist(result.getMyfavor())) {
                    ClockManager.getInstance().updateFromClock(result.getMyfavor());
                    for (BrandBean brandBean : result.getMyfavor()) {
                        datas.add(new LocProgramItem(brandBean));
                    }
                }

                if (ListUtil.exist(result.getRecommendProgram())) {
                    datas.add(new LocProgramItem(LocProgramItem.Type.AisHeader, "推荐关注"));
                    for (BrandBean brandBean : result.getRecommendProgram()) {
                        // The flag keeps recommended rows out of the paging offset and the empty
                        // check.
                        brandBean.setRecommend(true);
                        datas.add(new LocProgramItem(brandBean));
                    }
                }

                mRefreshLayout.setRefreshing(false);
                // A refresh (index 0) passes true as the second argument. The tip flag is passed
                // unchanged.
                mMyFavListAdapter.setData(datas, index == 0, isFirstLoad);
                mMultiWrapperHelper.notifyDataSetChanged();
                // The footer stays visible only while the server reports more pages.
                if (result.isBottom()) {
                    mMultiWrapperHelper.hideLoadMore();
                } else {
                    mMultiWrapperHelper.showLoadMore();
                }
                showEmptyData();
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                mRefreshLayout.setRefreshing(false);
                // Only an error message equal to this string hides the footer. Every other error
                // just stops the refresh spinner.
                if (TextUtils.equals(msg, "已经到底啦")) {
                    mMultiWrapperHelper.hideLoadMore();
                }
            }
        });
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }
}
