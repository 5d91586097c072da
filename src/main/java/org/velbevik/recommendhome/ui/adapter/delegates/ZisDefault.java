/*
 * Base item delegate for the feed list that binds the parts shared by feed rows and offers helpers
 * that subclasses call from their own binding. The adapter picks a delegate per item through
 * isForViewType, then calls convert, which refreshes the shared fields mContext and isDarkMode,
 * and updates isCategory and isMultigraph when the row above exists. It also sets the divider, the
 * title weight and the gray skin. Later helpers such as getTopicTitleColor and showMoreView read
 * mContext and isDarkMode, so they rely on convert having run for the row first. Click callbacks
 * record trace data on the item and then forward the event to the adapter listener.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.view.ViewGrayColorUtil;
import com.belnoro.android.stat.agent.ClickAgent;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.ui.view.LineFeedBottomView;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.FeedListFragment;
import org.velbevik.recommendhome.ui.RecommendHomeFragment;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;
import org.velbevik.recommendhome.ui.view.RecommendMorePopup;
import org.velbevik.topic.model.CollectModel;

/**
 * 自适应基类
 */

public class ZisDefault implements ItemViewDelegate<FeedItem> {

    /**
     * Host that supplies neighbouring items, flags and click handling; it may be null, so each use
     * below is guarded except the instanceof checks, which are false for null.
     */
    protected FeedListAdapter.AdapterListener mAdapterListener;
    protected Context mContext;
    protected static final int DEFAULT_COLOR = Color.parseColor("#cccdcdcd");
    /**
     * Set by convert when the item just above is of type 39.
     */
    protected Boolean isCategory = false;
    /**
     * Set by convert when the item just above maps to the multigraph or custom block delegate.
     */
    protected Boolean isMultigraph = false;
    protected Boolean isDarkMode = false;

    public ZisDefault(FeedListAdapter.AdapterListener adapterListener) {
        mAdapterListener = adapterListener;

    }

    @Override
    public boolean isForViewType(FeedItem feedItem, int position) {

        // Position plays no part in the choice; only the item's mapped delegate class decides.
        return isForViewType(feedItem);
    }

