/*
 * Shows a topic page: it requests the topic by id and builds a vertical column of sections in the
 * order the response's templet list names them, then keeps every play/pause icon in step with the
 * radio player. onCreateView inflates the view once and sends the first request. onRecvResult
 * clears the pending token, resets the play-tracking lists and calls addView, which fills pList
 * and playViews through addMoreView before resetPlayingState reads them. Radio callbacks recompute
 * playingProgramAvailable and lead into resetPlayingState, which redraws only when the playing
 * program id changes. Scrolling fades in the title bar, and the lifecycle methods start and stop
 * the slider's auto-scroll and cancel requests and the radio listener on destroy.
 */
package org.velbevik.module.activity.ui;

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

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment1;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Detail;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.TopNew;
import org.velbevik.entity.VoteTopic;
import org.velbevik.entity.ZhuanTiDetail;
import org.velbevik.entity.ZhuanTiDetails;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;
import org.velbevik.adapter.SliderPageAdapter;
import org.velbevik.module.activity.ui.adapter.VoteAdapter;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.myview.MusicView;
import org.velbevik.sharedpreferences.SP;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.scrollview.ElasticScrollView;
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager;

/**
 * Acts as the receiver of both data requests and as a radio listener from onCreate to onDestroy;
 * results are told apart by comparing the returned token with token and programToken.
 */
