/*
 * Shows who liked a topic, plus a like button. setLikeInfo fills a scrolling row of user avatars
 * and a total-count label, and setLikeNum sets the button's icon and count. All view fields come
 * from the layout bound in init and are null after unbind, so neither setter may run then. Clicks
 * on the row, the label or the button go to the ViewListener, if one is set, and every click is
 * also reported to ClickTracker.
 */
package org.velbevik.content.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.LikeInfo;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;

/**
 * 描述：点赞布局
 */

public class LikeLayout extends RelativeLayout {
    HorizontalScrollView mHsvLikeList;
    LinearLayout mLlLikeList;
    TextView mTvLikeInfo;
    LinearLayout mLlToolsLike;
    ImageView mIvToolsLike;
    TextView mTvToolsLikeNum;
    /**
     * Sets how many avatars the row width is sized for in setLikeInfo; it does not limit how many
     * avatars are added.
     */
    private static int MAX_LIMIT_COUNT = 5;
    private ViewListener mListener;

    public LikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Inflating with this as root attaches the layout's children here, and binding right after
     * fills the view fields that every other method uses.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.line_topic_detail_header_like, this);
        ButterKnife.bind(this, view);
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        this.mListener = listener;
    }

    /**
     * onClickList receives the info's user list as it is, which may be null or empty; onClickLike
     * fires on the like button.
     */
    public interface ViewListener {
        void onClickList(ArrayList<User> userList);

        void onClickLike();
    }

    /**
     * A null info or a count of zero or less hides the row and the label. Otherwise removeAllViews
     * drops avatars from any earlier call before rebuilding. This view must already have margin
     * layout params from its parent, or the getLayoutParams cast fails.
     */
    public void setLikeInfo(final LikeInfo info) {
        if (info != null && info.getCount() > 0) {
            mHsvLikeList.setVisibility(VISIBLE);
            mTvLikeInfo.setVisibility(VISIBLE);
            mTvLikeInfo.setText(NumberUtil.parseTheNumber(info.getCount()) + "人觉得很赞");
            mLlLikeList.removeAllViews();
            int width = getResources().getDimensionPixelOffset(R.dimen.x_24_00);
            int margin = getResources().getDimensionPixelOffset(R.dimen.x_5_00);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            lp.rightMargin = margin;
            int count = 0;
            if (ListUtil.exist(info.getUserList())) {
                // The user total capped at MAX_LIMIT_COUNT, e.g. 8 users give 5 and 3 give 3; it
                // only affects the width chosen below.
                count = info.getUserList().size() > MAX_LIMIT_COUNT ? MAX_LIMIT_COUNT: info.getUserList().size();
                for (int i = 0; i < info.getUserList().size(); i++) {
                    User entity = info.getUserList().get(i);
                    CrownPortraitView crownPortraitView = new CrownPortraitView(getContext());
                    crownPortraitView.setLayoutSize(width);
                    crownPortraitView.showSmallImage(entity.getImgPath(), entity.isVipRight());
                    mLlLikeList.addView(crownPortraitView, lp);
                }
            }
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mTvLikeInfo.measure(widthMeasureSpec, heightMeasure);
            int likeInfoWidth = mTvLikeInfo.getMeasuredWidth();
            mHsvLikeList.measure(widthMeasureSpec, heightMeasure);
            int likeListWidth = mHsvLikeList.getMeasuredWidth();
            int infoMargin = ((MarginLayoutParams) mTvLikeInfo.getLayoutParams()).leftMargin;
            int layoutMargin = ((MarginLayoutParams) getLayoutParams()).leftMargin;
            // Room left beside the label, e.g. screen 1080, label 200, avatar margin 5, layout
            // margin 30 taken for both sides and label margin 10 give 1080-200-5-60-10 = 805.
            int width2 = ScreenSize.width - likeInfoWidth - margin - layoutMargin * 2 - infoMargin;
            ViewGroup.LayoutParams params = mHsvLikeList.getLayoutParams();
            // Example: width 24 and margin 5 with count 5 give (24+5)*4.5 = 130 px, so the last
            // avatar shows only half; only when more users than that are listed.
            if (count >= MAX_LIMIT_COUNT && info.getUserList().size() > MAX_LIMIT_COUNT) {
                params.width = (int) ((width + margin) * (count - 0.5));
            } else if (likeListWidth > width2) {
                params.width = width2;
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Listeners are replaced on each call and capture this call's info, so a click reports
            // the latest user list.
            mLlLikeList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickList(info.getUserList());
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
            mTvLikeInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickList(info.getUserList());
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
        } else {
            mHsvLikeList.setVisibility(GONE);
            mTvLikeInfo.setVisibility(GONE);
        }
    }

    /**
     * A null topic leaves the button unchanged. Otherwise the count text is hidden at zero, an
     * isLike of 0 picks the unliked icon, and any other value picks the liked one.
     */
    public void setLikeNum(Topic topic) {
        if (topic == null) {
            return;
        }
        mLlToolsLike.setVisibility(VISIBLE);
        mTvToolsLikeNum.setText(NumberUtil.getFansNumber(topic.getLikeCount()));
        mTvToolsLikeNum.setVisibility(topic.getLikeCount() > 0 ? VISIBLE : GONE);
        mIvToolsLike.setImageResource(topic.getIsLike() == 0 ? R.mipmap.community_like : R.mipmap.community_liked);
        mLlToolsLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickLike();
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
    }
}
