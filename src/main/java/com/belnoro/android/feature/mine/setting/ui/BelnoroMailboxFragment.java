/*
 * Feedback mail screen. The user picks a feedback kind from a two-column grid filled from
 * AppConfig, writes the content and a contact, and submits through MyPageModel. Picking the fault
 * kind reveals a second choice between a program-listening question and an app-use question. Two
 * flags, isMalfunction and isProgram, then decide the content hint, whether the program-name field
 * shows and is required, and whether the sent content is plain text or a JSON object with device
 * and log details. When the view is destroyed, the selected index and the draft content are
 * written to SPUtil. A separate button opens an external customer-service page.
 */
package com.belnoro.android.feature.mine.setting.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.ComplainAndSuggestWord;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.AJFeedbackUploadInfo;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.index.model.MyPageModel;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc 邮箱反馈界面
 */
public class BelnoroMailboxFragment extends BaseFragment2 implements View.OnClickListener, TextWatcher {

    /**
     * Opened with ACTION_VIEW by the service button.
     */
    private static final String WECHAT_CUSTOMER_SERVICE_URL = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";

    public static BelnoroMailboxFragment newInstance(){
        return new BelnoroMailboxFragment();
    }

    private MyPageModel myPageModel;
    private AutoRecyclerView mAutoRecy;
    private EditText mEdtContent;
    private EditText mEdtContact;
    private LinearLayout questionBg;
    private TextView programQuestion;
    private TextView appUseQuestion;
    /**
     * True when the selected kind matches the fault label; only isMalfunctionType sets it.
     */
    private boolean isMalfunction;
    private EditText programEdit;

    /**
     * Index into mList of the checked kind. It is -1 until initView sets it to 0, so the first
     * kind starts checked.
     */
    private int mSelectIndex = -1;
    /**
     * Final and filled in place because the adapter is given this same list instance.
     */
    private final List<ComplainAndSuggestWord> mList=new ArrayList<>();

