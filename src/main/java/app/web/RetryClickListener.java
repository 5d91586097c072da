/*
 * Click handler for a retry button on a WebActivity: it hides activity.a, shows activity.d, calls
 * reload() on activity.d and then reports the clicked view to ClickTracker.
 */
package app.web;

import android.view.View;

import com.quick.qt.analytics.autotrack.ClickTracker;
import com.sina.weibo.sdk.web.WebActivity;

/**
 * 重试按钮监听器
 */
public final class RetryClickListener implements View.OnClickListener {

    public final WebActivity activity;

    public RetryClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.a.setVisibility(View.GONE);
        activity.d.setVisibility(View.VISIBLE);
        activity.d.reload();
        ClickTracker.trackViewOnClick(v);
    }
}
