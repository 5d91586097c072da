/*
 * Hosts a two-page pager for one program: a detail page given the "programId" argument and a
 * schedule page given "producer". onCreate builds both child fragments and works out today's
 * weekday in GMT+8 as 1 for Monday through 7 for Sunday. onViewCreated asks DataManager for the
 * producer's list for that weekday, and onRecvResult installs the pager adapter with both pages
 * when the list is non-empty, or only the detail page otherwise, showing the page dots only in the
 * two-page case. The root view is inflated once and reused across view recreation, with a blurred
 * image fetched by Fresco as its background; onDestroy closes the image fetch and cancels the
 * pending request.
 */
package org.velbevik.module.community.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnoro.android.support.frame.thirdparty.fresco.BlurPostprocessor;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.NewProgram;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.community.ui.adapter.ProgramFormPagerAdapter;

public class PresenterProgramFragment extends BaseFragment implements ViewPager.OnPageChangeListener, OnRecvResultListener {
    private View view;
    private ViewPager mPager;
    private ProgramFormPagerAdapter programFormPagerAdapter;
    private ArrayList<Fragment> fragmentsList;
    private ProgramFormFragment programFormFragment;
    private PresenterProgramFormFragment presenterProgramFormFragment;
    private Long programId;
    private String producer;
    private String programSliderImgpath;
    private ImageView dot1;
    private ImageView dot2;
    private ResultToken rt;
    private FragmentManager fragmentManager = null;
    /**
     * Static, so it is shared by all instances and overwritten by each onCreate.
     */
    private static String mWay;
    /**
     * Null until a successful response; once set, onViewCreated does not request again when the
     * view is recreated.
     */
    private List<NewProgram> programWeekList;
    private LinearLayout dotLayout;
    private RelativeLayout presenterProgramFragmentLayout;
    private ImageView backImg;
    /**
     * Kept so onDestroy can close the image fetch.
     */
    private DataSource<CloseableReference<CloseableImage>> dataSource;

