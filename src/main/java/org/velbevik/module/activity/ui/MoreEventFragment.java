/*
 * Shows one topic's page: a header with sliding images, a title and a play button, above a
 * pull-to-refresh, load-more list of dated groups, each holding a nested list of topics.
 * onCreateView builds the view while mView is null and starts a refresh; requestNetwork sends a
 * paged request through DataManager and keeps the returned token, and onRecvResult accepts only
 * that token's reply, rebuilds the slider header, then replaces or appends list data depending on
 * mTag. Scrolling fades the title bar in over pagerHeight pixels. Radio callbacks drive
 * resetPlayingState, which switches the play button between play and pause as this topic's program
 * starts or stops being the current stream.
 */
package org.velbevik.module.activity.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment1;
import org.velbevik.entity.MoreNews;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.ZhuanTiDetails;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.adapter.SliderPageAdapter;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager;

/**
 * 文件名：MoreEventFragment 描述：更多专题的fragment
 */
public class MoreEventFragment extends BaseFragment1 implements
		OnRecvResultListener, RadioManager.OnRadioChangedListener ,SingleLayoutListView.OnRefreshListener , SingleLayoutListView.OnLoadMoreListener{

	/**
	 * Request tags kept in mTag so onRecvResult knows whether a reply replaces the list (refresh)
	 * or is appended to it (load more).
	 */
	private static final int REFRESH_DATA = 0x3e9;
	private static final int MORE_DATE = 0x3ea;
	/**
	 * Scroll distance in pixels over which the title bar goes from transparent to opaque; read
	 * from the "pagerHeight" argument.
	 */
	private int pagerHeight;
	private long id;
	private ParentAdapter parentAdapter;
	private SingleLayoutListView parentListView;
	private ArrayList<MoreNews> moreNewsList = new ArrayList<MoreNews>();
	/**
	 * Current alpha of bgDrawable, 0 to 255; starting at 0 keeps the bar transparent until the
	 * list is scrolled.
	 */
	private int bgAlpha = 0;
	private ColorDrawable bgDrawable;
	/**
	 * Non-null while a request is pending: requestNetwork sends nothing while it is set, and
	 * onRecvResult ignores replies carrying any other token.
	 */
	private ResultToken token;
	private View mView;
	private LayoutInflater mInflater;
	private int mTag = REFRESH_DATA;
	private ZhuanTiDetails zhuantiDetails;
	// 轮播图
	private AutoScrollViewPager mPager;
	private ArrayList<ImageView> imageList;
	private AImageView singleImage;
	private TextView zhuantiTitle;
	private View sliderView;
	private LinearLayout dotLayout;
	private ImageView playBtn;

	// 是否正在播放本专题
	private boolean playingProgramAvailable = false;
	/**
	 * Program id last handled by resetPlayingState, which only touches the button when the id
	 * changes; -1 means the stream is not this topic's program.
	 */
	private long lastPlayProgramId = 0;
	private boolean playing = false;
	/**
	 * Offset of the next page: reset to 0 on refresh and advanced by the size of every successful
	 * reply.
	 */
	private int startNum = 0 ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for play-status and stream callbacks; onDestroy removes the listener again.
		RadioManager.getInstance().addOnRadioChangedListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FragmentAgent.pushOnCreateViewStackFragment(this);
		FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
		FragmentAgent.pushOnCreateViewStackViewGroup(container);
		FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
		// mView survives onDestroyView, so a recreated view reuses the existing hierarchy and its
		// data without a new request; only after onDestroy clears mView is everything rebuilt.
		if (mView == null) {
			bgDrawable = new ColorDrawable(getResources().getColor(
					R.color.color_theme_slave));
			bgDrawable.setAlpha(bgAlpha);

			mInflater = LayoutInflater.from(getActivity());
			InflateAgent.beginInflate(mInflater, R.layout.more_event_layout, container, false);
			mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
					.inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
			this.setContextView(this,mView);
			// The title starts invisible and the bar uses the alpha-0 drawable; the scroll
			// listener raises both together.
			this.titleText.setAlpha(0);
			this.topView.setBackgroundDrawable(bgDrawable);
			// initSliderView inflates with mInflater, so it has to run after mInflater is set
			// above.
			initSliderView();
			// The arguments must carry "id", "pagerHeight" and "zhuanti"; id is sent with every
			// request and zhuantiDetails feeds the slider and the play button.
			id = getArguments().getLong("id");
			pagerHeight = getArguments().getInt("pagerHeight");
			zhuantiDetails = (ZhuanTiDetails) getArguments().getSerializable(
					"zhuanti");
			parentListView = (SingleLayoutListView) mView
					.findViewById(R.id.more_event_list);

			InflateAgent.beginInflate(mInflater, R.layout.blank_actionbar, null);
			View blankView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
					.inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
			// The blank layout is the first header; onRecvResult counts headers above one to know
			// the slider header is already present.
			parentListView.addMyHeadView(blankView);

			// 刷新
			parentListView.setOnRefreshListener(this);
			// 加载
			parentListView.setAutoLoadMore(true);
			parentListView.setCanRefresh(true);
			parentListView.setCanLoadMore(true);
			parentListView.setOnLoadListener(this);
			parentListView.setMoveToFirstItemAfterRefresh(true);

			// 监听listview的滚动事件
			parentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView absListView, int i) {
					// 只有列表停在顶部时才允许下拉刷新
					if(parentListView.getFirstVisiblePosition() == 0){
						// 获取指定位置的view
						View child = parentListView.getChildAt(0);
						// Pull-to-refresh is allowed only when the first row sits exactly at the
						// top edge, that is, when the list is scrolled fully up.
						if (child.getTop() == 0) {
							parentListView.setCanRefresh(true);
						} else {
							parentListView.setCanRefresh(false);
						}
					} else {
						parentListView.setCanRefresh(false);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					// Example: pagerHeight 600 and distance 150 give title alpha 0.25 and bgAlpha
					// 150/600*255 = 63.75, truncated to 63; from 600 on both are fully opaque.
					if (getScrollDistance() < pagerHeight) {
						float alpha = (float)((getScrollDistance())/(pagerHeight*1.0));
						bgAlpha =(int) ((getScrollDistance())/ (pagerHeight*1.0) * 255);
						titleText.setAlpha(alpha);
					} else {
						bgAlpha = 255;
						titleText.setAlpha(1.0f);
					}
					bgDrawable.setAlpha(bgAlpha);
				}
			});

			requestNetwork(REFRESH_DATA);
		}
		return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
				FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
				FragmentAgent.popOnCreateViewStackBundle());
	}

	/**
	 * Estimates how far the list has scrolled: minus the first child's top at position 0,
	 * topView's height minus that top at position 2, and 10000 at any other position so the bar
	 * counts as fully scrolled; 0 when there is no child yet.
	 */
	private int getScrollDistance() {
		int distance = 0;
		View child = parentListView.getChildAt(0);

		if (child != null) {
			int position = parentListView.getFirstVisiblePosition();
			int top = child.getTop();
			if (position == 0) {
				distance = -top;
			} else if (position ==2){
				distance = topView.getHeight() - top;
			} else {
				distance = 10000;
			}
		}
		return distance;
	}

	/**
	 * Sizes a nested list to show every row without scrolling: each row is measured with
	 * unspecified specs (0 means UNSPECIFIED) and the heights are summed with the dividers between
	 * rows; 3 rows of 100 px and a 2 px divider give 300 + 2*2 = 304.
	 */
	private void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Returns false and sends nothing while a request is pending. A refresh resets the offset and
	 * disables pull-to-refresh; a load-more disables auto loading; onRecvResult turns either back
	 * on. Each page asks for 20 items.
	 */
	private boolean requestNetwork(int tag) {
		if (token != null) {
			return false;
		}
		mTag = tag;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("zid", id);
		
		if (tag == REFRESH_DATA) {
			startNum = 0;
			parentListView.setCanRefresh(false);
		} else {
			parentListView.setAutoLoadMore(false);
		}
		
		param.put("i", startNum);
		param.put("c", 20);
		
		// DataManager later calls onRecvResult with this same token, which is how the reply is
		// matched.
		token = DataManager.getInstance().getData("get_hot_news",
				this, param);
		return true;
	}
	
	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		resetPlayingState();
	}

	// 重置播放状态
	private void resetPlayingState() {
		// Any exception is swallowed, so a failure leaves the button as it was.
		try {
			// Play state is only tracked while the current stream is this topic's program, else the
			// button shows play; the check runs only when the playing id has changed.
			if (zhuantiDetails != null) {
				// Example: when the stream is not this topic's program playingId is -1, and if
				// lastPlayProgramId is already -1 nothing changes.
				long playingId = playingProgramAvailable ? RadioManager.getInstance().getPlayingProgramId() : -1;
				if (playingId != lastPlayProgramId) {
					String playType = RadioManager.getInstance().getType();
					// A null type or type "t" is never treated as this topic playing.
					if (playType == null || playType.equalsIgnoreCase("t")) {
						playingId = -1;
					}
					lastPlayProgramId = playingId;
					setPlaying(zhuantiDetails != null && lastPlayProgramId == zhuantiDetails.getProgramId());
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Redraws the button only when the value actually changes.
	 */
	public void setPlaying(boolean p) {
		if (playing != p) {
			playing = p;
			resetPlaying();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Sets both the icon and the text label found by id in the play button's parent layout.
	 */
	private void resetPlaying() {
		playBtn.setImageResource(playing ? R.mipmap.btn_pause_new :  R.mipmap.btn_play_new);
		((TextView) ((View) playBtn.getParent()).findViewById(R.id.slider_play_word)).setText(playing ? R.string.tb_pause :  R.string.screens_play);
	}
	
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Clearing the token here lets the next refresh or load-more go through.
		if (resultToken == token) {
			token = null;
			if (result.getSuccess()) {
				ArrayList<MoreNews> tempList = (ArrayList<MoreNews>) result.getData();
				startNum += tempList.size() ;
				// Recomputed on each successful reply from the radio's current item; the button
				// itself is only updated by the radio callbacks.
				playingProgramAvailable = RadioManager.getInstance().getPlayListItem() != null
						&& RadioManager.getInstance().getPlayListItem().programId == zhuantiDetails.getProgramId();
				// More than one header means the slider was added by an earlier reply; removing it
				// first keeps exactly one slider header, which addSliderView then refills.
				if (parentListView.getHeaderViewsCount() > 1) {
					parentListView.removeHeaderView(sliderView);
				}
				addSliderView();
				parentListView.addHeaderView(sliderView);
				
				if (mTag == REFRESH_DATA) {
					// A refresh swaps in a new adapter over the reply's list and resets the list
					// position.
					parentAdapter = new ParentAdapter();
					moreNewsList = tempList ;
					parentListView.setAdapter(parentAdapter);
					parentListView.onRefreshComplete();
					parentListView.setCanRefresh(true);
				} else if (mTag == MORE_DATE) {
					// Appends to the existing list; parentAdapter comes from the earlier refresh.
					moreNewsList.addAll(tempList);
					parentAdapter.notifyDataSetChanged();
					parentListView.onLoadMoreComplete();
					parentListView.setAutoLoadMore(true);
				}

				// A page shorter than the 20 requested means the server has no more items, so the
				// list is put into its end state.
				if (tempList.size() < 20) {
					parentListView.setEndState(5);
				}
			} else {
				// On failure the same refresh or load-more flags are restored, then the server
				// message, or a default text, is shown.
				if (mTag == REFRESH_DATA) {
					parentListView.onRefreshComplete();
					parentListView.setCanRefresh(true);
				} else if (mTag == MORE_DATE) {
					parentListView.onLoadMoreComplete();
					parentListView.setAutoLoadMore(true);
				}
				ToastUtil.showToast(
						getActivity(),
						result.hasMessage() ? result.getMessage() : "获取更多报道失败");
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Auto-scrolling runs only while the fragment is resumed.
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
		// Detaches the retained view from its old container so onCreateView can return it to a new
		// one.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Clearing mView forces a full rebuild next time, and cancelling the token stops a pending
		// reply from arriving after destroy.
		mView = null;
		if (token != null) {
			token.cancel();
			token = null;
		}
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		super.onDestroy();
	}

	/**
	 * Inflates the slider header once and sets the pager to advance every 3000 ms, cycle, and stop
	 * while touched.
	 */
	private void initSliderView() {
		InflateAgent.beginInflate(mInflater, R.layout.slider_layout, null);
		sliderView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
				.inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        mPager = (AutoScrollViewPager) sliderView.findViewById(R.id.slider_viewpager);
        singleImage = (AImageView)sliderView.findViewById(R.id.slider_image);
        dotLayout = (LinearLayout) sliderView.findViewById(R.id.slider_viewgroup);
        zhuantiTitle = (TextView)sliderView.findViewById(R.id.slider_title);
        playBtn = (ImageView)sliderView.findViewById(R.id.slider_play);
        mPager.setInterval(3000);
        mPager.setCycle(true);
        mPager.setStopScrollWhenTouch(true);
        mPager.setSlideBorderMode(1);
	}
	
	/**
	 * Fills the header from zhuantiDetails: a single image is shown as a static image with the
	 * pager hidden, otherwise pager pages and one dot per image are rebuilt. Image width is 1080
	 * scaled by ScreenSize.scale.
	 */
	private void addSliderView() {
		ArrayList<String> sliderList = zhuantiDetails.zhuanti.sliderImg;
		zhuantiTitle.setText(zhuantiDetails.zhuanti.name);
		imageList = new ArrayList<ImageView>();
		if (sliderList.size() == 1) {
			mPager.setVisibility(View.GONE);
			singleImage.setVisibility(View.VISIBLE);
			singleImage.setImageUrl(AvatarUrl.avatarUrlBuildSimple(sliderList.get(0), (int)(1080*ScreenSize.scale),0,80,"jpg"));
		} else {
			// Old dots are removed so repeated calls do not stack extra dots.
			if(dotLayout.getChildCount()>0)
            {
            	dotLayout.removeAllViews();
            }
			mPager.stopAutoScroll();
			for (int i = 0; i < sliderList.size(); i++) {
				AImageView image = new AImageView(getActivity());
				GenericDraweeHierarchy hierarchy = image.getHierarchy();
				hierarchy.setPlaceholderImage(R.mipmap.pic_default);
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
				hierarchy.setFailureImage(getResources().getDrawable(R.mipmap.pic_default));
				image.setImageUrl(AvatarUrl.avatarUrlBuildSimple(sliderList.get(i), (int)(1080*ScreenSize.scale),0,80,"jpg"));
				ImageView dot = new ImageView(getActivity());
				dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
				dot.setImageResource(R.mipmap.ic_circle_off);
				dot.setPadding(9, 9, 9, 9);
				imageList.add(image);
				dotLayout.addView(dot);
			}
			mPager.setAdapter(new SliderPageAdapter(imageList));
			if (imageList.size() > 0) {
				// The start item is a multiple of the image count, so its index modulo the count
				// is 0 and the first dot lights; with 3 images the pager starts at item 600, and
				// 600 % 3 = 0.
				mPager.setCurrentItem(imageList.size() * 200);
				((ImageView)dotLayout.getChildAt(imageList.size() * 200 % imageList.size())).setImageResource(R.mipmap.ic_circle_on);
			}
	        mPager.startAutoScroll();
		} 
		

        // Dot index is the current item modulo the image count: with 3 images item 601 lights dot
        // 1 after all dots are switched off.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
            	if (dotLayout.getChildCount() > 0) {
        			for (int i = 0; i < dotLayout.getChildCount(); i++) {
        				((ImageView) dotLayout.getChildAt(i)).setImageResource(R.mipmap.ic_circle_off);
        			}
        			((ImageView)dotLayout.getChildAt(mPager.getCurrentItem() % imageList.size())).setImageResource(R.mipmap.ic_circle_on);
        		}
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClickAgent.onClick(this, v);
				// Only asks the radio to toggle; the button changes later through
				// onPlayStatusChanged and onStreamChanged.
				RadioManager.getInstance().toggleProgram(zhuantiDetails.getProgramId());
			}
		});
	}

	@Override
	public void onLoadMore() {
		// Dots are cleared before the request; a successful reply rebuilds them in addSliderView.
		dotLayout.removeAllViews();
		requestNetwork(MORE_DATE);
	}

	@Override
	public void onRefresh() {
		this.dotLayout.removeAllViews();
		requestNetwork(REFRESH_DATA);
	}
	
	@Override
	public void onStreamChanged(ArrayList<PlayListItem> PlayList, int position) {
		try {
			// The new stream item decides whether play state is tracked; if this throws, the
			// previous value stays and the state is still re-checked below.
			playingProgramAvailable = PlayList.get(position) != null
					&& PlayList.get(position).programId == zhuantiDetails.getProgramId();
		} catch (Exception e) {}
		resetPlayingState();
	}

	/**
	 * One row per MoreNews entry: the date plus a nested list of that day's topics, sized to show
	 * all of them.
	 */
	public class ParentAdapter extends BaseAdapter {

		public class ViewHolder {
			TextView date;
			ListView list;
		}

		@Override
		public int getCount() {
			int count = 0 ;
			// A null or empty list gives 0 rows.
			if (moreNewsList != null && moreNewsList.size() > 0) {
				count += moreNewsList.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				InflateAgent.beginInflate(mInflater, R.layout.more_event_item, parent, false);
				convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
						.inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
				holder.date = (TextView) convertView.findViewById(R.id.more_event_item_date);
				holder.list = (ListView) convertView.findViewById(R.id.more_event_item_list);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MoreNews moreNews = moreNewsList.get(position);
			if (moreNews.sortTime != null
					&& !"".equalsIgnoreCase(moreNews.sortTime)) {
				holder.date.setText(moreNews.sortTime);
			}
			// When a day has no topics the nested list is emptied and collapsed.
			if (moreNews.list != null && moreNews.list.size() > 0) {
				// A new ChildAdapter is set on each bind, then the nested list's height is fixed
				// to fit all its rows.
				holder.list.setAdapter(new ChildAdapter(moreNews.list));
				setListViewHeight(holder.list);
			} else {
				holder.list.setAdapter(null);
				ViewGroup.LayoutParams params = holder.list.getLayoutParams();
				params.height = 0;
				holder.list.setLayoutParams(params);
			}
			holder.list.setFocusable(false);
			return convertView;
		}

	}

	/**
	 * Adapter over one day's topics; each row shows a cover image and subject and opens the topic
	 * on click.
	 */
	public class ChildAdapter extends BaseAdapter {

		private ArrayList<Topic> mList;

		public ChildAdapter(ArrayList<Topic> list) {
			mList = list;
		}

		public class ViewHolder {
			AImageView image ;
			TextView subject;
		}

		@Override
		public int getCount() {
			// A null list gives 0 rows.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				InflateAgent.beginInflate(mInflater, R.layout.more_event_item_list_item, parent, false);
				convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
						.inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
				holder = new ViewHolder();
				holder.image = (AImageView)convertView.findViewById(R.id.more_event_item_list_item_image);
				holder.subject = (TextView) convertView.findViewById(R.id.more_event_item_list_item_subject);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Topic model = mList.get(position);
			if (model != null) {
				if (model.getSubject() != null
						&& !model.getSubject().equals("")) {
					holder.subject.setText(model.getSubject());
				}
				holder.image.setImageUrl(AvatarUrl.avatarUrlBuildSimple(model.getCoverImg(), 159,0,70,"jpg"));
			}
			// The click listener is rebound on each bind so it opens the topic at this row's
			// position; exceptions while opening are swallowed.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ClickAgent.onClick(this, v);
					try {
						// The topic page is opened with this topic's name and program id and the
						// image path from the page's program info.
						Topic topic = mList.get(position);
						// 进入社区话题，自己处理是否是节目问答
						EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), topic
								, topic.getName()
								, zhuantiDetails.zhuanti.programInfo.imgPath
								, topic.getProgramId());
					} catch (Exception e) {
					}
				}
			});
			return convertView;
		}

	}
}
