/*
 * A click listener base for actions that need a logged-in user. Logged-out users get a toast and
 * are pushed to the login screen. Logged-in clicks are throttled against a shared timestamp before
 * onMustLoginClick runs.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.view.View;

import java.util.Calendar;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.ToastUtil;

public abstract class LoginListener implements View.OnClickListener {

    /**
     * This field is static, so the throttle is shared by every LoginListener instance. A click on
     * any one of them blocks clicks on all the others within the delay.
     */
    private static long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 100;

    @Override
    public void onClick(View v) {
        if (!UserCenter.getInstance().isLogin()) {
            ToastUtil.showToast(v.getContext(),"账户未登录");
            ((NavigateCallback)v.getContext()).pushFragment(new LoginFragment(), v.getContext().getResources().getString(R.string.login_name));
        } else {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Example: if the last accepted click was at 1000 ms, a click at 1080 ms (80 ≤ 100) is
            // ignored. A click at 1101 ms passes and becomes the new reference time.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMustLoginClick(v);
            }
        }
    }

    protected  abstract void onMustLoginClick(View v);
}
