/*
 * Shows a program schedule screen over a blurred background. onCreate reads brand id, program id,
 * producer and slider image path from the arguments set by newInstance, and creates the community
 * model and stat. onCreateView binds the views, blurs the slider image into the background and
 * puts a single ProgramFormSub2Fragment into a ViewPager. The close button pops this fragment, and
 * onDestroy cancels the community model's requests.
 */
package org.velbevik.brand.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.brand.model.CommunityModel;
import org.velbevik.brand.stat.CommunityStat;

public class ProgramFormFragment extends BaseFragment2 {
    AImageView mAivBg;
    ViewPager mVpProgramForm;
    ImageView mIvClose;

    private long brandId;
    private long programId;
    private String producer;
    private String programSliderImgPath;

    private CommunityModel mCommunityModel;
    private CommunityStat stat;

    private ArrayList<Fragment> fragmentsList;

    /**
     * All four values go into the arguments, so they are restored with the fragment rather than
     * kept only in fields.
     */
    public static ProgramFormFragment newInstance(long brandId, long programId, String producer, String programSliderImgPath) {
        ProgramFormFragment programFormFragment = new ProgramFormFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("brandId", brandId);
        bundle.putLong("programId", programId);
        bundle.putString("producer", producer);
        bundle.putString("programSliderImgPath", programSliderImgPath);
        programFormFragment.setArguments(bundle);
        return programFormFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so instances must be created through newInstance.
        brandId = getArguments().getLong("brandId");
        programId = getArguments().getLong("programId");
        // A missing or null string becomes "" here, so producer and the image path are never null
        // afterwards.
        producer = getArguments().getString("producer", "");
        programSliderImgPath = getArguments().getString("programSliderImgPath", "");
        mCommunityModel = new CommunityModel();
        stat = new CommunityStat(programId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no container is used to resolve the layout root's
        // parameters.
        mView = inflater.inflate(R.layout.fragment_program_form, null);
        ButterKnife.bind(this, mView);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
                ClickTracker.trackViewOnClick(v);
            }
        });
        // 背景图
        mAivBg.setBlurImageUrl(programSliderImgPath, 25, 140, 70, "");

        // The list holds one page, so getCount returns 1 and the pager shows only the program
        // table.
        fragmentsList = new ArrayList<>();
        fragmentsList.add(ProgramFormSub2Fragment.newInstance(producer, "节目表", brandId));
        // The child fragment manager makes this fragment the owner of the pages, so they follow
        // its lifecycle.
        mVpProgramForm.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentsList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentsList.size();
            }
        });

        return mView;
    }

    @Override
    public void onViewCreated(View parentView, Bundle savedInstanceState) {
        super.onViewCreated(parentView, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mCommunityModel is always created in onCreate, so it exists here and its pending
        // requests are cancelled.
        mCommunityModel.cancelAll();
    }



}
