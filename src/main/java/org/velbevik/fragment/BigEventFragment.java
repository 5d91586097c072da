/*
 * Shows a topic page built from one "zhuanti" request. onCreateView sends the request,
 * onRecvResult stores the returned ZhuanTiDetails, and addView builds the slider, pinned news,
 * vote, hot-topic and program-grid sections in the order the server's templet list gives. A second
 * request fetches the topic's full Program, and a third, started from the vote dialogs, favorites
 * it. The fragment listens to RadioManager and keeps every play icon in step through the parallel
 * playViews and pList lists. The title bar fades in as the page scrolls past the header.
 */
package org.velbevik.fragment;

import com.google.gson.reflect.TypeToken;
import org.velbevik.module.activity.ui.MoreEventFragment;
import com.google.gson.Gson;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.SliderPageAdapter;
import org.velbevik.adapter.VoteAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Detail;
import com.belnoro.android.base.bean.PlayListItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.TopNew;
import org.velbevik.entity.Topic;
import org.velbevik.entity.VoteTopic;
import org.velbevik.entity.ZhuanTiDetail;
import org.velbevik.entity.ZhuanTiDetails;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnFavoriteListener;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import org.velbevik.shareperference.Myshareperference;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager;
import org.velbevik.widget.ElasticScrollView;

/**
 * Acts as the callback for its own DataManager requests, routing each reply by comparing its
 * ResultToken with the pending ones, and as a radio listener from onCreate until onDestroy.
 */
public class BigEventFragment extends BaseFragment implements RadioManager.OnRadioChangedListener, OnRecvResultListener, InputMediaToggle.MediaResponse, OnFavoriteListener {
	private LayoutInflater mInflater;
	private View mView;
	/**
	 * Topic id read from the "id" argument; it is sent with the topic request and passed on to
	 * MoreEventFragment.
	 */
	private long id;
	private ZhuanTiDetails zhuantiDetails;// 获取的专题详情数据
	
	/**
	 * Title bar background alpha, from 0 (transparent) to 255 (opaque), driven by the scroll
	 * position.
	 */
	private int mAlpha;
	private ColorDrawable bgColorDrawable;
	
	private ElasticScrollView scrollView;
	private LinearLayout parentLayout;
	
	private View sliderView;
	private AutoScrollViewPager mPager;
	private TextView zhuantiTitle;
	private ImageView singleImage;

	private LinearLayout dotLayout;
	private ImageView playBtn; // 轮播列表播放按钮
	private ArrayList<ImageView> imageList;

	private ListView voteListView;

	private LinearLayout moreParentLayout;

	private TextView headTitle;
	private ImageView moreImage;

	private TextView voteTitle;
	private TextView voteTitle2;
	private TextView voteContent;
	private TextView iWantToVote;

	private TextView title1;
	private TextView title2;
	private TextView title3;
	private TextView enterCommunity;
	
	/**
	 * True when the radio's current item is this topic's program or one listed in the grid; when
	 * false, resetPlayingState treats nothing as playing.
	 */
	private boolean playingProgramAvailable = false;
	/**
	 * Program id last drawn into the icons; resetPlayingState skips redrawing while the computed
	 * id equals it, and -1 means nothing is playing.
	 */
	private long lastPlayProgramId = 0;
	/**
	 * Whether the slider's play button shows the pause state; it changes only through setPlaying.
	 */
	private boolean playing = false;
	
	private ArrayList<ImageView> playViews; // 记录需要修改播放状态的图片
	/**
	 * Parallel to playViews: entry i is the program whose state is shown by entry i of playViews,
	 * so both lists are always appended together.
	 */
	private ArrayList<Program> pList;
	