    @Override
    public void convert(ViewHolder holder, FeedItem feedItem, final int position) {
        // The context is cached here because helpers such as getTopicTitleColor and showMoreView
        // need it later, outside this call.
        mContext = holder.getConvertView().getContext();
        isDarkMode = AppConfig.get().isDarkMode();
        // Looks one row back; at position 0 this asks the listener for index -1, and a null result
        // makes isNeedHideLine hide the divider.
        FeedItem feedItem2 = getItem(position - 1);
        if (feedItem2 != null) {
            isCategory = feedItem2.type == 39;
            isMultigraph = FeedListAdapter.getRecomType(feedItem2) ==
                    RecommendHomeMultigraphDelegate.class ||
                    FeedListAdapter.getRecomType(feedItem2) == CustomBlockDelegate.class;
        }
        View lineView = holder.getView(R.id.line);
        if (lineView != null) {
            // 设置分割线
            boolean isHide = isNeedHideLine(feedItem2);
            lineView.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
        TextView tvTitle = holder.getView(R.id.tv_title);
        if (tvTitle != null && tvTitle.getPaint() != null) {
            // Fake bold draws bold strokes on the paint, so the row's regular typeface is kept.
            tvTitle.getPaint().setFakeBoldText(true);
        }
        // 首页置灰且非暗黑模式时，前 10 项用灰色样式展示
        if (mAdapterListener instanceof RecommendHomeFragment) {
            // Graying needs a fixed tab, the gray home skin and light mode, and applies only to
            // rows 0 through 9. Position 9 turns gray, while position 10 keeps its normal colors.
            boolean isShowColor = ((RecommendHomeFragment) mAdapterListener).isFixed() && AppConfig.get().isGrayHomeSkin();
            ViewGrayColorUtil.INSTANCE.setViewGrayColor(!isDarkMode && (isShowColor && position < 10), holder.getConvertView());
        } else if (mAdapterListener instanceof FeedListFragment) {
            boolean isShowColor = ((FeedListFragment) mAdapterListener).isFixed() && AppConfig.get().isGrayHomeSkin();
            ViewGrayColorUtil.INSTANCE.setViewGrayColor(!isDarkMode && (isShowColor && position < 10), holder.getConvertView());
        } else {
            // 其余各页
            ViewGrayColorUtil.INSTANCE.setViewGrayColor(false, holder.getConvertView());
        }

    }

    /**
     * Decides from the item above whether the current row's divider is hidden: there is no item,
     * the item has one of the listed types, or it maps to the multigraph delegate.
     */
    public boolean isNeedHideLine(FeedItem feedItem) {

        if (feedItem == null) {
            return true;
        } else if (feedItem.type == 10 || feedItem.type == 35 || feedItem.type == 38 || feedItem.type == 40
                || feedItem.type == 41 || feedItem.type == 54 || feedItem.type == 55) {
            return true;
        } else if (FeedListAdapter.getRecomType(feedItem) == RecommendHomeMultigraphDelegate.class) {
            //复图不需要显示分割线
            return true;
        }

        return false;
    }

    /**
     * True only inside a fixed FeedListFragment whose custom tab has tab type 4; every other host
     * gives false.
     */
    protected boolean isNewsFeedList() {
        boolean isNews = false;
        if (mAdapterListener instanceof FeedListFragment) {
            FeedListFragment feedListFragment = (FeedListFragment) mAdapterListener;
            if (feedListFragment.isFixed()) {
                if (feedListFragment.getCustomTab() != null && feedListFragment.getCustomTab().getTab_type() == 4) {
                    isNews = true;
                }
            }
        }
        return isNews;
    }

    protected boolean isForViewType(FeedItem feedItem) {
        // Exact class comparison, so a subclass claims an item only when getRecomType returns that
        // subclass itself, not a parent class.
        return this.getClass() == FeedListAdapter.getRecomType(feedItem);
    }

    protected FeedItem getItem(int position) {
        if (mAdapterListener != null) {
            return mAdapterListener.getItem(position);
        }
        return null;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }

    protected void setSubject(ViewHolder holder, BrandTopic topic) {
        // An empty or null subject hides the view, so a recycled row keeps no stale text.
        if (TextUtils.isEmpty(topic.getSubject())) {
            holder.setVisible(R.id.tv_subject, false);
        } else {
            holder.setVisible(R.id.tv_subject, true);
            holder.setText(R.id.tv_subject, topic.getSubject());
        }

    }

    protected void setSubjectReadState(ViewHolder holder, BrandTopic topic) {
        if (holder == null || holder.getView(R.id.tv_subject) == null || topic == null) {
            return;
        }
        // Nothing happens when the holder, the subject view or the topic is missing, so layouts
        // without tv_subject can call this safely.
        holder.setTextColor(R.id.tv_subject, getTopicTitleColor(topic.getTopicId()));
    }

    protected int getTopicTitleColor(long topicId) {
        // The read flag is stored per topic under a key like "READ_TOPIC_LOG:42" for topic 42; the
        // fixed locale keeps the number in plain ASCII digits.
        boolean isRead = SPUtil.readBoolean(String.format(Locale.CHINA, "READ_TOPIC_LOG:%d", topicId), false);
        // Four cases: read in dark mode gives standard_light_gray, read in light mode gives
        // text_gray_2, unread gives white in dark mode or black in light mode.
        return mContext.getResources().getColor(isRead ? isDarkMode ? R.color.standard_light_gray : R.color.text_gray_2 : isDarkMode ? R.color.white : R.color.black);
    }

    /*
        子项目的clickTraceInfo中写入位置类型及序号
      */
    protected void setSummaryTraceInfo(FeedItem feedItem, HashMap<String, Object> param, int position) {
        // The caller's param map becomes the base of the trace info, and the delegate's simple
        // class name and a one-based row number are added on top, so position 0 is recorded as
        // "1".
        feedItem.setSummaryTraceInfo(param);
        feedItem.getClickTraceInfo().put("location", getClass().getSimpleName());
        feedItem.getClickTraceInfo().put("location_num_1", String.valueOf(position + 1));
    }

    protected void setBottomContent(final ViewHolder holder, final FeedItem feedItem, final int position) {
        final LineFeedBottomView lineFeedBottomView = holder.getView(R.id.view_line_feed_bottom);
        if (lineFeedBottomView == null) {
            // Layouts without the bottom bar skip all bottom binding and leave no listener
            // attached.
            return;
        }
        BrandTopic topic = feedItem.getSummary();
        lineFeedBottomView.setTopic(topic, true, isDarkMode);
        //设置广告内容
        if (feedItem.getAdvContent() == null) {
            // A plain topic shows its producer and top tag, and hides the tag when it is empty.
            lineFeedBottomView.tvProducer.setText(topic.getProducer());
            lineFeedBottomView.tvTopTag.setText(topic.getTopTag());
            lineFeedBottomView.tvTopTag.setVisibility(!TextUtils.isEmpty(topic.getTopTag())
                    ? View.VISIBLE : View.GONE);
            lineFeedBottomView.tvView.setVisibility(View.VISIBLE);
        } else {
            // An ad row shows the advertiser in place of the producer and always shows the ad
            // label. INVISIBLE keeps the view-count slot's width, so the other texts do not move.
            holder.setText(R.id.tv_producer, feedItem.getAdvContent().getAdveristiser());
            lineFeedBottomView.tvTopTag.setText("广告");
            lineFeedBottomView.tvTopTag.setVisibility(View.VISIBLE);
            lineFeedBottomView.tvView.setVisibility(View.INVISIBLE);
        }

        // The more button appears when the topic can be collected or the host allows the unlike
        // action.
        lineFeedBottomView.ivMore.setVisibility(topic.isCollectable() || isShowUnLike() ? View.VISIBLE : View.GONE);
        lineFeedBottomView.setListener(new LineFeedBottomView.Listener() {
            @Override
            public void onClickSpeechPlay(View clickedView, BrandTopic topic) {
                if (mAdapterListener != null) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("btn_name", ClickAgent.getViewClickId(clickedView));
                    setSummaryTraceInfo(feedItem, param, position);
                    mAdapterListener.didClickSpeechPlay(feedItem, position);
                }
            }

            @Override
            public void onClickProducer(View clickedView, BrandTopic topic) {
                // Producer taps on ad rows are ignored, and no trace is recorded for them.
                if (feedItem.getAdvContent() == null && mAdapterListener != null) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("btn_name", ClickAgent.getViewClickId(clickedView));
                    setSummaryTraceInfo(feedItem, param, position);
                    //按钮上的文案
                    feedItem.getClickTraceInfo().put("btn_title", topic.getProducer());
                    mAdapterListener.onJumpSchema(topic.getProducerSchema(), position);
                }
            }

            @Override
            public void onClickMore(View clickedView, BrandTopic topic) {
                int[] location = new int[2];
                clickedView.getLocationOnScreen(location);
                // The anchor becomes the clicked view's right edge at its top, in screen
                // coordinates, for placing the popup.
                location[0] += clickedView.getWidth();
                if (mAdapterListener != null) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("btn_name", ClickAgent.getViewClickId(clickedView));
                    setSummaryTraceInfo(feedItem, param, position);
                    mAdapterListener.onShowMoreView(feedItem);
                }
                // The popup opens even without a listener; only the tracking and the host
                // notification need one.
                showMoreView(holder, location, feedItem, position);
            }

        });
    }

    private boolean isShowUnLike() {
        if (mAdapterListener != null) {
            return mAdapterListener.isShowUnlike();
        }
        return false;
    }

    protected void showMoreView(ViewHolder holder, int[] location, FeedItem feedItem, int position) {
        RecommendMorePopup popup = new RecommendMorePopup(mContext, isShowUnLike());
        // The favorite flag is refreshed from the local collect store before the popup renders, so
        // the popup reflects the current collected state.
        feedItem.getSummary().setIsFavorited((CollectModel.isCollected(feedItem.getSummary()) ? "1" : "0"));
        RecommendMorePopup finalPopup = popup;
        popup.show(location, holder.getConvertView(), feedItem, new RecommendMorePopup.OnRecommendMoreClickListener() {
            @Override
            public void onRecommendMorePopup(View clickedView, FeedItem feedDate) {
                finalPopup.dismiss();
                // Collect is forwarded only when the item is not already a favorite, but the popup
                // closes in either case.
                if (mAdapterListener != null && !feedDate.getSummary().isFavorite()) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("btn_name", ClickAgent.getViewClickId(clickedView));
                    setSummaryTraceInfo(feedDate, param, position);
                    mAdapterListener.onClickMoreCollect(feedDate);
                }
            }

            @Override
            public void onRecommendUnFav(View clickedView, FeedItem feedDate) {
                finalPopup.dismiss();
                if (mAdapterListener != null) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("btn_name", ClickAgent.getViewClickId(clickedView));
                    setSummaryTraceInfo(feedDate, param, position);
                    mAdapterListener.onAdapterUnFav(feedDate, position);
                }
            }
        });
    }

    void setFromLine(ViewHolder holder, RecommendModule module) {
        if (holder == null || holder.getView(R.id.tv_from) == null || module == null) {
            return;
        }

        // Program name is the fallback source; a backstage-managed module shows the publisher's
        // nickname instead.
        boolean isProgramAdded = !TextUtils.isEmpty(module.getProgramName()); // 是否有节目名

        StringBuilder sb = new StringBuilder();

        if (module.isFromManagerBackstage()) {
            sb.append(module.getPublisher().getNick());
        } else if (isProgramAdded) {
            sb.append(module.getProgramName());
        }

        // A trailing space is appended to the text, and visibility is based on the builder, so an
        // empty source hides the view.
        holder.setText(R.id.tv_from, sb + " ");
        holder.setVisible(R.id.tv_from, !TextUtils.isEmpty(sb));
    }

    void setRecommendHeader(final ViewHolder holder, final FeedItem item, final int position, boolean needBold) {
        // Rows without the recommend header layout return before any header view is looked up.
        if (holder.getView(R.id.line_rec_title_layout) == null) {
            return;
        }
        final TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setTextColor(isDarkMode ? Color.WHITE : Color.BLACK);
        holder.setImageResource(R.id.iv_more, isDarkMode ? R.mipmap.dark_account_manager_right_arrow : R.mipmap.ic_item_rec_more);
        // A bold header uses the 15 size dimension and a regular one the 17 size; the pixel value
        // is applied as raw pixels below.
        int textSize = holder.getConvertView().getResources().getDimensionPixelSize(needBold ? R.dimen.text_size_15 : R.dimen.text_size_17);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvTitle.setText(item.getTitle());
        if (tvTitle.getPaint() != null) {
            tvTitle.getPaint().setFakeBoldText(needBold);
        }
        boolean hasSubtitle = !TextUtils.isEmpty(item.getSubTitle());
        if (hasSubtitle) {
            // Three leading spaces separate the subtitle from the title; an absent subtitle clears
            // the text so a recycled row shows nothing.
            holder.setText(R.id.tv_subtitle, "   " + item.getSubTitle());
        } else {
            holder.setText(R.id.tv_subtitle, "");
        }
        holder.setVisible(R.id.tv_subtitle, hasSubtitle);
        // Only live and report items get the arrow and the clickable header.
        boolean showMore = (RecommendHomeLiveDelegate.class == FeedListAdapter.getRecomType(item)
                || RecommendHomeReportDelegate.class == FeedListAdapter.getRecomType(item));
        holder.setVisible(R.id.iv_more, showMore);
        if (showMore) {
            holder.setOnClickListener(R.id.line_rec_title_layout, (View v) -> {
                // 推荐小标题
                if (mAdapterListener != null) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("btn_name", ClickAgent.getViewClickId(holder.getView(R.id.line_rec_title_layout)));
                    param.put("location", RecommendHomeLiveDelegate.class.getSimpleName());
                    param.put("location_num_1", String.valueOf(position + 1));
                    // The trace info is replaced with a fresh map here, not merged, before the
                    // jump is forwarded.
                    item.setClickTraceInfo(param);

                    //推荐小标题中的跳转
                    mAdapterListener.onJumpSchema(item.getSchema(), position);
                }
                // The auto-tracker is notified on every tap, whether or not a listener exists.
                ClickTracker.trackViewOnClick(v);
            });
        }
        // The header collapses only when the title and subtitle are both empty and there is no
        // more arrow.
        holder.setVisible(R.id.line_rec_title_layout, !TextUtils.isEmpty(item.getTitle()) || !TextUtils.isEmpty(item.getSubTitle()) || showMore);
    }
}
