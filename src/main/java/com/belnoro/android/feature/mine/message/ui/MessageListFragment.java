/*
 * Shows one private-message conversation, identified by the group id u, as a scrolling list with
 * an input bar for text, images and gifs. Messages load through MessageModel in pages of 20. The
 * first page loads once the view is created, older pages load on pull-to-refresh keyed by the
 * first message id, and newer ones are polled by a Handler while the list rests at the bottom:
 * first after 2.5 seconds, then every 30 seconds. Each sent message comes back as a list, which is
 * sorted by id and appended. The header, user-operation and report actions read the other party's
 * data from the last loaded PrivateMessageBean.
 */
package com.belnoro.android.feature.mine.message.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.album.ui.ImagePagerFragment;
import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.bean.UserOperationBean;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.dialog.UserOperationFragment;
import com.belnoro.android.base.event.UserOperationEvent;
import com.belnoro.android.base.input.model.bean.ImgBean;
import com.belnoro.android.base.input.model.bean.TextBean;
import com.belnoro.android.base.input.presenter.CacheUtils;
import com.belnoro.android.base.input.ui.callback.onSubmitCallback;
import com.belnoro.android.base.input.ui.view.LiveRoomInputModuleView;
import com.belnoro.android.base.report.ReportDialog2;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.message.model.MessageModel;
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage;
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessageBean;
import com.belnoro.android.feature.mine.message.ui.adapter.MessageListAdapter;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the input bar's submit callback, the list's scroll listener and the adapter's row
 * listener, so each user action on those views arrives in one of the methods below.
 */
public class MessageListFragment extends BaseFragment2 implements onSubmitCallback, AutoRecyclerView.OnScrollStateChangedListener, MessageListAdapter.Listener {

    private AutoRecyclerView recyView;
    private AjSwipeRefreshLayout refreshLayout;
    private MessageListAdapter adapter;
    private MessageModel model;
    private LiveRoomInputModuleView inputView;
    private CustomToolBar mCustomToolBar;
    /**
     * Group id of the conversation. It is sent as group_id when loading and posting, as object_id
     * in reports, and it keys the one-time safety notice.
     */
    @Autowired
    String u;
    /**
     * Used only as the toolbar title.
     */
    @Autowired
    String name;
    /**
     * True while a report request is in flight. Further submissions from the report dialog return
     * early until the response or error callback clears it.
     */
    boolean isRequestReport;
    private MyMessageHandler handler;
    private ProgressDialog progressDialog;
    private MessageCompare messageCompare;
    private View teenagerView;
    /**
     * Last successful getMessageList response, replaced on every load. It supplies the other
     * party's brand id and ban state to showUserOperation and onClickHead.
     */
    private PrivateMessageBean mPrivateMessageBean;

    public MessageListFragment() {
    }

