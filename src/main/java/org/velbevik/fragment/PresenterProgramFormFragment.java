/*
 * Loads one program's detail by id and shows it as a row of presenter tabs above a vertical list
 * of that presenter's programs. onCreate sends the request, and onRecvResult fills the header
 * texts, rebuilds the tabs through exitScrollItem and shows the first presenter's list. The field
 * weiZhi carries the chosen tab to onItemClick, which turns the tapped row into another Program
 * type and opens its community home. The left and right arrows scroll the tab row by one tab
 * width, and the scroll view's edge callbacks swap the arrow images. The root view is inflated
 * once, kept, and detached from its parent in onDestroyView so it can be returned again.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.adapter.RecyclerViewAdapter;
import org.velbevik.adapter.RecyclerViewPresenterAdapter;
import org.velbevik.entity.NewProgram;
import org.velbevik.entity.PresenterDetail;
import org.velbevik.entity.ProgramDetail;
import org.velbevik.entity.ProgramDetailDetail;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.ScrollViewCustom;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.MyItemClickListener;
import org.velbevik.widget.SpaceItemDecoration;

/**
 * 节目表-主持人的栏目表
 */
public class PresenterProgramFormFragment extends Fragment implements MyItemClickListener ,OnRecvResultListener {
	/**
	 * Inflated on the first onCreateView and returned unchanged on later calls; onDestroy sets it
	 * to null.
	 */
	private View view;
	/**
	 * Token of the detail request; onRecvResult ignores results that carry a different token, and
	 * onDestroy cancels it.
	 */
	private ResultToken rt;
	/**
	 * Set by onItemClick to the program row that was tapped.
	 */
	private NewProgram program;
	/** 存放数据的线性布局 */
	private LinearLayout horizontalList;
	/** 没有列表时的提示布局 */
	private LinearLayout noListLayout;
	/** 制作人名字,主持人名字,频道名称,节目表描述 */
	private TextView producerName, presenterName, frequencyName,
			programInfo;
	/**
	 * Hidden when the detail's presenter text is null or empty.
	 */
	private LinearLayout presenterNameLayout;
	private ScrollViewCustom horizontalScrollView;
	private ImageView btnPackupProgram,leftButton, rightButton;
	/** item的宽度 */
	private int itemWidth;
	/**
	 * Holds the tab view inflated last by exitScrollItem.
	 */
	private View view2;
	/** 上一次点击的坐标 */
	private int lastClickPosition = -1;
	
	private List<ProgramDetailDetail> mDatas;
	private RecyclerView mRecyclerView;
    private RecyclerViewPresenterAdapter recyclerViewAdapter;
    
