/*
 * Shows the user's favorite programs in a two-column grid with pull-to-refresh and paging, lets
 * rows be pinned, unpinned or unfavorited through FavoriteModel, and toggles a continuous-play
 * preference from the toolbar. mDatas is handed to the adapter, read by the span lookup and edited
 * in place by the server callbacks, each of which ends with notifyDataSetChanged on the
 * RecyclerWrapper. Refresh, load-more and the adapter's reload request all go through getFavList.
 * The fragment registers with RadioManager in onCreate and unregisters in onDestroy, so playback
 * and stream changes trigger a redraw.
 */
package org.velbevik.module.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.http.OnResponse;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.mine.model.bean.LocProgramItem;
import org.velbevik.module.mine.ui.adapter.fav.MyFavListAdapterV2;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.sharedpreferences.SP;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class MyFavorListFragment extends BaseFragment implements MyFavListAdapterV2.OnClickListener,
        RadioManager.OnRadioChangedListener {

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomToolBar;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.arv_my_fav)
    AutoRecyclerView mArvMyFav;

    private MyFavListAdapterV2 mMyFavListAdapter;
    private RecyclerWrapper mMultiWrapperHelper;

    /**
     * Mixed rows of header, favorite program, recommended favorite and tip types; the row type
     * decides span size and which rows count toward the paging offset.
     */
    private ArrayList<LocProgramItem> mDatas;
    private FavoriteModel mModel;
    /**
     * Offset for the next page request, recomputed before every load rather than kept as a running
     * total.
     */
    private int mIndex;

    public static MyFavorListFragment newInstance() {
        return new MyFavorListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the listener outlives onDestroyView and
        // survives view recreation while the fragment exists.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mDatas = new ArrayList<LocProgramItem>();
        mModel = new FavoriteModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final  Bundle savedInstanceState) {
        // The view is inflated and wired only while mView is null; later calls return the same
        // view, keeping its adapter, wrapper and rows.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_my_favor_list, container, false);
            ButterKnife.bind(this, mView);
            initCustomToolBar();

            mMyFavListAdapter = new MyFavListAdapterV2(mContext, mDatas, this);
            // Two columns: recommended-favorite rows take one span each, so two share a line,
            // while every other type, including any unmatched one, fills both.
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (mDatas.get(position).getType()) {
                        case BisFavProgram:
                            return 2;
                        case CisRecFav:
                            return 1;
                        case DisTip:
                        case AisHeader:
                            return 2;
                    }
                    return 2;
                }
            });
            mArvMyFav.setLayoutManager(manager);
            // The wrapper wraps the adapter with the refresh layout and load-more footer, so its
            // adapter, not mMyFavListAdapter, is what the RecyclerView gets.
            mMultiWrapperHelper = new RecyclerWrapper(mMyFavListAdapter, inflater, mRefreshLayout);
            mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The next page starts after the favorite programs already loaded
                    mIndex = 0;
                    for (LocProgramItem item: mDatas) {
                        if (item.getType() == LocProgramItem.Type.BisFavProgram) {
                            mIndex++;
                        }
                    }
                    // For example, with a header, a tip and 12 favorite-program rows shown, the
                    // next request starts at 12 and asks for 10 more.
                    getFavList(mIndex);
                }
            });
            mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh always starts from offset 0, and getFavList hides the load-more
                    // footer for that case.
                    mIndex = 0;
                    getFavList(mIndex);
                }
            });
            mArvMyFav.setAdapter(mMultiWrapperHelper.getWrapper());
            // Bottom padding equal to ScreenSize.playerHeight is reapplied in onSupportVisible and
            // onStreamChanged whenever it may have changed.
            mArvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An automatic refresh starts only when the adapter reports one row or fewer, so a view
        // returned from mView with rows already loaded is not reloaded.
        if (mMyFavListAdapter.getDatas().size() <= 1) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onSupportVisible(boolean visibleState) {
        // Nothing happens before the view and wrapper exist, and only when becoming visible with a
        // stale bottom padding.
        if (mArvMyFav != null && mMultiWrapperHelper != null && visibleState) {
            if (mArvMyFav.getPaddingBottom() != ScreenSize.playerHeight) {
                mArvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
                mMultiWrapperHelper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the model's pending work when the view goes away, since its callbacks touch the
        // refresh layout and wrapper.
        if (mModel != null) {
            mModel.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here instead of in onDestroyView leaves the bound fields set between those two
        // calls.
        ButterKnife.unbind(MyFavorListFragment.this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    private void initCustomToolBar() {
        mCustomToolBar.setTitle("我的关注");
        mCustomToolBar.rightBtn.setVisibility(View.GONE);
        mCustomToolBar.rightText.setVisibility(View.VISIBLE);
        // The toolbar label text is the same in both states; only the left icon and the text color
        // show whether continuous play is on.
        if (SP.getInstance().readBoolean("isOpenPlayAll", false)) {
            mCustomToolBar.rightText.setLeftDrawable(R.mipmap.selected, ScreenSize.getScaleSizePx(36),
                    ScreenSize.getScaleSizePx(36));
            mCustomToolBar.rightText.setTextColor(getResources().getColor(R.color.standard_2));
            mCustomToolBar.rightText.setText(" 开启连播");
        } else {
            mCustomToolBar.rightText.setLeftDrawable(R.mipmap.un_selected, ScreenSize.getScaleSizePx(36),
                    ScreenSize.getScaleSizePx(36));
            mCustomToolBar.rightText.setTextColor(getResources().getColor(R.color.standard_3));
            mCustomToolBar.rightText.setText(" 开启连播");
        }
        mCustomToolBar.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12));

        mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                popFragment();
            }
        });

        mCustomToolBar.setRightListener(new CustomToolBar.OnToolBarRightListener() {
            @Override
            public void OnRightClick() {
                // The click flips the stored isOpenPlayAll flag and redraws the label to match the
                // new value.
                if (SP.getInstance().readBoolean("isOpenPlayAll", false)) {
                    mCustomToolBar.rightText.setLeftDrawable(R.mipmap.un_selected,
                            ScreenSize.getScaleSizePx(36), ScreenSize.getScaleSizePx(36));
                    mCustomToolBar.rightText.setTextColor(getResources().getColor(R.color.standard_3));
                    mCustomToolBar.rightText.setText(" 开启连播");
                    SP.getInstance().write("isOpenPlayAll", false);
                } else {
                    // isfirstPlay defaults to true, so the explanatory toast appears only the
                    // first time continuous play is switched on.
                    if (SP.getInstance().readBoolean("isfirstPlay", true)) {
                        SP.getInstance().write("isfirstPlay", false);
                        ToastUtil.showToast(getActivity(), "您关注的节目将按关注顺序连续播放");
                    }
                    mCustomToolBar.rightText.setLeftDrawable(R.mipmap.selected,
                            ScreenSize.getScaleSizePx(36), ScreenSize.getScaleSizePx(36));
                    mCustomToolBar.rightText.setTextColor(getResources().getColor(R.color.standard_2));
                    mCustomToolBar.rightText.setText(" 开启连播");
                    SP.getInstance().write("isOpenPlayAll", true);
                }

            }
        });

    }

    @Override
    public void onClickTop(final LocProgramItem locProgramItem, final int pos, final boolean top) {
        // The server gets 1 to pin or 0 to unpin; the local list changes only in onSuccess, and a
        // failure just shows the server message.
        mModel.setFavoriteProgramTop(locProgramItem.getProgram(), top ? 1 : 0,
                new OnResponse<Program>() {
                    @Override
                    public void onSuccess(Program data, Object obj) {
                        if (top) {
                            onTopSuccess(data, pos);
                        } else {
                            onUnTopSuccess(data, pos);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(mContext, message);
                    }
                });
    }

    /**
     * Moves the pinned program to the top, e.g. list [tip, A, B, C] pinning C at 3 becomes [C,
     * tip, A, B].
     */
    private void onTopSuccess(Program program, int pos) {
        if (mDatas.size() > pos) {
            mDatas.remove(pos);
            // The new row is built from the Program returned by the server, not the one in the
            // clicked item.
            mDatas.add(0, new LocProgramItem(LocProgramItem.Type.BisFavProgram, program));
        }
        // A tip row pushed to index 1 is dropped because a pinned row now leads; in the example
        // above this gives [C, A, B].
        if (mDatas.size() > 1 && mDatas.get(1).getType() == LocProgramItem.Type.DisTip) {
            mDatas.remove(1);
        }

        // The row that ends up at index 3 loses its pinned flag locally, e.g. with pinned rows at
        // 0, 1 and 2, pinning another moves the old third one to index 3 and it is unpinned.
        if (mDatas.size() > 3) {
            Program p = mDatas.get(3).getProgram();
            if (p.isTop())
                p.setTop(0);
        }
        mMultiWrapperHelper.notifyDataSetChanged();
        ToastUtil.showToast(mContext, "置顶成功");
    }

    private void onUnTopSuccess(Program program, int pos) {
        // A stale pos beyond the list skips the removal, but the returned program is still
        // reinserted below.
        if (mDatas.size() > pos) {
            mDatas.remove(pos);
        }
        int i;
        // The unpinned program is reinserted at the first row that is not pinned, which is right
        // after the remaining pinned ones. If every row is pinned, it is appended at the end.
        for (i = 0; i < mDatas.size(); i++) {
            LocProgramItem item = mDatas.get(i);
            if (!item.getProgram().isTop()) {
                mDatas.add(i, new LocProgramItem(LocProgramItem.Type.BisFavProgram, program));
                break;
            }
        }
        // Reached only when the loop found no unpinned row, because a successful insert grows the
        // list past i.
        if (i == mDatas.size()) {
            mDatas.add(new LocProgramItem(LocProgramItem.Type.BisFavProgram, program));
        }
        // An index of 0 means no pinned rows are left, so the tip row is restored at the top. The
        // list is never empty here, since the program was reinserted.
        if (i == 0 && mDatas.get(0).getType() != LocProgramItem.Type.DisTip) {
            mDatas.add(0, new LocProgramItem(LocProgramItem.Type.DisTip));
        }
        mMultiWrapperHelper.notifyDataSetChanged();
        ToastUtil.showToast(mContext, "取消置顶成功");
    }

    @Override
    public void onClickUnfav(final LocProgramItem locProgramItem) {
        // A favorite flag of 0 removes the favorite; the row is matched by programId after
        // success.
        mModel.favoriteProgram(locProgramItem.getProgram(), 0, new OnResponse<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data, Object obj) {
                for (LocProgramItem item: mDatas) {
                    if (item.getProgram().programId == locProgramItem.getProgram().programId) {
                        // Removing inside the for-each is followed at once by break, so the
                        // iterator is not advanced after the change.
                        mDatas.remove(item);
                        break;
                    }
                }
                boolean hasTopProgram = false;
                // Only the first three rows are checked for a pinned program.
                for (int i = 0; i < 3; i++) {
                    if (i < mDatas.size() && mDatas.get(i).getProgram().isTop()) {
                        hasTopProgram = true;
                        break;
                    }
                }
                // An empty list gets no tip row.
                if (!hasTopProgram && !mDatas.isEmpty()
                        && mDatas.get(0).getType() != LocProgramItem.Type.DisTip) {
                    mDatas.add(0, new LocProgramItem(LocProgramItem.Type.DisTip));
                }
                mMultiWrapperHelper.notifyDataSetChanged();
                ToastUtil.showToast(mContext, "取消关注成功");
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(mContext, "取消关注失败");
            }
        });
    }

    @Override
    public void onClickGetFavList() {
        getFavList(0);
    }

    private void getFavList(final int index) {
        // A first-page request hides the load-more footer up front; the footer shows again after a
        // reply with rows.
        if (index == 0) {
            mMultiWrapperHelper.hideLoadMore();
        }
        // Pages are 10 items long, starting at index.
        mModel.getFavoriteProgramList(index, 10, new OnResponse<ArrayList<LocProgramItem>>() {
            @Override
            public void onSuccess(ArrayList<LocProgramItem> data, Object obj) {
                mRefreshLayout.setRefreshing(false);
                // On a later page, a reply that starts with a header row is discarded, which turns
                // it into an empty page and hides load-more below.
                if (index > 0 && mDatas.size() > 0) {
                    if (data.size() > 0 && data.get(0).getType() == LocProgramItem.Type.AisHeader) {
                        data.clear();
                    }
                }
                // The second argument tells the adapter whether this reply is for the first page.
                mMyFavListAdapter.setData(data, index == 0);
                mMultiWrapperHelper.notifyDataSetChanged();
                // Any non-empty page keeps load-more available; an empty one ends paging until the
                // next refresh.
                if (data.size() > 0) {
                    mMultiWrapperHelper.showLoadMore();
                } else {
                    mMultiWrapperHelper.hideLoadMore();
                }
            }

            @Override
            public void onFailure(String message) {
                mRefreshLayout.setRefreshing(false);
                // Only the failure message equal to this literal hides load-more; other failures
                // just stop the refresh spinner.
                if (TextUtils.equals(message, "已经到底啦")) {
                    mMultiWrapperHelper.hideLoadMore();
                }
            }
        });
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Redraw the list for the playback states that change item appearance
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                mMultiWrapperHelper.notifyDataSetChanged();
            default:
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int position) {
        // A stream change may come with a different player height, so the padding is reapplied
        // before redrawing.
        mArvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }
}