    /**
     * Fault sub-type: true means a program-listening problem, false an app-use problem.
     */
    private boolean isProgram = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ajmd_mailbox, container, false);
        myPageModel = new MyPageModel();
        initView();
        return mView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        SPUtil.getEditor().putInt("choice", mSelectIndex).putString("content", mEdtContent.getText().toString()).apply();

        Keyboard.close(mView);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The root reference is dropped only here, because onDestroyView still needs it for
        // Keyboard.close.
        this.mView = null;
    }

    private void initView() {


        CustomToolBar customToolBar = mView.findViewById(R.id.custom_bar);
        mAutoRecy = mView.findViewById(R.id.auto_recy);
        mEdtContent = mView.findViewById(R.id.edt_content);
        mEdtContact = mView.findViewById(R.id.edt_contact);
        questionBg = mView.findViewById(R.id.feedback_program_bg);
        programQuestion = mView.findViewById(R.id.feedback_program);
        appUseQuestion = mView.findViewById(R.id.feedback_app_use);
        programEdit = mView.findViewById(R.id.feedback_program_edit);
        TextView submitButton = mView.findViewById(R.id.tv_commit);
        ImageView customerServiceButton = mView.findViewById(R.id.iv_service);
        mEdtContent.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
        customerServiceButton.setOnClickListener(this);
        ((View) customerServiceButton.getParent()).setOnClickListener(v -> customerServiceButton.performClick());
        customToolBar.setLeftListener(v -> {
            popFragment();
            ClickTracker.trackViewOnClick(v);
        });
        programQuestion.setOnClickListener(v -> {
            isProgram = true;
            setQuestionChoiceColor();
            ClickTracker.trackViewOnClick(v);
        });
        appUseQuestion.setOnClickListener(v -> {
            isProgram = false;
            setQuestionChoiceColor();
            ClickTracker.trackViewOnClick(v);
        });


        // The contact field starts with the current user's mobile number.
        mEdtContact.setText(UserCenter.getInstance().getUser().getRealMobile());
        // The first kind starts selected, which is why only mList.get(0) is tested for the fault
        // kind below.
        mSelectIndex = 0;
        AppConfig config = AppConfig.get();
        // Cleared before refilling because onCreateView can run again for the same instance while
        // this list is a field.
        mList.clear();
        if (config.getGlobal_complain_and_suggest_words()!= null){
            mList.addAll(config.getGlobal_complain_and_suggest_words());
        }

        // With an empty list, isMalfunction keeps its previous value.
        if (!mList.isEmpty()) {
            isMalfunctionType(mList.get(0).getKindName());
        }
        setplaceholderText();

        CustomGridLayoutManager manager = new CustomGridLayoutManager(mContext, 2);
        manager.setScrollEnabled(false);
        mAutoRecy.setLayoutManager(manager);
        mAutoRecy.setAdapter(new CommonAdapter<ComplainAndSuggestWord>(mContext, R.layout.item_radiobutton2, mList) {
            @Override
            protected void convert(ViewHolder holder, ComplainAndSuggestWord s, final int position) {
                RadioButton btn = holder.getView(R.id.radio_btn);
                btn.setText(s.getKindName());
                // Works as a radio group: each bind checks only the row at mSelectIndex. A click
                // stores the new index and rebinds every row, so the previously checked row
                // clears.
                btn.setChecked(mSelectIndex == position);
                btn.setOnClickListener(v -> {
                    mSelectIndex = position;
                    isMalfunctionType(s.getKindName());
                    notifyDataSetChanged();
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });
        applyCommitRowButtonSizes(submitButton, customerServiceButton);
    }

    /**
     * Splits the available row width between the submit button and the customer service button
     * in their designed width ratio, scaling the shared height to match.
     */
    private void applyCommitRowButtonSizes(TextView submitButton, ImageView customerServiceButton) {
        Resources resources = mContext.getResources();
        int contentWidth = ScreenSize.width > 0
                ? ScreenSize.width
                : resources.getDisplayMetrics().widthPixels;
        int horizontalPadding = resources.getDimensionPixelSize(R.dimen.x_60_00);
        int availableWidth = contentWidth - horizontalPadding;
        float designSubmitWidth = resources.getDimensionPixelSize(R.dimen.x_180_00);
        float designServiceWidth = resources.getDimensionPixelSize(R.dimen.x_135_00);
        float designHeight = resources.getDimensionPixelSize(R.dimen.x_44_00);
        float designTotalWidth = designSubmitWidth + designServiceWidth;

        // Stops when the padding uses up the whole width or the design dimens are zero, leaving
        // the XML sizes in place; this also prevents a division by zero below.
        if (availableWidth <= 0 || designTotalWidth <= 0) {
            return;
        }

        // Example: if the dimens resolve to 90, 270, 202 and 66 px on a 1080 px screen, available
        // is 990. Submit gets 990 × 270/472 = 566 and the service button gets 424. Height is
        // round(66 × 566/270) = 138.
        int submitWidth = (int) ((long) availableWidth * (designSubmitWidth / designTotalWidth));
        // The height scales by the same factor as the submit width and is at least 1 px.
        int height = Math.max(1, Math.round(designHeight * (submitWidth / designSubmitWidth)));

        // Both buttons must have LinearLayout params; any other parent would make these casts
        // throw.
        LinearLayout.LayoutParams submitParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
        submitParams.width = submitWidth;
        submitParams.height = height;
        submitButton.setLayoutParams(submitParams);

        LinearLayout.LayoutParams serviceParams = (LinearLayout.LayoutParams) customerServiceButton.getLayoutParams();
        // The service button takes the remainder rather than its own ratio, so the two widths add
        // up exactly to availableWidth despite truncation.
        serviceParams.width = availableWidth - submitWidth;
        serviceParams.height = height;
        customerServiceButton.setLayoutParams(serviceParams);
    }

    /**
     * Compares the kind name with the fault label, ignoring case. A match shows the sub-type row
     * and any other kind hides it; the hint is refreshed either way. isProgram is left unchanged,
     * so an earlier sub-choice carries over when the fault kind is picked again.
     */
    private void isMalfunctionType(String type) {
        if (type.equalsIgnoreCase("故障反馈")) {
            isMalfunction = true;
            questionBg.setVisibility(View.VISIBLE);
        } else {
            isMalfunction = false;
            questionBg.setVisibility(View.GONE);
        }
        setplaceholderText();
    }

    /**
     * Moves the highlight between the two sub-type buttons. The selected one gets the accent text
     * and the program background, the other black text and the app-use background. The
     * program-name field shows only for the program sub-type.
     */
    private void setQuestionChoiceColor() {
        programQuestion.setTextColor(isProgram ? Color.parseColor("#E0A100") : Color.parseColor("#000000"));
        appUseQuestion.setTextColor(isProgram ? Color.parseColor("#000000") : Color.parseColor("#E0A100"));
        programQuestion.setBackground(isProgram ? mContext.getResources().getDrawable(R.drawable.feed_back_program_bg) : mContext.getResources().getDrawable(R.drawable.feed_back_app_use_bg));
        appUseQuestion.setBackground(isProgram ? mContext.getResources().getDrawable(R.drawable.feed_back_app_use_bg) : mContext.getResources().getDrawable(R.drawable.feed_back_program_bg));
        programEdit.setVisibility(isProgram ? View.VISIBLE : View.GONE);
        setplaceholderText();
    }

    /**
     * The numbered checklist hint is used only for a fault report about a program; every other
     * combination gets the general prompt.
     */
    private void setplaceholderText() {
        if (isMalfunction && isProgram) {
            mEdtContent.setHint("建议补充以下信息：(必填)\n" +
                    "1. 请问您收听的是哪一期节目；\n" +
                    "2. 请问您收听的是直播节目还是回听节目；\n" +
                    "3. 请填写您的网络环境，WiFi或是流量；\n" +
                    "4. 请写下您问题的具体描述；");
        } else {
            mEdtContent.setHint("请在此输入想说的话（最长不超过500个汉字）");
        }
    }

    /**
     * For a fault report, the content becomes a JSON string. It holds the typed text as
     * additionalInfo and the sub-type name and code (2 for program listening, 1 for app use). In
     * the program case it also holds the program name and any collected log entries. The app info
     * map is merged last, so its keys overwrite same-named ones. Other kinds send the raw text.
     */
    private String getContentInfo() {
        if (isMalfunction) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("additionalInfo", mEdtContent.getText().toString());
            if (isProgram) {
                ArrayList<HashMap<String, Object>> list = AJFeedbackUploadInfo.getInstance().getUploadInfo();
                if (ListUtil.exist(list)) {
                    params.put("logInfo", list);
                }
                params.put("useQuestionTypeName", "电台/节目收听问题");
                params.put("useQuestionType", "2");
                params.put("radioOrProgram", programEdit.getText().toString());
            } else {
                params.put("useQuestionTypeName", "APP使用问题");
                params.put("useQuestionType", "1");
            }
            params.putAll(AJFeedbackUploadInfo.getInstance().getAppInfo());

            JSONObject object = new JSONObject(params);
            return object.toString();
        }
        return mEdtContent.getText().toString();
    }

    /**
     * Sends the kind id as k, the content as c and the contact as ct, only when ListUtil.exist
     * accepts the list and the selected index.
     */
    private void postmail() {
        if (ListUtil.exist(mList, mSelectIndex)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("k", mList.get(mSelectIndex).getId());
            params.put("c", getContentInfo());
            params.put("ct", mEdtContact.getText().toString());

            myPageModel.postBelnoroMail(params, new AjCallback<Integer>() {
                @Override
                public void onResponse(Integer object) {
                    super.onResponse(object);
                    ToastUtil.showToast(mContext, "您的信件已提交成功");
                    // On success both text fields are cleared; the contact and the selected kind
                    // stay.
                    mEdtContent.setText("");
                    programEdit.setText("");
                }

                @Override
                public void onError(String errorType, String errorMsg) {
                    super.onError(errorType, errorMsg);
                    // For error type 1005, the keyboard is closed and the login fragment is
                    // pushed. The failure toast still shows for every error, this one included.
                    if (errorType.equalsIgnoreCase("1005")) {
                        Keyboard.close(mView);
                        Object fragment = ARouter.getInstance()
                                .build("/login/LoginFragment")
                                .navigation();
                        if(fragment instanceof Fragment){
                            NavigationStack.getInstance(mContext).pushFragment((Fragment) fragment);
                        }
                    }
                    ToastUtil.showToast(mContext, "提交失败");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order and stop at the first failure: blank content, then fewer than 10
        // by StringUtils.getStringByte, then a missing program name when the fault and program
        // flags are both set.
        if (v.getId() == R.id.tv_commit) {
            String content = mEdtContent.getText().toString();
            if (StringUtils.isBlank(content)) {
                ToastUtil.showToast(mContext, "请输入具体描述");
            } else if (StringUtils.getStringByte(content) < 10) {
                ToastUtil.showToast(mContext, "描述字数不足10个字");
            } else if (isMalfunction && isProgram && StringUtils.isBlank(programEdit.getText().toString())) {
                ToastUtil.showToast(mContext, "请输入电台/节目名称");
            } else {
                postmail();
            }
        } else if (v.getId() == R.id.iv_service) {
            // NEW_TASK is added to the view intent, and any exception from starting it, such as no
            // app able to handle it, is swallowed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WECHAT_CUSTOMER_SERVICE_URL));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
        ClickTracker.trackViewOnClick(v);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // When the content is cleared, the hint is reapplied for the current flags; other edits do
        // nothing.
        if (StringUtils.isBlank(s)) {
            setplaceholderText();
        }
    }
}
