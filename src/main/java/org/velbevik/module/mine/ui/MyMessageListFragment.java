/*
 * Shows one private or group conversation and posts text and gif or image messages into it.
 * onCreate reads the arguments and builds the list, adapter and dialog; onCreateView binds views,
 * restores the draft and sets up the input and pull-to-refresh; onViewCreated then asks for the
 * newest messages. All list requests share the token rt and land in onRecvResult, which uses the
 * request's "dir" value: 1 appends newer messages, 2 adds older ones. Posts use sendResultToken,
 * so only one post is in flight at a time. While the list rests idle at the bottom, a Handler
 * polls for newer messages.
 */
package org.velbevik.module.mine.ui;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import com.belnoro.android.base.input.model.bean.GifConfig;
import org.velbevik.entity.PrivateMessage;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.community.ui.MessageListFragment;
import org.velbevik.module.input.model.bean.ImgBean;
import org.velbevik.module.input.model.bean.TextBean;
import com.belnoro.android.base.input.ui.adapter.GifPagerAdapter;
import com.belnoro.android.base.input.ui.callback.onSubmitCallback;
import org.velbevik.module.input.ui.view.LiveRoomInputModuleView;
import org.velbevik.module.mine.ui.adapter.MyMessageListAdapter;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.CacheUtils;
import org.velbevik.utils.MessageCompare;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class MyMessageListFragment extends BaseFragment implements OnRecvResultListener, onSubmitCallback, AutoRecyclerView.OnScrollStateChangedListener {
    /**
     * List handed to the adapter at creation; later reads go through adapter.getDatas().
     */
    private ArrayList<PrivateMessage> data;
    private MyMessageListAdapter adapter;

    private ProgressDialog progressDialog;

    /**
     * Conversation id from the arguments; sent as "u" on every request and, for group type, cut by
     * splitGroupId to give the "pid" value.
     */
    private String id;
    /**
     * Conversation type from the arguments, sent as "t"; splitGroupId treats "p" and "g"
     * specially.
     */
    private String type;
    private String title;
    private RecyclerWrapper mMultiWrapperHelper;
    @Bind(R.id.input_view)
    LiveRoomInputModuleView inputView;//输入框
    private long programId; //节目id
    /**
     * Token of the one running list request (initial, older or newer), or null when none runs;
     * onRecvResult matches results against it and clears it.
     */
    private ResultToken rt;
    /**
     * Token of the running post; while it is non-null, postMessage and postImgMessage return at
     * once.
     */
    private ResultToken sendResultToken;
    /**
     * Index handed back through listener.onMessageClick whenever a non-empty list result arrives.
     */
    private int position;
    private MessageListFragment.OnMessageClickListener listener;
    private MessageCompare messageCompare;   //比较器
    @Bind(R.id.message_back)
    ImageView messageBack;
    @Bind(R.id.message_title)
    TextView messageTitle;
    @Bind(R.id.recy_view)
    AutoRecyclerView recyView;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null; a missing "programId" reads as 0, which later means no
        // "p" parameter is sent.
        this.programId = getArguments().getLong("programId");
        this.id = getArguments().getString("id");
        this.type = getArguments().getString("type");
        this.title = getArguments().getString("title", "");
        this.position = getArguments().getInt("position", 0);
        data = new ArrayList<>();
        adapter = new MyMessageListAdapter(getActivity(), data);
        // Dialog shown during a post; it cannot be dismissed by tapping outside it.
        progressDialog = new ProgressDialog(getActivity(), R.style.dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        // 消息排序用的比较器
        messageCompare = new MessageCompare();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four values pushed onto FragmentAgent's stacks are popped in the same order in the
        // return statement, and InflateAgent's begin, pop and end calls wrap the inflation, so
        // pushes and pops must stay paired.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.my_note_list_view, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before initInputUI and every later step, which all use the bound
        // fields.
        ButterKnife.bind(this, mView);
        initInputUI();
        // Restores the draft text that onDestroyView saved to CacheUtils.
        inputView.inputView.getEditText().setText(CacheUtils.getinstance().getPostMessageCache());
        // Posting to the edit text defers opening the keyboard until the view is attached.
        inputView.inputView.getEditText().post(new Runnable() {
            @Override
            public void run() {
                // 开启键盘
                inputView.beginInput();
            }
        });
        // A gif is sent as an image message: its path goes into a one-item ImageOptions list
        // inside a ContentAttach of kind "img", which is turned into JSON and passed to
        // postImgMessage as the "contentAttach" value.
        inputView.emojiView.setGifClickListener(new GifPagerAdapter.GifClickListener() {
            @Override
            public void onGifClick(GifConfig gifConfig) {
                // 点击了某个gif图片
                if (gifConfig == null) {
                    ToastUtil.showToast(mContext, "无效的gif表情");
                } else {

                    ArrayList<ImageOptions> list = new ArrayList<ImageOptions>();
                    list.add(new ImageOptions(gifConfig.getGifImgPath()));

                    ContentAttach attach = new ContentAttach("img", list);
                    postImgMessage(new Gson().toJson(attach));
                }
            }
        });
        // Posted so messageBack has been laid out before it is handed to the input view.
        messageBack.post(new Runnable() {
            @Override
            public void run() {
                inputView.setBankHoleView(messageBack);
            }
        });
        messageTitle.setText(title);
        recyView.setHasFixedSize(true);
        recyView.setOnScrollStateChangedListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyView.setLayoutManager(linearLayoutManager);
        mMultiWrapperHelper = new RecyclerWrapper(inflater, refreshLayout);
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh pages back from the first listed message's id; with an empty
                // list there is no id to page from, so only the spinner is stopped.
                if (adapter.getDatas().size() > 0) {
                    loadOld(adapter.getDatas().get(0).message_id);
                } else {
                    refreshLayout.setRefreshing(false);
                }

            }
        });
        recyView.setAdapter(adapter);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts here, after the views exist, since its result touches
        // refreshLayout and recyView.
        getMyMessages();
    }

    /**
     * 初始化话输入框
     */
    private void initInputUI() {
        inputView.setonSubmitCallback(this);
        inputView.liveCountDownView.setVisibility(View.GONE);
        inputView.setInputType(3);
    }

    @Override
    public void onDestroyView() {
        // The draft is saved while inputView is still bound; any exception is swallowed so that
        // unbind and the super call still run.
        try {
            CacheUtils.getinstance().setPostMessageCache(inputView.inputView.getEditText().getText().toString());
        } catch (Exception e) {

        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pending list and send requests are cancelled and their tokens cleared.
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        if (sendResultToken != null) {
            sendResultToken.cancel();
            sendResultToken = null;
        }
        // Pending poll messages are removed before the handler is dropped.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler = null;
        mView = null;
        super.onDestroy();
    }

    /**
     * Poll loop: message 1 asks for messages newer than the last listed id, then schedules itself
     * again 30000 ms later; it runs until onScrollStateChanged or onDestroy removes it.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what==1){
                // With an empty list no request is sent, but the loop still reschedules.
                if(adapter.getDatas().size()>0){
                    loadMore(adapter.getDatas().get(adapter.getDatas().size()-1).message_id);
                }
                handler.sendEmptyMessageDelayed(1,30000);
            }
        }
    };

    public void setListener(MessageListFragment.OnMessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Initial load: "dir" 1 with no "l" asks for up to 20 ("c") messages; a running list request
     * is cancelled and its token replaced.
     */
    private void getMyMessages() {
        if (rt != null) {
            rt.cancel();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("u", id);
        params.put("t", type);
        params.put("c", 20);
        params.put("dir", 1);
        rt = DataManager.getInstance().getData("msg_get_msglist", this, params);
    }

    /**
     * History load: "l" is the id to page back from and "dir" is 2; it cancels any running list
     * request, so a pull-to-refresh takes over from a poll.
     */
    private void loadOld(long index) {
        if (rt != null) {
            rt.cancel();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("u", id);
        params.put("c", 20);
        params.put("l", index);
        params.put("t", type);
        params.put("dir", 2);
        rt = DataManager.getInstance().getData("msg_get_msglist", this, params);
    }

    /**
     * A poll yields to any running list request instead of cancelling it, so an initial or history
     * load is never cut off by polling.
     */
    private void loadMore(long index) {
        if (rt != null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("u", id);
        params.put("c", 20);
        params.put("l", index);
        params.put("t", type);
        params.put("dir", 1);
        rt = DataManager.getInstance().getData("msg_get_msglist", this, params);
    }


    @Override
    public void onRecvResult(final Result<?> result, final ResultToken resultToken) {
        try {
            // Only the latest list request's token is accepted; results whose token matches
            // neither rt nor sendResultToken are ignored.
            if (resultToken == rt) {
                rt = null;
                refreshLayout.setRefreshing(false);
                // A failure shows a toast when nothing is displayed yet or a history load failed.
                // Otherwise the failure falls through with whatever getData holds.
                if (!result.getSuccess() && (adapter.getDatas().size() == 0
                        || String.valueOf(resultToken.getParametets().get("dir")).equalsIgnoreCase("2"))) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.my_topic_message_error));
                } else {
                    ArrayList<PrivateMessage> privateMessages = (ArrayList<PrivateMessage>) result.getData();
                    // isEmpty is true only when the result has no messages and nothing is shown
                    // yet; then the list is left as it is and the listener is not called.
                    boolean isEmpty = (!ListUtil.exist(privateMessages) && adapter.getDatas().size() == 0);
                    if (!isEmpty) {
                        if (listener != null) {
                            listener.onMessageClick(position);
                        }
                        // "dir" is read back from the request's parameters; it was stored as an
                        // Integer, and String.valueOf turns 1 into "1" for the compare.
                        if (String.valueOf(resultToken.getParametets().get("dir")).equalsIgnoreCase("1")) {

                            if (privateMessages != null && privateMessages.size() > 0) {
                                adapter.addData(privateMessages);
                                adapter.notifyDataSetChanged();
                                recyView.scrollToBottom();
                            }
                        } else if (String.valueOf(resultToken.getParametets().get("dir")).equalsIgnoreCase("2")) {
                            if (privateMessages == null || privateMessages.size() == 0) {
                                ToastUtil.showToast(getActivity(), "已无更多历史消息");
                            } else {
                                // The index returned by addDataList, minus one, is the scroll
                                // target, e.g. a return of 20 scrolls to position 19.
                                int index = adapter.addDataList(privateMessages);
                                adapter.notifyDataSetChanged();
                                recyView.scrollTo(index - 1);
                            }
                        }
                    }
                }
            } else if (resultToken == sendResultToken) {
                // A text post is recognised by its "c" parameter, since image posts carry
                // "contentAttach" instead; this is read before the token is cleared.
                boolean isText = sendResultToken.getParametets().containsKey("c");
                sendResultToken = null;
                progressDialog.cancel();
                inputView.inputView.inputSubmitImageView.setClickable(true);
                if (!result.getSuccess()) {
                    // 发送失败
                    inputView.inputView.endPost(false);
                    ToastUtil.showToast(mContext, result.getMessage());
                } else {
                    // 发送成功
                    inputView.endInput(isText);
                    final ArrayList<PrivateMessage> datas = (ArrayList<PrivateMessage>) result.getData();
                    // The posted result is sorted with messageCompare before it is appended at the
                    // end of the list.
                    Collections.sort(datas, messageCompare);
                    adapter.addData(datas);
                    adapter.notifyDataSetChanged();
                    recyView.scrollToBottom();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     *
     * @param content
     */
    private void postMessage(String content) {
        // A submit that arrives while a post is in flight is dropped.
        if (sendResultToken != null) {
            return;
        }
        // Blank or whitespace-only text is rejected: the submit button is made clickable again and
        // the post is ended as failed.
        if (content.trim().equals("")) {
            ToastUtil.showToast(getActivity(), "内容不能为空");
            sendResultToken = null;
            inputView.inputView.inputSubmitImageView.setClickable(true);
            inputView.inputView.endPost(false);
            return;
        } else if (StringUtils.getStringByte(content) > 600) {
            sendResultToken = null;
            inputView.inputView.inputSubmitImageView.setClickable(true);
            inputView.inputView.endPost(false);
            ToastUtil.showToast(getActivity(), "输入字数不能超过300");
            return;
        }
        showPostDialog();

        HashMap<String, Object> params = new HashMap<>();
        params.put("c", content);
        params.put("u", id);
        // "l" is the last listed message id, so no "l" is sent when the list is empty.
        if (adapter.getDatas().size() > 0) {
            params.put("l", adapter.getDatas().get(adapter.getDatas().size() - 1).message_id);
        }
        params.put("t", type);
        // "pid" comes from splitGroupId, and "p" is added only for a non-zero programId.
        params.put("pid", splitGroupId());
        if (programId != 0) {
            params.put("p", programId);
        }
        sendResultToken = DataManager.getInstance().getData("msg_post_message", this, params);
    }

    private void showPostDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

        }

    }

    /**
     * 发送图片消息
     *
     * @param picUri
     */
    private void postImgMessage(String picUri) {
        // Same one-post-at-a-time rule as postMessage; a blank value only makes the submit button
        // clickable again.
        if (sendResultToken != null) {
            return;
        }
        if (picUri.trim().equals("")) {
            ToastUtil.showToast(getActivity(), "图片不能为空");
            sendResultToken = null;
            inputView.inputView.inputSubmitImageView.setClickable(true);
            return;
        }
        showPostDialog();

        HashMap<String, Object> params = new HashMap<>();
        params.put("u", id);
        if (adapter.getDatas().size() > 0) {
            params.put("l", adapter.getDatas().get(adapter.getDatas().size() - 1).message_id);
        }
        params.put("contentAttach", picUri);
        params.put("t", type);
        params.put("pid", splitGroupId());
        if (programId != 0) {
            params.put("p", programId);
        }
        sendResultToken = DataManager.getInstance().getData("msg_post_message", this, params);
    }

    //    根据对话类型，从id中取出发送用的id
    public String splitGroupId() {
        // For type "g" with one underscore, e.g. id "a_g123", the split gives ["a", "g123"] and
        // the second part minus its first character, "123", is returned. Type "p", other types,
        // ids without "_", with more than one "_", or with an empty second part return id
        // unchanged. A null or empty type returns an empty string.
        String splitId = "";
        if (type != null && !type.equalsIgnoreCase("")) {
            if (type.equalsIgnoreCase("p")) {
                splitId = id;
            } else if (type.equalsIgnoreCase("g")) {// 分割字符串
                if (id.contains("_")) {

                    String[] values = id.split("_");
                    if (values.length == 2 && !values[1].equalsIgnoreCase("")) {
                        try {
                            splitId = values[1].substring(1);
                        } catch (Exception e) {
                            splitId = id;
                        }

                    } else {
                        splitId = id;
                    }
                } else {
                    splitId = id;
                }
            } else {
                splitId = id;
            }
        } else {
            splitId = "";
        }
        return splitId;
    }

    @Override
    public boolean onBackPressed() {
        // 处理后退事件
        if (inputView.picManagerView.getVisibility() == View.VISIBLE) {
            // 此时需要隐藏
            inputView.picManagerView.setVisibility(View.GONE);
            inputView.bankView.setVisibility(View.GONE);
            // Back is consumed only while the picture manager is visible: that panel and bankView
            // are hidden and the input is set to type 0; otherwise false lets the back press go
            // on.
            inputView.inputView.setType(0);
            return true;
        }
        return false;
    }

    @Override
    public void onSubmit(HashMap<String, Object> object) {
        // Login is checked first; a user who is not logged in is sent to LoginFragment and the
        // submission is dropped.
        if (!UserCenter.getInstance().isLogin()) {
            // 弹出登录框
            ToastUtil.showToast(mContext, "请先登录");
            pushFragment(new LoginFragment(), mContext.getResources().getString(R.string.login_name));
            return;
        }
        if (object != null) {
            // An image takes precedence over text when both keys are present.
            if (object.get("contentAttach_img") != null) {
                ImgBean imgBean = (ImgBean) object.get("contentAttach_img");
                if (imgBean == null) {
                    return;
                }
                postImgMessage(imgBean.imgUrl);
            } else if (object.get("content") != null) {
                TextBean textBean = (TextBean) object.get("content");
                if (textBean == null) {
                    return;
                }
                postMessage(textBean.content);
            }
        }
    }


    @OnClick(R.id.message_back)
    public void onViewClicked() {
        // Closes this fragment; bound to the back button through its view binder.
        popFragment();
    }

    @Override
    public void onScrollStateChanged(int state, int firstCompletePosition, int lastCompletePosition) {
        // Polling runs only while the list is idle at the bottom: the first poll is scheduled 2500
        // ms after it settles there, hasMessages prevents stacking duplicates, and stopping
        // elsewhere removes the pending poll.
        if (state == RecyclerView.SCROLL_STATE_IDLE && recyView!=null) {
            if(recyView.isBottom()){
                if(!handler.hasMessages(1)){
                    handler.sendEmptyMessageDelayed(1,2500);
                }
            }else{
                if(handler.hasMessages(1)){
                    handler.removeMessages(1);
                }
            }
        }
    }
}