    /**
     * Writes u and name under the same Bundle keys that onCreate and the ARouter injector read
     * back.
     */
    public static MessageListFragment newInstance(String u, String name) {
        Bundle args = new Bundle();
        MessageListFragment fragment = new MessageListFragment();
        args.putString("u", u);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    private OnReadListener onReadListener;

    public void setOnReadListener(OnReadListener onReadListener) {
        this.onReadListener = onReadListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new MessageModel();
        // The fragment is popped when no user is logged in, but the rest of onCreate still runs,
        // so the fields below are set either way.
        if (!UserCenter.getInstance().isLogin()) {
            ToastUtil.showToast(mContext, "账号尚未登陆");
            popFragment();
        }
        // Reads the arguments directly, so u and name are set even when the router injector has
        // not run.
        if (getArguments() != null) {
            u = getArguments().getString("u");
            name = getArguments().getString("name");
        }
        progressDialog = new ProgressDialog(getActivity(), R.style.dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        messageCompare = new MessageCompare();
        // The handler holds this fragment only weakly, and onDestroy clears its queue.
        handler = new MyMessageHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_message_list, container, false);
        recyView = (AutoRecyclerView) mView.findViewById(R.id.recy_view);
        refreshLayout = (AjSwipeRefreshLayout) mView.findViewById(R.id.refresh_layout);
        inputView = mView.findViewById(R.id.input_view);
        mCustomToolBar = mView.findViewById(R.id.custom_bar);
        teenagerView = mView.findViewById(R.id.teenager_bg);
        // In teenager mode the teenager_bg view is made visible, and tapping it only shows a
        // toast.
        teenagerView.setVisibility(AppConfig.get().isTeenager() ? View.VISIBLE : View.GONE);
        teenagerView.setOnClickListener(v -> {
            if (AppConfig.get().isTeenager()) {
                ToastUtil.showToast(mContext, "青少年模式下不可用");
            }
        });
        mCustomToolBar.setTitle(name).setLeftListener(v -> {
            popFragment();
        }).setRightListener(v -> {
            showUserOperation();
        });
        initInputUI();
        recyView.setHasFixedSize(true);
        recyView.setOnScrollStateChangedListener(this);
        recyView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MessageListAdapter(mContext, new ArrayList<>(), this);
        recyView.setAdapter(adapter);

        // Connects refreshLayout's pull gesture to the listener set below.
        RecyclerWrapper recyclerWrapper = new RecyclerWrapper(inflater, refreshLayout);

        recyclerWrapper.setOnRefreshListener(() -> {
            // Pull-to-refresh asks for history older than the first shown message (scroll_type 2).
            // When the first id is not positive, no request is made and the spinner is stopped
            // here, because no callback would stop it.
            int msgId = adapter.getFirstMessageId();
            if (msgId > 0) {
                getMessageList(msgId, 2);
            } else {
                refreshLayout.setRefreshing(false);
            }
        });
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First page: last_msg_id 0 with scroll_type 1. The response handler treats this
        // combination as the first load and adds the notices.
        getMessageList(0, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Saves the unsent draft so initInputUI restores it on the next opening. The cache
            // entry carries no conversation id, so whichever conversation opens next receives this
            // text. Any exception is swallowed.
            CacheUtils.getInstance().setPostMessageCache(inputView.inputView.getEditText().getText().toString());
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the model's requests and drops every queued handler message, which ends the
        // polling loop.
        model.cancelAll();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The %s takes a brand id. Both showUserOperation and onClickHead format it with Locale.CHINA.
     */
    private final String SCHEMA_TO_BRAND_HOME = "belnoro://wireless/toBrandHome?brandId=%s";

    private void showUserOperation() {
        // Nothing happens until a page load has filled mPrivateMessageBean.
        if (mPrivateMessageBean == null) {
            return;
        }
        UserOperationBean userOperationBean = new UserOperationBean();
        userOperationBean.setBanWords(mPrivateMessageBean.getBanAction());
        // The sheet's user id is the other party's brand_id and its brand id is self_brand_id,
        // both converted from strings by NumberUtil.stringToInt.
        userOperationBean.setUserId(NumberUtil.stringToInt(mPrivateMessageBean.getBrand_id()));
        userOperationBean.setBrandId(NumberUtil.stringToInt(mPrivateMessageBean.getSelf_brand_id()));
        userOperationBean.setHasEnterBrandHome(true);
        ArrayList<UserOperationFragment.Operation> groupManageList = new ArrayList<>();
        UserOperationFragment fragment = UserOperationFragment.newInstance(userOperationBean, groupManageList);
        fragment.setOperationEvent(new UserOperationEvent() {
            @Override
            public void onSuccess(UserOperationBean userOperationBeanAfter, UserOperationFragment.OperationType operationType) {
                super.onSuccess(userOperationBeanAfter, operationType);
                if (operationType == UserOperationFragment.OperationType.ForbiddenWord) {
                    // After a successful ban toggle, the local flag is flipped: a banned bean gets
                    // "0" and an unbanned one gets "1".
                    mPrivateMessageBean.setIs_ban(mPrivateMessageBean.isBan() ? "0" : "1");
                } else if (operationType == UserOperationFragment.OperationType.toBrandHomePage) {
                    SchemaPath.schemaResponse(mContext, String.format(Locale.CHINA, SCHEMA_TO_BRAND_HOME, mPrivateMessageBean.getBrand_id()));
                    // The brand-home route is opened before the sheet is dismissed. Other
                    // operation types leave the sheet to close itself.
                    fragment.dismiss();
                }
            }
        });
        fragment.showAllowingStateLoss(mContext);
    }

    private void showReport(int msgId) {
        // A msgId above 0 ties the report to one message. A value of 0 or less reports the
        // conversation alone, without msg_id.
        ReportDialog2 dialog = ReportDialog2.newInstance("私信");
        dialog.setListener((type, reason) -> {
            if (isRequestReport) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("report_type", type);
            // A reason other than 其他 comes without a description: a null would fail the request.
            if (reason != null) {
                params.put("report_other", reason);
            }
            params.put("object_id", u);
            if (msgId > 0) {
                params.put("msg_id", msgId);
            }
            // The flag is set just before the request, so a second tap in the dialog returns early
            // until a callback resets it.
            isRequestReport = true;
            model.postReport(params, new AjCallback<String>() {
                @Override
                public void onResponse(Result<String> response) {
                    super.onResponse(response);
                    isRequestReport = false;
                    ToastUtil.showToast(mContext, "举报信息已提交");
                    // The dialog closes only on success. On error it stays open with the server
                    // message shown, so the user can submit again.
                    dialog.dismiss();
                }

                @Override
                public void onError(String code, String message) {
                    super.onError(code, message);
                    isRequestReport = false;
                    ToastUtil.showToast(mContext, message);
                }
            });
        });
        // Reset on each opening, so a flag left over from an earlier dialog cannot block this one.
        isRequestReport = false;
        dialog.showAllowingStateLoss(getChildFragmentManager(), "ReportDialog");
    }

    private void initInputUI() {
        inputView.setonSubmitCallback(this);
        inputView.liveCountDownView.setVisibility(View.GONE);
        // Sets up the input module with the current user and the cached barrage text, then puts
        // the saved message draft into the edit text.
        inputView.initInput(3, UserCenter.getInstance().getUser(), CacheUtils.getInstance().getPostBarrageCache());
        inputView.inputView.getEditText().setText(CacheUtils.getInstance().getPostMessageCache());
        // Opening the input is deferred with post so it runs after the edit text is attached. It
        // is skipped in teenager mode.
        inputView.inputView.getEditText().post(() -> {
            if (inputView != null) {
                if (!AppConfig.get().isTeenager()) {
                    inputView.beginInput();
                }
            }
        });

        //gif表情点击
        inputView.emojiView.setGifClickListener(gifConfig -> {
            if (gifConfig == null) {
                ToastUtil.showToast(mContext, "无效的gif表情");
            } else {
                // A picked gif is sent as an image message: its path goes into an "img"
                // ContentAttach, which is serialized with Gson and passed to postImgMessage.
                ArrayList<ImageOptions> imageOptions = new ArrayList<>();
                imageOptions.add(new ImageOptions(gifConfig.getGifImgPath()));
                ContentAttach contentAttach = new ContentAttach("img", imageOptions);
                postImgMessage(new Gson().toJson(contentAttach));
            }
        });

        // Deferred with post so the toolbar has been attached before the input module is given it.
        mCustomToolBar.post(() -> {
            if (inputView != null) {
                inputView.setBankHoleView(mCustomToolBar);
            }
        });
    }

    //scrollType: 1-加载新消息 2-下拉加载历史消息
    private void getMessageList(final long messageId, final int scrollType) {
        // Asks for up to 20 messages relative to messageId. Every response replaces
        // mPrivateMessageBean and stops the refresh spinner.
        HashMap<String, Object> params = new HashMap<>();
        params.put("group_id", u);
        params.put("page_size", 20);
        params.put("last_msg_id", messageId);
        params.put("scroll_type", scrollType);
        model.getMessageList(params, new AjCallback<PrivateMessageBean>() {
            @Override
            public void onResponse(PrivateMessageBean response) {
                super.onResponse(response);
                mPrivateMessageBean = response;
                refreshLayout.setRefreshing(false);
                // The listener hears about every successful load, in either direction and even
                // when the list is empty.
                if (onReadListener != null) {
                    onReadListener.onRead();
                }
                if (scrollType == 1) {
                    if (ListUtil.exist(response.getList())) {
                        // Newer messages go to the end. The list then jumps to the bottom even
                        // when nothing new came back.
                        adapter.addLast(response.getList());
                        adapter.notifyDataSetChanged();
                    }
                    if (messageId == 0) {
                        // Only the first load adds notices. The fraud warning appears once per
                        // conversation: for u "42" the key is "SP_TYPE_MESSAGE_PREFIX_42", which
                        // reads true when absent and is written false after the first display. The
                        // risk warning is added on every first load whose is_risk is 1.
                        String key = SP_TYPE_MESSAGE_PREFIX + u;
                        if (SPUtil.readBoolean(key, true)) {
                            SPUtil.write(key, false);
                            adapter.add("如聊天内容涉及交易、转账、密码等关键信息，需注意核实对方身份，谨防被骗");
                        }
                        if (response.is_risk == 1) {
                            adapter.add("对方账号可能存在风险，请注意核实用户身份");
                        }
                    }
                    recyView.scrollToBottom();
                } else if (scrollType == 2) {   //下拉刷新
                    if (ListUtil.exist(response.getList())) {
                        if (recyView.getLayoutManager() == null) {
                            // Without a layout manager the whole page is dropped, not just the
                            // scroll.
                            return;
                        }
                        // Keeps the user's place: if the last fully visible row is 5 and 20 older
                        // messages are inserted above it, the list scrolls to 25, where that same
                        // message now sits.
                        int position = ((LinearLayoutManager) recyView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        adapter.addFirst(response.getList());
                        adapter.notifyDataSetChanged();
                        recyView.getLayoutManager().scrollToPosition(position + response.getList().size());
                    } else {
                        ToastUtil.showToast(getActivity(), "已无更多历史消息");
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                refreshLayout.setRefreshing(false);
                // Errors stop the spinner and show a generic string resource rather than the
                // server message.
                ToastUtil.showToast(mContext, getResources().getString(R.string.my_topic_message_error));
            }
        });
    }

    private void showPostDialog() {
        // Shows the blocking progress dialog unless it is already visible. Both postMessage
        // callbacks cancel it.
        if (progressDialog != null && !progressDialog.isShowing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void postMessage(final String content) {
        // Blank text or text above 600 as counted by getStringByte is rejected locally. Rejection
        // re-enables the submit button and ends the post state, so the user can edit the text and
        // try again.
        if ("".equals(content.trim())) {
            ToastUtil.showToast(getActivity(), "内容不能为空");
            inputView.inputView.inputSubmitImageView.setClickable(true);
            inputView.inputView.endPost(false);
            return;
        }
        if (StringUtils.getStringByte(content) > 600) {
            inputView.inputView.inputSubmitImageView.setClickable(true);
            inputView.inputView.endPost(false);
            ToastUtil.showToast(getActivity(), "输入字数不能超过300");
            return;
        }
        showPostDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("group_id", u);
        // last_msg_id carries the id of the adapter's last item and is left out when the adapter
        // is empty.
        if (adapter.getDatas().size() > 0) {
            params.put("last_msg_id", adapter.getDatas().get(adapter.getDatas().size() - 1).message_id);
        }
        postMessage(params);
    }

    private void postImgMessage(final String contentAttach) {
        // Called with Gson JSON from the gif picker and with a bare image URL from onSubmit.
        // Either one is sent unchanged as contentAttach. Blank input only re-enables the submit
        // button.
        if ("".equals(contentAttach.trim())) {
            ToastUtil.showToast(getActivity(), "图片不能为空");
            inputView.inputView.inputSubmitImageView.setClickable(true);
            return;
        }
        showPostDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("group_id", u);
        if (adapter.getDatas().size() > 0) {
            params.put("last_msg_id", adapter.getDatas().get(adapter.getDatas().size() - 1).message_id);
        }
        params.put("contentAttach", contentAttach);
        postMessage(params);
    }

    private void postMessage(HashMap<String, Object> params) {
        // Shared send path for text and images. isContainsText records whether a content key was
        // present and is passed to endInput on both outcomes.
        boolean isContainsText = params.containsKey("content");
        model.postMessage(params, new AjCallback<ArrayList<PrivateMessage>>() {
            @Override
            public void onResponse(ArrayList<PrivateMessage> response) {
                super.onResponse(response);
                // Success and error both cancel the progress dialog and re-enable the submit
                // button, so no outcome leaves the bar locked.
                progressDialog.cancel();
                inputView.inputView.inputSubmitImageView.setClickable(true);
                inputView.endInput(isContainsText);
                // The returned messages are sorted ascending by message_id before being appended,
                // and the list then scrolls to the newest one.
                Collections.sort(response, messageCompare);
                adapter.addLast(response);
                adapter.notifyDataSetChanged();
                recyView.scrollToBottom();
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                progressDialog.cancel();
                inputView.inputView.inputSubmitImageView.setClickable(true);
                inputView.endInput(isContainsText);

                ToastUtil.showToast(mContext, message);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only to close an open picture-manager panel, which also hides bankView
        // and sets the input type back to 0. Otherwise false is returned and the back press goes
        // on.
        if (inputView.picManagerView.getVisibility() == View.VISIBLE) {
            inputView.picManagerView.setVisibility(View.GONE);
            inputView.bankView.setVisibility(View.GONE);
            inputView.inputView.setType(0);
            return true;
        }
        return false;
    }

    @Override
    public void onSubmit(HashMap<String, Object> params) {
        // Input-bar entry point. When both are present, an image takes priority over text. Other
        // params, a null map, or a failed login check send nothing.
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        if (null == params) {
            return;
        }
        if (null != params.get("contentAttach_img")) {
            ImgBean imgBean = (ImgBean) params.get("contentAttach_img");
            if (imgBean != null) {
                postImgMessage(imgBean.imgUrl);
            }
        } else if (null != params.get("content")) {
            TextBean textBean = (TextBean) params.get("content");
            if (textBean != null) {
                postMessage(textBean.content);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state, int firstVisible, int visibleCount) {
        // Polling runs only while the list rests at the bottom. Settling there queues message 1
        // after 2.5 seconds unless one is pending, and settling elsewhere removes it, so no poll
        // pulls a scrolled-up list back down.
        if (state == RecyclerView.SCROLL_STATE_IDLE && recyView != null) {
            if (recyView.isBottom()) {
                if (!handler.hasMessages(1)) {
                    handler.sendEmptyMessageDelayed(1, 2500);
                }
            } else {
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }
            }
        }
    }

    @Override
    public void onClickHead(boolean isSelf) {
        String userId;
        // Both branches open the same brand-home schema. Only the id differs: the current user's
        // id or the other party's brand_id.
        if (isSelf) {
            userId = String.valueOf(UserCenter.getInstance().getUser().getUserId());
        } else {
            userId = mPrivateMessageBean.getBrand_id();
        }
        String schema;
        schema = String.format(Locale.CHINA, SCHEMA_TO_BRAND_HOME, userId);
        SchemaPath.schemaResponse(mContext, schema);
    }

    @Override
    public void onLongClick(PrivateMessage privateMessage) {
        if (privateMessage == null) {
            return;
        }
        ContentAttach contentAttach = privateMessage.exchangePic();
        // Copy is offered only for non-empty text without pictures, and report only for the other
        // party's messages. The dialog opens only when one of them is visible, so a long-press on
        // one's own picture message shows nothing.
        boolean hasPic = contentAttach != null && ListUtil.exist(contentAttach.getShowFiles());
        boolean copy = !(hasPic || TextUtils.isEmpty(privateMessage.content));
        final Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_report_message, null);
        TextView tv_copy = (TextView) view.findViewById(R.id.tv_copy);
        TextView tv_report = (TextView) view.findViewById(R.id.tv_report);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        View line_copy = view.findViewById(R.id.line_copy);
        View line_report = view.findViewById(R.id.line_report);

        tv_copy.setOnClickListener(v -> {
            dialog.dismiss();
            SystemUtils.systemCopy(privateMessage.content, mContext);
        });

        tv_report.setOnClickListener(view12 -> {
            dialog.dismiss();
            showReport(privateMessage.message_id);
        });

        tv_cancel.setOnClickListener(view13 -> dialog.dismiss());

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        //获取窗口的最大宽度
        lp.width = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_115_00);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dialog_report_message_back));
        dialog.setCancelable(true);
        if (copy) {
            tv_copy.setVisibility(View.VISIBLE);
            line_copy.setVisibility(View.VISIBLE);
        }
        if (!privateMessage.isSelfMessage()) {
            tv_report.setVisibility(View.VISIBLE);
            line_report.setVisibility(View.VISIBLE);
        }
        if (copy || !privateMessage.isSelfMessage()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onClickImage(ContentAttach contentAttach) {
        // Opens the pager over every image the adapter holds, starting at the index of this
        // attachment's first URL.
        if (contentAttach != null) {
            pushFragment(new ImagePagerFragment.Builder()
                    .setPagerPosition(adapter.getImagePosition(contentAttach.getFirstUrl()))
                    .setUrls(adapter.getImageList())
                    .create());
        }
    }

    @Override
    public void onClickReport(PrivateMessage message) {
        // Only messages with a positive id can be reported from a row.
        if (message != null && message.message_id > 0) {
            showReport(message.message_id);
        }
    }

    /**
     * Called after each successful getMessageList response.
     */
    public interface OnReadListener {
        void onRead();
    }

    /**
     * Orders messages by ascending message_id. Integer.compare avoids the overflow that
     * subtracting two ids could cause.
     */
    private static class MessageCompare implements Comparator<PrivateMessage> {
        @Override
        public int compare(PrivateMessage o1, PrivateMessage o2) {
            return Integer.compare(o1.message_id, o2.message_id);
        }
    }

    /**
     * Drives polling: each message 1 loads messages newer than the adapter's last id and queues
     * the next poll 30 seconds later. The loop runs until onDestroy or a scroll away from the
     * bottom removes it. Once the weak reference is cleared, nothing is queued again and the loop
     * stops.
     */
    private static class MyMessageHandler extends Handler {

        private final WeakReference<MessageListFragment> weakReference;

        private MyMessageHandler(MessageListFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (weakReference.get() != null) {
                    MessageListFragment fragment = weakReference.get();
                    int messageId = fragment.adapter.getLastMessageId();
                    // With no positive last id no request is made, but the next poll is still
                    // queued.
                    if (messageId > 0) {
                        fragment.getMessageList(messageId, 1);
                    }
                    sendEmptyMessageDelayed(1, 30000);
                }
            }
        }
    }

    /**
     * Joined with u to form the key of the once-per-conversation fraud notice read in
     * getMessageList.
     */
    private final String SP_TYPE_MESSAGE_PREFIX = "SP_TYPE_MESSAGE_PREFIX_";
}
