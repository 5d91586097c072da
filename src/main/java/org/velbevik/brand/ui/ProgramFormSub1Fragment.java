/*
 * Shows one program's details and, for each presenter, a list of that presenter's programs chosen
 * by tab. onCreateView inflates and binds the views and sets up the list adapter over mList.
 * onViewCreated then requests the program detail by the id stored by newInstance. The response
 * fills the header texts, builds one tab per presenter and shows the first presenter's programs.
 * Selecting a tab, directly or through the arrow images, swaps mList's contents and toggles the
 * empty image and the arrows. Tapping a row opens that program's brand home, and tapping the rank
 * text opens the ceremony link.
 */
package org.velbevik.brand.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.google.android.material.tabs.TabLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.model.CommunityModel;
import org.velbevik.brand.model.bean.PresenterDetail;
import org.velbevik.brand.model.bean.ProgramDetail;
import org.velbevik.h5.ExhibitionFragment;

public class ProgramFormSub1Fragment extends BaseFragment {
    // Views are bound by ProgramFormSub1Fragment$$ViewBinder
    TextView mTvProgramName;
    TextView mTvProgramProducer;
    TextView mTvProgramInfo;
    TextView mTvSchedule;
    TextView mTvReplaySchedule;
    TextView mTvRank;
    ImageView mIvLeft;
    ImageView mIvRight;
    TabLayout mTabs;
    ImageView mIvEmpty;
    RecyclerView mRecy;

    /**
     * Created in onCreate and cancelled in onDestroy, so it outlives view re-creation.
     */
    private CommunityModel mCommunityModel;
    /**
     * Backing list handed to the recycler adapter; getData and the tab listener clear and refill
     * it, then notify the adapter.
     */
    private ArrayList<Program> mList = new ArrayList<>();
    /**
     * Null until the first detail response arrives; the rank click checks for that, and the tab
     * listener reads its presenter list by tab position.
     */
    private ProgramDetail mProgramDetail;


