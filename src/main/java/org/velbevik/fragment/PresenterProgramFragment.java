/*
 * Shows a program in a ViewPager whose pages are PresenterProgramFormFragment for the program id
 * and, only when the producer has programs on today's weekday, ProgramFormFragment for that
 * producer. onCreate reads the arguments, builds both child fragments, works out today's weekday
 * in GMT+8 as 1 (Monday) to 7 (Sunday) and requests the week list. onRecvResult then builds the
 * adapter with one or two pages, and two dots follow the selected page. The background is a
 * blurred copy of the slider image when the API level is above 16, and a fixed image otherwise.
 */
package org.velbevik.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.module.community.ui.adapter.ProgramFormPagerAdapter;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.NewProgram;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.BitmapChange;

public class PresenterProgramFragment extends Fragment implements
		ViewPager.OnPageChangeListener, InputMediaToggle.MediaResponse,
		OnRecvResultListener {
	/**
	 * Set from the week request; only whether it is empty decides the page count.
	 */
	private List<NewProgram> programWeekList;
	private ImageView dot1, dot2, backImg;
	/** 获取传过来的producer */
	private String producer;
	private Long programId;
	/** 存放Fragment的集合 */
	private ArrayList<Fragment> list;
	private FragmentManager fragmentManager = null;
	private PresenterProgramFormFragment presenterProgramFormFragment;
	private ProgramFormFragment programFormFragment;
	/** ViewPager的适配器 */
	private ProgramFormPagerAdapter programFormPagerAdapter;
	/** 节目时间表View拿来的VP */
	private ViewPager mPager;
	/** 当前是星期几 */
	private static String mWay;
	/** 节目列表请求的标记 */
	private ResultToken rt;
	private LinearLayout dotLayout;
	/**
	 * Stays empty when the argument is absent.
	 */
	private String programSliderImgpath = "";
	private View view;
	private RelativeLayout presenterProgramFragmentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// Bundle.getLong gives 0 when the key is absent.
		programId = bundle.getLong("programId");
		// Stays null when the argument is absent, and a null producer then goes to the child
		// fragment and to the request.
		if (getArguments().getString("producer") != null) {
			producer = getArguments().getString("producer");
		}
		if (getArguments().getString("programSliderImgpath") != null) {
			programSliderImgpath = getArguments().getString(
					"programSliderImgpath");
		}

		list = new ArrayList<Fragment>();
		presenterProgramFormFragment = new PresenterProgramFormFragment();
		programFormFragment = new ProgramFormFragment();
		// The presenter page gets the program id, while the program-form page below gets the
		// producer.
		Bundle bundle1 = new Bundle();
		bundle1.putLong("programId", programId);
		presenterProgramFormFragment.setArguments(bundle1);

		Bundle bundle2 = new Bundle();
		bundle2.putString("producer", producer);
		programFormFragment.setArguments(bundle2);
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); Sunday maps to 7 and every other day
		// drops by one, e.g. Wednesday 4 becomes 3.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// 获取当前是星期几
		int today = c.get(c.DAY_OF_WEEK);
		if (today == 1) {
			today = 7;
		} else {
			today--;
		}
		mWay = String.valueOf(today);

		// Sends the producer as "cname" and the weekday as the integer "w".
		HashMap p = new HashMap();
		p.put("cname", producer);
		p.put("w", Integer.parseInt(mWay));
		rt = DataManager.getInstance().getData(
				"get_program_list_by_week", this, p);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and wired only once; later calls return the same view.
		if (view == null) {
			view = inflater.inflate(R.layout.program_form_all_layout, null);
			mPager = (ViewPager) view.findViewById(R.id.program_form_pager);
			mPager.setOnPageChangeListener(this);
			dot1 = (ImageView) view.findViewById(R.id.dot1);
			dot2 = (ImageView) view.findViewById(R.id.dot2);
	
			// The first dot starts lit to match page 0.
			dot1.setImageResource(R.mipmap.icon_circleon);
			dot1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
			dot2.setImageResource(R.mipmap.icon_circleoff);
			dot2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			dotLayout = (LinearLayout) view.findViewById(R.id.dot_layout);
			
			backImg = (ImageView) view.findViewById(R.id.btn_packup_program);
			backImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivityV2) getActivity()).popFragment();
				}
			});
			presenterProgramFragmentLayout = (RelativeLayout) view
					.findViewById(R.id.presenter_program_fragment_layout);
			setBlru(programSliderImgpath);
		}

		return view;
	}

	public void setBlru(String imgPath) {
		// Above API 16 the slider image is loaded into an ImageView that is never added to the
		// layout, so only the loaded bitmap is used.
		if (Build.VERSION.SDK_INT > 16) {
			String tmpImg = AvatarUrl.avatarUrlBuild(programSliderImgpath, 140,
					140, 70, "jpg");
			ImageView imgv = new ImageView(getActivity());
			ImageLoader.getInstance().displayImage(tmpImg, imgv,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The bitmap is blurred with BitmapChange and set as the layout
							// background; exceptions are only printed.
							if (loadedImage != null) {
								try {
									presenterProgramFragmentLayout
											.setBackgroundDrawable(new BitmapDrawable(
													BitmapChange.blurBitmap2(
															loadedImage,
															getActivity())));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		} else {
			// Older API levels get the fixed background image.
			presenterProgramFragmentLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.mipmap.bg_picvague_eggflower));
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public boolean isMediaEnabled() {
		return false;
	}

	@Override
	public void onPageSelected(int position) {
		LogUtils.e(position + "");
		// Only positions 0 and 1 change the dots, matching the two possible pages.
		if (position == 0) {
			
			dot1.setImageResource(R.mipmap.icon_circleon);
			dot2.setImageResource(R.mipmap.icon_circleoff);
			
		} else if (position == 1) {
			
			dot1.setImageResource(R.mipmap.icon_circleoff);
			dot2.setImageResource(R.mipmap.icon_circleon);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Any successful result is treated as the week list, since no token check is made here.
		if (result.getSuccess()) {
			programWeekList = (List<NewProgram>) result.getData();

			// An empty or null week list gives a single presenter page with the dots hidden;
			// otherwise both pages are shown with the dots.
			if (programWeekList == null || programWeekList.size() == 0) {
				dotLayout.setVisibility(View.INVISIBLE);
				list.add(presenterProgramFormFragment);
				// The child fragment manager is used because the pages are nested inside this
				// fragment.
				fragmentManager = getChildFragmentManager();
				programFormPagerAdapter = new ProgramFormPagerAdapter(
						fragmentManager, list, this);
				mPager.setAdapter(programFormPagerAdapter);
			} else {
				dotLayout.setVisibility(View.VISIBLE);
				list.add(presenterProgramFormFragment);
				list.add(programFormFragment);
				fragmentManager = getChildFragmentManager();
				programFormPagerAdapter = new ProgramFormPagerAdapter(
						fragmentManager, list, this);
				mPager.setAdapter(programFormPagerAdapter);
			}
		}
	}

	@Override
	public void onDestroy() {
		view = null;
		// Cancels the week request if it is still pending.
		if (rt != null) {
			rt.cancel();
			rt = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Detaches the kept root view so onCreateView can return it again.
		if (view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
		super.onDestroyView();
	}
}