public class BigEventFragment extends BaseFragment1 implements
		OnRecvResultListener,RadioManager.OnRadioChangedListener {

	/**
	 * Root view, built once and kept while the view is recreated; onCreateView returns it
	 * unchanged when non-null, and onDestroyView detaches it from its old parent so it can be
	 * attached again.
	 */
	private View mView;

	/**
	 * Topic id read from the arguments set by newInstance and sent as the id parameter of every
	 * topic request.
	 */
	private long id;

	/**
	 * Token of the topic request in flight; while non-null, requestNetwork sends nothing, and
	 * onRecvResult clears it when the answer arrives.
	 */
	private ResultToken token;
	
	/**
	 * Alpha of the title bar background, 0 at the top of the page and up to 255 once the page has
	 * scrolled past the header height.
	 */
	private int mAlpha;

	private ElasticScrollView scrollView;

	private LinearLayout parentLayout;

	private LayoutInflater mInflater;

	private AImageView singleImage;
	private AutoScrollViewPager mPager;
	private LinearLayout dotLayout;
	private TextView zhuantiTitle;
	private ImageView playBtn;

	private TextView headTitle;

	private ImageView moreImage;

	private TextView voteTitle, voteTitle2, voteContent;

	private ListView voteListView;

	private TextView iWantToVote;

	private TextView title1, title2, title3;

	private TextView enterCommunity;

	private LinearLayout moreParentLayout;

	/**
	 * Slide images of the current pager adapter; its size is the modulus that maps a pager
	 * position to its dot.
	 */
	private ArrayList<ImageView> imageList;

	private FavoriteModel mFavModel;
	
	/**
	 * Last topic response; most click handlers read the program name, id and info from it, and the
	 * program request's result replaces its programInfo.
	 */
	private ZhuanTiDetails zhuantiDetails;
	
	/**
	 * Token of the program request sent by getProgram; cleared when its result arrives or on
	 * destroy.
	 */
	private ResultToken programToken;
	
	/**
	 * True when the player's current item is the topic program or one of the grid programs; when
	 * false, resetPlayingState uses -1 as the playing id, so every button shows play.
	 */
	private boolean playingProgramAvailable;
	
	/**
	 * Playing id used in the last redraw; resetPlayingState returns early when the new id equals
	 * it, and onRecvResult resets it to 0 so a rebuilt page is redrawn.
	 */
	private long lastPlayProgramId;
	
	/**
	 * Title bar background whose alpha follows mAlpha; it is set on topView again after every
	 * change.
	 */
	private ColorDrawable bgColorDrawable;
	
	/**
	 * Slider header inflated once in initSliderView and filled again by addSliderView on every
	 * refresh.
	 */
	private View sliderView;
	
	/**
	 * Whether the topic program is playing; setPlaying redraws the header button only when this
	 * value changes.
	 */
	private boolean playing;
	
	/**
	 * Play buttons of the program grid, kept index for index with pList, so entry i of one belongs
	 * to entry i of the other.
	 */
	private ArrayList<ImageView> playViews;
	
	/**
	 * Programs of the grid in display order; null until the first topic result, which makes
	 * resetPlayingState do nothing before then.
	 */
	private ArrayList<Program> pList;


	/**
	 * Stores the topic id under the "id" key that onCreateView reads back from the arguments.
	 */
	public static BigEventFragment newInstance(long id) {
		BigEventFragment bigEventFragment = new BigEventFragment();
		Bundle b = new Bundle();
		b.putLong("id", id);
		bigEventFragment.setArguments(b);
		return bigEventFragment;
	}
	
	/**
	 * Starts with nothing known about the player: no matching program, last id 0 and the header
	 * button in its play state.
	 */
	public BigEventFragment(){
		playingProgramAvailable = false;
		lastPlayProgramId = 0;
		playing = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so radio callbacks can arrive before any page
		// is built; resetPlayingState guards against that with its pList check.
		RadioManager.getInstance().addOnRadioChangedListener(this);
		mFavModel = new FavoriteModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = LayoutInflater.from(getActivity());
		// The view is built only on the first call; later calls reuse it with its sections and
		// listeners, and no new request is sent.
		if (null == mView) {
			bgColorDrawable = new ColorDrawable(getResources().getColor(R.color.color_theme_slave));
			mAlpha = 0;
			mView = inflater.inflate(R.layout.big_event_zhuanti_layout, container, false);
			// Requires the arguments set by newInstance.
			id = getArguments().getLong("id");
			setContextView(BigEventFragment.this, mView);
			// The title bar starts fully transparent; the scroll listener raises its alpha as the
			// page moves up.
			titleText.setAlpha(0);
			bgColorDrawable.setAlpha(mAlpha);
			topView.setBackgroundDrawable(bgColorDrawable);
			scrollView = (ElasticScrollView) mView.findViewById(R.id.big_event_zhuanti_scrollview);
			// Container for all sections; it is created once, then emptied and added again by
			// addView on each refresh.
			parentLayout = new LinearLayout(getActivity());
			parentLayout.setOrientation(LinearLayout.VERTICAL);
			
			// Runs before requestNetwork so that mPager, singleImage and playBtn exist when a
			// result is rendered or the page scrolls.
			initSliderView();
			
			//下拉刷新数据的监听器
			scrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// mPager is set by initSliderView above, so this check passes once the view is
					// built; requestNetwork still drops the refresh while a request is pending.
					if(mPager != null) {
						requestNetwork();
					}
				}
			});

			//滑动监听器，按滑动距离调整标题栏透明度
			scrollView.setScrollViewListener(new ElasticScrollView.ScrollViewListener() {
				@Override
				public void onScrollChanged(ElasticScrollView mScrollView,int x, int y, int oldx, int oldy) {
					if (y <= 0) {
						mAlpha = 0;
						titleText.setAlpha(0);
						bgColorDrawable.setAlpha(mAlpha);
						topView.setBackgroundDrawable(bgColorDrawable);
					} else {
						// The fade distance is the taller of the pager and the single image; for a
						// height of 600 and y of 150, alpha is 0.25 and mAlpha is (int) 63.75 =
						// 63.
						int height;
						if (mPager.getHeight() > singleImage.getHeight()) {
							height = mPager.getHeight();
						} else {
							height = singleImage.getHeight();
						}
						if (y < height) {
							float alpha = (float) (y /(height * 1.0));
							titleText.setAlpha(alpha);
							mAlpha = (int) (255 * alpha);
							bgColorDrawable.setAlpha(mAlpha);
							topView.setBackgroundDrawable(bgColorDrawable);
						} else {
							// Past the header height the bar stays fully opaque.
							mAlpha = 255;
							titleText.setAlpha(1);
							bgColorDrawable.setAlpha(mAlpha);
							topView.setBackgroundDrawable(bgColorDrawable);
						}
					}
				}
			});

			// First load; the answer arrives in onRecvResult.
			requestNetwork();
		}
		return mView;
	}
	
	/**
	 * Asks for the topic's program by program_id; onRecvResult matches the answer through
	 * programToken and stores it as zhuantiDetails.zhuanti.programInfo. zhuantiDetails must be set
	 * before this is called.
	 */
	public void getProgram() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("p", String.format("%d", zhuantiDetails.zhuanti.program_id));
		programToken = DataManager.getInstance().getData("get_program", this, param);
	}
	
	/**
	 * 发送网络请求
	 */
	private boolean requestNetwork() {
		// A request is already pending, so nothing is sent and the caller gets false.
		if (null != token) {
			return false;
		}

		HashMap<String, Object> param = new HashMap<String, Object>();

		param.put("id", id);
		
		// The returned token is how onRecvResult recognizes this answer.
		token = DataManager.getInstance().getData("zhuanti", this, param);
		return true;
	}

	/**
	 * 根据返回数据往界面添加view
	 * 
	 * @param details
	 *            返回的专题详情数据
	 */
	private void addView(ZhuanTiDetails details) {
		// Any failure while building, such as a null zhuanti when templet is read, is caught and
		// printed, and the page keeps whatever was added before the throw.
		try {
			ZhuanTiDetail zhuanti = details.zhuanti;
			if (null != zhuanti) {
				String title = zhuanti.name == null?"":zhuanti.name;
				titleText.setText(title);
			}
			// On refresh the column is still attached from the last build, so it is detached and
			// emptied to keep sections from being doubled.
			if(parentLayout.getParent() != null){
				((ViewGroup)parentLayout.getParent()).removeView(parentLayout);
				parentLayout.removeAllViews();
			}
			
			// Sections appear in the order the templet list gives; unknown names and empty lists
			// add nothing. Every shown section except the votes is followed by a blank spacer, and
			// addVoteView adds its own spacer after each vote card.
			for (int i = 0; i < zhuanti.templet.size(); i++) {
				String temp = zhuanti.templet.get(i);
				if (temp.equalsIgnoreCase("sliderImg")) {
					if (null != zhuanti.sliderImg && zhuanti.sliderImg.size() > 0) {
						parentLayout.addView(addSliderView(zhuanti.sliderImg,zhuanti.name));
						parentLayout.addView(addBlankView());
					}
				} else if (temp.equalsIgnoreCase("topNews")) {
					if (null != zhuanti.topNews && zhuanti.topNews.size() > 0) {
						parentLayout.addView(addHeadView(zhuanti.topNews));
						parentLayout.addView(addBlankView());
					}
				} else if (temp.equalsIgnoreCase("voteTopic")) {
					if (null != zhuanti.voteTopic
							&& zhuanti.voteTopic.size() > 0) {
						parentLayout.addView(addVoteView(zhuanti.voteTopic));
					}
				} else if (temp.equalsIgnoreCase("hotTopic")) {
					if (null != zhuanti.hotTopic && zhuanti.hotTopic.size() > 0) {
						parentLayout.addView(addHotView(zhuanti.hotTopic));
						parentLayout.addView(addBlankView());
					}
				}
			}
			// The program grid comes after all templet sections whenever details are present.
			if (null != details.detail && details.detail.size() > 0) {
				parentLayout.addView(addMoreView(details.detail));
				parentLayout.addView(addBlankView());
			}
			MusicView.PlaceHolderView hideView = new MusicView.PlaceHolderView(getActivity());
			parentLayout.addView(hideView);
			// The column is handed to the scroll view only after all sections are in it.
			scrollView.addChild(parentLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initSliderView() {
		// Called once from onCreateView; the slider is inflated without a parent and joins the
		// page through addSliderView's return value.
		sliderView = mInflater.inflate(R.layout.slider_layout, null);
		mPager = (AutoScrollViewPager) sliderView.findViewById(R.id.slider_viewpager);
		zhuantiTitle = (TextView) sliderView.findViewById(R.id.slider_title);
		singleImage = (AImageView) sliderView.findViewById(R.id.slider_image);
		dotLayout = (LinearLayout) sliderView.findViewById(R.id.slider_viewgroup);
		playBtn = (ImageView) sliderView.findViewById(R.id.slider_play);
		// Pages advance every 3000 ms, wrap around at the end and stop while touched.
		mPager.setInterval(3000);
		mPager.setCycle(true);
		mPager.setStopScrollWhenTouch(true);
		mPager.setSlideBorderMode(1);
	}

	/**
	 * Fills the reused slider header: one URL shows the static image, and two or more build a
	 * paged carousel with one dot per image. Tapping the title enters the program's community when
	 * programInfo is known, and errors from that tap are swallowed.
	 */
	private View addSliderView(ArrayList<String> _list,String name) {
		//头部轮播图部分
		zhuantiTitle.setText(name == null?"":name);
		zhuantiTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(zhuantiDetails != null && zhuantiDetails.zhuanti != null && zhuantiDetails.zhuanti.programInfo != null){
						enterCommunityFragment(zhuantiDetails.zhuanti.programInfo);
					}
				} catch(Exception e){
					
				}
			}
		});
		// Replaced on every build; the page-change listener reads this field, so it always uses
		// the newest image count.
		imageList = new ArrayList<ImageView>();
		if (_list.size() == 1) {
			mPager.setVisibility(View.GONE);
			singleImage.setVisibility(View.VISIBLE);
			singleImage.setImageUrl(AvatarUrl.avatarUrlBuildSimple(_list.get(0), (int) ((1080) * ScreenSize.scale), 0, 80, "jpg"));
		} else {
			mPager.setVisibility(View.VISIBLE);
			singleImage.setVisibility(View.GONE);
			if (dotLayout.getChildCount() > 0) {
				dotLayout.removeAllViews();
			}
			// Auto-scroll is stopped while the dots and adapter are replaced and is started again
			// once the new adapter is set.
			mPager.stopAutoScroll();
			for (int i = 0; i < _list.size(); i++) {
				AImageView iv = new AImageView(getActivity());
				GenericDraweeHierarchy hierarchy = iv.getHierarchy();
				hierarchy.setPlaceholderImage(R.mipmap.pic_default);
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
				hierarchy.setFailureImage(getResources().getDrawable(R.mipmap.pic_default));
				iv.setImageUrl(AvatarUrl.avatarUrlBuildSimple(_list.get(i), (int) ((1080) * ScreenSize.scale), 0, 80, "jpg"));
				ImageView dot = new ImageView(getActivity());
				dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
				dot.setImageResource(R.mipmap.ic_circle_off);
				dot.setPadding(9, 9, 9, 9);
				imageList.add(iv);
				dotLayout.addView(dot);
			}

			SliderPageAdapter adapter = new SliderPageAdapter(imageList);
			mPager.setAdapter(adapter);
			// Starts at size * 200 rather than 0; the dot for a position is the position modulo
			// the image count, so for 3 images the start 600 maps to dot 0.
			mPager.setCurrentItem(imageList.size() * 200);
			((ImageView) dotLayout.getChildAt((imageList.size() * 200) % imageList.size())).setImageResource(R.mipmap.ic_circle_on);
			mPager.startAutoScroll();
		}
		
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is not changed here; it follows the radio callbacks through
				// resetPlayingState and setPlaying.
				RadioManager.getInstance().toggleProgram(zhuantiDetails.getProgramId());
			}
		});

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Turns every dot off, then turns on the dot for the position modulo the image
				// count.
				if (dotLayout.getChildCount() > 0) {
					for (int i = 0; i < dotLayout.getChildCount(); i++) {
						((ImageView) dotLayout.getChildAt(i))
								.setImageResource(R.mipmap.ic_circle_off);
					}
					((ImageView) dotLayout.getChildAt(position
							% imageList.size()))
							.setImageResource(R.mipmap.ic_circle_on);
				}
			}
		});

		return sliderView;
	}

	/**
	 * Shows only the first headline even when more are passed; the more icon opens
	 * MoreEventFragment with the whole topic.
	 */
	private View addHeadView(final ArrayList<TopNew> _list) {
		// 头条
		View headView = mInflater.inflate(R.layout.big_event_head_message_layout, null);
		headTitle = (TextView) headView.findViewById(R.id.head_message_layout_title);
		moreImage = (ImageView) headView.findViewById(R.id.head_message_layout_more);
		final TopNew topNew = _list.get(0);
		headTitle.setText(_list.get(0).subject);
		headTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					Topic topic = new Topic();
					// Any failure while converting topicId or entering the reply page is caught
					// and ignored, so a bad id makes the tap do nothing.
					topic.setTopicId(Long.valueOf(topNew.topicId));
					EnterCommunitytManager.enterCommunityReplyBasic(getActivity(),topic,
							zhuantiDetails.getProgramName(),
							zhuantiDetails.getProgramImagePath(),zhuantiDetails.getProgramId());
				}catch(Exception e){
					
				}
			}
		});
		moreImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				MoreEventFragment fragment = new MoreEventFragment();
				bundle.putLong("id",id);
				// Passes the taller of the pager and single-image heights as pagerHeight, together
				// with the serialized topic.
				bundle.putInt("pagerHeight",mPager.getHeight()>singleImage.getHeight()?mPager.getHeight():singleImage.getHeight());
				bundle.putSerializable("zhuanti", zhuantiDetails);
				fragment.setArguments(bundle);
				pushFragment(fragment,zhuantiDetails.zhuanti.name);
			}
		});
		return headView;
	}
	
	public void enterCommunityFragment(Program program) {
		EnterCommunitytManager.enterCommunityHomeDirect(getActivity(),program);
	}

	/**
	 * Builds one card per vote topic inside its own vertical container, each card followed by a
	 * spacer; afterwards voteTitle and the other vote fields point at the last card's views.
	 */
	private View addVoteView(ArrayList<VoteTopic> _list) {
		// 投票
		LinearLayout parent = new LinearLayout(getActivity());
		parent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parent.setLayoutParams(params);
		for (int i = 0; i < _list.size(); i++) {
			final VoteTopic voteTopic = _list.get(i);
			View voteView = mInflater.inflate(R.layout.big_event_vote_layout,null);
			voteView.setBackgroundResource(R.drawable.event_background);
			voteTitle = (TextView) voteView.findViewById(R.id.big_event_vote_layout_title_1);
			voteTitle2 = (TextView) voteView.findViewById(R.id.big_event_vote_layout_title_2);
			voteContent = (TextView) voteView.findViewById(R.id.big_event_vote_layout_content);
			voteListView = (ListView) voteView.findViewById(R.id.big_event_vote_layout_list);
			iWantToVote = (TextView) voteView.findViewById(R.id.big_event_vote_layout_vote);
			// Subjects longer than 8 characters are split: "ABCDEFGHIJ" gives "ABCDEFGH" on the
			// first line and "IJ" on the second; shorter subjects hide the second line.
			if (voteTopic.subject.length() > 8) {
				voteTitle.setText(voteTopic.subject.substring(0, 8));
				voteTitle2.setText(voteTopic.subject.substring(8));
			} else {
				voteTitle.setText(voteTopic.subject);
				voteTitle2.setVisibility(View.GONE);
			}

			voteContent.setText(voteTopic.content);
			VoteAdapter voteAdapter = new VoteAdapter(getActivity(), voteTopic.detail);
			voteListView.setAdapter(voteAdapter);
			// setListViewHeight sizes the list to its full content, so every option row shows at
			// once inside the page.
			voteListView.setFocusable(false);
			setListViewHeight(voteListView);
			iWantToVote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A vote tap goes through the login and follow checks in showLoginAlertDialog.
					showLoginAlertDialog(voteTopic);
				}
			});
			parent.addView(voteView);
			parent.addView(addBlankView());
		}
		return parent;
	}

	/**
	 * Shows up to three topic subjects and hides the unused rows; with two topics the third row
	 * stays hidden, and its size check makes a tap on it do nothing.
	 */
	private View addHotView(final ArrayList<Topic> _list) {
		// 热点
		View hotView = mInflater.inflate(R.layout.big_event_hot_layout, null);
		title1 = (TextView) hotView.findViewById(R.id.big_event_hot_one);
		title1.setVisibility(View.GONE);
		title2 = (TextView) hotView.findViewById(R.id.big_event_hot_two);
		title2.setVisibility(View.GONE);
		title3 = (TextView) hotView.findViewById(R.id.big_event_hot_three);
		title3.setVisibility(View.GONE);
		TextView[] textViews = { title1, title2, title3 };
		if (_list.size() > 3) {
			for (int j = 0; j < 3; j++) {
				textViews[j].setText(_list.get(j).getSubject());
				textViews[j].setVisibility(View.VISIBLE);
			}
		} else {
			for (int j = 0; j < _list.size(); j++) {
				textViews[j].setText(_list.get(j).getSubject());
				textViews[j].setVisibility(View.VISIBLE);
			}
		}

		enterCommunity = (TextView) hotView.findViewById(R.id.big_event_hot_enter);
		enterCommunity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads programInfo at tap time, so the value stored later by the program request
				// is the one used.
				Program program = zhuantiDetails.zhuanti.programInfo;
				enterCommunityFragment(program);
			}
		});

		title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// No size check here: addView builds this section only for a non-empty list,
					// and any error is swallowed.
					Topic topic = _list.get(0);
					EnterCommunitytManager.enterCommunityReplyBasic(getActivity(),topic,
							zhuantiDetails.getProgramName(),
							zhuantiDetails.getProgramImagePath(),
							zhuantiDetails.getProgramId());
				}catch(Exception e){
				}
			}
		});

		title2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if (_list.size() > 1) {
						Topic topic = _list.get(1);
						EnterCommunitytManager.enterCommunityReplyBasic(getActivity(),topic,
								zhuantiDetails.getProgramName(),
								zhuantiDetails.getProgramImagePath(),
								zhuantiDetails.getProgramId());
					}
				}catch(Exception e){
				}
			}
		});

		title3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if (_list.size() > 2) {
						Topic topic = _list.get(2);
						EnterCommunitytManager.enterCommunityReplyBasic(getActivity(),topic,
								zhuantiDetails.getProgramName(),
								zhuantiDetails.getProgramImagePath(),
								zhuantiDetails.getProgramId());
					}
				}catch(Exception e){
				}
			}
		});
		return hotView;
	}

	/**
	 * Flattens every detail's plist into one list and lays it out two per row; with 5 programs a
	 * null is appended, giving 3 rows whose last right cell is invisible.
	 */
	private View addMoreView(ArrayList<Detail> _list) {
		// 更多
		View moreView = mInflater.inflate(R.layout.big_event_more_layout, null);
		moreParentLayout = (LinearLayout) moreView.findViewById(R.id.big_event_more_parent_layout);
		ArrayList<Program> programList = new ArrayList<Program>();
		for (int i = 0; i < _list.size(); i++) {
			Detail detail = _list.get(i);
			for (int temp = 0; temp < detail.plist.size(); temp++) {
				programList.add(detail.plist.get(temp));
			}
		}
		if(programList.size() % 2 != 0){
			programList.add(null);
		}
		
		for (int j = 0; j < programList.size()/2; j++) {
			final View view = mInflater.inflate(R.layout.more_item, null);
			final Program program0 = programList.get(j * 2);
			final Program program1 = programList.get(j * 2 + 1);
			
			final LinearLayout layout0 = (LinearLayout) view.findViewById(R.id.more_item_0);
			final AImageView image0 = (AImageView) view.findViewById(R.id.more_item_image_0);
			final ImageView play0 = (ImageView) view.findViewById(R.id.more_item_play_0);
			final TextView title0 = (TextView) view.findViewById(R.id.more_item_title_0);
			final LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.more_item_1);
			final AImageView image1 = (AImageView) view.findViewById(R.id.more_item_image_1);
			final ImageView play1 = (ImageView) view.findViewById(R.id.more_item_play_1);
			final TextView title1 = (TextView) view.findViewById(R.id.more_item_title_1);
			
			// A null right cell only occurs in the last row, after padding.
			if(program1 == null){
				if(program0.isPlaying)
					play0.setImageResource(R.mipmap.btn_pause_new);
				else
					play0.setImageResource(R.mipmap.btn_play_new);
				image0.setImageUrl(AvatarUrl.avatarUrlBuildSimple(program0.imgPath, (int) ((500) * ScreenSize.scale), 0, 70, "jpg"));
				title0.setText(program0.name);
				layout1.setVisibility(View.INVISIBLE);
				// playViews and pList receive matching entries in the same order, so
				// resetPlayingState can pair them by index; the padding null is never added.
				playViews.add(play0);
				pList.add(program0);
			} else {
				if(program0.isPlaying)
					play0.setImageResource(R.mipmap.btn_pause_new);
				else
					play0.setImageResource(R.mipmap.btn_play_new);
				if(program1.isPlaying)
					play1.setImageResource(R.mipmap.btn_pause_new);
				else
					play1.setImageResource(R.mipmap.btn_play_new);
				image0.setImageUrl(AvatarUrl.avatarUrlBuildSimple(program0.imgPath, (int) ((500) * ScreenSize.scale), 0, 70, "jpg"));
				title0.setText(program0.name);
				image1.setImageUrl(AvatarUrl.avatarUrlBuildSimple(program1.imgPath, (int) ((500) * ScreenSize.scale), 0, 70, "jpg"));
				title1.setText(program1.name);
				playViews.add(play0);
				pList.add(program0);
				playViews.add(play1);
				pList.add(program1);
			}
			play0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only asks the player to toggle; the icons change when resetPlayingState runs
					// from the radio callbacks.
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

	private View addBlankView() {
		return mInflater.inflate(R.layout.big_event_blank_layout, null);
	}

	/**
	 * 显示登录提示框
	 */
	private void showLoginAlertDialog(VoteTopic voteTopic) {
		// Logged-out users get a dialog offering login. Logged-in users go straight to the
		// program's community, unless the vote has allowFavorite 1 and the program is not yet
		// followed; then the follow dialog is shown instead.
		if (!UserCenter.getInstance().isLogin()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("投票前请先登录示例电台");
			builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.setPositiveButton("立即登录",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					LoginFragment loginFragment = new LoginFragment();
					// Opens the login page; nothing here resumes the vote afterwards.
					pushFragment(loginFragment,
							getActivity().getResources().getString(
									R.string.login_name));
				}

			});
			AlertDialog mAlertDialog = builder.create();
			mAlertDialog.show();
		} else {
			// 登录状态
			if (voteTopic.allowFavorite == 1) { // 需先关注才能投票
				if (zhuantiDetails.zhuanti.programInfo.isFavorited) {
					// 已经关注
					enterCommunityFragment(zhuantiDetails.zhuanti.programInfo);
				} else {
					// 需要关注
					showFollowAlertDialog();
				}
			} else {
				// 不用关注
				enterCommunityFragment(zhuantiDetails.zhuanti.programInfo);
			}
		}
	}

	/**
	 * 显示关注提示
	 */
	private void showFollowAlertDialog() {
		// The message names the topic; confirming dismisses the dialog and starts favoriteProgram.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("投票前请先添加关注" + zhuantiDetails.zhuanti.name);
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
		AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
	}

	/**
	 * 专题关注节目
	 */
	private void favoriteProgram() {
		// On success the local isFavorited flag is set, so the next vote tap skips the follow
		// dialog, and then the community opens; a failure only shows a toast.
		mFavModel.favoriteProgram(zhuantiDetails.zhuanti.programInfo, 1, new OnResponse<HashMap<String,Object>>() {

			@Override
			public void onSuccess(HashMap<String, Object> data, Object obj) {
				ToastUtil.showToast(getActivity(), "关注成功");
				zhuantiDetails.zhuanti.programInfo.isFavorited = true;
				
				enterCommunityFragment(zhuantiDetails.zhuanti.programInfo);
			}

			@Override
			public void onFailure(String message) {
				ToastUtil.showToast(getActivity(), "关注失败");
			}
		});
	}

	/**
	 * 设置listview 的高度
	 * 
	 * @param listView
	 */
	private void setListViewHeight(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the height is left as it is.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height.
			listItem.measure(0, 0); // 计算子项的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计全部子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For 3 rows of 100 px and a 2 px divider the height is 300 + 2 * 2 = 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	
	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		// Every play status change runs the redraw, which returns early when the playing id has
		// not changed.
		resetPlayingState();
	}
	
	/**
	 * Does nothing until the page has been built. Unless the current stream holds the topic's
	 * program or one of the listed programs, every button shows play. It skips the work when the
	 * playing id has not changed since the last call.
	 */
	private void resetPlayingState(){
		if(pList != null){
			// -1 stands for no matching program playing.
			long id = playingProgramAvailable ? RadioManager.getInstance().getPlayingProgramId() : -1;
			if(id == lastPlayProgramId){
				return;
			}
			String plType = RadioManager.getInstance().getType();
			// A null player type, or the type "t", also forces -1.
			if(plType == null || plType.equalsIgnoreCase("t")){
				id = -1;
			}
			lastPlayProgramId = id;
			// The header button follows the topic program, while each grid button follows its own
			// programId.
			setPlaying(zhuantiDetails != null && lastPlayProgramId == zhuantiDetails.getProgramId());
			for(int i=0;i< pList.size();i++){
				// Also writes isPlaying back into each Program, which addMoreView reads when the
				// grid is rebuilt.
				boolean play = pList.get(i).programId == id?true:false;
				pList.get(i).isPlaying = play;
				if(play){
					playViews.get(i).setImageResource(R.mipmap.btn_pause_new);
				} else {
					playViews.get(i).setImageResource(R.mipmap.btn_play_new);
				}
			}
		} 
	}
	
	public void setPlaying(boolean playing){
		if(this.playing != playing){
			this.playing = playing;
			resetPlaying();
		}
	}
	
	public boolean isPlaying(){
		return playing;
	}
	
	private void resetPlaying(){
		// The label next to the button is looked up through the button's parent, so both must
		// share that parent in the slider layout.
		playBtn.setImageResource(playing?R.mipmap.btn_pause_new:R.mipmap.btn_play_new);
		((TextView) ((View) playBtn.getParent()).findViewById(R.id.slider_play_word)).setText(playing?R.string.tb_pause:R.string.screens_play);
	}
	
	@Override
	public void onRecvResult(Result<?> result, ResultToken token) {
		// Results are told apart by token identity; a result for neither token is ignored.
		if (token == this.token) {
			// Cleared first, so a later refresh can send a new request even when this result
			// failed.
			this.token = null;
			scrollView.onRefreshComplete();
			if (result.getSuccess() && null != result.getData()) {
				zhuantiDetails = (ZhuanTiDetails) result.getData();
				if (null == zhuantiDetails) {
					ToastUtil.showToast(getActivity(),result.hasMessage() ? result.getMessage(): "获取专题失败");
				} else {
					// When the autoPlay preference is on and the player has nothing loaded, the
					// topic program starts playing.
					if(SP.getInstance().readBoolean("autoPlay", false)&& RadioManager.getInstance().getPlayListItem() == null){
						RadioManager.getInstance().toggleProgram(zhuantiDetails.getProgramId());
					}
					// Requests the full program; until it arrives, programInfo is whatever the
					// topic response carried.
					getProgram();
					// Computed before the rebuild so that resetPlayingState below can use it.
					playingProgramAvailable = RadioManager.getInstance().getPlayListItem() != null&&RadioManager.getInstance().getPlayListItem().programId == zhuantiDetails.getProgramId();
					//刷新本页显示
					lastPlayProgramId = 0;
					playViews = new ArrayList<ImageView>();
					pList = new ArrayList<Program>();
					addView(zhuantiDetails);
					resetPlayingState();
				}
			} else {
				ToastUtil.showToast(getActivity(),result.hasMessage() ? result.getMessage(): "获取专题失败");
			}
		} else if(token == programToken){
			programToken = null;
			if (result.getSuccess() && null != result.getData()) {
				Program program = (Program) result.getData();
				// Replaces the program info used by clicks and the follow flow; a failed request
				// keeps the old value.
				zhuantiDetails.zhuanti.programInfo = program;
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll runs only while the fragment is resumed.
		if(mPager != null) {
			mPager.stopAutoScroll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mPager != null) {
			mPager.startAutoScroll();
		}
	}

	@Override
	public void onDestroyView() {
		// Detaches the cached view so the next onCreateView can place it in a new container.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Drops the cached view, cancels pending requests and the favorite call, and unregisters
		// the radio listener before the fragment goes away.
		mView = null;
		if (null != token) {
			token.cancel();
			token = null;
		}
		if(null!= programToken) {
			programToken.cancel();
			programToken = null;
		}
		mFavModel.cancel();
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		super.onDestroy();
	}
	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	@Override
	public void onStreamChanged(ArrayList<PlayListItem> list,int playIndex) {
		try{
			// Compares the current stream item with the topic program; a null zhuantiDetails or a
			// bad playIndex throws and counts as no match.
			playingProgramAvailable = list != null && list.size()>0&&list.get(playIndex) != null&&list.get(playIndex).programId == zhuantiDetails.getProgramId();
		}catch(Exception e){
			playingProgramAvailable = false;
		}
		// Failing that, looks for a match among the grid programs and stops at the first one.
		if(!playingProgramAvailable && list != null && list.size() > 0 && pList != null){
			for(int i=0;i<pList.size();i++){
				playingProgramAvailable = list.get(playIndex) != null&&list.get(playIndex).programId == pList.get(i).programId;
				if(playingProgramAvailable){
					break;
				}
			}
		}
		resetPlayingState();
	}

}