	/** 接收传过来的节目id */
	private Long programId;
	/**
	 * Set from the request result; getList() holds one entry per presenter, and each entry's
	 * getList() holds that presenter's programs.
	 */
	private ProgramDetail programDetail;
	/** 主持人位置 */
	private int weiZhi = 0;
	private List<ProgramDetail> mDatas2;
	private RecyclerView mRecyclerView2;
    private RecyclerViewAdapter recyclerViewAdapter2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PresenterProgramFragment presenterProgramFragment = new PresenterProgramFragment();
		Bundle bundle = getArguments();
		// Bundle.getLong gives 0 when the key is absent.
		programId = Long.valueOf(bundle.getLong("programId"));
		LogUtils.e(programId + "");
		mDatas = new ArrayList<ProgramDetailDetail>();
		mDatas2= new  ArrayList<ProgramDetail>();
		// The id is sent as a decimal string under the key "p", e.g. id 42 becomes "42"; the
		// answer comes back through onRecvResult.
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("p", "" + programId);
		rt = DataManager.getInstance().getData(
				"get_program_detail_by_id", this, p);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.e(getClass().getName());
		// Views are looked up and wired only on the first call, so the listeners below are
		// attached once per fragment instance.
		if (view == null) {

			view = inflater.inflate(R.layout.presenter_program_form_layout,
					null);
			producerName = (TextView) view.findViewById(R.id.producer_name);
			presenterName = (TextView) view.findViewById(R.id.presenter_name);
			presenterNameLayout = (LinearLayout) view
					.findViewById(R.id.presenter_name_layout);
			programInfo = (TextView) view.findViewById(R.id.program_info);
			frequencyName = (TextView) view.findViewById(R.id.frequency_name);
			noListLayout = (LinearLayout) view
					.findViewById(R.id.no_list_layout);
			horizontalList = (LinearLayout) view
					.findViewById(R.id.horizontal_list);
			btnPackupProgram=(ImageView) view.findViewById(R.id.btn_packup_program);
			
			// Closing pops this fragment through the host activity, so the host must be a
			// MainActivityV2 for the cast to work.
			btnPackupProgram.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MainActivityV2) getActivity()).popFragment();
				}
			});
			horizontalScrollView = (ScrollViewCustom) view
					.findViewById(R.id.horizontalScrollView);
				
			leftButton = (ImageView) view.findViewById(R.id.left_button);
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Steps one tab width plus 10 px to the left, e.g. itemWidth 300 scrolls by
					// -310; the right arrow mirrors this with +310.
					horizontalScrollView.smoothScrollBy(
							-1 *itemWidth - 10, 0);
					horizontalScrollView.startScrollerTask();
				}
			});
			rightButton = (ImageView) view.findViewById(R.id.right_button);
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					horizontalScrollView.smoothScrollBy(
							1 *itemWidth + 10, 0);
					horizontalScrollView.startScrollerTask();
				}
			});
			
			// startScrollerTask runs after the finger is lifted; returning false leaves the scroll
			// view's own touch handling in place.
			horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					if(event.getAction() == MotionEvent.ACTION_UP){
						horizontalScrollView.startScrollerTask();
					}
					
					return false;
				}
			});
		
			// At the left edge the left arrow shows btn_left_program2, at the right edge the right
			// arrow shows btn_right_program2, and in between both show the plain images.
			horizontalScrollView.setOnScrollStopListner(
				new ScrollViewCustom.OnScrollStopListner(){
					@Override
					public void onScrollStoped() {
						LogUtils.e("onScrollStoped");
					}
					@Override
					public void onScrollToLeftEdge() {
						LogUtils.e("onScrollToLeftEdge");
						leftButton.setImageResource(R.mipmap.btn_left_program2);
						rightButton.setImageResource(R.mipmap.btn_right_program);
						
					}
					@Override
					public void onScrollToRightEdge() {
						LogUtils.e("onScrollToRightEdge");
						leftButton.setImageResource(R.mipmap.btn_left_program);
						rightButton.setImageResource(R.mipmap.btn_right_program2);
						
					}
					@Override
					public void onScrollToMiddle() {
						LogUtils.e("onScrollToMiddle");
						leftButton.setImageResource(R.mipmap.btn_left_program);
						rightButton.setImageResource(R.mipmap.btn_right_program);
						
					}
				}
			 );
			
			// Lists the programs of the selected presenter; row taps come back to onItemClick
			// through this fragment.
			mRecyclerView2 = (RecyclerView) view.findViewById(R.id.program_form_list);
	        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
	        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
	        mRecyclerView2.setLayoutManager(linearLayoutManager2);
	        recyclerViewAdapter2 = new RecyclerViewAdapter(getActivity());
	        mRecyclerView2.setAdapter(recyclerViewAdapter2);
	        
	        recyclerViewAdapter2.setOnItemClickListener(this);
	       
			int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.y_18_00);
			mRecyclerView2.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
			
		}
		return view;
	}

	/**
	 * 根据主持人名字的数量,动态加载水平滑动条
	 */
	private void exitScrollItem() {
		try {
		// Old tabs are removed first, so a second result does not add a second set of tabs.
		horizontalList.removeAllViews();
		// With no presenters, one full-width tab labelled with fixed text stands in, the empty
		// hint replaces the list, and both arrows are hidden.
		if (programDetail.getList().size() == 0) {
			view2 = LayoutInflater.from(
					getActivity()).inflate(R.layout.item_presenter_program_form, null);
			TextView formPresenterName = (TextView) view2
					.findViewById(R.id.form_presenter_name);
			formPresenterName.setText("主持人");
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.leftMargin = (int) (1.0 * ScreenSize.scale);
			layoutParams.rightMargin = (int) (1.0 * ScreenSize.scale);
			// The arrow buttons scroll by this width.
			layoutParams.width = (int) getResources().getDimension(
 				 R.dimen.x_277_33);
			itemWidth=layoutParams.width;
			layoutParams.height = (int) getResources().getDimension(
 				 R.dimen.x_44_67);
			// 参数：view自身宽度，自身高度。
			horizontalList.addView(view2, layoutParams);
            horizontalList.getChildAt(0).setBackgroundDrawable(
            		getResources().getDrawable(R.drawable.half_round_all));
            horizontalList.getChildAt(0).setAlpha(0.9f);
			
			noListLayout.setVisibility(View.VISIBLE);
			mRecyclerView2.setVisibility(View.GONE);
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			for ( int i = 0; i<programDetail.getList().size() ;i++) {
				
				view2 = LayoutInflater.from(
						getActivity()).inflate(R.layout.item_presenter_program_form, null);
				TextView formPresenterName = (TextView) view2
						.findViewById(R.id.form_presenter_name);
				formPresenterName.setText(programDetail.getList().get(i).getPresenter());
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER;
				layoutParams.leftMargin = (int) (1.0 * ScreenSize.scale);
				layoutParams.rightMargin = (int) (1.0 * ScreenSize.scale);
				layoutParams.height = (int) getResources().getDimension(
	     				R.dimen.x_44_67);
				// 主持人数小于等于2时，占满
				if (programDetail.getList().size() <= 2) {
					// One tab takes the full width and two tabs take half each; from three tabs
					// on, each stays at half, so the row overflows and scrolls. For example, with
					// a full width of 600 px, five tabs are 300 px each, 1500 px in total plus
					// margins.
					layoutParams.width = (int) (getResources().getDimension(
		    				R.dimen.x_277_33) / (programDetail.getList().size()));
				} else {
					layoutParams.width = (int) (getResources().getDimension(
		    				R.dimen.x_277_33) / 2f);
				}
				// All tabs share one width, so the last value written here equals one tab.
				itemWidth=layoutParams.width;
				// 参数：view自身宽度，自身高度。
				programDetail.getList().get(i).getPresenter();
				
		
				horizontalList.addView(view2, layoutParams);
				
				// Before any tap, the first tab is drawn at alpha 0.6 as the selected one.
				if (lastClickPosition == -1) {
					horizontalList.getChildAt(0).setAlpha(0.6f);
				}
				LogUtils.e(lastClickPosition + "");
				// A final copy of i, so each click listener keeps its own tab index.
				final int index = i;
				view2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The first tab is highlighted at the start without being
						// lastClickPosition, so each tap dims it; it is raised again below when it
						// is the tapped tab.
						horizontalList.getChildAt(0).setAlpha(0.3f);
						if (index >= 0
								&& index <= programDetail
										.getList().size()) {
							// Dims the tab selected before this tap, if any.
							if (lastClickPosition >= 0
									&& lastClickPosition < programDetail
											.getList().size()) {
								View childView = horizontalList
										.getChildAt(lastClickPosition);
								childView.setAlpha(0.3f);
							}
							lastClickPosition = index;
							// onItemClick uses weiZhi to know which presenter's list the tapped
							// row belongs to.
							weiZhi = index;
							if (lastClickPosition >= 0
									&& lastClickPosition < programDetail
											.getList().size()) {
								View childView = horizontalList
										.getChildAt(lastClickPosition);
								childView.setAlpha(0.6f);
							}
							// A null program list shows the empty-list hint, as an empty
							// list does.
							if(programDetail.getList().get(index).getList()==null){
								noListLayout.setVisibility(View.VISIBLE);
								mRecyclerView2.setVisibility(View.GONE);
								
							}else{
								// A non-empty list replaces the adapter's data; an empty one shows
								// the hint instead.
								if(programDetail.getList().get(index).getList().size()!=0){
									noListLayout.setVisibility(View.GONE);
									mRecyclerView2.setVisibility(View.VISIBLE);
								    recyclerViewAdapter2.setData(programDetail.getList().get(index).getList());
								}else{
									noListLayout.setVisibility(View.VISIBLE);
									mRecyclerView2.setVisibility(View.GONE);
								}
							}				
						}
					}
				});
				
			}
			// One tab is rounded on all sides and two tabs are rounded left and right; in both
			// cases the arrows are hidden because every tab fits. Three or more tabs keep the
			// arrows, with the first tab highlighted.
			if(programDetail.getList().size()== 1 && programDetail.getList().size() > 0){
				horizontalList.getChildAt(0).setBackgroundDrawable(
	            		getResources().getDrawable(R.drawable.half_round_all));
						
				leftButton.setVisibility(View.INVISIBLE);
				rightButton.setVisibility(View.INVISIBLE);
				
			}else if(programDetail.getList().size()== 2 && programDetail.getList().size() > 0){
				leftButton.setVisibility(View.INVISIBLE);
				rightButton.setVisibility(View.INVISIBLE);
				horizontalList.getChildAt(0).setBackgroundDrawable(
	            		getResources().getDrawable(R.drawable.half_round_left));
				horizontalList.getChildAt(programDetail.getList().size() - 1).setBackgroundDrawable(
	            		getResources().getDrawable(R.drawable.half_round_right));	
				
			}else{
				horizontalList.getChildAt(0).setAlpha(0.6f);	
			}
				
		}
		} catch (Exception e) {}
	}
	@Override


	public void onItemClick(View view, int postion) {
		try {
		
			// The row position indexes into the programs of the presenter at weiZhi, which starts
			// at 0 to match the list shown first.
			program = programDetail
					.getList().get(weiZhi).getList().get(postion);
			
			// Gson writes the entry to JSON and reads it back as the other Program class, so only
			// fields whose JSON names match are carried over.
			EnterCommunitytManager.enterCommunityHomeDirect(getActivity(),  new Gson().fromJson(new Gson().toJson(program), com.example.ajhttp.retrofit.module.program.bean.Program.class));
			
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Failed results and results for other tokens are ignored.
		if (resultToken == rt
				&& result.getSuccess()) {
		try {
			programDetail = (ProgramDetail) result.getData();
			producerName.setText(programDetail.getProducer());
			if (programDetail.getPresenter() == null || "".equals(programDetail.getPresenter())) {
				presenterNameLayout.setVisibility(View.GONE);
			} else {
				presenterName.setText(programDetail.getPresenter());
			}
			programInfo.setText(programDetail.getIntro());
			frequencyName.setText(programDetail.getName());
			// 动态加载滑动条元素
			exitScrollItem();
			// 获取所有item占用的总长度
			View view2 = horizontalScrollView
					.getChildAt(horizontalScrollView.getChildCount() - 1);
			int subViewWidth = view2.getRight();
			LogUtils.e(subViewWidth + "");
			// 给RecyclerView动态赋值
			if(programDetail.getList().get(0).getList().size()!=0){
				noListLayout.setVisibility(View.GONE);
				mRecyclerView2.setVisibility(View.VISIBLE);
			    recyclerViewAdapter2.setData(programDetail.getList().get(0).getList());
			}else{
				noListLayout.setVisibility(View.VISIBLE);
				mRecyclerView2.setVisibility(View.GONE);
			}
		
		} catch (Exception e) {
		}
	  }
	}
	
	@Override
	public void onDestroy() {

		// Drops the cached views and cancels any pending request.
		view = null;
		view2 = null;
		if (rt != null) {
			rt.cancel();
			rt = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Detaches the kept root view from its old container so onCreateView can return it again.
		if (view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
		super.onDestroyView();
	}
	
}
