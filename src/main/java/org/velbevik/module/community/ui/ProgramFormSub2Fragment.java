/*
 * Shows one producer's programs for a chosen day of the week. newInstance stores the producer and
 * subtitle as arguments, and onCreate reads them back and creates the shared program list and the
 * request model. onCreateView binds the views and attaches an adapter over that list.
 * onViewCreated checks the radio button for today and requests today's list, and tapping another
 * day button requests that day instead. Each reply refills the shared list in place only if its
 * day is still the last one requested and the views are still bound, and onDestroy cancels
 * whatever is still pending.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.module.community.model.CommunityModel;

public class ProgramFormSub2Fragment extends BaseFragment {
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @Bind(R.id.recy)
    RecyclerView mRecy;
    @Bind(R.id.rbt_1)
    RadioButton mRbt1;
    @Bind(R.id.rbt_2)
    RadioButton mRbt2;
    @Bind(R.id.rbt_3)
    RadioButton mRbt3;
    @Bind(R.id.rbt_4)
    RadioButton mRbt4;
    @Bind(R.id.rbt_5)
    RadioButton mRbt5;
    @Bind(R.id.rbt_6)
    RadioButton mRbt6;
    @Bind(R.id.rbt_7)
    RadioButton mRbt7;


    private String mProducer;
    private String subTitle;
    /**
     * The adapter is built over this exact instance, so replies clear and refill it rather than
     * assigning a new list.
     */
    private List<Program> mList;
    private CommunityModel mCommunityModel;
    /**
     * Day number of the most recent request, used to drop stale replies: tapping day 3 then day 5
     * sets it to 5, so a late reply for day 3 is ignored.
     */
    private int mCurrentDay;


    public static ProgramFormSub2Fragment newInstance(String producer, String subTitle) {
        ProgramFormSub2Fragment sub2Fragment = new ProgramFormSub2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("producer", producer);
        bundle.putString("subTitle", subTitle);
        sub2Fragment.setArguments(bundle);
        return sub2Fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null; with arguments a missing subtitle becomes an
        // empty string, but a missing producer stays null and is still sent as the request key.
        if (getArguments() != null) {
            mProducer = getArguments().getString("producer");
            subTitle = getArguments().getString("subTitle", "");
        }
        // Created here, before onCreateView, because the adapter captures this list when the view
        // is built.
        mList = new ArrayList<>();
        mCommunityModel = new CommunityModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four values pushed here are popped back, in the same order, by the return statement,
        // so the pushes and that return must stay paired.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.fragment_program_form_sub2, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // Binding must come before the setText and RecyclerView calls below, since those fields
        // are null until then.
        ButterKnife.bind(this, mView);
        mTvName.setText(mProducer);
        mTvSubTitle.setText(subTitle);
        mRecy.setLayoutManager(new LinearLayoutManager(mContext));
        mRecy.setAdapter(new CommonAdapter<Program>(mContext, R.layout.item_program_form_sub2, mList) {
            @Override
            protected void convert(ViewHolder holder, final Program newProgram, int position) {
                AImageView aImageView = (AImageView) holder.getView(R.id.aiv_program);
                aImageView.setImageUrl(AvatarUrl.avatarUrlBuild(newProgram.getImgPath(), 400, 400, 70, ""));

                holder.setText(R.id.tv_program_name, newProgram.getName());
                holder.setText(R.id.tv_schedule, newProgram.getSchedule());

                holder.setText(R.id.tv_program_info, newProgram.getIntroduction());
                // Tapping anywhere on a row opens the community home for that row's program; the
                // listener is replaced each time the row is rebound, so it opens the program the
                // row currently shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), newProgram);
                    }
                });
            }
        });
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The result is mapped to rbt_1 through rbt_7; a value outside 1 to 7 checks no button but
        // is still requested.
        int weekDay = TimeUtils.curWeekDay();
        switch (weekDay) {
            case 1:
                mRbt1.setChecked(true);
                break;
            case 2:
                mRbt2.setChecked(true);
                break;
            case 3:
                mRbt3.setChecked(true);
                break;
            case 4:
                mRbt4.setChecked(true);
                break;
            case 5:
                mRbt5.setChecked(true);
                break;
            case 6:
                mRbt6.setChecked(true);
                break;
            case 7:
                mRbt7.setChecked(true);
                break;
        }
        getWeekList(weekDay);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so mRecy reads null from here until the view is rebuilt.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled only when the fragment is destroyed, not when its view
        // goes; a reply arriving between the two finds the views unbound and is ignored.
        mCommunityModel.cancelAll();
    }

    @OnClick({R.id.rbt_1, R.id.rbt_2, R.id.rbt_3, R.id.rbt_4, R.id.rbt_5, R.id.rbt_6, R.id.rbt_7})
    public void onClickWeekdays(View view) {
        // Each button id maps to its day number, matching the mapping in onViewCreated, so rbt_4
        // requests day 4.
        switch (view.getId()) {
            case R.id.rbt_1:
                getWeekList(1);
                break;
            case R.id.rbt_2:
                getWeekList(2);
                break;
            case R.id.rbt_3:
                getWeekList(3);
                break;
            case R.id.rbt_4:
                getWeekList(4);
                break;
            case R.id.rbt_5:
                getWeekList(5);
                break;
            case R.id.rbt_6:
                getWeekList(6);
                break;
            case R.id.rbt_7:
                getWeekList(7);
                break;
        }
    }

    private void getWeekList(final int day) {
        // Recorded before the request is sent so the reply callback can compare its captured day
        // with the latest pick.
        mCurrentDay = day;
        mCommunityModel.getProgramListByWeek(mProducer, day, new AjCallback<List<Program>>() {
            @Override
            public void onResponse(List<Program> programs) {
                super.onResponse(programs);
                // Replaces the whole list on each reply; replies for a day other than the one
                // last picked are ignored.
                if (day != mCurrentDay || mRecy == null) {
                    return;
                }
                mList.clear();
                mList.addAll(programs);
                // A full refresh is used because the whole list was replaced.
                mRecy.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
