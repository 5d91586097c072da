/*
 * Shows the detail of one program, fetched by the id in its arguments: name, producer and
 * presenter, intro and air time, plus one tab per presenter entry of the detail. Selecting a tab
 * copies that entry's programs into mList, the list the RecyclerView adapter was built over, or
 * shows the empty image when the entry has none. The arrow buttons step the tab selection and are
 * shown or hidden to match. getData stores the response in mProgramDetail before initPresenterList
 * builds the tabs, because the tab listener reads entries from that field by tab position.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.community.bean.PresenterDetail;
import com.example.ajhttp.retrofit.module.community.bean.ProgramDetail;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.module.community.model.CommunityModel;

//节目单1
public class ProgramFormSub1Fragment extends BaseFragment {
    //布局变量
    @Bind(R.id.tv_program_name)
    TextView mTvProgramName;
    @Bind(R.id.tv_program_producer)
    TextView mTvProgramProducer;
    @Bind(R.id.tv_program_info)
    TextView mTvProgramInfo;
    @Bind(R.id.tv_schedule)
    TextView mTvSchedule;
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tabs)
    TabLayout mTabs;
    @Bind(R.id.iv_empty)
    ImageView mIvEmpty;
    @Bind(R.id.recy)
    RecyclerView mRecy;

    //本地变量
    private CommunityModel mCommunityModel;
    /**
     * The adapter is built over this very instance, so updates clear and refill it in place and
     * then notify the adapter; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Program> mList=new ArrayList<>();
    /**
     * Read by the tab listener; tab i shows entry i of its list.
     */
    private ProgramDetail mProgramDetail; //当前节目详情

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
        mCommunityModel=new CommunityModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //统计埋点
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.fragment_program_form_sub1, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        ButterKnife.bind(this, mView);
        mRecy.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row shows the program's image, name and intro, with 暂无 when the intro is null or
        // empty; tapping a row opens that program's community home.
        mRecy.setAdapter(new CommonAdapter<Program>(mContext, R.layout.item_program_form_sub1,mList) {
            @Override
            protected void convert(ViewHolder holder, final Program newProgram, int position) {
                final AImageView aImageView=holder.getView(R.id.img_program);
                aImageView.setImageUrl(AvatarUrl.avatarUrlBuild(newProgram.getImgPath(),400,400,70,""));
                holder.setText(R.id.program_name,newProgram.getName());
                holder.setText(R.id.program_info, TextUtils.isEmpty(newProgram.getIntro())?"暂无":newProgram.getIntro());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        EnterCommunitytManager.enterCommunityHomeDirect(getActivity(),newProgram);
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
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCommunityModel.cancelAll();
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                if(mTabs.getSelectedTabPosition()>0){
                    mTabs.getTabAt(mTabs.getSelectedTabPosition()-1).select();
                }
                break;
            case R.id.iv_right:
                if(mTabs.getSelectedTabPosition()<mTabs.getTabCount()-1){
                    mTabs.getTabAt(mTabs.getSelectedTabPosition()+1).select();
                }
                break;
        }
    }

    private void getData(){
        final Long programId=getArguments().getLong("programId");
        mCommunityModel.getProgramDetailById(programId, new AjCallback<ProgramDetail>() {
            @Override
            public void onResponse(ProgramDetail data) {
                super.onResponse(data);
                // The request is not cancelled when only the view is destroyed, so an answer
                // arriving without a view is dropped.
                if(getView()==null) return;
                mProgramDetail=data;
                mTvSchedule.setText("播出时间: "+data.getLiveTime());
                mTvProgramInfo.setText(data.getIntro());
                mTvProgramName.setText(data.getName());
                mTvProgramProducer.setText("出品: "+data.getProducer()+" 主持人: "+data.getPresenter());
                // Builds the tabs, whose first selection can already fill the list; the block
                // after it shows entry 0's programs directly as well. When the detail has no
                // entries neither step changes the list or empty image, so they keep their
                // visibility from the layout.
                initPresenterList();
                if(ListUtil.exist(data.getList())){
                    if(ListUtil.exist(data.getList().get(0).getList())){
                        mIvEmpty.setVisibility(View.GONE);
                        mRecy.setVisibility(View.VISIBLE);
                        mList.clear();
                        mList.addAll(data.getList().get(0).getList());
                        mRecy.getAdapter().notifyDataSetChanged();
                    }else{
                        mIvEmpty.setVisibility(View.VISIBLE);
                        mRecy.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initPresenterList(){
        // Registered before any tab is added, so the selection of the first tab added to an empty
        // strip reaches it.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int pos=tab.getPosition();
                PresenterDetail item=mProgramDetail.getList().get(pos);
                // A null program list leaves the list, empty image and arrows as they were; an
                // empty one shows the empty image.
                if(item.getList()!=null){
                    if(item.getList().size()!=0){
                        mIvEmpty.setVisibility(View.GONE);
                        mRecy.setVisibility(View.VISIBLE);
                        mList.clear();
                        mList.addAll(item.getList());
                        mRecy.getAdapter().notifyDataSetChanged();
                    }else{
                        mIvEmpty.setVisibility(View.VISIBLE);
                        mRecy.setVisibility(View.GONE);
                    }
                    // Arrow rule, traced with 3 entries: position 0 shows only the right arrow,
                    // position 2 only the left, position 1 both; with a single entry both stay
                    // hidden.
                    if(mProgramDetail.getList().size()>1){
                        if(pos==0){
                            mIvLeft.setVisibility(View.GONE);
                            mIvRight.setVisibility(View.VISIBLE);
                        }else if(pos==mTabs.getTabCount()-1){
                            mIvLeft.setVisibility(View.VISIBLE);
                            mIvRight.setVisibility(View.GONE);
                        }else{
                            mIvLeft.setVisibility(View.VISIBLE);
                            mIvRight.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mIvLeft.setVisibility(View.GONE);
                        mIvRight.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A null entry list adds no tabs; each entry gets a custom tab view holding its presenter
        // name, added in list order so tab positions match entry indexes.
        for(int i=0;mProgramDetail.getList()!=null&&i<mProgramDetail.getList().size();i++){
            PresenterDetail item=mProgramDetail.getList().get(i);
            TabLayout.Tab tab=mTabs.newTab();
            tab.setCustomView(R.layout.item_program_form_presenter);
            TextView textView=(TextView) tab.getCustomView().findViewById(R.id.tv_presenter_name);
            textView.setText(item.getPresenter());
            mTabs.addTab(tab);
            // When the strip was empty, addTab has already selected this tab, so this call counts
            // as a reselection, whose callback does nothing.
            if(i==0){
                tab.select();
            }
        }
    }
}
