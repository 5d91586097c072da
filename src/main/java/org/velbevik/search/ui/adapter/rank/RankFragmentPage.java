/*
 * Shows one rank list in a page, with the kind chosen by the rank title passed to newInstance. A
 * placeholder list is shown while the page's single request runs. On success, the matching
 * adapter, background and "more" button replace the placeholder; on error, the list is hidden and
 * a failure text is shown. The fragment listens to media status so it can re-bind rows that show
 * play state. The presenter rank also refetches once a login completes.
 */
package org.velbevik.search.ui.adapter.rank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.quick.qt.analytics.autotrack.FragmentTracker;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.search.model.SearchRankModel;
import org.velbevik.search.model.bean.RankBean;

public class RankFragmentPage extends Fragment implements IMediaListener {
    /**
     * The inflated root is cached, so a second onCreateView returns the same view without
     * rebuilding adapters or sending a new request.
     */
    private View mView;
    private Context mContext;
    /**
     * This stays empty when no arguments are set. An empty title matches no case in
     * bindViewWithType, so no request is made.
     */
    private String rankType = "";
    private SearchRankModel rankModel;
    private LinearLayout llSearchRankListLayout;
    private RecyclerView rvSearchRankList;
    private ImageView ivSearchRankMore;
    private TextView tvSearchRankFailed;

    private List<RankBean.MusicRankBean> musicList;
    private MusicRankAdapter musicAdapter;

    private List<RankBean.ProgramRankBean> programList;
    private ProgramRankAdapter programAdapter;

    private List<RankBean.HotSoundRankBean.HotSoundBean> hotSoundList;
    private HotSoundRankAdapter hotSoundAdapter;

    private List<RankBean.PresenterRankBean> presenterList;
    private PresenterRankAdapter presenterAdapter;

    private List<RankBean.UserRankBean> userList;
    private UserRankAdapter userAdapter;

    /**
     * The title is stored under the RANK_TYPE key and read back in onCreate. It must exactly match
     * one of the titles switched on in bindViewWithType.
     */
    public static RankFragmentPage newInstance(String rankType) {
        RankFragmentPage fragment = new RankFragmentPage();
        Bundle args = new Bundle();
        args.putString("RANK_TYPE", rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context feeds the adapters and the schema routing in setMoreClickListener.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getString("RANK_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.item_search_home_rank_list_page, null);
            llSearchRankListLayout = mView.findViewById(R.id.llSearchRankListLayout);
            rvSearchRankList = mView.findViewById(R.id.rvSearchRankList);
            ivSearchRankMore = mView.findViewById(R.id.ivSearchRankMore);
            tvSearchRankFailed = mView.findViewById(R.id.tvSearchRankFailed);

            // The placeholder adapter stays attached until the callback for this page's rank calls
            // setAdapter.
            RankLoadingAdapter loadingAdapter = new RankLoadingAdapter(mContext, rankType);
            rvSearchRankList.setAdapter(loadingAdapter);

            bindViewWithType();
        }
        // The listener is added on every onCreateView and removed in onDestroyView, so each
        // created view holds exactly one registration.
        MediaManager.sharedInstance().addListener(this);
        return mView;
    }

    /**
     * Every adapter is created here, but only one request is sent, chosen by rankType. Each
     * adapter wraps a list owned by this fragment, and callbacks fill that list before attaching
     * the adapter. The presenter adapter also receives the shared rankModel.
     */
    private void bindViewWithType() {
        rankModel = new SearchRankModel();

        musicList = new ArrayList<>();
        musicAdapter = new MusicRankAdapter(mContext, musicList);

        programList = new ArrayList<>();
        programAdapter = new ProgramRankAdapter(mContext, programList);

        hotSoundList = new ArrayList<>();
        hotSoundAdapter = new HotSoundRankAdapter(mContext, hotSoundList);

        presenterList = new ArrayList<>();
        presenterAdapter = new PresenterRankAdapter(mContext, presenterList);
        presenterAdapter.setRankModel(rankModel);

        userList = new ArrayList<>();
        userAdapter = new UserRankAdapter(mContext, userList);

        // A title that matches none of the cases leaves the index at -1. Then no switch branch
        // runs, no request is sent, and the placeholder rows stay visible.
        int rankTypeIndex = -1;
        switch (rankType) {
            case "热播节目榜":
                rankTypeIndex = 0;
                break;
            case "热播歌曲榜":
                rankTypeIndex = 1;
                break;
            case "人气声音榜":
                rankTypeIndex = 2;
                break;
            case "伙伴荣耀榜":
                rankTypeIndex = 3;
                break;
            case "主播星光榜":
                rankTypeIndex = 4;
                break;
        }

        switch (rankTypeIndex) {
            case 0:
                getProgramRank();
                break;
            case 1:
                getMusicRank();
                break;
            case 2:
                getHotSoundRank();
                break;
            case 3:
                getUserRank();
                break;
            case 4:
                getPresenterRank();
                break;
        }
    }

    private void getMusicRank() {
        // Only the music list gets a fixed height, set before the request so it applies whether
        // the call succeeds or fails.
        rvSearchRankList.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.x_515_00);
        rankModel.getMusicRank(new SearchRankCallback<RankBean<RankBean.MusicRankBean>>() {
            @Override
            public void onResponse(RankBean<RankBean.MusicRankBean> data) {
                super.onResponse(data);
                llSearchRankListLayout.setBackgroundResource(R.drawable.bg_search_rank_page_yellow);
                // A null body still swaps in the adapter, leaving an empty list. The schema is
                // only wired when the body exists, and the list is only filled when ListUtil.exist
                // accepts it.
                if (data != null) {
                    setMoreClickListener(data.getSchema());
                    if (ListUtil.exist(data.getList())) {
                        musicList.addAll(data.getList());
                    }
                }
                rvSearchRankList.setAdapter(musicAdapter);
            }
        });
    }