    /**
     * The id travels in the arguments bundle under "programId", which getData reads back.
     */
    public static ProgramFormSub1Fragment newInstance(long programId) {
        ProgramFormSub1Fragment fragment = new ProgramFormSub1Fragment();
        Bundle args = new Bundle();
        args.putLong("programId", programId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommunityModel = new CommunityModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife.bind then fills the view fields and must run
        // before any of them is used below.
        mView = inflater.inflate(R.layout.fragment_program_form_sub1, null);
        ButterKnife.bind(this, mView);

        mRecy.setLayoutManager(new LinearLayoutManager(mContext));
        mRecy.setAdapter(new CommonAdapter<Program>(mContext, R.layout.item_program_form_sub1, mList) {

            @Override
            protected void convert(ViewHolder holder, final Program program, int pos) {
                ((AImageView) holder.getView(R.id.img_program)).showMiddleImage(program.getImgPath());
                holder.setText(R.id.program_name, program.getName());
                // A null or empty intro shows a fixed placeholder instead of blank text.
                holder.setText(R.id.program_info, TextUtils.isEmpty(program.getIntro()) ? "暂无" : program.getIntro());

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the brand home for the tapped program, passing its id through
                        // setProgramId on the new fragment.
                        pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(program.getProgramId()));
                        ClickTracker.trackViewOnClick(v);
                    }
                });

            }
        });

        mTvRank.setOnClickListener(v -> {
            // Does nothing until the detail has loaded, or when it carries no ceremony link, but
            // the click is still tracked.
            if (mProgramDetail != null) {
                if (!StringUtils.isEmptyData(mProgramDetail.getVoiceCeremonyLink())) {
                    pushFragment(ExhibitionFragment.newInstance(mProgramDetail.getVoiceCeremonyLink()));
                }

            }
            ClickTracker.trackViewOnClick(v);
        });

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after the views are bound, because the callback writes to them.
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; getData's callback checks getView() for this reason.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending in the model.
        mCommunityModel.cancelAll();
    }

    /**
     * Handles the two arrow images wired by the view binder; each moves the tab selection by one
     * and stops at the ends. For example, with three tabs and tab 2 selected, the left arrow
     * selects tab 1 while the right arrow does nothing. The tab listener then updates the list and
     * arrows.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                if (mTabs.getSelectedTabPosition() > 0) {
                    mTabs.getTabAt(mTabs.getSelectedTabPosition() - 1).select();
                }
                break;
            case R.id.iv_right:
                if (mTabs.getSelectedTabPosition() < mTabs.getTabCount() - 1) {
                    mTabs.getTabAt(mTabs.getSelectedTabPosition() + 1).select();
                }
                break;
        }
        ClickTracker.trackViewOnClick(v);
    }

    private void getData() {
        // getLong returns 0 when the key is absent; the value is boxed into a Long for the model
        // call.
        Long programId = getArguments().getLong("programId");
        mCommunityModel.getProgramDetailById(programId, new AjCallback<ProgramDetail>() {
            @Override
            public void onResponse(ProgramDetail detail) {
                super.onResponse(detail);
                // A null body, or a view destroyed before the response arrives, leaves the screen
                // untouched, since the bound fields are null after unbind.
                if (detail == null || getView() == null) return;
                mProgramDetail = detail;

                // Each schedule line is hidden when its text is empty and shown otherwise.
                mTvSchedule.setVisibility(TextUtils.isEmpty(detail.getLiveTime()) ? View.GONE : View.VISIBLE);
                mTvReplaySchedule.setVisibility(TextUtils.isEmpty(detail.getReplayTime()) ? View.GONE : View.VISIBLE);
                mTvSchedule.setText(detail.getLiveTime());
                mTvReplaySchedule.setText(detail.getReplayTime());
                mTvProgramInfo.setText(detail.getIntro());
                mTvProgramName.setText(detail.getName());
                // The producer and presenter are inserted into a fixed two-part label.
                mTvProgramProducer.setText(String.format(Locale.CHINA, "出品: %s 主播: %s", detail.getChannelProducer(), detail.getPresenter()));
                mTvRank.setText(detail.getLinkText());
                // The rank text appears only when there is a ceremony link for its click handler
                // to open.
                mTvRank.setVisibility(StringUtils.isEmptyData(detail.getVoiceCeremonyLink()) ? View.GONE : View.VISIBLE);

                // Tabs are built after mProgramDetail is set because the tab listener reads
                // presenters from it by position.
                initPresenterList();

                // Shows the first presenter's programs, or the empty image when that presenter has
                // none, as the tab listener does for later selections.
                if (ListUtil.exist(detail.getList())) {
                    PresenterDetail presenterDetail = detail.getList().get(0);

                    if (ListUtil.exist(presenterDetail.getList())) {
                        mIvEmpty.setVisibility(View.GONE);
                        mRecy.setVisibility(View.VISIBLE);
                        mList.clear();
                        mList.addAll(presenterDetail.getList());
                        mRecy.getAdapter().notifyDataSetChanged();
                    } else {
                        mIvEmpty.setVisibility(View.VISIBLE);
                        mRecy.setVisibility(View.GONE);
                    }

                }

            }
        });
    }

    private void initPresenterList() {
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position serves as the index into the detail's presenter list, which
                // holds because tabs are added in that list's order.
                int index = tab.getPosition();
                PresenterDetail presenterDetail = mProgramDetail.getList().get(index);

                // A presenter with a null program list leaves the current list and arrows as they
                // were.
                if (presenterDetail.getList() == null) {
                    ClickTracker.trackTabLayoutSelected(this, tab);
                    return;
                }

                if (presenterDetail.getList().size() != 0) {
                    mIvEmpty.setVisibility(View.GONE);
                    mRecy.setVisibility(View.VISIBLE);
                    mList.clear();
                    mList.addAll(presenterDetail.getList());
                    mRecy.getAdapter().notifyDataSetChanged();
                } else {
                    mIvEmpty.setVisibility(View.VISIBLE);
                    mRecy.setVisibility(View.GONE);
                }

                // Arrows appear only where a neighbouring tab exists. With three presenters, index
                // 0 shows only the right arrow, index 2 only the left, and index 1 both; a single
                // presenter hides both.
                if (mProgramDetail.getList().size() > 1) {
                    if (index == 0) {
                        mIvLeft.setVisibility(View.GONE);
                        mIvRight.setVisibility(View.VISIBLE);
                    } else if (index == mTabs.getTabCount() - 1) {
                        mIvLeft.setVisibility(View.VISIBLE);
                        mIvRight.setVisibility(View.GONE);
                    } else {
                        mIvLeft.setVisibility(View.VISIBLE);
                        mIvRight.setVisibility(View.VISIBLE);
                    }

                } else {
                    mIvLeft.setVisibility(View.GONE);
                    mIvRight.setVisibility(View.GONE);
                }

                ClickTracker.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The null check in the loop condition means a missing presenter list adds no tabs.
        for (int i = 0; mProgramDetail.getList() != null && i < mProgramDetail.getList().size(); i++) {
            PresenterDetail presenterDetail = mProgramDetail.getList().get(i);
            TabLayout.Tab tab = mTabs.newTab();
            tab.setCustomView(R.layout.item_program_form_presenter);
            TextView textView = tab.getCustomView().findViewById(R.id.tv_presenter_name);
            textView.setText(presenterDetail.getPresenter());
            mTabs.addTab(tab);

            // The first tab is selected as soon as it is added.
            if (i == 0) tab.select();
        }
    }

}
