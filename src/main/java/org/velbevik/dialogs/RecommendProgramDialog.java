/*
 * Shows a dialog that lists recommended programs four at a time, taken from the list passed to
 * newInstance. onCreateView reads that list into mAllDatas, attaches an adapter that renders
 * mDatas, then calls changePage to fill mDatas with the first page. Each tap on the change view
 * calls changePage again for the next page. Each row lets the user follow its program through
 * FavoriteModel, or open the program's community screen, which also closes the dialog. Tap
 * handlers report click statistics with the program id.
 */
package org.velbevik.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.BaseStat;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.home.bean.RecommendProgram;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.http.OnResponse;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.mine.model.FavoriteModel;
import com.belnoro.android.support.frame.utils.ToastUtil;

public class RecommendProgramDialog extends BaseDialogFragment {

    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.recy)
    RecyclerView mRecy;
    @Bind(R.id.tv_change)
    TextView mTvChange;

    // 当前数据源
    private ArrayList<RecommendProgram> mDatas = new ArrayList<>();
    // 接口返回的数据源
    private ArrayList<RecommendProgram> mAllDatas;
    // 当前页
    private int mCurPage;
    private BaseStat mStat = new BaseStat();

    /**
     * The list is stored as a Serializable argument under "RecommendProgramList", which
     * onCreateView reads back.
     */
    public static RecommendProgramDialog newInstance(ArrayList<RecommendProgram> recommendProgramList) {
        RecommendProgramDialog dialog = new RecommendProgramDialog();
        Bundle args = new Bundle();
        args.putSerializable("RecommendProgramList", recommendProgramList);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_program_recommend, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        mAllDatas = (ArrayList<RecommendProgram>) getArguments().getSerializable("RecommendProgramList");
        // When no list was supplied, the view is returned with no layout manager or adapter, so
        // the list stays empty and changePage, which needs mAllDatas, is never reached.
        if (mAllDatas == null)
            return mView;
        mRecy.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given mDatas itself, so changePage updates the screen by refilling that
        // same list and calling notifyDataSetChanged rather than creating a new adapter.
        mRecy.setAdapter(new CommonAdapter<RecommendProgram>(mContext, R.layout.item_recommend_program, mDatas) {
            @Override
            protected void convert(ViewHolder holder, final RecommendProgram item, int position) {
                AImageView aivImage = holder.getView(R.id.aiv_image);
                aivImage.setImageUrl(item.getImgPath(), 200, 100, "");

                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(item.getName());
                tvName.getPaint().setFakeBoldText(true);
                holder.setText(R.id.tv_presenter, item.getPresenter());
                holder.setText(R.id.tv_producer, item.getProducer());

                // This one-entry map holding the program id is sent with both the follow and the
                // community click statistics for this row.
                final HashMap<String, Object> param = new HashMap<>();
                param.put("pid", item.getProgramId());

                final TextView tvFav = holder.getView(R.id.tv_fav);
                // Rows whose program FavoriteProgramDS already reports as followed show the
                // followed state and are made non-clickable; other rows get a listener that sends
                // the follow request.
                if (FavoriteProgramDS.getInstance().isFavorite(item.getProgramId())) {
                    tvFav.setText("已关注");
                    tvFav.setTextColor(mContext.getResources().getColor(R.color.standard_3));
                    tvFav.setClickable(false);
                } else {
                    tvFav.setText("＋关注");
                    tvFav.setTextColor(mContext.getResources().getColor(R.color.standard_1));
                    tvFav.setClickable(true);

                    tvFav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            // 统计
                            StatisticManager.getInstance().statClick(mStat.getParam1("2.2.1|1.关注 | click |firstrecommed|list|block|like|ept|pid"), param);
                            // FavoriteModel takes a Program, so a minimal one is filled with the
                            // id, name and live time copied from the recommendation.
                            final Program program = new Program();
                            program.programId = item.getProgramId();
                            program.name = item.getName();
                            program.liveTime = item.getLiveTime();
                            FavoriteModel favoriteModel = new FavoriteModel();
                            favoriteModel.favoriteProgram(program, 1, new OnResponse<HashMap<String, Object>>() {
                                @Override
                                public void onSuccess(HashMap<String, Object> hashMap, Object o) {
                                    // The response arrives after the tap, so the label, colour and
                                    // toast are updated only while mContext is non-null.
                                    if (mContext != null) {
                                        tvFav.setText("已关注");
                                        tvFav.setTextColor(mContext.getResources().getColor(R.color.standard_3));
                                        ToastUtil.showToast(mContext, "关注成功");
                                        tvFav.setClickable(false);
                                    }
                                }

                                @Override
                                public void onFailure(String s) {
                                    // On failure the label and colour return to the unfollowed
                                    // state; clickability was left true, so the user can tap
                                    // again.
                                    if (mContext != null) {
                                        tvFav.setText("＋关注");
                                        tvFav.setTextColor(mContext.getResources().getColor(R.color.standard_1));
                                        ToastUtil.showToast(mContext, "关注失败");
                                    }
                                }
                            });
                        }
                    });
                }

                // 点击跳转社区
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the click, pushes the program's community screen through the
                        // host context, which must implement NavigateCallback for the cast to
                        // succeed, then closes the dialog.
                        ClickAgent.onClick(this, v);
                        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.1|1.跳转社区|click|firstrecommed|list|block|commu|commu|pid"), param);
                        ((NavigateCallback) mContext).pushFragment(
                                CommunityHomeFragment.newInstance(item.getProgramId()), "");
                        dismiss();
                    }
                });
            }
        });
        // Fills mDatas with the first page before the view is returned and advances mCurPage, so
        // the first change tap shows the second page.
        changePage();

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields once the view is destroyed so the fragment does not hold
        // them afterwards.
        ButterKnife.unbind(this);
    }


    /**
     * Receives taps on the close and change views as routed by the binder; the change branch shows
     * the next page first and then reports its click.
     */
    @OnClick({R.id.iv_close, R.id.tv_change})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_change:
                changePage();
                // 统计
                StatisticManager.getInstance().statClick(mStat.getParam1("2.2.1|1.换一批|click|firstrecommed|bottom|block|change|ept|ept"), new HashMap<String, Object>());
                break;
        }
    }

    // 换一批
    private void changePage() {
        // A page is shown only when all four of its items exist, and mCurPage then advances,
        // wrapping to 0 once it reaches the end. With 10 items, the first two calls show items 0–3
        // and 4–7. The third call finds 10 < 12, leaves the list unchanged and wraps, so the
        // fourth call shows 0–3 again. With fewer than 4 items, no page is ever shown.
        List<RecommendProgram> recommendPrograms = null;
        final int onePageCount = 4, totalSize = mAllDatas.size();
        if (totalSize >= (mCurPage + 1) * onePageCount)
            recommendPrograms = mAllDatas.subList(mCurPage * onePageCount, (mCurPage + 1) * onePageCount);
        // The counter advances even when no page was taken, so a trailing partial page costs one
        // call before wrapping to the start.
        ++mCurPage;
        if (mCurPage * onePageCount >= totalSize) {
            mCurPage = 0;
        }
        if (recommendPrograms != null) {
            // subList is a view of mAllDatas; its items are copied into mDatas, which is the list
            // the adapter renders.
            mDatas.clear();
            mDatas.addAll(recommendPrograms);
            mRecy.getAdapter().notifyDataSetChanged();
        }
    }
}
