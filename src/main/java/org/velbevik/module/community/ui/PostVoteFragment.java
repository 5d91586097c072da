/*
 * Screen for composing a voting topic: a title, two to fifteen option rows, a single or multiple
 * choice toggle and an end time, which it submits to the topic service. voteOptionData holds one
 * VoteOptionBean per row of postVoteOptionLayout, in the same order. addOptionItem appends to
 * both, the delete button removes from both, and resetOptionHint renumbers hints, edit positions
 * and delete tags so that row i always edits entry i. postVoteTopic validates the input, posts the
 * options as JSON and, on success, shows any earned points, posts a ResetEvent and pops the
 * fragment. Leaving through the toolbar or the back key first asks for confirmation.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.ajstatistics.StatisticManager;
import com.bigkoo.pickerview.TimePickerView;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.dialogs.CheckPhoneDialog;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.Point;
import org.velbevik.module.community.model.bean.VoteOptionBean;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.myview.LimitContentSizeEditText;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 发布帖子页面
 */
public class PostVoteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Upper bound checked in onClick; a tap on add at this count shows a toast instead of a new
     * row.
     */
    private static final int MAX_OPTION_NUM = 15;
    /**
     * Number of empty option rows that initView creates.
     */
    private static final int DEFAULT_OPTION_NUM = 2;
    @Bind(R.id.vote_topic_subject)
    LimitContentSizeEditText voteTopicSubject;
    @Bind(R.id.vote_topic_subject_hint)
    TextView voteTopicSubjectHint;
    @Bind(R.id.post_vote_option_layout)
    LinearLayout postVoteOptionLayout;
    @Bind(R.id.vote_add_option)
    TextView voteAddOption;
    @Bind(R.id.vote_add_option_layout)
    LinearLayout voteAddOptionLayout;
    @Bind(R.id.vote_multi)
    ImageView voteMulti;
    @Bind(R.id.vote_topic_end_time)
    TextView voteTopicEndTime;
    @Bind(R.id.custom_bar)
    CustomToolBar customBar;
    /**
     * Built once in initView and reused each time the end time row is tapped.
     */
    private TimePickerView pvTime;

    private NiftyDialogBuilder mWarnDialog;
    private long mProgramId;
    private LayoutInflater layoutInflater;
    /**
     * Kept parallel to the children of postVoteOptionLayout: entry i holds the trimmed text of row
     * i.
     */
    private ArrayList<VoteOptionBean> voteOptionData;
    /**
     * Sent to the server as 1 when true and 0 when false.
     */
    private boolean isMulti;
    /**
     * Vote end time in milliseconds since the epoch.
     */
    private long endTime;
    /**
     * Pending post request; it is cancelled before a new post and in onDestroy.
     */
    private Call call;

    public static PostVoteFragment newInstance(long programId) {
        PostVoteFragment mFragment = new PostVoteFragment();
        Bundle args = new Bundle();
        args.putLong("programId", programId);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public boolean isMediaEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        voteOptionData = new ArrayList();
        mProgramId = getArguments().getLong("programId", 0);
        // Integer division truncates to the whole minute before a day is added, so 10:15:42.500
        // becomes 10:15:00 on the next day.
        endTime = System.currentTimeMillis() / 60000 * 60000 + 24 * 60 * 60 * 1000;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    @Nullable
    public View onCreateView(@Nullable LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mView survives onDestroyView, so a returning fragment reuses the inflated view, and
        // binding and initView run only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.post_vote_topic_layout, container, false);
            ButterKnife.bind(this, mView);
            initView();
        }

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The kept view is detached from its old container so it can be attached again when
        // onCreateView returns it, since a view that still has a parent cannot be added elsewhere.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding waits until onDestroy because the views are kept across onDestroyView.
        ButterKnife.unbind(this);
        mView = null;
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vote_add_option:
                // A new row is allowed only when every existing option has text.
                if (isDataIllegal()) {
                    ToastUtil.showToast("还有未填写完成的投票项");
                } else {
                    if (voteOptionData.size() >= MAX_OPTION_NUM) {
                        ToastUtil.showToast("最多" + MAX_OPTION_NUM + "个选项");
                    } else {
                        // The current size is the new row's index, so the row and its bean both go
                        // at the end.
                        addOptionItem(voteOptionData.size());
                    }
                }
                break;
            case R.id.vote_multi:
                isMulti = !isMulti;
                voteMulti.setImageResource(isMulti ? R.mipmap.vote_topic_open : R.mipmap.vote_topic_close);
                break;

            case R.id.vote_topic_end_time:
                Keyboard.close(mView);
                // The picker opens on the stored end time, not on the current time.
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTimeInMillis(endTime);
                pvTime.setDate(selectedDate);
                pvTime.show();
                break;
        }
    }

    private void initView() {
        voteTopicEndTime.setOnClickListener(this);
        voteAddOption.setOnClickListener(this);
        voteMulti.setOnClickListener(this);
        customBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                showWarnDialog();
            }
        }).setRightListener(new CustomToolBar.OnToolBarRightListener() {
            @Override
            public void OnRightClick() {
                postVoteTopic();
            }
        });

        voteTopicEndTime.setText(TimeUtils.exChangeTimeMinute(endTime));

        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // setRangDate starts the range at the current moment with no upper bound. A chosen date
        // replaces endTime with its millisecond value.
        pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date != null) {
                    endTime = date.getTime();
                    voteTopicEndTime.setText(TimeUtils.exChangeTimeMinute(date));
                }
            }
        })
                .setSubmitColor(getResources().getColor(R.color.orange_yellow))
                .setCancelColor(getResources().getColor(R.color.new_black2))
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)//默认全部显示
                .setRangDate(selectedDate, null)
                .build();

        for (int i = 0; i < DEFAULT_OPTION_NUM; i++) {
            addOptionItem(i);
        }

        voteTopicSubject.setListener(new LimitContentSizeEditText.onTextContentChangeListener() {
            @Override
            public void onTextChange(int position, String content) {
                // The hint stays visible only while the subject is empty.
                voteTopicSubjectHint.setVisibility(StringUtils.isEmptyData(content) ? View.VISIBLE : View.GONE);
            }
        });

        voteTopicSubject.setMaxNum(60);
        voteTopicSubject.setFocusable(true);
        voteTopicSubject.requestFocus();
    }

    /**
     * Appends one option row and its empty bean. position must equal voteOptionData.size() so that
     * view and list indexes line up.
     */
    private void addOptionItem(int position) {
        final View optionView = layoutInflater.inflate(R.layout.post_vote_option_item, null);
        final LimitContentSizeEditText editText = (LimitContentSizeEditText) ButterKnife.findById(optionView, R.id.vote_option_txt);
        editText.setMaxNum(60);
        editText.setListener(new LimitContentSizeEditText.onTextContentChangeListener() {
            @Override
            public void onTextChange(int position, String content) {
                // This position comes from the listener, which the edit text gets through
                // setPosition in resetOptionHint. It shadows the outer parameter, so the edit
                // reaches the right bean even after earlier rows are deleted.
                VoteOptionBean voteOptionBean = voteOptionData.get(position);
                voteOptionBean.setSubject(editText.getText().toString().trim());
                voteOptionData.set(position, voteOptionBean);
            }
        });

        final ImageView deleteView = (ImageView) ButterKnife.findById(optionView, R.id.vote_option_delete);
        deleteView.setTag(position);
        // Rows 0 and 1 start without a delete button; resetOptionHint at the end recomputes it for
        // every row.
        deleteView.setVisibility(position <= 1 ? View.GONE : View.VISIBLE);  //默认的就隐藏
        ((View) deleteView.getParent()).findViewById(R.id.vote_option_delete_word).setVisibility(deleteView.getVisibility());
        editText.setHint("选项" + (position + 1));
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postVoteOptionLayout.removeView(optionView);
                // The tag is read at click time, not captured, because resetOptionHint rewrites
                // tags after each removal. With rows 0 to 3, deleting row 1 makes the old row 3
                // carry tag 2.
                int index = (int) deleteView.getTag();
                // index is a primitive int, so remove(int) drops the entry at that position rather
                // than searching for an equal object.
                voteOptionData.remove(index);
                resetOptionHint();
            }
        });
        postVoteOptionLayout.addView(optionView);
        // Only rows added after the two defaults take focus.
        if (position > 1) {
            optionView.setFocusable(true);
            optionView.requestFocus();
        }
        // The bean is added before resetOptionHint runs, so its size check already counts the new
        // row.
        voteOptionData.add(new VoteOptionBean());
        resetOptionHint();
    }

    /**
     * True when any option's subject is null, empty or whitespace only; an empty list gives false.
     */
    private boolean isDataIllegal() {
        boolean isEmpty = false;
        for (VoteOptionBean voteOptionBean : voteOptionData) {
            if (StringUtils.isEmptyData(voteOptionBean.getSubject()) || voteOptionBean.getSubject().trim().length() == 0) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Walks the rows in layout order and gives row i the hint number i+1, edit position i and
     * delete tag i. The first two rows hide delete only when exactly two options remain, so the
     * count never drops below two. Deleting one of three rows leaves two, and both then lose their
     * delete buttons.
     */
    private void resetOptionHint() {
        for (int i = 0; i < postVoteOptionLayout.getChildCount(); i++) {
            View optionView = postVoteOptionLayout.getChildAt(i);
            final LimitContentSizeEditText editText = (LimitContentSizeEditText) ButterKnife.findById(optionView, R.id.vote_option_txt);
            editText.setHint("选项" + (i + 1));
            editText.setPosition(i);
            ImageView deleteView = (ImageView) ButterKnife.findById(optionView, R.id.vote_option_delete);
            deleteView.setTag(i);
            deleteView.setVisibility(i <= 1 && voteOptionData.size() == 2 ? View.GONE : View.VISIBLE);
            ((View) deleteView.getParent()).findViewById(R.id.vote_option_delete_word).setVisibility(deleteView.getVisibility());
        }
    }

    /**
     * 发布话题
     */
    private void postVoteTopic() {
        // Checks run in order: title, then options, then end time. The first failure shows a toast
        // and nothing is sent.
        if (StringUtils.isEmptyData(voteTopicSubject.getText().toString().trim())) {
            ToastUtil.showToast("请填写标题");
        } else if (isDataIllegal()) {
            ToastUtil.showToast("还有未填写完成的投票项");
        } else if (endTime < System.currentTimeMillis()) {
            ToastUtil.showToast("结束时间不能小于当前时间");
        } else {

            // Send stays disabled while the request is pending. The two-argument onResponse and
            // the three-argument onError enable it again.
            customBar.getRightText().setClickable(false);
            if (call != null) {
                call.cancel();
            }
            // Sends the program id, the trimmed title, the multi flag as 1 or 0, the option beans
            // as Gson JSON, and the end time formatted by TimeUtils.exChangeTime.
            call = AjRetrofit.getInstance().createTopicService().postVoteTopic(mProgramId, voteTopicSubject.getText().toString().trim(),
                    isMulti ? 1 : 0, new Gson().toJson(voteOptionData) , TimeUtils.exChangeTime(endTime), new AjCallback<String>() {
                @Override
                public void onResponse(String s) {
                }

                @Override
                public void onResponse(String s, HashMap<String, Object> meta) {
                    customBar.getRightText().setClickable(true);
                    ToastUtil.showToast("发送成功");
                    // The response body is read as the new topic's id for the statistics call.
                    long topicId = NumberUtil.stringToLong(s);

                    StatisticManager.getInstance().pushCommunityPostTopic(mProgramId, topicId);
                    // The points toast is shown only when meta is present.
                    if (!StringUtils.isEmptyData(meta)) {
                        resetPoint(meta);
                    }
                    EventBus.getDefault().post(new ResetEvent());
                    ((NavigateCallback) mContext).popFragment();
                }

                @Override
                public void onError(String s, Object o, String msg) {
                    customBar.getRightText().setClickable(true);
                    ToastUtil.showToast(mContext, StringUtils.getStringData(msg));
                    // On code 1060 a phone check dialog opens, and a successful check calls
                    // postVoteTopic again, which repeats every validation. On code 1062 the page
                    // closes as it does after success.
                    if (s.equalsIgnoreCase("1060")) {  //未实名化
                        CheckPhoneDialog.newInstance().setListener(new CheckPhoneDialog.OnAuthenticationListener() {
                            @Override
                            public void OnAuthenticationSuccess(String phone) {
                                postVoteTopic();
                            }
                        }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "checkPhoneDialog");
                    } else if (s.equalsIgnoreCase("1062")) {
                        EventBus.getDefault().post(new ResetEvent());
                        ((NavigateCallback) mContext).popFragment();
                    }
                }

                @Override
                public void onError(String s, String s1) {
                }
            });
        }
    }

    /**
     * 跟新积分
     */
    private void resetPoint(Object meta) {
        try {
            // meta is turned into a string and parsed as JSON. If it holds a "point" value, Gson
            // reads it into a Point that is shown as a toast; malformed JSON is only logged.
            JSONObject jsonObject = new JSONObject(StringUtils.getStringData(meta));
            if (jsonObject.has("point")) {
                Type type = new TypeToken<Point>() {
                }.getType();
                GsonBuilder gb = new GsonBuilder();
                Gson gson = gb.create();
                Point point = gson.fromJson(jsonObject.getString("point"), type);
                MyDialogUtil.pointToast(mContext, point);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public boolean onBackPressed() {
        showWarnDialog();
        // Returning true consumes the back key; the page closes only through the dialog's confirm
        // button.
        return true;
    }

    private void showWarnDialog() {

        // Without a context no dialog can be built, so nothing happens.
        if (mContext == null) {
            return;
        }

        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (mWarnDialog == null || !mWarnDialog.isShowing()) {

            mWarnDialog = new NiftyDialogBuilder(mContext);

            mWarnDialog
                    .withTitle("Modal Dialog")
                    .withMessage(getResources().getString(R.string.exist_topic_second_hint))
                    .withDuration(700)
                    .withButton2Text("是，放弃")
                    .withButton1Text("点错了")
                    .isCancelableOnTouchOutside(true)
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((NavigateCallback) getActivity()).popFragment();
                            // Confirm pops the fragment before dismissing; the other button only
                            // dismisses.
                            mWarnDialog.dismiss();
                        }
                    }).setButton1Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWarnDialog.dismiss();
                }
            }).show();
        }
    }
}