    private void getProgramRank() {
        rankModel.getProgramRank(new SearchRankCallback<RankBean<RankBean.ProgramRankBean>>() {
            @Override
            public void onResponse(RankBean<RankBean.ProgramRankBean> data) {
                super.onResponse(data);
                llSearchRankListLayout.setBackgroundResource(R.drawable.bg_search_rank_page_red);
                if (data != null) {
                    setMoreClickListener(data.getSchema());
                    if (ListUtil.exist(data.getList())) {
                        programList.addAll(data.getList());
                    }
                }
                rvSearchRankList.setAdapter(programAdapter);
            }
        });
    }

    private void getHotSoundRank() {
        rankModel.getHotSoundRank(new SearchRankCallback<RankBean.HotSoundRankBean>() {
            @Override
            public void onResponse(RankBean.HotSoundRankBean data) {
                super.onResponse(data);
                llSearchRankListLayout.setBackgroundResource(R.drawable.bg_search_rank_page_yellow);
                if (data != null) {
                    setMoreClickListener(data.getSchema());
                    // Hot sound data comes from getDayRank rather than getList, and its body type
                    // is not wrapped in the generic RankBean.
                    if (ListUtil.exist(data.getDayRank())) {
                        hotSoundList.addAll(data.getDayRank());
                    }
                }
                rvSearchRankList.setAdapter(hotSoundAdapter);
            }
        });
    }

    /**
     * After a login completes, the presenter rank is requested again.
     */
    private final UserCenter.OnLoginEventListener listener = new UserCenter.OnLoginEventListener() {
        @Override
        public void onLoginComplete(User user) {
            getPresenterRank();
        }
    };

    private void getPresenterRank() {
        // The listener is removed first so that repeated calls, including the one it triggers
        // itself, never register it twice. It is only re-added while the user is logged out, and
        // onDestroy removes it.
        UserCenter.getInstance().removeEventListener(listener);
        if (!UserCenter.getInstance().isLogin()) {
            //未登录
            UserCenter.getInstance().addEventListener(listener);
        }
        rankModel.getPresenterRank(new SearchRankCallback<RankBean<RankBean.PresenterRankBean>>() {
            @Override
            public void onResponse(RankBean<RankBean.PresenterRankBean> data) {
                super.onResponse(data);
                llSearchRankListLayout.setBackgroundResource(R.drawable.bg_search_rank_page_presenter);
                if (data != null) {
                    setMoreClickListener(data.getSchema());
                    if (ListUtil.exist(data.getList())) {
                        // Unlike the other ranks, this list can be filled more than once: first
                        // before login, then after it. It is cleared before adding so that entries
                        // are not duplicated.
                        presenterList.clear();
                        presenterList.addAll(data.getList());
                    }
                }
                rvSearchRankList.setAdapter(presenterAdapter);
            }
        });
    }

    private void getUserRank() {
        rankModel.getUserRank(new SearchRankCallback<RankBean<RankBean.UserRankBean>>() {
            @Override
            public void onResponse(RankBean<RankBean.UserRankBean> data) {
                super.onResponse(data);
                llSearchRankListLayout.setBackgroundResource(R.drawable.bg_search_rank_page_user);
                if (data != null) {
                    setMoreClickListener(data.getSchema());
                    if (ListUtil.exist(data.getList())) {
                        userList.addAll(data.getList());
                    }
                }
                rvSearchRankList.setAdapter(userAdapter);
            }
        });
    }

    /**
     * Each response replaces the listener with one that captures the latest schema. The button
     * itself becomes visible in SearchRankCallback.onResponse.
     */
    private void setMoreClickListener(String schema) {
        ivSearchRankMore.setOnClickListener(v -> {
            SchemaPath.schemaResponse(mContext, schema);
            ClickTracker.trackViewOnClick(v);
        });
    }

    /**
     * Every subclass calls super.onResponse first, so the "more" button is shown before the list
     * is bound, even when data is null.
     */
    private class SearchRankCallback<T> extends AjCallback<T> {
        @Override
        public void onResponse(T data) {
            super.onResponse(data);
            ivSearchRankMore.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String code, String msg) {
            super.onError(code, msg);
            // INVISIBLE keeps the list's space in the layout while the failure text is shown. Code
            // "2002" shows the server's message; any other code shows the fixed text below.
            llSearchRankListLayout.setVisibility(View.INVISIBLE);
            tvSearchRankFailed.setVisibility(View.VISIBLE);
            if (StringUtils.equals(code, "2002")) {
                tvSearchRankFailed.setText(msg);
            } else {
                tvSearchRankFailed.setText("暂时没有获取到内容 请稍后再试");
            }
        }
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        if (rvSearchRankList.getAdapter() != null) {
            rvSearchRankList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void didProgressChanged(MediaContext context) {

    }

    @Override
    public long getProgressInterval() {
        return 1000L;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with addListener in onCreateView. The cached view may be reused later, and a
        // new onCreateView registers again.
        MediaManager.sharedInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserCenter.getInstance().removeEventListener(listener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // These overrides forward lifecycle and visibility events to FragmentTracker after the
        // framework call, so page tracking follows the fragment's state.
        FragmentTracker.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTracker.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTracker.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTracker.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTracker.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
