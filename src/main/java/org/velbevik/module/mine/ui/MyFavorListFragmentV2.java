/*
 * Shows the user's followed programs in a two-column grid, loaded from FavoriteModel in pages of
 * 10 into a list that the fragment edits in place. Refresh and load-more listeners request pages
 * by offset. Pin, unpin and unfollow clicks call the model and, on success, rearrange the local
 * rows, including a tip row added when no pinned program is left in front. The right button
 * toggles a saved continuous-play flag, and play-state and stream changes from RadioManager redraw
 * the list.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.http.OnResponse;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.mine.model.bean.LocProgramItem;
import org.velbevik.module.mine.ui.adapter.fav.MyFavListAdapterV2;
import org.velbevik.sharedpreferences.SP;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.MultiWrapperHelper;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

/**
 * 我的关注
 *
 */
public class MyFavorListFragmentV2 extends BaseFragment implements MyFavListAdapterV2.OnClickListener, RadioManager.OnRadioChangedListener {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_right_btn)
    TextView mTvRightBtn;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.arv_my_fav)
    AutoRecyclerView mArvMyFav;

    /**
     * This list is handed to the adapter at construction; the span lookup and the pin, unpin and
     * unfollow handlers read and edit it directly.
     */
    private ArrayList<LocProgramItem> mDatas;
    private MyFavListAdapterV2 mMyFavListAdapter;

    private FavoriteModel mModel;
    private MultiWrapperHelper mMultiWrapperHelper;

    /**
     * Offset for the next page request; a refresh resets it to 0.
     */
    private int mIndex;

    public static MyFavorListFragmentV2 newInstance() {
        return new MyFavorListFragmentV2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so play-state callbacks arrive for the
        // fragment's whole lifetime and not just while its view exists.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mDatas = new ArrayList<>();
        mModel = new FavoriteModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while mView is null; a view already held in mView is returned unchanged.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_my_favor_list, container, false);
            ButterKnife.bind(this, mView);

            mTvTitle.setText("我的关注");
            // The label follows the saved isOpenPlayAll flag, which defaults to false;
            // startRecyclePlay flips the flag and the label together.
            if (SP.getInstance().readBoolean("isOpenPlayAll", false)) {
                mTvRightBtn.setText("关闭连播");
            } else {
                mTvRightBtn.setText("开启连播");
            }

            mTvRightBtn.setVisibility(View.VISIBLE);
            mTvRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12));
            mTvRightBtn.setTextColor(mContext.getResources().getColor(R.color.yellow));
            mTvRightBtn.setBackgroundResource(R.drawable.rectangle_orange_stroke);
            // Horizontal padding is twice the base offset, e.g. an offset of 6 px gives 12, 6, 12,
            // 6.
            int x4 = mContext.getResources().getDimensionPixelOffset(R.dimen.x_4_00);
            mTvRightBtn.setPadding(x4 * 2, x4, x4 * 2, x4);

            mMyFavListAdapter = new MyFavListAdapterV2(mContext, mDatas, this);
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            // The grid has two columns. CisRecFav rows take one cell, so two of them sit side by
            // side, while headers, followed programs and any other type span the full width.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount = 2;
                    switch (mDatas.get(position).getType()) {
                        case CisRecFav:
                            spanCount = 1;
                            break;
                        case AisHeader:
                        case BisFavProgram:
                            spanCount = 2;
                            break;
                    }

                    return spanCount;
                }
            });
            mArvMyFav.setLayoutManager(manager);
            mMultiWrapperHelper = new MultiWrapperHelper(mMyFavListAdapter, inflater, mRefreshLayout, true);
            mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The offset is the number of BisFavProgram rows already held, so other row
                    // types don't shift it, e.g. 12 rows holding 10 followed programs request from
                    // offset 10.
                    mIndex = 0;
                    for (LocProgramItem item : mDatas) {
                        if (item.getType() == LocProgramItem.Type.BisFavProgram) {
                            ++mIndex;
                        }
                    }

                    getFavList(mIndex);
                }
            });
            mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mIndex = 0;
                    getFavList(mIndex);
                }
            });
            mArvMyFav.setAdapter(mMultiWrapperHelper.getWrapper());
            // Bottom padding equals ScreenSize.playerHeight and is applied again in
            // onStreamChanged.
            mArvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads automatically when the adapter holds at most one row, as on first creation; a
        // reused view that already has data keeps it.
        if (mMyFavListAdapter.getDatas().size() <= 1) {
            mRefreshLayout.autoRefresh();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mModel != null) {
            // Cancels the model's work when the view goes away, since the response callbacks touch
            // views and the row list.
            mModel.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    @OnClick(R.id.iv_back)
    public void back(View v) {
        ((NavigateCallback) mContext).popFragment();
    }

    @OnClick(R.id.tv_right_btn)
    public void startRecyclePlay(View v) {
        // Toggles the saved flag and the button label together.
        if (SP.getInstance().readBoolean("isOpenPlayAll", false)) {
            mTvRightBtn.setText("开启连播");
            SP.getInstance().write("isOpenPlayAll", false);
        } else {
            // isfirstPlay defaults to true, so this toast appears only the first time continuous
            // play is switched on.
            if (SP.getInstance().readBoolean("isfirstPlay", true)) {
                SP.getInstance().write("isfirstPlay", false);
                ToastUtil.showToast(getActivity(), "您关注的节目将按关注顺序连续播放");
            }

            mTvRightBtn.setText("关闭连播");
            SP.getInstance().write("isOpenPlayAll", true);
        }
    }

    /**
     * Sends 1 to pin or 0 to unpin and, on success, moves the row locally instead of reloading the
     * list; a failure only shows the server's message.
     */
    @Override
    public void onClickTop(LocProgramItem locProgramItem, int pos, boolean top) {
        //置顶或取消置顶
        mModel.setFavoriteProgramTop(locProgramItem.getProgram(), top ? 1 : 0, new OnResponse<Program>() {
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
     * If pos is no longer inside the list, the row isn't moved, but the tip and flag steps below
     * still run.
     */
    private void onTopSuccess(Program program, int pos) {
        //删除原“我的关注”里的节目，并放到最前面
        if(mDatas.size() > pos){
            mDatas.remove(pos);
            // The pinned program comes back as a new row built from the response and is placed at
            // index 0.
            mDatas.add(0, new LocProgramItem(LocProgramItem.Type.BisFavProgram, program));
        }
        //取消原来置顶的提示
        if(mDatas.size() > 1 && mDatas.get(1).getType() == LocProgramItem.Type.DisTip){
            // Because the moved row now sits at index 0, a tip row can only be at index 1.
            mDatas.remove(1);
        }
        // Only the row at index 3 is checked; the pinned flags of all other rows stay as they are.
        if(mDatas.size() > 3){
            Program p = mDatas.get(3).getProgram();
            if(p.isTop()){
                p.setTop(0);
            }
        }

        mMultiWrapperHelper.notifyDataSetChanged();
        ToastUtil.showToast(mContext, "置顶成功");

    }

    /**
     * Removes the row at pos and reinserts the program just before the first row whose program
     * isn't pinned, e.g. in [A pinned, B pinned, C], unpinning A gives [B, A, C].
     */
    private void onUnTopSuccess(Program program, int pos){
        //删除原“前置推荐”里的节目
        if(mDatas.size() > pos){
            mDatas.remove(pos);
        }
        //添加节目到正常关注位置
        int i = 0;
        while (i<mDatas.size()){
            LocProgramItem item = mDatas.get(i);
            if(!item.getProgram().isTop()){
                mDatas.add(i, new LocProgramItem(LocProgramItem.Type.BisFavProgram, program));
                break;
            }
            ++i;
        }
        // i equals the size only when the loop ran out without inserting; an insert grows the list
        // past i, so the program is never appended twice.
        if (i == mDatas.size()) {
            mDatas.add(new LocProgramItem(LocProgramItem.Type.BisFavProgram, program));
        }

        //如果没有被关注的置顶的节目，则需要添加提示“取消置顶”
        if(i == 0 &&mDatas.get(0).getType() != LocProgramItem.Type.DisTip){
            // i is 0 when the first remaining row wasn't pinned or the list was empty, so the tip
            // goes in front of the reinserted program.
            mDatas.add(0, new LocProgramItem(LocProgramItem.Type.DisTip));
        }

        mMultiWrapperHelper.notifyDataSetChanged();
        ToastUtil.showToast(mContext, "取消置顶成功");
    }

    /**
     * Sends 0 to unfollow; on success the matching row leaves the local list and a tip may be
     * added, while a failure shows a fixed toast.
     */
    @Override
    public void onClickUnfav(LocProgramItem locProgramItem) {
        // 取关
        mModel.favoriteProgram(locProgramItem.getProgram(), 0, new OnResponse<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data, Object obj) {
                // Only the first row with the same programId is removed. The break is required
                // because continuing a for-each after a remove would throw
                // ConcurrentModificationException.
                for (LocProgramItem item : mDatas) {
                    if (item.getProgram().programId == locProgramItem.getProgram().programId) {
                        mDatas.remove(item);
                        break;
                    }
                }

                // Only the first three rows are inspected; a pinned program further down still
                // counts as no pinned program.
                boolean hasTopProgram = false;
                //判断是否还有置顶的节目
                for(int i=0; i<3 && i < mDatas.size(); ++i){
                    LocProgramItem item = mDatas.get(i);
                    if(item.getProgram().isTop()){
                        hasTopProgram = true;
                        break;
                    }else {
                        hasTopProgram = false;
                    }
                }
                // No tip is added when the last item was just removed and the list is now empty.
                if(!hasTopProgram && !mDatas.isEmpty() && mDatas.get(0).getType() != LocProgramItem.Type.DisTip){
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
        // A first-page request hides the load-more footer until the response shows whether more
        // pages exist.
        if (index == 0) {
            mMultiWrapperHelper.hideLoadMore();
        }
        mModel.getFavoriteProgramList(index, 10, new OnResponse<ArrayList<LocProgramItem>>() {
            @Override
            public void onSuccess(ArrayList<LocProgramItem> data, Object obj) {
                mRefreshLayout.setRefreshing(false);

                // On a later page, when rows already exist, a response that starts with an
                // AisHeader row is discarded whole; the empty page then hides load-more below.
                if (index > 0 && mDatas.size() > 0 && data.size() > 0 && data.get(0).getType() == LocProgramItem.Type.AisHeader) {
                    data.clear();
                }
                // The second argument is true only for the first page.
                mMyFavListAdapter.setData(data, index == 0);
                mMultiWrapperHelper.notifyDataSetChanged();

                // Any non-empty page, even one shorter than 10, keeps load-more offered; only an
                // empty page hides it.
                if (data.size() > 0) {
                    mMultiWrapperHelper.showLoadMore();
                } else {
                    mMultiWrapperHelper.hideLoadMore();
                }
            }

            @Override
            public void onFailure(String message) {
                mRefreshLayout.setRefreshing(false);
                // Only this exact server message hides load-more; other failures leave the footer
                // as it was.
                if (TextUtils.equals(message, "已经到底啦")) {
                    mMultiWrapperHelper.hideLoadMore();
                }
            }
        });
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Only these states redraw the list; every other state is ignored.
        switch (playStatus.state) {
            case 1:
            case 2:
            case 4097:
            case 4113:
                mMultiWrapperHelper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * A stream change reapplies the bottom padding and redraws the rows.
     */
    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        mArvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mMultiWrapperHelper.notifyDataSetChanged();
    }
}
