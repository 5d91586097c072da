/*
 * Builds the top block of a topic page: a web area, a like button, a share button, and either a
 * divider or an ad slot. Its clicks are forwarded to a TopicView.ViewListener set later through
 * setViewListener. Every constructor runs init, which inflates the layout into this view and binds
 * the fields through the generated binder before any field is touched. Callers then push data with
 * setDetail and setAdContent. unbind clears the fields, after which the data setters that check
 * for null do nothing.
 */
package org.velbevik.topic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.h5.cordova.CordovaLayout;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.ATextView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;
import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.advertisement.ui.AdContainerView;
import org.velbevik.advertisement.ui.AdvView;

public class TopicHeaderView extends LinearLayout {

    CordovaLayout mCordovaLayout;
    ATextView atvLike;
    ATextView atvShare;
    View line;
    AdContainerView adContainerView;

    /**
     * Held so that an ad click can report which ad was clicked. It is null while no ad is shown.
     */
    private AdvContent mAdContent;
    private TopicView.ViewListener mListener;

    public TopicHeaderView(Context context) {
        super(context);
        init();
    }

    public TopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The fields are null until this bind runs, so every step below must follow it. inflate
        // with this as the root attaches the layout and returns this, so the binder searches this
        // view's own children.
        ButterKnife.bind(this, inflate(getContext(), R.layout.layout_topic_header, this));

        line.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        // Both ad callbacks read mListener when clicked, not when registered, so a listener set
        // after init still receives them.
        adContainerView.setOnClickListener(new AdvView.OnClickListener() {

            @Override
            public void onClickJump(View v) {
                if (mListener != null) {
                    mListener.onClickAdv(adContainerView.getClickParams(v), mAdContent);
                }
            }

            @Override
            public void onClickClose(View v) {
                if (mListener != null) {
                    mListener.onClickCloseAdv();
                }
            }

        });

        // Like clicks go through OnFastClickListener built with 3 * 1000, not through the binder's
        // debounced path.
        atvLike.setOnClickListener(new OnFastClickListener(3 * 1000) {
            @Override
            public void onFastClickListener(View v) {
                if (mListener != null) {
                    mListener.onClickLike();
                }
            }
        });


        atvShare.setRichText("分享", R.mipmap.ic_brand_share_topic, 2);
    }

    /**
     * Only the share view is wired to this method. The click is sent to the tracker even when no
     * listener is set.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atv_share:
                if (mListener != null) {
                    mListener.onClickMore();
                }
                break;
            default:
                break;
        }
        ClickTracker.trackViewOnClick(view);
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    /**
     * Only stored here. The click handlers above read it at click time.
     */
    public void setViewListener(TopicView.ViewListener listener) {
        mListener = listener;
    }

    /**
     * Loads the web content first, then updates the like button. detail must be non-null because
     * both steps read from it.
     */
    public void setDetail(BrandTopic detail) {
        setH5Content(detail);
        setLikeStatus(detail);
    }

    /**
     * Keeps the divider and the ad slot mutually exclusive: null shows only the divider, and a
     * non-null ad hides it and shows the ad.
     */
    public void setAdContent(AdvContent adContent) {
        mAdContent = adContent;
        if (adContent == null) {
            line.setVisibility(View.VISIBLE);
            adContainerView.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.GONE);
            adContainerView.setVisibility(View.VISIBLE);
            adContainerView.show(adContent);
        }
    }

    public void setLikeStatus(BrandTopic detail) {
        if (atvLike == null) {
            return;
        }

        // An isLike value of 1 selects the button and picks the liked icon. Any other value shows
        // the unliked state.
        atvLike.setSelected(detail.getIsLike() == 1);
        // The "点赞" label shows with the count; a count of zero or below shows the label alone, so a
        // negative count never appears.
        String likeStr = detail.getLikeCount() > 0 ? "点赞 " + detail.getLikeCount() : "点赞";
        if (detail.getIsLike() == 1) {
            atvLike.setRichText(likeStr, R.mipmap.ic_brand_topic_liked, 2);
        } else {
            atvLike.setRichText(likeStr, R.mipmap.ic_brand_topic_like, 2);
        }
    }

    public CordovaLayout getCordovaLayout() {
        return mCordovaLayout;
    }

    /**
     * An empty url hides the web area. A non-empty url gets a dark-mode flag appended with "&",
     * which assumes the url already has a query. For example, a url ending in ?id=5 loads as
     * ?id=5&isDarkMode=1.
     */
    private void setH5Content(BrandTopic detail) {

        if (mCordovaLayout == null) {
            return;
        }

        if (TextUtils.isEmpty(detail.getUrl())) {
            mCordovaLayout.setVisibility(View.GONE);
        } else {
            mCordovaLayout.setVisibility(View.VISIBLE);

            String url = detail.getUrl();
            // A url of only whitespace passes the isEmpty check above, so the web area is shown
            // but nothing is loaded into it.
            if (!StringUtils.isBlank(url)) {
                if (AppConfig.get().isDarkMode()) {
                    url += "&isDarkMode=1";
                } else {
                    url += "&isDarkMode=0";
                }
                mCordovaLayout.loadUrl(url);
            }
        }
    }
}
