/*
 * Shows a paged list of voice topics loaded through DataManager's "get_voice_list" request, 20
 * items at a time, with a tag bar that filters the list when the fragment's type is 2.
 * onCreateView inflates the view once and asks for offset 0; pull-to-refresh asks for offset 0
 * again, and load-more asks for the adapter's current item count as the next offset. The single
 * token field links requesting and receiving: a plain load is skipped while one is pending, a tag
 * change cancels the pending one, and onRecvResult drops any reply whose token is not the current
 * one. Tag clicks move the choice between the "all" view, the first tag row and an expandable
 * panel that lays the remaining tags out in rows of four. Radio callbacks mark which loaded topics
 * are playing.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.NewGoodVoiceResultAdapter;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.entity.GoodVoiceList;
import org.velbevik.entity.GoodVoiceMarvellousTag;
import org.velbevik.entity.NewHomeTopic;
import org.velbevik.entity.NewHotListTab;
import org.velbevik.entity.NewMarvellousEnity;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnTabCallBack;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import org.velbevik.utils.NumberUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

/**
 * 找精彩
 */
@SuppressLint("InflateParams") public class GoodVoiceResultFragment extends Fragment implements
        OnRecvResultListener, InputMediaToggle.MediaResponse, AdapterView.OnItemClickListener, View.OnClickListener,
        RadioManager.OnRadioChangedListener {

    /**
     * Kept across view destruction so onCreateView can return the same inflated tree; it is
     * cleared only in onDestroy.
     */
    private View mView; // 根View
    /**
     * When true, empty or failed loads also show a Toast; the list state is updated either way.
     */
    private boolean isLive = false; // 是否直播

    // 固定区域
    private ImageView emptyTipView; // 空区域
    /**
     * Non-null exactly while a request is in flight; onRecvResult compares it by identity to
     * reject replies from cancelled or older requests.
     */
    private ResultToken token; // 网络请求令牌，用于取消令牌
    private SingleLayoutListView listView; // 主区域
    private NewGoodVoiceResultAdapter adapter; // 适配器
    /**
     * Read from the "type" argument and sent as the "t" parameter; the value 2 is the only one
     * that shows the tag bar.
     */
    private int type; // 排行类型
    /**
     * Receives the tabList of a successful reply when it is non-empty.
     */
    private OnTabCallBack onTabCallBack;//tab回调

    // tag区
    private RelativeLayout arrowImagelayout; // 箭头区域
    private TextView allTagsTextView;
    private ImageView arrowImageview; // 图标
    private LinearLayout tagsFirstLineLayout; // 第一行
    private TextView tagsHideTextView; // 隐藏区域(动画)
    private LinearLayout tagsMoreLayout; // 所有tag容器
    private LinearLayout tagsDetailsLayout; // 详情区域容器
    private RelativeLayout tagsFirstLineRelativeLayout; // 第一行tag容器
    private View bankView; // 隐藏空区域

    /**
     * -1 means the "all" view is highlighted; any other value is the index of the highlighted
     * child of tagsFirstLineLayout, which is also that tag's index in marvellousTags.
     */
    private int lastChoiceIndex = -1;//上一个选中Tag
    /**
     * Empty means no "tid" parameter is sent, so the list is unfiltered.
     */
    private String myTagId = "";
    /**
     * Filled once, from the first successful type-2 reply that has tags, and reordered in place by
     * tagAnima so indices in the first row match the list.
     */
    private ArrayList<GoodVoiceMarvellousTag> marvellousTags; // tag数据

    /** 正在播放 */
    private long lastPlayingId;
    /**
     * Added as a list footer that is not selectable, and shown once playback starts.
     */
    private MusicView.PlaceHolderView placeHolderView;

    /**
     * Frameworks recreate fragments through the public no-argument constructor, so state is set
     * through setters and arguments instead.
     */
    public GoodVoiceResultFragment() {
        super();
    }

    public void setLive(boolean flag) {
        isLive = flag;
    }

    /**
     * Must be set before a reply arrives; a reply handled while it is null drops its tabs.
     */
    public void setCallBack(OnTabCallBack mCallBack) {
        this.onTabCallBack = mCallBack;
    }

    /**
     * Registers with RadioManager here and unregisters in onDestroy, so playing-state updates
     * follow the fragment's whole life, not just its view; getArguments() must be non-null or this
     * throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        adapter = new NewGoodVoiceResultAdapter(getActivity());
        type = getArguments().getInt("type", 0);
    }

    /**
     * Because mView is cached, initViews and the first load run once per fragment instance, not on
     * every view recreation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.goodvoice_result_layout, container, false);
            initViews();
            getActivityList(0);
        }
        return mView;
    }

    /**
     * Binds the tag bar and list views from mView and routes their clicks to this fragment's
     * onClick; must run before any request, since onRecvResult touches these views.
     */
    private void initViews() {
        // tag区
        tagsFirstLineRelativeLayout = (RelativeLayout) mView
                .findViewById(R.id.goodvoice_result_tags_first_line_layout);
        allTagsTextView = (TextView) mView.findViewById(R.id.goodvoice_marvellous_result_tags_all);
        arrowImageview = (ImageView) mView
                .findViewById(R.id.goodvoice_marvellous_result_tags_open_close);
        arrowImagelayout = (RelativeLayout) mView
                .findViewById(R.id.goodvoice_marvellous_result_tags_open_close_layout);
        tagsFirstLineLayout = (LinearLayout) mView
                .findViewById(R.id.goodvoice_marvellous_result_tags_first_line);
        tagsDetailsLayout = (LinearLayout) mView
                .findViewById(R.id.goodvoice_marvellous_result_tags_detail_layout);
        tagsMoreLayout = (LinearLayout) mView
                .findViewById(R.id.goodvoice_marvellous_result_tags_detail_tags);
        bankView = mView.findViewById(R.id.goodvoice_result_tags_detail_black);
        tagsHideTextView = (TextView) mView.findViewById(R.id.goodvoice_marvellous_result_tags_hide);
        bankView.setOnClickListener(this);

        arrowImageview.setOnClickListener(this);
        allTagsTextView.setOnClickListener(this);
        tagsDetailsLayout.setOnClickListener(this);

        // 列表区
        listView = (SingleLayoutListView) mView.findViewById(R.id.goodvoice_result_list);
        emptyTipView = (ImageView) mView.findViewById(R.id.goodvoice_result_empty_tip);
        emptyTipView.setOnClickListener(this);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setMoveToFirstItemAfterRefresh(true);

        // 正在播放 'HolderView'
        placeHolderView = new MusicView.PlaceHolderView(getActivity());

        // A refresh restarts from offset 0, and onRecvResult then clears the adapter before adding
        // the reply.
        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivityList(0);
            }
        });
        // The offset is an item count, not a page number: after two full pages getSimpleCount() is
        // 40, so the next request sends "i" = 40.
        listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // i 从0 开始 所以simpleCount刚好是下一组要请求的i
                getActivityList(adapter.getSimpleCount());
            }
        });

        // Item clicks reach onItemClick, which opens the chosen topic.
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

    }

    /**
     * Detaching the cached view from its old parent lets the next onCreateView return it; a view
     * still attached to a parent cannot be added to another.
     */
    @Override
    public void onDestroyView() {
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }

    /**
     * Cancels any pending request so no reply is delivered to a fragment whose views are gone.
     */
    @Override
    public void onDestroy() {
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        mView = null;
        if (token != null) {
            token.cancel();
            token = null;
        }
        super.onDestroy();
    }

    /**
     * Returns false without sending when a request is pending, so refresh and load-more cannot
     * overlap. Parameters are "i" the start offset, "c" the fixed count 20, "t" the type and, only
     * when a tag is chosen, "tid".
     */
    private boolean getActivityList(int index) {
        if (token == null) {
            listView.pull2RefreshManually(false);
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("i", String.valueOf(index));
            param.put("c", String.valueOf(20));
            param.put("t", String.valueOf(type));
            if (myTagId != null && !(myTagId.equalsIgnoreCase(""))) {
                param.put("tid", myTagId);
            }
            token = DataManager.getInstance().getData("get_voice_list", this, param);
            return true;
        }
        return false;
    }

    // 根据标签选择'tag' 回调方法
    private void getActivityListByTagChoice() {
        if (token != null) {
            token.cancel();
            token = null;
        }

        listView.pull2RefreshManually(false);
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("i", "0");
        param.put("c", String.valueOf(20));
        param.put("t", String.valueOf(type));
        listView.setSelection(0);

        if (myTagId != null && !(myTagId.equalsIgnoreCase(""))) {
            param.put("tid", myTagId);
        }
        token = DataManager.getInstance().getData("get_voice_list", this, param);
    }

    /**
     * Handles every reply from DataManager; replies whose token is not the current one are
     * ignored.
     */
    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        try {
            if (resultToken == token) {
                // The offset must be read before token is cleared below, because it decides how a
                // failure is shown.
                int index = Integer.parseInt(String.valueOf(token.getParametets().get("i")));

                // Clearing the token first lets refresh or load-more send the next request even if
                // the code below throws.
                token = null;

                listView.onRefreshComplete();
                if (result.getSuccess() && result.getData() != null) {
                    emptyTipView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    GoodVoiceList goodVoiceList = (GoodVoiceList) result.getData();
                    if (goodVoiceList != null && goodVoiceList.list != null
                            && goodVoiceList.list.size() > 0) {

                        // The footer is added once, on the first non-empty reply, with its
                        // visibility set by whether the radio has a current play list item.
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(placeHolderView, null, false);
                            if (RadioManager.getInstance().getPlayListItem() != null) {
                                placeHolderView.setVisibility(View.VISIBLE);
                            } else {
                                placeHolderView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // An empty reply removes the footer, and a later non-empty reply adds it
                        // back.
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(placeHolderView);
                        }
                    }


                    // Tags are only built when marvellousTags is still null, so later pages and
                    // refreshes keep the user's current tag layout; a type-2 reply without tags
                    // hides the bar only if none were ever built.
                    if (type == 2) {
                        if (goodVoiceList.tagsList != null && goodVoiceList.tagsList.size() > 0
                                && marvellousTags == null) {
                            marvellousTags = goodVoiceList.tagsList;// 初始化数据
                            initFirstTags(tagsFirstLineLayout);// 初始化首行
                            tagsFirstLineRelativeLayout.setVisibility(View.VISIBLE);
                        } else if (marvellousTags == null) {
                            tagsFirstLineRelativeLayout.setVisibility(View.GONE);
                        } else {
                            tagsFirstLineRelativeLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tagsFirstLineRelativeLayout.setVisibility(View.GONE);
                    }

                    ArrayList<NewHotListTab> newHotListTabs = goodVoiceList.tabList;
                    if (onTabCallBack != null && newHotListTabs != null && newHotListTabs.size() > 0) {
                        onTabCallBack.onTabCallBack(newHotListTabs);
                    }


                    // An absent list is treated as empty, so the size checks below never see null.
                    ArrayList<NewHomeTopic> newHomeTopics = goodVoiceList.list != null
                            ? goodVoiceList.list : new ArrayList<NewHomeTopic>();
                    if (newHomeTopics != null && newHomeTopics.size() == 0) {
                        if (isLive) {
                            Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
                        }
                        listView.setEndState(5);
                    }
                    // A short page marks the end of the list: 12 items gives end state 5, while
                    // exactly 20 leaves load-more enabled for the next offset.
                    if (newHomeTopics.size() < 20) {
                        listView.setEndState(5);
                    } else {
                        listView.onLoadMoreComplete();
                    }
                    // A reply for offset "0" replaces the adapter contents, which is how refresh
                    // and tag changes discard the old list; other offsets append.
                    if (String.valueOf(resultToken.getParametets().get("i"))
                            .equalsIgnoreCase("0")) {
                        adapter.removeAll();
                    }
                    adapter.addData(newHomeTopics);
                    // Resetting to 0 forces resetPlayingState past its unchanged-id check so new
                    // items get their playing flag.
                    lastPlayingId = 0;
                    resetPlayingState();
                } else {
                    if (isLive) {
                        Toast.makeText(getActivity(), result.getMessage() == null ? "获取数据失败"
                                        : result.getMessage(), Toast.LENGTH_SHORT
                        ).show();
                    }

                    // A failed first page hides the list and shows the tap-to-retry image; a
                    // failed later page keeps the items already shown.
                    if (index == 0) {
                        emptyTipView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyTipView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }

                    // Either way the list gets end state 4 after a failure.
                    listView.setEndState(4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选中'Tag'动画
     * @param position
     */
    private void tagAnima(int position) {
        try {

            // 隐藏动画
            tagsHideTextView.setVisibility(View.VISIBLE);

            // 当前第一行tag取消选中
            if (-1 == lastChoiceIndex) {
                allTagsTextView.setTextColor(getResources().getColor(R.color.new_black2));
                allTagsTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gray_tag));
            } else {
                ((TextView) tagsFirstLineLayout.getChildAt(lastChoiceIndex))
                        .setTextColor(getResources().getColor(R.color.new_black2));
                tagsFirstLineLayout.getChildAt(lastChoiceIndex).setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.rounded_gray_tag));
            }

            // 数据交换
            GoodVoiceMarvellousTag tag = marvellousTags.get(position);
            // Moving the tag instead of swapping keeps the relative order of the rest, so each
            // first-row and panel index still maps to the same tag in marvellousTags.
            marvellousTags.remove(position);
            marvellousTags.add(0, tag);

            // index更新
            lastChoiceIndex = 0;
            // /tags请求
            myTagId = tag.tagsId;
            // The request is sent at once, before the animation ends, and cancels any pending one.
            getActivityListByTagChoice(); // 请求网络

            // 参数
            int textSize = (int) getResources().getDimension(R.dimen.x_12_00);
            int textmargin = (int) getResources().getDimension(R.dimen.x_13_67);
            final LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.x_71_00),
                    (int) getResources().getDimension(R.dimen.x_30_00));
            tvParams.setMargins(0, 0, textmargin, 0);

            // 第一个tag
            final TextView itemTextView = new TextView(getActivity());
            itemTextView.setTextColor(getResources().getColor(R.color.default_text_color));
            itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            itemTextView.setBackgroundResource(R.drawable.rounded_orange_tag);
            itemTextView.setGravity(Gravity.CENTER);
            // The new front view is built highlighted because the moved tag becomes the selected
            // one at index 0.
            itemTextView.setText(marvellousTags.get(0).tags == null ? "" : marvellousTags.get(0).tags);

            // 动画显示内容
            tagsHideTextView.setText(marvellousTags.get(0).tags == null ? "" : marvellousTags.get(0).tags);

            // When the row animation ends the new view is inserted first and the last child
            // removed, keeping the row length the same.
            Animation trans = AnimationUtils.loadAnimation(getActivity(), R.anim.trans_tag);
            trans.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Re-enables the arrow that hideLayout disabled for this selection.
                    arrowImageview.setClickable(true);
                    tagsFirstLineLayout.addView(itemTextView, 0, tvParams);
                    tagsHideTextView.setVisibility(View.GONE);
                    tagsFirstLineLayout.removeViewAt(tagsFirstLineLayout.getChildCount() - 1);

                    // Every child's click listener is rebound because each tag's index shifted by
                    // one after the move.
                    for (int i = 0; i < tagsFirstLineLayout.getChildCount(); i++) {
                        final int finalI = i;
                        tagsFirstLineLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onFirstLineTagsClick(marvellousTags.get(finalI), finalI);
                            }
                        });

                    }
                    // The panel is rebuilt starting right after the first row, so the tag pushed
                    // out of the row reappears at the head of the panel.
                    tagsMoreLayout.removeAllViews();
                    initTags(tagsMoreLayout, tagsFirstLineLayout.getChildCount());
                }
            });

            // Starts the shared row animation on each current first-row child.
            for (int i = 0; i < tagsFirstLineLayout.getChildCount(); i++) {
                tagsFirstLineLayout.getChildAt(i).startAnimation(trans);
            }

            // 隐藏
            Animation tagHideAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.ani_tag);
            tagsHideTextView.startAnimation(tagHideAnimation);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    // 1.Item
    private void onTagsClick(int position) {
        // Closes the panel first; hideLayout calls tagAnima with this position when its close
        // animation ends.
        hideLayout(true, position);
    }

    // 2.第一行
    private void onFirstLineTagsClick(GoodVoiceMarvellousTag tag, int position) {
        // Selecting a first-row tag only re-highlights views in place; nothing is reordered,
        // unlike a panel tag.
        try {
            // 去掉隐藏区域
            if (tagsDetailsLayout.getVisibility() == View.VISIBLE) {
                hideLayout(false);
            }

            // Tapping the tag that is already selected just closes the panel and sends no request.
            if (position != lastChoiceIndex) {
                // 取消选中
                // first line
                if (-1 == lastChoiceIndex) {
                    allTagsTextView.setTextColor(getResources().getColor(R.color.new_black2));
                    allTagsTextView.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.rounded_gray_tag));
                } else {
                    ((TextView) tagsFirstLineLayout.getChildAt(lastChoiceIndex))
                            .setTextColor(getResources().getColor(R.color.new_black2));
                    tagsFirstLineLayout.getChildAt(lastChoiceIndex).setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.rounded_gray_tag));
                }

                // item tags 无操作（不管）

                // 选中
                ((TextView) tagsFirstLineLayout.getChildAt(position)).setTextColor(getResources()
                        .getColor(R.color.default_text_color));
                tagsFirstLineLayout.getChildAt(position).setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.rounded_orange_tag));

                // index更新
                lastChoiceIndex = position;
                // /tags请求
                myTagId = tag.tagsId;
                getActivityListByTagChoice(); // 请求网络
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }


    // 1.Item_更多Tag，每行4个
    private void initTags(LinearLayout commonLayout, int index) {
        try {
            // An index at or past the end adds nothing, so a first row holding every tag leaves
            // the panel empty.
            if (index < marvellousTags.size()) {
                final int finalindex = index;

                int textSize = (int) getResources().getDimension(R.dimen.x_12_00);
                int textmargin = (int) getResources().getDimension(R.dimen.x_13_67);

                LinearLayout oneLine = new LinearLayout(getActivity());
                oneLine.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams oneLineParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                oneLineParams.setMargins(0, textmargin / 3, 0, textmargin / 3);

                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.x_71_00),
                        (int) getResources().getDimension(R.dimen.x_30_00));

                for (int i = index; i < marvellousTags.size(); i++) {
                    TextView itemTextView = new TextView(getActivity());
                    itemTextView.setTextColor(getResources().getColor(R.color.new_black2));
                    itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    itemTextView.setBackgroundResource(R.drawable.rounded_gray_tag);
                    itemTextView.setText(marvellousTags.get(i).tags == null ? "" : marvellousTags
                            .get(i).tags);


                    // Only the first four tags of a row are added and made clickable; the fifth
                    // starts a new row through recursion, and the view built for it here is left
                    // unused because the recursive call builds its own.
                    if (i < finalindex + 4) {
                        final int indexs = i;
                        itemTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The index passed is the tag's position in marvellousTags, which
                                // tagAnima moves to the front.
                                onTagsClick(indexs);
                            }
                        });
                        tvParams.setMargins(0, 0, textmargin, 0);
                        itemTextView.setGravity(Gravity.CENTER);
                        oneLine.addView(itemTextView, tvParams);
                    } else {
                        commonLayout.addView(oneLine, oneLineParams);
                        initTags(commonLayout, i);
                        return;
                    }

                }
                commonLayout.addView(oneLine, oneLineParams);
            }
        } catch (Exception e) {
        }

    }

    // 2.展示'第一行Tag'
    private void initFirstTags(LinearLayout commonLayout) {
        try {
            int textSize = (int) getResources().getDimension(R.dimen.x_12_00);
            int textmargin = (int) getResources().getDimension(R.dimen.x_13_67);

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.x_71_00),
                    (int) getResources().getDimension(R.dimen.x_30_00));
            if (marvellousTags.size() > 3) {
                arrowImagelayout.setVisibility(View.VISIBLE);
            } else {
                arrowImagelayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < marvellousTags.size(); i++) {
                final TextView itemTextView = new TextView(getActivity());
                itemTextView.setTextColor(getResources().getColor(R.color.new_black2));
                itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                itemTextView.setBackgroundResource(R.drawable.rounded_gray_tag);
                itemTextView.setGravity(Gravity.CENTER);
                itemTextView.setText(marvellousTags.get(i).tags == null ? "" : marvellousTags.get(i).tags);

                // Returning here ends the loop, because initTags places all the remaining tags in
                // the panel.
                if (marvellousTags.size() > 3 && i > 1) {
                    tagsMoreLayout.removeAllViews();
                    initTags(tagsMoreLayout, i);
                    return;
                } else {
                    final int indexs = i;
                    itemTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onFirstLineTagsClick(marvellousTags.get(indexs), indexs);
                        }
                    });
                    tvParams.setMargins(0, 0, textmargin, 0);
                    commonLayout.addView(itemTextView, tvParams);
                }
            }
        } catch (Exception e) {
        }
    }


    // 1.'TAG'隐藏区域展开
    public void showLayout() {
        try {
            arrowImageview.clearAnimation();// 先清除动画
            // The rotation pivots on the view's own centre; fillAfter holds the turned image until
            // the end callback replaces it.
            RotateAnimation arrowAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            arrowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 清除动画
                    arrowImageview.clearAnimation();
                    arrowImageview.setImageResource(R.mipmap.arrow_up);
                }
            });
            arrowAnimation.setDuration(200);
            arrowAnimation.setInterpolator(new AccelerateInterpolator());
            // 动画结束后保持状态
            arrowAnimation.setFillAfter(true);
            arrowAnimation.setFillEnabled(true);
            arrowAnimation.setFillBefore(true);
            arrowImageview.startAnimation(arrowAnimation);

            tagsDetailsLayout.clearAnimation();// 先清除动画
            AnimationSet animationSet = new AnimationSet(true);
            // 高度
            Animation translateAnimation = new TranslateAnimation(0, 0, -tagsDetailsLayout.getHeight(), 0);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The blank view is shown only after the slide ends, and tapping it closes the
                    // panel again.
                    bankView.setVisibility(View.VISIBLE);// 黑色区域
                }
            });
            animationSet.addAnimation(translateAnimation);
            // 启动动画
            tagsDetailsLayout.startAnimation(animationSet);
            // Made visible right after starting the slide so the animation is drawn; onClick reads
            // this visibility to decide between opening and closing.
            tagsDetailsLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** 2.'TAG'隐藏区域收起 */
    public void hideLayout(boolean isChoice) {
        hideLayout(isChoice, -1);
    }

    // tag选择 关闭
    public void hideLayout(final boolean isChoice, final int position) {
        try {
            arrowImageview.clearAnimation();// 先清除动画

            // 箭头旋转(0->180 : 上下)
            RotateAnimation arrowAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF
                    , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            arrowAnimation.setDuration(200);
            arrowAnimation.setInterpolator(new AccelerateInterpolator());
            // 动画结束后保持状态
            arrowAnimation.setFillAfter(true);
            arrowAnimation.setFillEnabled(true);
            arrowAnimation.setFillBefore(true);

            arrowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 清除动画
                    arrowImageview.clearAnimation();
                    // The arrow is swapped back to the down image after turning, the reverse of
                    // showLayout.
                    arrowImageview.setImageResource(R.mipmap.arrow_down);
                }
            });
            arrowImageview.startAnimation(arrowAnimation);

            // 黑色空区域
            bankView.setVisibility(View.GONE);// 黑色区域

            // 区域隐藏
            tagsDetailsLayout.clearAnimation();// 先清除动画
            AnimationSet animationSet = new AnimationSet(true);
            Animation translateAnimation = new TranslateAnimation(0, 0, 0, -tagsDetailsLayout.getHeight()); // 高度
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility becomes GONE only after the slide, and until then onClick still
                    // treats the panel as open.
                    tagsDetailsLayout.setVisibility(View.GONE);
                    // 选中
                    if (isChoice) {
                        tagAnima(position);
                    }
                }
            });
            animationSet.addAnimation(translateAnimation); // 位移
            tagsDetailsLayout.startAnimation(animationSet);
            if (isChoice) {
                // Stops the arrow reopening the panel until tagAnima's row animation ends and
                // makes it clickable again.
                arrowImageview.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            NewMarvellousEnity marvellousEnity = (NewMarvellousEnity) parent.getAdapter().getItem(position);

            Topic topic = new Topic();
            topic.topicId = NumberUtil.stringToLong(marvellousEnity.topicId);
            topic.subject = marvellousEnity.subject;
            topic.topicType = NumberUtil.stringToInt(marvellousEnity.topicType);
            topic.topic_type = NumberUtil.stringToInt(marvellousEnity.topicType);
            topic.push_url = marvellousEnity.pushUrl;
            EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class),
                    marvellousEnity.name == null ? "" : marvellousEnity.name,
                    marvellousEnity.programImg == null ? "" : marvellousEnity.programImg,
                    Long.parseLong(marvellousEnity.programId));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == emptyTipView) {
                // Retry loads from offset 0, and does nothing while a request is pending.
                getActivityList(0);
            } else if (v == allTagsTextView) {
                // 隐藏显示图片区域
                if (tagsDetailsLayout.getVisibility() == View.VISIBLE) {
                    hideLayout(false);
                }

                // 取消之前选中效果
                if (-1 != lastChoiceIndex) {
                    allTagsTextView.setTextColor(getResources().getColor(R.color.default_text_color));
                    allTagsTextView.setBackgroundDrawable(getResources().getDrawable(R
                            .drawable.rounded_orange_tag));
                    ((TextView) tagsFirstLineLayout.getChildAt(lastChoiceIndex))
                            .setTextColor(getResources().getColor(R.color.new_black2));
                    tagsFirstLineLayout.getChildAt(lastChoiceIndex).setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.rounded_gray_tag));
                    // index更新
                    lastChoiceIndex = -1;
                    // /tags请求
                    myTagId = "";
                    getActivityListByTagChoice(); // 请求网络
                }
            } else if (v == arrowImageview) {
                // 展开区域
                if (tagsDetailsLayout.getVisibility() == View.GONE) {
                    showLayout();
                } else if (tagsDetailsLayout.getVisibility() == View.VISIBLE) {
                    hideLayout(false);
                }
            } else if (v == bankView) {
                if (tagsDetailsLayout.getVisibility() == View.VISIBLE) {
                    hideLayout(false);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playstatus) {
        resetPlayingState();
    }

    @Override
    public void onRadioTimeChanged(RadioTime radiotime) {
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playListItems, int historyOrLocalIndex) {
        resetPlayingState();
    }

    /**
     * Marks each adapter item whose phidList contains the current play id, and refreshes only the
     * rows whose flag changed. Nothing happens while the id equals lastPlayingId.
     */
    private void resetPlayingState() {
        try {
            long id = RadioManager.getInstance().getCurrentPhid();
            String playType = RadioManager.getInstance().getmType();

            if (id != lastPlayingId) {
                // When the play type is null or equals "p" ignoring case, -1 is used as the id for
                // the comparison below.
                if (playType == null || playType.equalsIgnoreCase("p")) {
                    id = -1;
                }
                lastPlayingId = id;
                // Showing the footer here makes it visible once the play id changes, even if it
                // started hidden.
                placeHolderView.setVisibility(View.VISIBLE);
                ArrayList<Integer> positionList = new ArrayList<Integer>();
                for (int i = 0; i < adapter.getSimpleCount(); i++) {
                    if (adapter.getSimpleItem(i) instanceof NewHomeTopic) {
                        NewHomeTopic newHomeTopic = (NewHomeTopic) adapter.getSimpleItem(i);
                        // Example: with play id 42, an item whose phidList includes "42" gets
                        // isPlaying true, and every other item gets false.
                        boolean playing = NumberUtil.isIncludeIds(newHomeTopic.phidList,
                                String.valueOf(lastPlayingId));
                        if (newHomeTopic.isPlaying != playing) {
                            positionList.add(i);
                        }
                        newHomeTopic.isPlaying = playing;
                    }
                }
                // Refreshing only the changed positions avoids redrawing the whole list on every
                // radio callback.
                for (int i : positionList) {
                    adapter.refreshItem(i);
                }
            }
        } catch (Exception e) {
        }
    }

}
