/*
 * Shows a program's schedule as a pager of child pages over a background image, with a page
 * indicator and a close button. newInstance packs the arguments and onCreate unpacks them. Once
 * the view exists, getData asks the community model for the producer's programs of the current
 * weekday, and the answer decides which child pages the pager holds. The bound view fields are
 * valid only between bind in onCreateView and unbind in onDestroyView, so the network callback
 * checks them before touching the UI; pending requests are cancelled only in onDestroy.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentPagerAdapterAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.module.community.model.CommunityModel;
import org.velbevik.module.input.ui.view.CirclePageIndicatorB;

public class ProgramFormFragment extends BaseFragment {

    @Bind(R.id.aiv_bg)
    AImageView mAivBg;
    @Bind(R.id.indicator)
    CirclePageIndicatorB mIndicator;
    @Bind(R.id.vp_program_form)
    ViewPager mVpProgramForm;
    @Bind(R.id.iv_close)
    ImageView mIvClose;

    //本地变量
    private CommunityModel mCommunityModel;
    private Long programId;
    private String producer;
    private String programSliderImgPath;
    /**
     * Result of the last weekly request; null means no answer is held, so getData will send one.
     */
    private List<Program> programWeekList;
    private boolean isFromFrequency; //为true时只显示节目单页
    /**
     * onCreate reads back exactly these keys; a null producer or image path becomes an empty
     * string there, because getString with a default also replaces a stored null.
     */
    public static ProgramFormFragment newInstance(long programId,String producer,String programSliderImgpath,boolean isFromFrequency) {
        ProgramFormFragment fragment = new ProgramFormFragment();
        Bundle args = new Bundle();
        args.putLong("programId", programId);
        args.putString("producer", producer);
        args.putString("programSliderImgPath", programSliderImgpath);
        args.putBoolean("isFromFrequency", isFromFrequency);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        programId=getArguments().getLong("programId");
        producer=getArguments().getString("producer","");
        programSliderImgPath=getArguments().getString("programSliderImgPath","");
        isFromFrequency=getArguments().getBoolean("isFromFrequency");
        mCommunityModel=new CommunityModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //统计埋点
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The inflate goes through the statistics agent: each push before it is matched by a pop
        // afterwards, so pushes and pops must stay paired and in this order. With a null root the
        // layout is not attached to container here.
        InflateAgent.beginInflate(inflater, R.layout.fragment_program_form, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        ButterKnife.bind(this, mView);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                popFragment();
            }
        });
        mAivBg.setBlurImageUrl(programSliderImgPath, 25, 140, 70,"");
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        programWeekList=null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are cancelled here, not in onDestroyView, so a response can still arrive after
        // the view is gone; the null check in the callback covers that gap.
        mCommunityModel.cancelAll();
    }

    private void getData(){
        // The request is sent only while no list has been stored; the field is cleared when the
        // view is destroyed, so a rebuilt view fetches again.
        if(programWeekList==null){
            mCommunityModel.getProgramListByWeek(producer, TimeUtils.curWeekDay(), new AjCallback<List<Program>>(){
                @Override
                public void onResponse(List<Program> data) {
                    super.onResponse(data);
                    // unbind clears the pager field when the view is destroyed, so a null pager
                    // means the answer arrived for a view that no longer exists; it is dropped
                    // without being stored.
                    if(mVpProgramForm==null){
                        return;
                    }
                    programWeekList=data;
                    final List<Fragment> fragmentsList=new ArrayList<Fragment>();
                    // Page choice, traced: an answer ListUtil.exist accepts with isFromFrequency
                    // true gives one page, the schedule titled 节目单; with false it gives two, the
                    // program detail and then other programs titled 其他节目; otherwise only the
                    // detail page. The second page gets only the producer, not the fetched list.
                    if(ListUtil.exist(programWeekList)){
                        if(isFromFrequency){
                            fragmentsList.add(ProgramFormSub2Fragment.newInstance(producer,"节目单"));
                        }else{
                            fragmentsList.add(ProgramFormSub1Fragment.newInstance(programId));
                            fragmentsList.add(ProgramFormSub2Fragment.newInstance(producer,"其他节目"));
                        }
                    }else{
                        fragmentsList.add(ProgramFormSub1Fragment.newInstance(programId));
                    }
                    // FragmentPagerAdapter on the child manager keeps each page fragment once
                    // created, so getItem is asked for a position only the first time that page is
                    // needed.
                    FragmentViewPagerAgent.setAdapter(mVpProgramForm, new FragmentPagerAdapter(getChildFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                            FragmentPagerAdapterAgent.pushGetItemStackInt(position);
                            return FragmentPagerAdapterAgent.getItem(fragmentsList.get(position),
                                    FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                                    FragmentPagerAdapterAgent.popGetItemStackInt());
                        }

                        @Override
                        public int getCount() {
                            return fragmentsList.size();
                        }
                    });
                    // Completes the agent's setAdapter call with the pager and adapter it stacked,
                    // so the two calls must stay together.
                    FragmentViewPagerAgent.popSetAdapterStackViewPager()
                            .setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
                    // Attached only after the adapter is set, so the pager it follows already
                    // holds the pages built above.
                    mIndicator.setViewPager(mVpProgramForm);
                }
            });

        }
    }
}