    /**
     * The arguments are read back in onCreate; a null producer or image path leaves the field at
     * its default.
     */
    public static PresenterProgramFragment newInstance(long programId, String producer, String programSliderImgpath) {
        PresenterProgramFragment fragment = new PresenterProgramFragment();
        Bundle args = new Bundle();
        args.putLong("programId", programId);
        args.putString("producer", producer);
        args.putString("programSliderImgpath", programSliderImgpath);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults the image path to an empty string, so setBlru never gets null when the argument is
     * missing.
     */
    public PresenterProgramFragment() {
        programSliderImgpath = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "programId" key reads as 0.
        programId = getArguments().getLong("programId");
        if (getArguments().getString("producer") != null) {
            producer = getArguments().getString("producer");
        }
        if (getArguments().getString("programSliderImgpath") != null) {
            programSliderImgpath = getArguments().getString("programSliderImgpath");
        }
        fragmentsList = new ArrayList<>();
        presenterProgramFormFragment = new PresenterProgramFormFragment();
        programFormFragment = new ProgramFormFragment();

        Bundle bundle1 = new Bundle();
        bundle1.putLong("programId", programId);
        presenterProgramFormFragment.setArguments(bundle1);

        Bundle bundle = new Bundle();
        // Producer may still be null here and is passed on unchanged.
        bundle.putString("producer", producer);

        programFormFragment.setArguments(bundle);
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar numbers Sunday as 1 through Saturday as 7; the shift makes Monday 1 and Sunday
        // 7, so Wednesday (4) becomes 3 and Sunday (1) becomes 7.
        int way = c.get(Calendar.DAY_OF_WEEK);
        if (way == 1) {
            way = 7;
        } else {
            way = way - 1;
        }
        mWay = String.valueOf(way);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and cached; onDestroyView detaches it so it can be returned
        // again, and the blur fetch also runs only once.
        if (view == null) {
            view = inflater.inflate(R.layout.program_form_all_layout, null);
            mPager = (ViewPager) view.findViewById(R.id.program_form_pager);
            mPager.setOnPageChangeListener(this);
            dot1 = (ImageView) view.findViewById(R.id.dot1);
            dot2 = (ImageView) view.findViewById(R.id.dot2);
            dot1.setImageResource(R.mipmap.icon_circleon);
            dot1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dot2.setImageResource(R.mipmap.icon_circleoff);
            dot2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dotLayout = (LinearLayout) view.findViewById(R.id.dot_layout);
            presenterProgramFragmentLayout = (RelativeLayout) view.findViewById(R.id.presenter_program_fragment_layout);
            backImg = (ImageView) view.findViewById(R.id.btn_packup_program);
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NavigateCallback) getActivity()).popFragment();
                }
            });
            setBlru();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (programWeekList == null) {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("cname", producer);
            // The weekday is sent as an int parsed back from mWay.
            params2.put("w", Integer.parseInt(mWay));// 星期
            rt = DataManager.getInstance().getData("get_program_list_by_week", this, params2);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only two pages exist: dot1 marks the detail page at position 0 and dot2 the schedule page at
     * position 1.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            dot1.setImageResource(R.mipmap.icon_circleon);
            dot2.setImageResource(R.mipmap.icon_circleoff);
        }
        if (position == 1) {
            dot1.setImageResource(R.mipmap.icon_circleoff);
            dot2.setImageResource(R.mipmap.icon_circleon);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    public void setBlru() {
        // The image URL is built from programSliderImgpath with fixed arguments, then fetched with
        // a blur postprocessor.
        Uri uri = Uri.parse(AvatarUrl.avatarUrlBuild(programSliderImgpath, 140, 140, 70, "jpg"));
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(new BlurPostprocessor(getContext(), 25))
                .build();
        dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, mContext);
        // Results are delivered on the UI thread, so the background can be set directly in the
        // callback.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    presenterProgramFragmentLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

            // On failure the layout keeps its existing background.
            @Override
            protected void onFailureImpl(DataSource dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken rt) {
        // If the result fails, no adapter is set and the pager stays empty.
        if (result.getSuccess()) {
            programWeekList = (List<NewProgram>) result.getData();
            if (programWeekList != null) {
                if (programWeekList.size() != 0) {
                    dotLayout.setVisibility(View.VISIBLE);
                    fragmentsList.add(presenterProgramFormFragment);
                    fragmentsList.add(programFormFragment);
                    // The child fragment manager is used, so the pages belong to this fragment.
                    fragmentManager = getChildFragmentManager();
                    programFormPagerAdapter = new ProgramFormPagerAdapter(fragmentManager, fragmentsList, this);
                    mPager.setAdapter(programFormPagerAdapter);
                } else {
                    // An empty weekday list leaves only the detail page, so the dots are hidden.
                    dotLayout.setVisibility(View.INVISIBLE);
                    fragmentsList.add(presenterProgramFormFragment);
                    fragmentManager = getChildFragmentManager();
                    programFormPagerAdapter = new ProgramFormPagerAdapter(fragmentManager, fragmentsList, this);
                    mPager.setAdapter(programFormPagerAdapter);
                }
            } else {
                dotLayout.setVisibility(View.INVISIBLE);
                // A null list is replaced with an empty one, so onViewCreated will not request
                // again.
                programWeekList = new ArrayList<>();
                fragmentsList.add(presenterProgramFormFragment);
                fragmentManager = getChildFragmentManager();
                programFormPagerAdapter = new ProgramFormPagerAdapter(fragmentManager, fragmentsList, this);
                mPager.setAdapter(programFormPagerAdapter);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closing the data source releases the Fresco request, and cancelling rt stops
        // onRecvResult from running on a destroyed fragment.
        if (dataSource != null) {
            dataSource.close();
        }
        view = null;
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The cached view is removed from its old parent so onCreateView can hand it back later;
        // adding a view that already has a parent throws IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }
}
