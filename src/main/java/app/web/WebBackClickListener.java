/*
 * Click handler that forwards each click to the WebActivity by calling b() on its g_3 field, then
 * reports the clicked view to ClickTracker.
 */
package app.web;

import android.view.View;

import com.quick.qt.analytics.autotrack.ClickTracker;
import com.sina.weibo.sdk.web.WebActivity;

/**
 * 点击后交由页面处理并上报点击事件
 */
public final class WebBackClickListener implements View.OnClickListener {

    public final WebActivity activity;

    public WebBackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.g_3.b();
        ClickTracker.trackViewOnClick(v);
    }
}
