/*
 * Base delegate for the rows of the brand home list, which subclasses extend for each show type.
 * convert sets the per-bind state (context, dark mode, position), lets the listener change the row
 * background and styles the divider, whatever the type. It then adds click tracing, a row click
 * and the user info view, except for topics whose show type is this base class. The protected
 * helpers fill the subject, its read-state color and the bottom bar. Because the helpers read
 * isDarkMode and mPosition, subclasses should call them only after this convert has run for the
 * same row.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.utils.SPUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;
import org.velbevik.brand.ui.view.BrandCommunityBottomView;
import org.velbevik.brand.ui.view.BrandUserInfoView;
import org.velbevik.brand.ui.view.LineFeedBottomView;
import org.velbevik.recommendhome.ui.adapter.delegates.SingleAudioDelegate;

public class ZisDefault implements ItemViewDelegate<BrandTopic> {
    protected BrandHomeListAdapter.Listener mListener;
    protected Context mContext;
    protected int mPosition;
    /**
     * Recomputed on every convert from the app config and isShowDarkMode; it starts as false until
     * the first bind.
     */
    protected Boolean isDarkMode = false;
    /**
     * Must be non-null: convert unboxes it in an && expression, and a null value would throw
     * there.
     */
    protected Boolean isShowDarkMode;

    public ZisDefault(BrandHomeListAdapter.Listener mListener, Boolean isShowDarkMode) {
        this.mListener = mListener;
        this.isShowDarkMode = isShowDarkMode;
    }

    @Override
    public boolean isForViewType(BrandTopic item, int position) {
        return isForViewType(item);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        mContext = holder.getConvertView().getContext();
        // Dark styling applies only when the app is in dark mode and this delegate was built with
        // isShowDarkMode true.
        isDarkMode = AppConfig.get().isDarkMode() && isShowDarkMode;
        mPosition = position;
        if (mListener != null) {
            // The background callback runs before the early return below, so rows bound with the
            // base class also get it.
            mListener.onChangeItemBackground(holder.getConvertView(), topic, position);
        }
        // Rows whose layout has no view_line skip the divider entirely.
        if (holder.getView(R.id.view_line) != null) {
            View line = holder.getView(R.id.view_line);
            line.setBackgroundColor(Color.parseColor(isDarkMode ? "#333333" : "#eaeaea"));
            line.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.x_0_67);
            // The divider is hidden only when the topic asks to hide it and is not community
            // style; a community-style topic always shows it.
            line.setVisibility(topic.isHideLine && !topic.isCommunityStyle() ? View.GONE : View.VISIBLE);
        }
        // Topics that map to the base class stop here with no trace info, click listener or user
        // info view.
        if (BrandHomeListAdapter.getShowType(topic) == ZisDefault.class) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("location", getClass().getSimpleName());
        // Stores the location map on the topic itself, so later code reading the topic's trace
        // info sees the runtime class name.
        topic.setClickTraceInfo(map);

        holder.getConvertView().setOnClickListener(v -> {
            // Order on click: the burialPoint hook, then clickItem, then the tracker, which runs
            // even when there is no listener.
            burialPoint(holder.getConvertView(), topic, position);
            clickItem(topic, position);
            ClickTracker.trackViewOnClick(v);
        });
        setUserInfoViewData(holder, topic);
    }

    /**
     * didClickVideo runs only when a listener is set, and always just before onClickItem.
     */
    protected void clickItem(BrandTopic topic, int position) {
        if (mListener != null) {
            didClickVideo();
            mListener.onClickItem(topic, position);
        }
    }

    /**
     * Empty hook that subclasses can override to run first on each row click.
     */
    protected void burialPoint(View view, BrandTopic topic, int position) {
    }

    /**
     * Empty hook that subclasses can override; it runs only when a listener is set.
     */
    protected void didClickVideo() {
    }

    /**
     * Depends on mPosition and isDarkMode, which convert sets before calling this.
     */
    private void setUserInfoViewData(ViewHolder holder, BrandTopic topic) {
        BrandUserInfoView userInfoView = holder.getView(R.id.brand_user_info);
        if (userInfoView != null) {
            // The listener is set even when the view ends up hidden.
            userInfoView.setListener(mListener, isDarkMode);
          // Shown only for community-style topics whose show type is neither PluginDelegate nor
          // SingleAudioDelegate; every other topic hides it.
          if (topic.isCommunityStyle() && BrandHomeListAdapter.getShowType(topic) != PluginDelegate.class
                  && BrandHomeListAdapter.getShowType(topic) != SingleAudioDelegate.class) {
                userInfoView.setTopic(topic, mPosition);
                userInfoView.setVisibility(View.VISIBLE);
            } else {
                userInfoView.setVisibility(View.GONE);
            }
        }
    }

    protected boolean isForViewType(BrandTopic topic) {
        return getClass() == BrandHomeListAdapter.getShowType(topic);
    }

    protected void setSubject(ViewHolder holder, BrandTopic topic) {
        // An empty or null subject hides the whole subject frame and leaves the other subject
        // views as they are.
        if (TextUtils.isEmpty(topic.getSubject())) {
            holder.setVisible(R.id.fl_subject, false);
        } else {
            holder.setVisible(R.id.fl_subject, true);
            holder.setTextColor(R.id.tv_subject, isDarkMode ? Color.WHITE : Color.parseColor("#333333"));
            if (topic.isCommunityStyle()) {
                // Both tags must be non-null here: length() is called on each and equalsIgnoreCase
                // on the topic tag.
                String topic_tag_head = topic.getTopTag();
                holder.setText(R.id.tv_top_tag_head, topic_tag_head);
                holder.setVisible(R.id.tv_top_tag_head, !TextUtils.isEmpty(topic_tag_head));

                // One specific tag value, matched ignoring case, is replaced by another label; any
                // other tag is shown as is.
                String tag_head = topic.getTopicTag().equalsIgnoreCase("通用模板") ? "专题" : topic.getTopicTag();
                holder.setText(R.id.tv_tag_head, tag_head);
                holder.setVisible(R.id.tv_tag_head, !TextUtils.isEmpty(tag_head));
                // leading blanks leave room for the tag labels drawn over the subject
                StringBuilder stringBuilder = new StringBuilder();
                // Pads 3.5 blanks per tag character, truncated. Example: an empty top tag and a
                // 2-character tag give (0 + 2) * 3.5 = 7 blanks.
                int blankCount = (int) ((topic_tag_head.length() + tag_head.length()) * 3.5);
                for (int i = 0; i < blankCount; i++) {
                    stringBuilder.append(" ");
                }
                holder.setVisible(R.id.ll_subject_tag, true);
                holder.setText(R.id.tv_subject, stringBuilder + topic.getSubject());
            } else {
                holder.setVisible(R.id.ll_subject_tag, false);
                holder.setText(R.id.tv_subject, topic.getSubject());
            }

        }
    }

    /**
     * Returns without change when the holder is null or the layout has no tv_subject; a null topic
     * also changes nothing.
     */
    protected void setSubjectReadState(ViewHolder holder, BrandTopic topic) {
        if (holder == null || holder.getView(R.id.tv_subject) == null) {
            return;
        }
        if (topic != null) {
            // Forces the subject frame visible, even if setSubject hid it for an empty subject.
            holder.setVisible(R.id.fl_subject, true);
            holder.setTextColor(R.id.tv_subject, getTopicTitleColor(topic.getTopicId()));
        }
    }

    protected int getTopicTitleColor(long topicId) {
        // The read flag is keyed by topic id, e.g. id 42 reads the key READ_TOPIC_LOG:42; it
        // defaults to unread when absent.
        String key = String.format(Locale.CHINA, "READ_TOPIC_LOG:%d", topicId);
        boolean isRead = SPUtil.readBoolean(key, false);
        // Read topics are always grey; unread ones follow the dark mode set by the latest convert.
        int defaultColor = isDarkMode ? Color.WHITE : Color.BLACK;
        return isRead ? Color.parseColor("#888888") : defaultColor;
    }

    protected void setBottomContent(ViewHolder holder, BrandTopic topic, int position) {
        LineFeedBottomView bottomView = holder.getView(R.id.view_line_feed_bottom);
        BrandCommunityBottomView communityBottomView = holder.getView(R.id.brand_community_view);
        // Both bottom views must exist in the layout; if either is missing, neither is touched.
        if (bottomView != null && communityBottomView != null) {
            if (topic.isCommunityStyle()) {
                communityBottomView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                communityBottomView.setListener(mListener);
                communityBottomView.setTopic(topic, isDarkMode);
            } else {
                communityBottomView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                bottomView.setTopic(topic, true, isDarkMode);
                // A new listener is built on each bind so that speech play reports the position of
                // this bind.
                bottomView.setListener(new LineFeedBottomView.Listener() {

                    @Override
                    public void onClickSpeechPlay(View view, BrandTopic topic) {
                        if (mListener != null) {
                            mListener.didClickSpeechPlay(topic, position);
                        }
                    }

                    @Override
                    public void onClickProducer(View view, BrandTopic topic) {
                        // The producer jump is skipped for topics the user owns; the schema is
                        // passed with 0 as its second argument.
                        if (mListener != null && !topic.isOwner()) {
                            mListener.onJumpSchema(topic.getProducerSchema(), 0);
                        }
                    }

                    @Override
                    public void onClickMore(View view, BrandTopic topic) {
                        if (mListener != null) {
                            mListener.onClickMore(topic);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }
}
