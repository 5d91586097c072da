/*
 * A white vertical header for the topic detail page that shows the poster's portrait, tag, name,
 * level badge, post time and view count. setTopicUser fills it from a Topic and hides the whole
 * header when the topic has no user. A long press on the portrait is forwarded to the
 * TopicDetailView listener set through setListener.
 */
package org.velbevik.topic.old;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class TopicDetailUserHeaderView extends LinearLayout {

    private CrownPortraitView crownPortraitView;
    private TextView tvUserTag;
    private TextView tvUserName;
    private AImageView aivUserLevel;
    private TextView tvReplyTime;
    private TextView mTvToolsBrowserNum;
    /**
     * Shares TopicDetailView's listener type, but only onLongClickPortrait is called from here.
     */
    private TopicDetailView.ViewListener listener;

    public TopicDetailUserHeaderView(Context context) {
        super(context);
        init();
    }

    public TopicDetailUserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public TopicDetailUserHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(0xffffffff);
        setOrientation(VERTICAL);
        // The left and right padding come from different dimensions (x_10_00 and x_16_00); top and
        // bottom padding are 0.
        setPadding(getResources().getDimensionPixelOffset(R.dimen.x_10_00), 0, getResources().getDimensionPixelOffset(R.dimen.x_16_00), 0);
        View view = inflate(getContext(), R.layout.line_topic_detail_user, this);
        crownPortraitView = (CrownPortraitView) view.findViewById(R.id.cp_portrait);
        tvUserTag = (TextView) view.findViewById(R.id.tv_user_tag);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        aivUserLevel = (AImageView) view.findViewById(R.id.aiv_user_level);
        tvReplyTime = (TextView) view.findViewById(R.id.tv_reply_time);
        mTvToolsBrowserNum = (TextView) view.findViewById(R.id.tv_tools_browser_num);
        // Returning true consumes the long press even without a listener, so no ordinary click
        // follows it.
        crownPortraitView.setOnLongClickListener(view1 -> {
            if (listener != null) {
                listener.onLongClickPortrait();
            }
            return true;
        });
    }

    public void setListener(TopicDetailView.ViewListener listener) {
        this.listener = listener;
    }

    /**
     * topic must be non-null, since getUser is called on it before any check.
     */
    public void setTopicUser(Topic topic, AdminAuthority adminAuthority) {
        User user = topic.getUser();
        if (user == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            User topicUser = topic.getUser();
            // The third flag is true only when the poster is banned and the viewer is an admin, so
            // banned status is shown only to admins.
            crownPortraitView.showSmallImage(topicUser.imgPath,topicUser.isVipRight(), topicUser.isBan() && adminAuthority != null && adminAuthority.isAdmin());
            aivUserLevel.showSmallImage(topicUser.rankimgPath);
            // The tag is hidden when empty and otherwise wrapped in square brackets, for example
            // [tag].
            if (StringUtils.isEmptyData(topicUser.getUtname())) {
                tvUserTag.setVisibility(GONE);
            } else {
                tvUserTag.setVisibility(VISIBLE);
                tvUserTag.setText(String.format("[%s]", topicUser.getUtname()));
            }
            tvUserName.setText(StringUtils.getStringData(topicUser.username));
            tvReplyTime.setText(TimeUtils.getStandardTime(topic.getPostTime()));
            // The count is formatted with NumberUtil.getFansNumber and hidden when the topic has
            // no views.
            mTvToolsBrowserNum.setText(NumberUtil.getFansNumber(topic.getViewCount()));
            mTvToolsBrowserNum.setVisibility(topic.getViewCount() > 0 ? VISIBLE : GONE);
        }
    }
}
