/*
 * Shows the current user's tags in a four-column grid and saves the ones the user selects.
 * onCreate reads an optional ResultReceiver from the arguments and creates the AccountModel.
 * onCreateView inflates and binds the views, applies the dark-mode skin and calls initTags, which
 * fills the grid from the user's tag lists. Tapping the right-hand button runs changeLabel, which
 * posts comma-joined tag names through changeUserDetail. On success it notifies the receiver and
 * pops the fragment; on error it shows a toast and stays open.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.UserTagItem;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.feature.login.model.AccountModel;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.user.ui.adapter.PersonalTagAdapter;

public class PersonalityLabelFragment extends BaseFragment implements View.OnClickListener, PersonalTagAdapter.onPersonalTagClick {
    /**
     * Read only from the "receiver" argument and may stay null; saving still works without it, but
     * then no result is sent.
     */
    private ResultReceiver labelReceiver;
    TextView complete;
    RecyclerView tag_vessel;
    RelativeLayout rlBar;
    TextView commonTitleView;
    ImageView backImgView;
    private PersonalTagAdapter tagsAdapter;
    /**
     * Backs the grid; changeLabel reads each item's selected flag from this list, and the span
     * lookup reads tag names from it by position.
     */
    private ArrayList<UserTagItem> tagsData;
    /**
     * The user's own tags; changeLabel sends the whole list as "ut", and it is not shown in the
     * grid.
     */
    private ArrayList<UserTagItem> myTagsData;
    private AccountModel accountModel;

    public PersonalityLabelFragment() {

    }

    /**
     * Puts the receiver, which may be null, into the fragment arguments under "receiver", the same
     * key onCreate reads.
     */
    public static PersonalityLabelFragment newInstance(ResultReceiver receiver) {
        Bundle args = new Bundle();
        args.putParcelable("receiver", receiver);
        PersonalityLabelFragment fragment = new PersonalityLabelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            labelReceiver = getArguments().getParcelable("receiver");
        }
        accountModel = new AccountModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container.
        mView = inflater.inflate(R.layout.fragment_personal, null);
        mView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        // Binding has to happen before the following lines, which dereference rlBar, complete,
        // commonTitleView and backImgView.
        ButterKnife.bind(this, mView);
        ((LinearLayout.LayoutParams) rlBar.getLayoutParams()).topMargin += ScreenSize.getStatusHeight(mContext);
        // The right-hand title button is made visible and given its label and skin colour here,
        // because this screen uses it as the save action.
        complete.setVisibility(View.VISIBLE);
        complete.setText("保存");
        complete.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        commonTitleView.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        backImgView.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());
        // Must run after binding, because initTags sets the layout manager and adapter on
        // tag_vessel.
        initTags();
        return mView;
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        // When shown, the status bar contrast follows dark mode; when hidden, it is set again with
        // false. Both branches skip the call if there is no current activity.
        if (visible) {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), AppConfig.get().isDarkMode());
            }
        } else {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests started by changeLabel when the view goes away.
        accountModel.cancelAll();
    }

    @Override
    public void onDestroy() {
        // Unbinding happens in onDestroy rather than onDestroyView, so the view fields keep their
        // references between those two callbacks.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void initTags() {
        // Both lists come from the current user, so getUser() must return a user by the time the
        // view is created.
        tagsData = UserCenter.getInstance().getUser().getOrginTagList();
        myTagsData = UserCenter.getInstance().getUser().getMyTagList();
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        // The lookup indexes tagsData by adapter position, so the adapter must present items in
        // exactly the order of tagsData.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // long tag names take two of the four columns
                if (StringUtils.getStringByte(tagsData.get(position).getTagName()) >= 8) {
                    return 2;
                }
                return 1;
            }
        });
        tag_vessel.setLayoutManager(manager);
        // Passes this fragment as the tag click and long-click callback.
        tagsAdapter = new PersonalTagAdapter(mContext, this, 0);
        tag_vessel.setAdapter(tagsAdapter);
        tagsAdapter.setData(tagsData);
    }

    @Override
    public void onClick(View v) {
        // Only the back and right-hand button ids trigger an action; any other id just falls
        // through to tracking.
        switch (v.getId()) {
            case R.id.common_back:
                popFragment();
                break;
            case R.id.common_right_button:
                changeLabel();
                break;
        }
        // Tracking runs after the action for every click, including ids that no case matched.
        ClickTracker.trackViewOnClick(v);
    }

    @Override
    public void onClick(UserTagItem tag) {
        tagsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLongClick(UserTagItem tag) {

    }

    /**
     * Builds "ot" from the selected items of tagsData and "ut" from every item of myTagsData,
     * adding a comma after each name. For example, selected tags A and C give "A,C,", and an empty
     * list gives "". The request type "t" is "ut".
     */
    private void changeLabel() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tagsData.size(); ++i) {
            if (tagsData.get(i).isSelected()) {
                builder.append(tagsData.get(i).getTagName());
                builder.append(",");
            }
        }

        StringBuilder builder1 = new StringBuilder();
        for (int i = 0; i < myTagsData.size(); ++i) {
            builder1.append(myTagsData.get(i).getTagName());
            builder1.append(",");
        }

        Map<String, Object> params = new HashMap<>();
        params.put("t", "ut");
        params.put("ot", builder.toString());
        params.put("ut", builder1.toString());
        accountModel.changeUserDetail(params, new AjCallback<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (labelReceiver != null) {
                    // Notifies the caller with code 5 and no data before the fragment is popped.
                    labelReceiver.send(5, null);
                }
                popFragment();
            }

            @Override
            public void onError(String err_code, String msg) {
                super.onError(err_code, msg);
                // Falls back to a fixed message when the server sends none; the fragment stays
                // open so the user can try again.
                ToastUtil.showToast(mContext, TextUtils.isEmpty(msg) ? "修改个人标签失败" : msg);
            }
        });
    }
}
