/*
 * Shows a program's community topics in a pull-to-refresh list, with an announcement header and a
 * plugin banner header above the topics. The host sends pages of topics to setTopicList and
 * program data to addHeader. Refresh and load-more gestures go back through ViewListener, and
 * load-more reports the current list size as the offset for the next page. mTopicList is the same
 * list object the adapter reads, so each change to it is followed by a notify on the adapter's
 * wrapper. setTopTopicInfo marks each run of pinned topics so every member knows its place in the
 * run and the run's length.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.CommuMussicPlugIn;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.event.SchemaPath;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.community.ui.AnounceFragment;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.community.ui.adapter.TopicListAdapter;
import org.velbevik.player.presenter.VideoHelper;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.autoscroll.AutoVerticalScrollTextView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.viewpager.PageAdapterDecorator;
import org.velbevik.widget.viewpager.SimplePageAdapter;
import org.velbevik.widget.viewpager.transformer.GalleryTransformer;

public class CommunityTopicView extends LinearLayout {

    /**
     * Bound in init by ButterKnife and set to null by unbind, which is why notifyFailure checks it
     * for null.
     */
    @Bind(R.id.refresh_layout)
    NestedSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.auto_recy)
    AutoRecyclerView mAutoRecy;

    /**
     * Created in init over mTopicList, so the list is filled and cleared in place and never
     * replaced.
     */
    private TopicListAdapter mTopicListAdapter;
    private ArrayList<Topic> mTopicList;

    /**
     * Optional; init passes it to the adapter and reports scroll-state changes to it.
     */
    private VideoHelper mVideoHelper;

    // 公告
    private View announceHeadView;
    private LinearLayout announceHeadLayout;
    private AutoVerticalScrollTextView announceHeadTextView;
    private ImageView announceHeadMoreView;
    private RelativeLayout announceHeaderMoreLayout;
    /**
     * Read when the "more" area is clicked, so a later addHeader call changes which program the
     * click opens.
     */
    private Program mProgram;
    /**
     * Set by setAnnounceScroll; picks which announcement a click on the subject text opens.
     */
    private int index;

    // 插件
    private View pluginHeaderView;

    /**
     * May be null; every callback checks it, so gestures before setViewListener do nothing.
     */
    private ViewListener mListener;

    /**
     * Without a VideoHelper, mVideoHelper stays null, and the scroll listener set in init() skips
     * it.
     */
    public CommunityTopicView(Context context) {
        super(context);
        init();
    }

    /**
     * mVideoHelper is assigned before init() because init() hands it to TopicListAdapter;
     * assigning it afterwards would leave the adapter without it.
     */
    public CommunityTopicView(Context context, VideoHelper videoHelper) {
        super(context);
        mVideoHelper = videoHelper;
        init();
    }

    public CommunityTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        View topicView = inflate(getContext(), R.layout.layout_community_topic, this);
        ButterKnife.bind(this, topicView);


        // Must run before the two addHeaderView calls below, which would otherwise add null
        // headers.
        initHeader();
        mTopicList = new ArrayList<>();
        mTopicListAdapter = new TopicListAdapter(getContext(), mTopicList, mRefreshLayout, mVideoHelper);
        mTopicListAdapter.getRecyclerWrapper().addHeaderView(announceHeadView);
        mTopicListAdapter.getRecyclerWrapper().addHeaderView(pluginHeaderView);
        mTopicListAdapter.getRecyclerWrapper().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mListener != null) {
                    // The offset is the number of topics held so far, e.g. 40 after two pages of
                    // 20.
                    mListener.onLoadMoreRequested(mTopicList.size());
                }
            }
        });
        mTopicListAdapter.getRecyclerWrapper().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The recycler gets the wrapper rather than TopicListAdapter itself, so the two headers
        // and the load-more footer appear around the topics.
        mAutoRecy.setAdapter(mTopicListAdapter.getRecyclerWrapper().getWrapper());
        mAutoRecy.setOnScrollStateChangedListener(new AutoRecyclerView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(int state, int firstPos, int lastPos) {
                if (mVideoHelper != null) {
                    mVideoHelper.onScrolled();
                }
            }
        });
    }

    /**
     * After this, mRefreshLayout and mAutoRecy are null, so call it only when the view is finished
     * with.
     */
    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener l) {
        mListener = l;
    }

    /**
     * Stops the refresh spinner, clears the list on refresh, then appends. A non-empty page shows
     * the load-more footer and recomputes pinned info over the whole list. A null or empty page
     * hides the footer, so a refresh returning nothing leaves an empty list with no footer.
     */
    public void setTopicList(ArrayList<Topic> topicList, boolean isRefresh) {
        mRefreshLayout.setRefreshing(false);
        if (isRefresh) {
            mTopicList.clear();
        }
        if (topicList != null && topicList.size() > 0) {
            mTopicList.addAll(topicList);
            mTopicListAdapter.getRecyclerWrapper().showLoadMore();
            setTopTopicInfo(isRefresh);
        } else {
            mTopicListAdapter.getRecyclerWrapper().hideLoadMore();
        }
        mTopicListAdapter.getRecyclerWrapper().notifyDataSetChanged();
    }

    //处理置顶类型和置顶间隔
    private void setTopTopicInfo(boolean isRefresh) {
        // Start index of the current pinned run, or -1 when no run is open.
        int firstPosition = -1;
        for (int i = 0; i < mTopicList.size(); i++) {
            Topic topic = mTopicList.get(i);
            if (topic != null) {
                // Only the first item of a refreshed list hides its divider; after a load-more,
                // item 0 has it shown again.
                if (isRefresh && i == 0) {
                    topic.setHideLine(true);
                } else {
                    topic.setHideLine(false);
                }

                // A topic counts as pinned only if isTop() holds and topicType2 is 0, 1, 2, 3 or
                // 5; a pinned topic of any other type ends the run like an unpinned one.
                if (topic.isTop() && (topic.getTopicType2() == 0 || topic.getTopicType2() == 5
                        || topic.getTopicType2() == 1 || topic.getTopicType2() == 2
                        || topic.getTopicType2() == 3)) {

                    if (firstPosition == -1) firstPosition = i;
                    // Offset within the run; for pinned topics at 2, 3 and 4 this gives 0, 1 and
                    // 2.
                    topic.lcTopPosition = i - firstPosition;

                } else if (i > firstPosition && firstPosition != -1) {
                    // Closes the run by giving each member the run length; for pinned topics at
                    // 0–2 and an unpinned one at 3, each of the three gets lcTotalTopSize 3.
                    int nextPosition = i;
                    for (int j = nextPosition - 1; j >= firstPosition; j--) {
                        Topic topic1 = mTopicList.get(j);
                        topic1.lcTotalTopSize = nextPosition - firstPosition;
                    }
                    firstPosition = -1;
                }
            }
        }
        // A run that reaches the end of the list is closed here with the list size as its end;
        // pinned items at 3 and 4 of a five-item list each get 2.
        if (firstPosition != -1) {
            int nextPosition = mTopicList.size();
            for (int j = nextPosition - 1; j >= firstPosition; j--) {
                Topic topic1 = mTopicList.get(j);
                topic1.lcTotalTopSize = nextPosition - firstPosition;
            }
        }
    }

    /**
     * Counts topics whose getTop() is 1 and returns the rest, e.g. 12 topics with 2 such entries
     * gives 10; null entries count as non-pinned, and a null list gives 0.
     */
    public int getSimpleCount() {
        if (mTopicList != null) {
            int topCount = 0;
            for (int i = 0; i < mTopicList.size(); i++) {
                if (mTopicList.get(i) != null && mTopicList.get(i).getTop() == 1) {
                    topCount++;
                }
            }
            int size = mTopicList.size() - topCount;
            if (size < 0) {
                size = 0;
            }
            return size;
        }
        return 0;
    }

    public void notifyDataSetChanged() {
        mTopicListAdapter.getRecyclerWrapper().notifyDataSetChanged();
    }

    /**
     * Only stops the spinner; the null check covers calls made after unbind.
     */
    public void notifyFailure() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    public void resetPlayingState() {
        mTopicListAdapter.resetPlayingState();
    }

    /**
     * Each header is inflated through its own beginInflate call, whose inflater, layout and root
     * are popped back into inflate and the result passed to endInflate; each begin must come
     * before its pops.
     */
    private void initHeader() {
        InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.item_community_announce_header, null);
        announceHeadView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        announceHeadTextView = (AutoVerticalScrollTextView) announceHeadView.findViewById(R.id.announce_header_subject);
        announceHeadMoreView = (ImageView) announceHeadView.findViewById(R.id.announce_header_more);
        announceHeadLayout = (LinearLayout) announceHeadView.findViewById(R.id.announce_header_layout);
        announceHeaderMoreLayout = (RelativeLayout) announceHeadView.findViewById(R.id.announce_header_more_layout);
        // The announcement header starts hidden and only becomes visible when addHeader finds an
        // announcement.
        announceHeadView.setVisibility(View.GONE);
        announceHeadTextView.setVisibility(View.GONE);
        announceHeadLayout.setVisibility(View.GONE);
        InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.community_plugin_header, null);
        pluginHeaderView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
    }

    /**
     * Can be called again with new program data; both headers are shown or hidden anew each time.
     * Only the first announcement's subject is shown at first, and setAnnounceScroll can later
     * change the text and index. The context must be a NavigateCallback, since the click handlers
     * cast it.
     */
    public void addHeader(final Program program, PropBean mPropBean) {
        mProgram = program;
        mTopicListAdapter.setCommunityOtherHelper(program, mPropBean);
        final ArrayList<TopicItem> allAnnounce = (ArrayList<TopicItem>) program.getAnnouncementList();
        if (allAnnounce != null && allAnnounce.size() > 0 && allAnnounce.get(0) != null) {
            final TopicItem announce = allAnnounce.get(0);
            announceHeadTextView.setText(announce.getSubject());
            announceHeadTextView.setVisibility(View.VISIBLE);
            announceHeadLayout.setVisibility(View.VISIBLE);
            announceHeadView.setVisibility(View.VISIBLE);
            announceHeaderMoreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mProgram != null) {
                        // Logs the program id, then opens the announcement list for mProgram as
                        // read at click time.
                        StatisticManager.getInstance().pushNoticeMoreId(String.valueOf(mProgram.programId));
                        ((NavigateCallback) getContext()).pushFragment(AnounceFragment.newInstance((int) mProgram.programId), "aounce");
                    }
                }
            });
            announceHeadTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // Opens the announcement at index when it exists, otherwise the first one;
                    // with index 3 and two announcements, the first opens.
                    if (ListUtil.exist(allAnnounce) && index < allAnnounce.size() && allAnnounce.get(index) != null) {
                        ((NavigateCallback) getContext()).pushFragment(TopicDetailFragment.newInstance(allAnnounce.get(index).getTopicId(), true, false), "");
                    } else {
                        ((NavigateCallback) getContext()).pushFragment(TopicDetailFragment.newInstance(announce.getTopicId(), true, false), "");
                    }
                }
            });
        } else {
            announceHeadView.setVisibility(View.GONE);
            announceHeadTextView.setVisibility(View.GONE);
            announceHeadLayout.setVisibility(View.GONE);
        }

        final List<CommuMussicPlugIn> plugData = program.getPluginData();
        View line = pluginHeaderView.findViewById(R.id.line);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
        // The divider spans the screen width less one x_19_33 margin on each side, with the same
        // margin on the left, so it sits centred.
        layoutParams.width = ScreenSize.width - getContext().getResources().getDimensionPixelOffset(R.dimen.x_19_33) * 2;
        layoutParams.leftMargin = (getContext().getResources().getDimensionPixelOffset(R.dimen.x_19_33));

        final ViewPager viewPager = (ViewPager) pluginHeaderView.findViewById(R.id.viewpager);
        viewPager.getLayoutParams().width = ScreenSize.width;
        // Height is (screen width − x_40_00) / 2.67, truncated; a 1080 px screen with a 40 px
        // dimension gives 1040 / 2.67 ≈ 389.
        int height = (int) ((ScreenSize.width - getContext().getResources().getDimensionPixelOffset(R.dimen.x_40_00)) / 2.67);
        viewPager.getLayoutParams().height = height;
        if (plugData != null && plugData.size() > 0) {
            pluginHeaderView.setVisibility(View.VISIBLE);
            // The divider gets a colour only when the announcement is showing; 0 leaves it
            // transparent.
            line.setBackgroundColor(announceHeadTextView.getVisibility() == View.VISIBLE ? getContext().getResources().getColor(R.color.standard_6) : 0);

            // Each page shows the plugin's image, and tapping it opens the plugin's link through
            // SchemaPath.
            SimplePageAdapter simplePageAdapter = new SimplePageAdapter<CommuMussicPlugIn>(getContext(), R.layout.aiimage_item_plugmusic, plugData) {
                @Override
                public void convert(View view, final CommuMussicPlugIn item) {
                    AImageView imageView = (AImageView) view.findViewById(R.id.head);
                    imageView.setImageUrl(item.getSimgPath(), 1000, 100, "jpg");
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            SchemaPath.schemaResponse(v.getContext(), Uri.parse(item.getLinkUrl()));
                        }
                    });

                }
            };
            // With more than one plugin the pager uses the gallery transformer, wraps the adapter
            // in PageAdapterDecorator, keeps three pages built on each side of the current one and
            // starts at item 300.
            if(plugData.size() > 1) {
                viewPager.setPageTransformer(true, new GalleryTransformer());
                FragmentViewPagerAgent.setAdapter(viewPager, new PageAdapterDecorator(simplePageAdapter));
                // FragmentViewPagerAgent.setAdapter records the pager and adapter; this line pops
                // both and attaches the adapter, so the two calls must stay paired.
                FragmentViewPagerAgent.popSetAdapterStackViewPager().setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
                viewPager.setOffscreenPageLimit(3);
                viewPager.setCurrentItem(300);

            }else{
                // A single plugin gets the plain adapter, with no transformer and no starting
                // offset.
                FragmentViewPagerAgent.setAdapter(viewPager, simplePageAdapter);
                FragmentViewPagerAgent.popSetAdapterStackViewPager().setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
            }
            viewPager.setVisibility(View.VISIBLE);

        } else {
            // With no plugins, the header, its divider colour and the pager are all cleared.
            pluginHeaderView.setVisibility(View.GONE);
            line.setBackgroundColor(Color.TRANSPARENT);
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the subject text and the index used by the subject's click handler.
     */
    public void setAnnounceScroll(String text, int index) {
        if (announceHeadTextView != null) {
            this.index = index;
            announceHeadTextView.setText(text);
        }
    }

    /***
     * 内部监听接口
     */
    public interface ViewListener {
        /**
         * fromId receives the number of topics currently held.
         */
        void onLoadMoreRequested(int fromId);

        void onRefresh();
    }
}