	/**
	 * Pending topic request; it stays non-null while the request is outstanding, which stops
	 * requestNetwork from sending a second one.
	 */
	private ResultToken token;
	/**
	 * Pending get_program request, cleared when its reply arrives or in onDestroy.
	 */
	private ResultToken programToken;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the removal in onDestroy, so radio callbacks stop once the fragment is
		// destroyed.
		RadioManager.getInstance().addOnRadioChangedListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = LayoutInflater.from(getActivity());
		// The view tree is built once and kept in mView. A later onCreateView returns the same
		// tree without fetching again, which is why onDestroyView detaches it from its old
		// container.
		if (mView == null) {
			bgColorDrawable = new ColorDrawable(getResources().getColor(R.color.color_theme_slave));
			mAlpha = 0;
			mView = inflater.inflate(R.layout.big_event_zhuanti_layout, container, false);
			
			id = getArguments().getLong("id");
			// The title and bar start fully transparent so the header image shows through until
			// the page scrolls.
			setContextView(this, mView);
			titleText.setAlpha(0);
			bgColorDrawable.setAlpha(mAlpha);
			topView.setBackgroundDrawable(bgColorDrawable);
			
			scrollView = (ElasticScrollView)mView.findViewById(R.id.big_event_zhuanti_scrollview);
			// The section container is created in code, filled by addView, and attached to the
			// scroll view only after the data arrives.
			parentLayout = new LinearLayout(getActivity());
			parentLayout.setOrientation(LinearLayout.VERTICAL);
			
			initSliderView();
			
			scrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					if (mPager != null) {
						// A pull-to-refresh sends nothing while a request is still pending,
						// because requestNetwork fires only when token is null; onRecvResult
						// always ends the refresh animation.
						requestNetwork();
					}
				}
			});
			
			scrollView.setScrollViewListener(new ElasticScrollView.ScrollViewListener() {
				
				@Override
				public void onScrollChanged(ElasticScrollView scrollView, int x, int y,
						int oldx, int oldy) {
					int height;
					// At or above the top, including the elastic overscroll, the bar is cleared
					// entirely.
					if (y <= 0) {
						mAlpha = 0;
						titleText.setAlpha(0);
						bgColorDrawable.setAlpha(mAlpha);
						topView.setBackgroundDrawable(bgColorDrawable);
					} else {
						// Only one of the pager and the single image is visible, and the hidden
						// one is GONE with zero height, so the larger of the two is the header's
						// real height.
						if (mPager.getHeight() > singleImage.getHeight()) { // 判断是viewpager高还是imageview高
							height = mPager.getHeight();
						} else {
							height = singleImage.getHeight();
						}
						if (y < height) {
							// The fade is linear in scroll distance: with a 600 px header and y =
							// 150, alpha is 0.25 and the bar alpha becomes (int)(255 × 0.25) = 63.
							float alpha = (float)(((double)y) / (height * 1.0));
							titleText.setAlpha(alpha);
							mAlpha = (int)(255 * alpha);
							bgColorDrawable.setAlpha(mAlpha);
							topView.setBackgroundDrawable(bgColorDrawable);
						} else {
							// Past the header the bar and title are fully opaque.
							mAlpha = 255;
							titleText.setAlpha(1);
							bgColorDrawable.setAlpha(mAlpha);
							topView.setBackgroundDrawable(bgColorDrawable);
						}
					}
				}
			});
			
			requestNetwork();
			
		}
		return mView;
	}
	
	/**
	 * 获取专题对应的节目详情
	 */
	public void getProgram() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The program id is sent as a decimal string under "p"; onRecvResult puts the reply into
		// zhuanti.programInfo.
		param.put("p", String.format("%d", zhuantiDetails.zhuanti.program_id));
		programToken = DataManager.getInstance().getData(
                            		"get_program",
                            		BigEventFragment.this, param);
	}
	
	/**
	 * Returns true only when a new request was sent.
	 */
	private boolean requestNetwork() {
		boolean needTokenRefresh = false;
		if (token == null) {
			needTokenRefresh = true;
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("id", id);
			// The token is kept so onRecvResult can recognise this reply by identity.
			token = DataManager.getInstance().getData("zhuanti", this, param);
		}
		return needTokenRefresh;
	}
	
	/**
	 * 添加专题的动态view
	 * @param details
	 */
	private void addView(ZhuanTiDetails details) {
		try {
			ZhuanTiDetail zhuanti = details.zhuanti;
			if (zhuanti != null) {
				titleText.setText(zhuanti.name == null ? "" : zhuanti.name);
			} 
			
			// Removing the container from its old parent and clearing it lets a refresh rebuild
			// every section from scratch instead of stacking a second copy.
			if (parentLayout.getParent() != null) {
				((ViewGroup)parentLayout.getParent()).removeView(parentLayout);
				parentLayout.removeAllViews();
			}
			
			// Sections appear in the order of the templet names, which are matched ignoring case.
			// Unknown names are skipped, and a name whose list is null or empty adds nothing. Each
			// section except the vote block gets a blank spacer here, because addVoteView adds its
			// own spacer after every vote.
			for (int i = 0; i < zhuanti.templet.size(); i++) {
				String temp = zhuanti.templet.get(i);
				if (temp.equalsIgnoreCase("sliderImg")) {
					if (zhuanti.sliderImg != null && zhuanti.sliderImg.size() > 0) {
						parentLayout.addView(addSliderView(zhuanti.sliderImg, zhuanti.name));
						parentLayout.addView(addBlankView());
					}
				} else if (temp.equalsIgnoreCase("topNews")) {
					if (zhuanti.topNews != null && zhuanti.topNews.size() > 0) {
						parentLayout.addView(addHeadView(zhuanti.topNews));
						parentLayout.addView(addBlankView());
					}
				} else if (temp.equalsIgnoreCase("voteTopic")) {
					if (zhuanti.voteTopic != null && zhuanti.voteTopic.size() > 0) {
						parentLayout.addView(addVoteView(zhuanti.voteTopic));
					}
				} else if (temp.equalsIgnoreCase("hotTopic")) {
					if (zhuanti.hotTopic != null && zhuanti.hotTopic.size() > 0) {
						// The hot topics become org.velbevik.entity.Topic by writing them to JSON
						// and parsing them back, so only fields with matching JSON names carry
						// over.
						parentLayout.addView(addHotView(new Gson().<ArrayList<Topic>>fromJson(new Gson().toJson(zhuanti.hotTopic), new TypeToken<ArrayList<Topic>>(){}.getType())));
						parentLayout.addView(addBlankView());
					}
				}
			}
			
			// The program grid comes from details.detail rather than from the templet, so when
			// present it always follows the templet sections.
			if (details.detail != null && details.detail.size() > 0) {
				parentLayout.addView(addMoreView(details.detail));
				parentLayout.addView(addBlankView());
			}

			// A placeholder view ends the list after all sections.
			View placeHolderView = new MusicView.PlaceHolderView(getActivity());
			parentLayout.addView(placeHolderView);
			scrollView.addChild(parentLayout);
		} catch (Exception e) {
			// An exception anywhere above is only printed and leaves the container unattached,
			// since addChild is the last step.
			e.printStackTrace();
		}
	}
	
	/**
	 * Inflated once per view tree; addSliderView reconfigures these same views on each rebuild
	 * instead of inflating new ones.
	 */
	private void initSliderView() {
		sliderView = mInflater.inflate(R.layout.slider_layout, null);
        mPager = (AutoScrollViewPager) sliderView.findViewById(R.id.slider_viewpager);
        zhuantiTitle = (TextView)sliderView.findViewById(R.id.slider_title);
        singleImage = (ImageView)sliderView.findViewById(R.id.slider_image);
        dotLayout = (LinearLayout) sliderView.findViewById(R.id.slider_viewgroup);
        playBtn = (ImageView) sliderView.findViewById(R.id.slider_play);
		// Scrolls automatically every 3000 ms, wraps at the end and pauses while touched.
		mPager.setInterval(3000);//自动滑动的时间间隔
		mPager.setCycle(true);//是否循环滑动  
		mPager.setStopScrollWhenTouch(true);//触摸时是否停止自动滑动
		mPager.setSlideBorderMode(1);
	}
	
	
	/**
	 * 轮播view
	 * @param _list  轮播的图片数组
	 * @param name  专题名称
	 * @return
	 */
	private View addSliderView(ArrayList<String> _list, String name) {
		zhuantiTitle.setText(name == null ? "" : name);
		// The title opens the program's community; the click checks each link of zhuantiDetails
		// for null and swallows any exception.
		zhuantiTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (zhuantiDetails != null && zhuantiDetails.zhuanti != null && zhuantiDetails.zhuanti.programInfo != null) {
						EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), zhuantiDetails.zhuanti.programInfo);
					}
				} catch (Exception e) {
					
				}
			
			}
		});
		imageList = new ArrayList<ImageView>();
		// A single image hides the pager and shows a fixed image. Two or more images build one
		// page and one dot per image.
		if (_list.size() == 1) {
			/**
			 * 专题只有一张图，此时需要隐藏轮播，显示一张固定图片
			 */
			mPager.setVisibility(View.GONE);
			singleImage.setVisibility(View.VISIBLE);
			singleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);	
			// The image URL is built from the picture path with a size of the screen scale times
			// 1080.
			ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuildSimple(_list.get(0), (int) (ScreenSize.scale * 1080.0), 0, 80, "jpg"), singleImage);
		} else {
			/**
			 * 专题有多张图，则正常轮播
			 */
			mPager.setVisibility(View.VISIBLE);
			singleImage.setVisibility(View.GONE);
			// Dots left over from an earlier build are removed so the dot count matches the new
			// image list.
			if (dotLayout.getChildCount() > 0) {
				dotLayout.removeAllViews();
			}
			// Auto-scroll is stopped while the adapter is replaced and restarted once the start
			// page is set.
			mPager.stopAutoScroll();
			int _size = _list.size();
			for (int i = 0; i < _size; i++) {
				ImageView image = new ImageView(getActivity());
				ImageView dot = new ImageView(getActivity());
				// 给ImageView设置资源
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(R.mipmap.scroll_default_pic);
				dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
				dot.setImageResource(R.mipmap.icon_circleoff);
				dot.setPadding(9, 9, 9, 9);
				
				ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuildSimple(_list.get(i), (int) (ScreenSize.scale * 1080.0), 0, 80, "jpg"), image);
				imageList.add(image);
				dotLayout.addView(dot);
			}
			mPager.setAdapter(new SliderPageAdapter(imageList));
			// The start page is a multiple of the image count, so it maps to the first image: with
			// 4 images it is page 800, and 800 % 4 = 0 lights the first dot.
			mPager.setCurrentItem(imageList.size() * 200);
			((ImageView) dotLayout.getChildAt(imageList.size() * 200 % imageList.size())).setImageResource(R.mipmap.icon_circleon);
			mPager.startAutoScroll();
		}
		
		playBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The icon is not changed here; it is redrawn by resetPlaying when setPlaying sees
				// a new state.
				RadioManager.getInstance().toggleProgram(zhuantiDetails.zhuanti.programInfo.programId);
			}
		});
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int currentPosition) {
				// Page positions run past the image count, so the dot index is the position modulo
				// the count: with 4 images, page 803 lights dot 3.
				if (dotLayout.getChildCount() > 0) {
					for (int i = 0; i < dotLayout.getChildCount(); i++) {
						((ImageView) dotLayout.getChildAt(i)).setImageResource(R.mipmap.icon_circleoff);
					}
					((ImageView) dotLayout.getChildAt(currentPosition % imageList.size())).setImageResource(R.mipmap.icon_circleon);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		return sliderView;
	}
	
	/**
	 * 添加头部置顶节目view
	 * @param _list
	 * @return
	 */
	private View addHeadView(ArrayList<TopNew> _list) {
		View headView = mInflater.inflate(R.layout.big_event_head_message_layout, null);
		headTitle = (TextView)headView.findViewById(R.id.head_message_layout_title);
		moreImage = (ImageView)headView.findViewById(R.id.head_message_layout_more);
		// Only the first entry is used; addView calls this method only with a non-empty list.
		final TopNew topNew = _list.get(0);
		headTitle.setText(_list.get(0).subject);
		headTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Topic topic = new Topic();
					topic.topicId = Long.valueOf( topNew.topicId);
					// The local Topic is converted to the http module's Topic bean through a JSON
					// round trip. Any exception, such as a missing programInfo, is swallowed and
					// the click does nothing.
					EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), zhuantiDetails.zhuanti.programInfo.name, 
							zhuantiDetails.zhuanti.programInfo.imgPath, zhuantiDetails.zhuanti.programInfo.programId);
				} catch (Exception e) {
			
				}
			}
		});
		
		moreImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// MoreEventFragment receives the topic id, the header height picked by the same
				// larger-of-two rule as the scroll fade, and the whole details object. The
				// activity must implement NavigateCallback for the push.
				Bundle bundle = new Bundle();
				MoreEventFragment fragment = new MoreEventFragment();
				bundle.putLong("id", id);
				bundle.putInt("pagerHeight", mPager.getHeight() > singleImage.getHeight() ? mPager.getHeight() : singleImage.getHeight());
				bundle.putSerializable("zhuanti", zhuantiDetails);
				fragment.setArguments(bundle);
				((NavigateCallback)getActivity()).pushFragment(fragment, zhuantiDetails.zhuanti.name);
			}
		});
		
		return headView;
	}
	
	/*
	 * 进入专题对应的社区
	 */
	public void enterCommunityFragment(Program program) {
		// Opens the community home of the given program; the hot block, the grid and the vote flow
		// all use it.
		EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
	}
	
	/**
	 * 添加专题投票类view 
	 * @param _list
	 * @return
	 */
	private View addVoteView(ArrayList<VoteTopic> _list) {
		// Each vote topic gets its own card, followed by a spacer, inside one vertical container.
		LinearLayout parent = new LinearLayout(getActivity());
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		
		for (int i = 0; i < _list.size(); i++) {
			final VoteTopic voteTopic = _list.get(i);
			View voteView = mInflater.inflate(R.layout.big_event_vote_layout, null);
			voteView.setBackgroundResource(R.drawable.event_background);
			// These fields end up holding only the last card's views; each card's listener
			// captures its own voteTopic instead.
			voteTitle = (TextView)voteView.findViewById(R.id.big_event_vote_layout_title_1);
			voteTitle2 = (TextView)voteView.findViewById(R.id.big_event_vote_layout_title_2);
			voteContent = (TextView)voteView.findViewById(R.id.big_event_vote_layout_content);
			voteListView = (ListView)voteView.findViewById(R.id.big_event_vote_layout_list);
			iWantToVote = (TextView)voteView.findViewById(R.id.big_event_vote_layout_vote);
			
			// Subjects longer than 8 characters are split over two lines, so an 11-character
			// subject shows 8 and then 3; shorter ones hide the second line.
			if (voteTopic.subject.length() > 8) {
				voteTitle.setText(voteTopic.subject.substring(0, 8));
				voteTitle2.setText(voteTopic.subject.substring(8));
			} else {
				voteTitle.setText(voteTopic.subject);
				voteTitle2.setVisibility(View.GONE);
			}
			voteContent.setText(voteTopic.content);
			// The vote details are converted to VoteTopicDetail through a JSON round trip before
			// reaching the adapter.
			VoteAdapter voteAdapter = new VoteAdapter(getActivity(), new Gson().<ArrayList<org.velbevik.entity.VoteTopicDetail>>fromJson(new Gson().toJson(voteTopic.detail), new TypeToken<ArrayList<org.velbevik.entity.VoteTopicDetail>>(){}.getType()));
			voteListView.setAdapter(voteAdapter);
			voteListView.setFocusable(false);
			// The list is sized to all its rows so the whole list shows inside the scrolling page.
			setListViewHeight(voteListView);
			
			iWantToVote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {  // 投票前检查登录和关注状态
					showLoginAlertDialog(voteTopic);
				}
			});
			
			parent.addView(voteView);
			parent.addView(addBlankView());
		}
		return parent;
	}

	/**
	 * 添加热门节目view
	 * @param _list
	 * @return
	 */
	private View addHotView(final ArrayList<Topic> _list) {
		View hotView = mInflater.inflate(R.layout.big_event_hot_layout, null);
		title1 = (TextView)hotView.findViewById(R.id.big_event_hot_one);
		title1.setVisibility(View.GONE);
		title2 = (TextView)hotView.findViewById(R.id.big_event_hot_two);
		title2.setVisibility(View.GONE);
		title3 = (TextView)hotView.findViewById(R.id.big_event_hot_three);
		title3.setVisibility(View.GONE);
		TextView[] textViews = new TextView[]{title1, title2, title3};
		
		// At most three subjects are shown: 5 topics fill all three, while 2 topics leave the
		// third GONE. The second and third click handlers check the list size before reading from
		// it.
		if (_list.size() > 3) {
			for (int i = 0; i < 3; i++) {
				textViews[i].setText(_list.get(i).subject);
				textViews[i].setVisibility(View.VISIBLE);
			}
		} else {
			for (int i = 0; i < _list.size(); i++) {
				textViews[i].setText(_list.get(i).subject);
				textViews[i].setVisibility(View.VISIBLE);
			}
		}

		enterCommunity = (TextView)hotView.findViewById(R.id.big_event_hot_enter);
		
		enterCommunity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Uses programInfo as it is at click time, which the get_program reply may have
				// replaced.
				Program program = zhuantiDetails.zhuanti.programInfo;
				enterCommunityFragment(program);
			}
		});
		title1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					Topic topic = _list.get(0);
					EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), zhuantiDetails.zhuanti.programInfo.name, 
							zhuantiDetails.zhuanti.programInfo.imgPath, zhuantiDetails.zhuanti.programInfo.programId);
				} catch (Exception e) {
					
				}
			}
		});
		title2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
							try {
								if (_list.size() > 1) {
									Topic topic = _list.get(1);
									EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), zhuantiDetails.zhuanti.programInfo.name, 
											zhuantiDetails.zhuanti.programInfo.imgPath, zhuantiDetails.zhuanti.programInfo.programId);
								}
								
							} catch (Exception e) {
								
							}
					
					}
				});
		title3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {
							if (_list.size() > 2) {
								Topic topic = _list.get(2);
								EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), zhuantiDetails.zhuanti.programInfo.name, 
										zhuantiDetails.zhuanti.programInfo.imgPath, zhuantiDetails.zhuanti.programInfo.programId);
							}
							
						} catch (Exception e) {
							
						}
					}
				});
		
		return hotView;
	}
	
	/**
	 * 添加专题更多内容——所有栏目的节目按每行两个排列显示 并且设置点击事件
	 * @param _list
	 * @return
	 */
	private View addMoreView(ArrayList<Detail> _list) {
		View moreView = mInflater.inflate(R.layout.big_event_more_layout, null);
		moreParentLayout = (LinearLayout)moreView.findViewById(R.id.big_event_more_parent_layout);
		
		
		// Programs from every detail group are flattened into one list and laid out two per row.
		final ArrayList<Program> programList = new ArrayList<Program>();
		for (int i = 0; i < _list.size(); i++) {
			Detail detail = _list.get(i);
			for (int j = 0; j < detail.plist.size(); j++) {
				programList.add(detail.plist.get(j));
			}
		}
		
		// An odd count is padded with null: 5 programs become 6 entries in three rows, and the
		// last row's right cell is made INVISIBLE so the left cell keeps its width.
		if (programList.size() % 2 != 0) {
			programList.add(null);
		}
		for (int i = 0; i < programList.size() / 2; i++) {
			final Program program0 = programList.get(i * 2);
			final Program program1 = programList.get(i * 2 + 1);
			View view = mInflater.inflate(R.layout.more_item, null);
			LinearLayout layout0 = (LinearLayout)view.findViewById(R.id.more_item_0);
			ImageView image0 = (ImageView)view.findViewById(R.id.more_item_image_0);
			ImageView play0 = (ImageView)view.findViewById(R.id.more_item_play_0);
			TextView title0 = (TextView)view.findViewById(R.id.more_item_title_0);
			
			LinearLayout layout1 = (LinearLayout)view.findViewById(R.id.more_item_1);
			ImageView image1 = (ImageView)view.findViewById(R.id.more_item_image_1);
			ImageView play1 = (ImageView)view.findViewById(R.id.more_item_play_1);
			TextView title1 = (TextView)view.findViewById(R.id.more_item_title_1);
			
			if (program1 == null) {
				// The first icon comes from the program's isPlaying flag; resetPlayingState
				// rewrites it after the build.
				if (program0.isPlaying) {
					play0.setImageResource(R.mipmap.btn_pause_new);
				} else {
					play0.setImageResource(R.mipmap.btn_play_new);
				}
				ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuildSimple(program0.imgPath, (int) (500.0 * ScreenSize.scale), 0, 70, "jpg"), image0);
				title0.setText(program0.name);
				layout1.setVisibility(View.INVISIBLE);
				// Each shown program and its play icon are appended at the same index so
				// resetPlayingState can update them by position.
				playViews.add(play0);
				pList.add(program0);
			} else {
				if (program0.isPlaying) {
					play0.setImageResource(R.mipmap.btn_pause_new);
				} else {
					play0.setImageResource(R.mipmap.btn_play_new);
				}
				if (program1.isPlaying) {
					play1.setImageResource(R.mipmap.btn_pause_new);
				} else {
					play1.setImageResource(R.mipmap.btn_play_new);
				}
				ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuildSimple(program0.imgPath, (int) (500.0 * ScreenSize.scale), 0, 70, "jpg"), image0);
				title0.setText(program0.name);
				ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuildSimple(program1.imgPath, (int) (500.0 * ScreenSize.scale), 0, 70, "jpg"), image1);
				title1.setText(program1.name);
				playViews.add(play0);
				pList.add(program0);
				playViews.add(play1);
				pList.add(program1);
			}

			
			// Play buttons toggle the program on the radio, while tapping the rest of a cell opens
			// that program's community.
			play0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RadioManager.getInstance().toggleProgram(program0.programId);
				}
			});
			play1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RadioManager.getInstance().toggleProgram(program1.programId);
				}
			});
			
			layout0.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					enterCommunityFragment(program0);
				}
			});
			
			layout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					enterCommunityFragment(program1);
				}
			});
			
			moreParentLayout.addView(view);
		}
		
		return moreView;
	}
	
	/**
	 * 添加每个模块的空白view
	 * @return
	 */
	private View addBlankView() {
		// A fresh spacer is inflated on each call, since one view cannot have two parents.
		return mInflater.inflate(R.layout.big_event_blank_layout, null);
	}
	
	/**
	 * Logged-out users get a login prompt that pushes LoginFragment. Logged-in users go straight
	 * to the community, unless the vote has allowFavorite 1 and the program is not yet favorited,
	 * in which case the follow dialog comes first.
	 */
	private void showLoginAlertDialog(final VoteTopic vote) {
		// 提示用户先登录，弹出提示框
		if (!UserCenter.getInstance().isLogin()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());		
			builder.setMessage("投票前请先登录阿基米德");
			builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
				}
            });
			builder.setPositiveButton("立即登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
		            // 跳登录界面
					LoginFragment loginFragment = new LoginFragment();
					((NavigateCallback)getActivity()).pushFragment(loginFragment,
							getActivity().getResources().getString(R.string.login_name));
		        }
            });
			builder.create().show();
		} else if (vote.allowFavorite == 1) {
			// 判断是否关注向下一步操作
			if (zhuantiDetails.zhuanti.programInfo.isFavorited) {
				enterCommunityFragment(zhuantiDetails.zhuanti.programInfo);
			} else {
				showFollowAlertDialog();
			}
		} else {
			enterCommunityFragment(zhuantiDetails.zhuanti.programInfo);
		}
	}

	/**
	 * Accepting closes the dialog and sends the favorite request; the community opens only after a
	 * successful reply.
	 */
	private void showFollowAlertDialog() {
		// 提示用户先关注，弹出提示框
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());		
		builder.setMessage("投票前请先添加关注"+zhuantiDetails.zhuanti.name);
		builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
			}
        });
		builder.setPositiveButton("立即关注", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				favoriteProgram();
	        }
        });
		builder.create().show();
	}
	private ResultToken favoriteRT;
	/*
	 * 关注该专题对应的节目，成功后进入社区首页
	 */
	private void favoriteProgram() {
		// While a favorite request is pending, no second one is sent, so repeated taps produce one
		// request.
		if (favoriteRT == null) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("po", zhuantiDetails.zhuanti.programInfo);
			// "f" is "1" for favoriting; onRecvResult reads it back from the token to choose its
			// failure message.
			param.put("f", String.format("%d", 1));
			favoriteRT = DataManager.getInstance().getData(
					"favorite_program", this, param);
		}
	}
	/**
	 * 重置listView的高度（主要是配合scrollView）
	 */
	private void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// There is nothing to size without an adapter.
			return;
		}
 
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
 
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Each row is measured unconstrained, and the dividers between rows are added: 3 rows of
		// 100 px with 2 px dividers give 300 + 2 × 2 = 304.
		params.height = totalHeight + ((listView.getDividerHeight()) * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		// Every play status change runs the icon sync again; resetPlayingState itself skips the
		// work when the playing id has not changed.
		resetPlayingState();
	}
	
	@Override
	public void onRadioTimeChanged(RadioTime radioTime) {
		
	}

	private void resetPlayingState() {
		if (this.pList != null) {
			// Unless the radio's item belongs to this page, the id is -1, so no icon shows pause.
			long id = this.playingProgramAvailable ? RadioManager.getInstance().getPlayingProgramId() : -1;
			String playType = RadioManager.getInstance().getmType();

			// The comparison happens before the "t" check below, so while the type stays null or
			// "t" the stored id is -1, and each later call with a real id redraws again.
			if (id != this.lastPlayProgramId) {
				// A null play type or type "t" counts as nothing playing.
				if (playType == null || playType.equalsIgnoreCase("t")) {
					id = -1;
				}

				lastPlayProgramId = id;
				// The slider button shows pause only when the playing id is the topic's own
				// program.
				this.setPlaying(zhuantiDetails == null ? false : lastPlayProgramId == zhuantiDetails.zhuanti.programInfo.programId);
				
				// Walks pList and playViews by the same index; a program listed twice in the grid
				// gets both of its icons updated.
				for (int i = 0; i < pList.size(); i++) {
					boolean playing = pList.get(i).programId == id;
					pList.get(i).isPlaying = playing;
					if (playing) {
						playViews.get(i).setImageResource(R.mipmap.btn_pause_new);
					} else {
						playViews.get(i).setImageResource(R.mipmap.btn_play_new);
					}
				}
				
			}
		}
	}

	public void setPlaying(boolean playing) {
		// The slider button is redrawn only on a real change.
		if (this.playing != playing) {
			this.playing = playing;
			this.resetPlaying();
		}
	}

	public boolean isPlaying() {
		return this.playing;
	}

	private void resetPlaying() {
		
		// The label is found as a sibling through playBtn's parent and switched between the pause
		// and play texts.
		playBtn.setImageResource(this.playing ? R.mipmap.btn_pause_new
				: R.mipmap.btn_play_new);
		((TextView) ((View) playBtn.getParent()).findViewById(R.id.slider_play_word)).setText(this.playing ? R.string.tb_pause : R.string.screens_play);
	}

	
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Replies are told apart by token identity, and each matching token is cleared first so a
		// new request of that kind can be sent.
		if (resultToken == token) {
			token = null;
			// This runs for every topic reply, successful or not, so the pull-to-refresh indicator
			// always stops.
			scrollView.onRefreshComplete();
			if (!result.getSuccess()) {
				// A null or empty server message falls back to a fixed failure text; a missing
				// payload gets the same treatment.
				Toast.makeText(getActivity(), result.getMessage() == null ? "获取专题失败" : result.getMessage().equalsIgnoreCase("") ? "获取专题失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (result.getData() == null) {
				Toast.makeText(getActivity(), result.getMessage() == null ? "获取专题失败" : result.getMessage().equalsIgnoreCase("") ? "获取专题失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				zhuantiDetails = (ZhuanTiDetails)result.getData();
				if (zhuantiDetails == null) {
					Toast.makeText(getActivity(), result.getMessage() == null ? "获取专题失败" : result.getMessage().equalsIgnoreCase("") ? "获取专题失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					// With the autoPlay preference on and nothing in the radio's play list, the
					// topic's program starts playing at once.
					if (Myshareperference.getinstance(getActivity()).readBoolean("autoPlay", false)) {
						if (RadioManager.getInstance().getPlayListItem() == null) {
							RadioManager.getInstance().toggleProgram(zhuantiDetails.zhuanti.programInfo.programId);
						}
					}
					getProgram();
					// Set before resetPlayingState so the first sync knows whether the radio's
					// item is this topic's program.
					this.playingProgramAvailable = RadioManager.getInstance().getPlayListItem() != null && RadioManager.getInstance().getPlayListItem().programId == zhuantiDetails.zhuanti.programInfo.programId;
					// Resetting to 0 makes the sync below redraw every icon unless the computed id
					// is itself 0.
					lastPlayProgramId = 0;
					// Fresh lists are filled by addMoreView during addView, so entries from an
					// earlier build are dropped.
					playViews = new ArrayList<ImageView>();
					pList = new ArrayList<Program>();
					addView(zhuantiDetails);
					resetPlayingState();
				}
			}
		} else if (resultToken == favoriteRT) {
			favoriteRT = null;
			// The parameters are read back from the token to choose the failure text. On success
			// the program is marked favorited and its community opens.
			HashMap<String, String> favoriteParam = (HashMap<String, String>) resultToken.getParametets();
			if (!result.getSuccess()) {
				Toast.makeText(getActivity(), favoriteParam.get("f").equalsIgnoreCase("1") ? "关注失败" : "取消关注失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
				zhuantiDetails.zhuanti.programInfo.isFavorited = true;
				enterCommunityFragment(zhuantiDetails.zhuanti.programInfo);
			}
		} else if (resultToken == programToken) {
			programToken = null;
			if (result.getSuccess() && result.getData() != null) {
				Program program = (Program) result.getData();
				// Replaces the program info carried by the topic reply with the full program
				// returned by get_program.
				zhuantiDetails.zhuanti.programInfo = program;
			}

		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll runs only while the fragment is resumed.
		if (mPager != null) {
			mPager.stopAutoScroll();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mPager != null) {
			mPager.startAutoScroll();
		}
	}

	@Override
	public void onDestroyView() {
		// Detaching mView lets the kept tree be added to a new container when onCreateView returns
		// it again.
		if (mView.getParent() != null) {
			((ViewGroup)mView.getParent()).removeView(mView);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		// mView is dropped, pending requests are cancelled and their tokens cleared, and the radio
		// listener added in onCreate is removed.
		mView = null;
		if (token != null) {
			token.cancel();
			token = null;
		}
		if (programToken != null) {
			programToken.cancel();
			programToken = null;
		}
		if (favoriteRT != null) {
			favoriteRT.cancel();
			favoriteRT = null;
		}
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		super.onDestroy();
	}
	
	@Override
	public boolean isMediaEnabled() {
		return true;
	}
	
	@Override
	public void OnFavoriteProgram() {
		
	}
	
	@Override
	public void OnFavoriteProgram2(boolean isFavorite) {
		// Keeps the favorited flag in step with what this callback reports, so the vote flow's
		// follow check uses the latest value.
		if (zhuantiDetails != null && zhuantiDetails.zhuanti != null && zhuantiDetails.zhuanti.programInfo != null) {
			 zhuantiDetails.zhuanti.programInfo.isFavorited = isFavorite;
		}
		
	}
	
	@Override
	public void onStreamChanged(ArrayList<PlayListItem> list, int index) {
		try {
			// First checks whether the new current item is the topic's program. Any exception
			// while checking, such as zhuantiDetails still being null before the topic loads,
			// counts as false.
			playingProgramAvailable = list != null && list.size() > 0 && list.get(index) != null && list.get(index).programId == zhuantiDetails.zhuanti.programInfo.programId;
		} catch (Exception e) {
			playingProgramAvailable = false;
		}
		// Otherwise the item counts as belonging here if it matches any program in pList; the loop
		// stops at the first match.
		if (!playingProgramAvailable && list != null && list.size() > 0 && this.pList != null) {
			for (int i = 0; i < this.pList.size(); i++) {
				playingProgramAvailable = list.get(index) != null && list.get(index).programId == this.pList.get(i).programId;
				if (playingProgramAvailable) {
					break;
				}
			}
		}
		// The sync then redraws the icons using the new availability.
		resetPlayingState();
	}
	
}
