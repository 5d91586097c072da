/*
 * Backs the user's own home page: it creates a SelfHomePageView, listens for its open events and
 * pushes the matching fragment through the host activity, which must implement NavigateCallback.
 * It adds an always-visible settings action. It is registered with MessageReceiver from onCreate
 * until onDestroy. It reports page start and end to Umeng analytics on resume and pause.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import org.velbevik.R;
import org.velbevik.module.community.ui.MessageListFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.SimpleMessage;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.receiver.MessageReceiver;
import org.velbevik.receiver.OnMessageNotifyListener;
import org.velbevik.view.SelfHomePageView;

public class SelfHomePageFragment extends Fragment implements OnMessageNotifyListener, OnOpenListener, InputMediaToggle.MediaResponse {

    private SelfHomePageView view;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Group and item id are both R.id.setting, which onOptionsItemSelected matches; 2 is the
        // item's order within the menu.
        MenuItem setttingMenu = menu.add(R.id.setting, R.id.setting, 2, "设置");
        setttingMenu.setIcon(R.drawable.btn_setting);
        MenuItemCompat.setShowAsAction(setttingMenu, MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for any other item, telling the caller this fragment did not handle it.
        boolean ret = false;
        switch (item.getItemId()) {

            case R.id.setting:
                SettingFragment settingFragment = new SettingFragment();
                ((NavigateCallback) getActivity()).pushFragment(settingFragment, "设置");
                ret = true;
                break;

        }
        return ret;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MessageReceiver.setListener(this);
        // Without this the framework does not call this fragment's onCreateOptionsMenu and the
        // settings action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so each visible
        // period counts as one page view.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view is built on each call; onDestroyView detaches it from its parent and drops
        // the reference.
        view = new SelfHomePageView(getActivity());
        view.setOnOpenListener(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) view.getParent()).removeView(view);
        view = null;
        System.gc();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate so notifications stop reaching this destroyed
        // fragment.
        MessageReceiver.setListener(null);
        view = null;
        System.gc();
        super.onDestroy();
    }

    public void onOpen(OpenEvent event) {
        if (event.getId() == SelfHomePageView.OPEN_ID_MY_TOPIC) {
            MyTopicListFragment fragment = new MyTopicListFragment();
            Bundle bundle = new Bundle();
            // The same list fragment serves both entries and is told apart only by this filter: 1
            // for the topics the user posted, 2 below for the topics they joined.
            bundle.putInt("filter", 1);
            fragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(fragment, "我的发帖");
        } else if (event.getId() == SelfHomePageView.OPEN_ID_MY_REPLY) {
            MyTopicListFragment fragment = new MyTopicListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("filter", 2);
            fragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(fragment, "我参与的主题");

        } else if (event.getId() == SelfHomePageView.OPEN_ID_MY_MESSAGE) {
            MessageListFragment messageListFragment = new MessageListFragment();
            ((NavigateCallback) getActivity()).pushFragment(messageListFragment, "我的私信");

        } else if (event.getId() == SelfHomePageView.OPEN_ID_LOGOUT) {

            // Logs out first, then pops this page off the navigation stack and pushes the login
            // page in its place.
            UserCenter.getInstance().logout();
            ((NavigateCallback) getActivity()).popFragment();
            LoginFragment loginFragment = new LoginFragment();
            ((NavigateCallback) getActivity()).pushFragment(loginFragment, "登陆");

        } else if (event.getId() == SelfHomePageView.OPEN_ID_SELFINFO) {

            UserInfoFragment userInfoFragment = new UserInfoFragment();
            ((NavigateCallback) getActivity()).pushFragment(userInfoFragment, "个人资料");
        }
    }

    /**
     * Required by OnMessageNotifyListener; notifications are received but ignored here.
     */
    public void OnMessageNotifyEvent(SimpleMessage simpleMessage) {
    }

    /**
     * Reports that this page takes no media input.
     */
    public boolean isMediaEnabled() {
        return false;
    }

}
