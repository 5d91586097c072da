/*
 * Shows a feedback form where the user picks one category from a two-column radio grid built from
 * the app config. The user then writes content and a contact and submits them as a
 * "post_belnoro_mail" data request. The reply comes back through onRecvResult. The draft (choice
 * index, content, contact) is written to SP when the view is destroyed and read back in initView,
 * so an unsent draft survives leaving the screen. rt holds the pending request token: it allows
 * one submission at a time and is cleared on reply or cancelled in onDestroy.
 */
package org.velbevik.module.setting.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.center.DataCenter;
import org.velbevik.entity.AppConfig;
import org.velbevik.entity.ComplainAndSuggestWord;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.sharedpreferences.SP;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.NameLengthFilter;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager;

public class BelnoroMailboxFragment extends BaseFragment implements View.OnClickListener, OnRecvResultListener {
    @Bind(R.id.custom_bar)
    CustomToolBar mCustomToolBar;
    @Bind(R.id.auto_recy)
    AutoRecyclerView mAutoRecy;
    @Bind(R.id.edt_content)
    EditText mEdtContent;
    @Bind(R.id.edt_contact)
    EditText mEdtContact;
    @Bind(R.id.tv_info)
    TextView mTvInfo;
    private int mSelectIndex = -1;//筛选框中第几个被钩中
    /**
     * Non-null exactly while a submission is in flight. postmail refuses to send while it is set,
     * and onRecvResult ignores replies whose token is not this one.
     */
    private ResultToken rt;
    private List<ComplainAndSuggestWord> mList = new ArrayList<>();//备选反馈类型

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // stat agent tracks the view creation and the layout inflate
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(bundle);
        // The container is passed as root with attachToRoot false. The view therefore gets layout
        // params from the container but is not added to it.
        InflateAgent.beginInflate(inflater, R.layout.ajmd_mailbox, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // This must run before initView, because initView reads the @Bind fields that ButterKnife
        // fills here.
        ButterKnife.bind(this, mView);
        initView();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The draft is saved before super. After a successful submit these values are -1 and two
        // empty strings, so the next open starts blank.
        SP.getInstance().write("choice", mSelectIndex);
        SP.getInstance().write("content", mEdtContent.getText().toString());
        SP.getInstance().write("contact", mEdtContact.getText().toString());
        Keyboard.close(mView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // This nulls the bound views. Any request still in flight is then cancelled through its
        // token.
        ButterKnife.unbind(this);
        mView = null;
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        super.onDestroy();
    }

    private void initView() {
        mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                popFragment();
            }
        });

        mEdtContent.setFilters(new InputFilter[]{new NameLengthFilter(1000)});
        mEdtContact.setFilters(new InputFilter[]{new NameLengthFilter(100)});

        mEdtContent.setText(SP.getInstance().readString("content", ""));
        mEdtContact.setText(SP.getInstance().readString("contact", ""));

        // The default of 0 pre-checks the first category when nothing is saved. A saved -1 from a
        // successful submit leaves every button unchecked.
        mSelectIndex = SP.getInstance().readInt("choice", 0);

        AppConfig appConfig = DataCenter.getInstance().getAppConfig();
        // mList is refilled each time the view is created.
        mList.clear();
        // The adapter built below holds this same list object, so the list is refilled in place
        // rather than replaced.
        mList.addAll(appConfig.getGlobalComplainAndSuggestWords());
        mTvInfo.setText(appConfig.getGlobalComplainAndSuggestInfo());

        // Two columns with scrolling turned off, so the grid lays out every category inside the
        // form instead of scrolling on its own.
        CustomGridLayoutManager manager = new CustomGridLayoutManager(mContext, 2);
        manager.setScrollEnabled(false);
        mAutoRecy.setLayoutManager(manager);
        mAutoRecy.setAdapter(new CommonAdapter<ComplainAndSuggestWord>(mContext, R.layout.item_radiobutton2, mList) {
            @Override
            protected void convert(ViewHolder holder, ComplainAndSuggestWord o, final int position) {
                RadioButton rbt = holder.getView(R.id.radio_btn);
                rbt.setText(o.getKindName());
                // Selection is single because each bind checks only the row equal to mSelectIndex.
                // For example, with row 1 checked, tapping row 3 sets the index to 3. The full
                // rebind then unchecks row 1.
                rbt.setChecked(mSelectIndex == position);

                rbt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        mSelectIndex = position;
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void postmail() {
        // rt == null blocks a second submission while one is pending. The index must also fall
        // inside mList.
        if (rt == null && ListUtil.exist(mList, mSelectIndex)) {
            HashMap<String, Object> param = new HashMap<>();
            // The request sends the chosen category's id as k, the content text as c and the
            // contact text as ct.
            param.put("k", mList.get(mSelectIndex).getId());
            param.put("c", mEdtContent.getText().toString());
            param.put("ct", mEdtContact.getText().toString());

            // The returned token is kept so the reply, delivered to this listener, can be matched
            // in onRecvResult.
            rt = DataManager.getInstance().getData("post_belnoro_mail", this, param);
        }
    }


    @Override
    public void onRecvResult(Result<?> result, ResultToken token) {
        // rt is cleared before the outcome is checked, so a retry can be posted whether the send
        // succeeded or failed.
        if (token == rt) {
            rt = null;
            if (result.getSuccess()) {
                ToastUtil.showToast(getActivity(), "您的信件已提交成功");

                // Success resets the form and redraws the grid so no category stays checked.
                mSelectIndex = -1;
                mEdtContent.setText("");
                mEdtContact.setText("");

                mAutoRecy.getAdapter().notifyDataSetChanged();
            } else {
                if (token == null) {
                    ToastUtil.showToast(getActivity(), "网络不稳定提交失败请重试");
                } else {
                    // This code first closes the keyboard and pushes the login screen. The toast
                    // below still shows afterwards.
                    if (result.getCode().equalsIgnoreCase("1005")) {//1005	错误码情况需要登录
                        Keyboard.close(mView);

                        pushFragment(new LoginFragment(), getActivity().getResources().getString(R.string.login_name));
                    }
                    // The server's message is used when present; otherwise a fixed failure text is
                    // shown.
                    ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "提交失败");
                }
            }
        }
    }

    @Override
    @OnClick(R.id.tv_commit)
    public void onClick(View v) {
        ClickAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_commit:
                String content = mEdtContent.getText().toString();
                // Checks run in order: a valid category first, then at least 10 by
                // StringUtils.getStringByte on the content. With no category chosen, the first
                // toast shows even if the content is empty.
                if (mSelectIndex < 0 || mSelectIndex >= mList.size()) {
                    ToastUtil.showToast(getActivity(), "请选择反馈类型-_-");
                } else if (StringUtils.getStringByte(content) < 10) {
                    ToastUtil.showToast(getActivity(), "字数不够10个字");
                } else {
                    postmail();
                }
                break;
        }
    }
}
