/*
 * Shows one vote topic and lets a logged-in user vote on its items, with a phone-verification
 * dialog for users the server refuses. onCreate requests the topic through DataManager, and
 * onRecvResult fills the headers, the remaining-votes bars and the adapter from it. A list row
 * raises an OpenEvent of type 20. onOpen checks the time window, quota and repeat rule, then asks
 * for confirmation before voteTopic posts the vote. Each server request keeps its ResultToken in a
 * field: a non-null token means the request is pending and blocks a second one, and onRecvResult
 * picks its branch by comparing token identity. Send-code countdown ticks arrive as OpenEvent type
 * 23.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.VoteTopicAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Point;
import org.velbevik.entity.Topic;
import com.example.ajhttp.retrofit.module.user.bean.User;
import org.velbevik.entity.VoteTopicDetail;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnFavoriteListener;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.PushClickData;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.event.TimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.AuthenticationDialogView;
import org.velbevik.myview.HeadVoteItemView;
import org.velbevik.myview.MusicView;
import org.velbevik.myview.SecondVoteTopicHeadView;
import org.velbevik.myview.SendCodeDialogView;
import org.velbevik.myview.VoteTopicHeadView;
import org.velbevik.ntp.NtpRun;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.MatcherPattern;
import org.velbevik.utils.MyComparatorValues;
import org.velbevik.utils.MyToastUtil;
import org.velbevik.utils.TimeUtils;
import org.velbevik.widget.SmallHeadListView;

/**
 * Serves as its own listener for list scrolling and pull events, data results, view clicks,
 * adapter open events, media toggling and user-center login events, so every callback below runs
 * on this one instance.
 */
public class VoteTopicFragment extends Fragment implements AbsListView.OnScrollListener, SmallHeadListView.SmallListViewEventListener,OnRecvResultListener,View.OnClickListener,OnOpenListener, InputMediaToggle.MediaResponse, UserCenter.UserCenterEventListener {

    /**
     * Top bar added to the root layout above the list, so it stays fixed while the list scrolls.
     */
    private VoteTopicHeadView headerView;
    /**
     * Topic detail header added as the first list header; its rule icon toggles the expanded
     * rules.
     */
    private SecondVoteTopicHeadView secondHeadView;


    /**
     * Root view, built only once; later onCreateView calls return the same tree, which
     * onDestroyView detaches from its old parent.
     */
    private LinearLayout linearLayout;
    private LinearLayout.LayoutParams lpLayoutParams;

    private SmallHeadListView view;
    private RelativeLayout relativeLayout;
    private VoteTopicAdapter adapter;

    /**
     * Topic request in flight; set by getTopic and cleared in onRecvResult, and while non-null
     * getTopic sends nothing.
     */
    private ResultToken topicToken;
    /**
     * Vote request in flight; voteTopic ignores new votes until onRecvResult clears it.
     */
    private ResultToken voteToken;

    /**
     * Starts as the "topic" argument, whose topicId getTopic needs, and is replaced by the topic
     * loaded from the server.
     */
    private Topic topic;
    private long programId;


    private AuthenticationDialogView authenticationDialogView;
    private SendCodeDialogView sendCodeDialogView;
    private Dialog sendDialog;
    private ResultToken sendCodeResultToken;
    private ResultToken verifyMobileResultToken;

    private String programName,programImg;

    /**
     * Remaining-votes bar that scrolls with the list as its second header.
     */
    private HeadVoteItemView headVoteItemView;
    /**
     * Remaining vote count, reset from topic.voteLimit on each load and lowered by one per
     * successful vote, never below 0; onOpen refuses to vote while it is 0 or less.
     */
    private int lastNum;
    /**
     * Copy of the remaining-votes bar pinned over the list inside relativeLayout; onScroll shows
     * it only after the inline bar has scrolled away.
     */
    private HeadVoteItemView secondHeadVoteItemView;
    /**
     * Whether the rules in secondHeadView are expanded; flipped by clicks on the rule icon.
     */
    private boolean isExpend;

    /**
     * First visible list position and its pixel offset, saved when the list detaches and restored
     * when it attaches again.
     */
    private int index;
    private int top;
    private OnFavoriteListener onFavoriteListener;
    public VoteTopicFragment() {
        isExpend=false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendCodeTimeLeftManager.getinstance().setEventListener(this);
        UserCenter.getInstance().addEventListener(this);
        // The arguments must hold "topic", since getTopic below reads topic.topicId at once.
        programId = getArguments().getLong("programId");
        programImg=getArguments().getString("programImg");
        topic = (Topic) getArguments().get("topic");
        adapter = new VoteTopicAdapter(getActivity());
        adapter.setEventListener(this);
        programName = getArguments().getString("programName");
        // Starts the topic request before any view exists; onCreateView shows loading states while
        // topicToken is still set.
        getTopic();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the current topic is saved, in serializable form under the same "topic" key that
        // onCreate reads.
        outState.putSerializable("topic",topic);
    }

    public void setFavoriteListener(OnFavoriteListener onFavoriteListener) {
        this.onFavoriteListener = onFavoriteListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the view tree only on the first call, so headers, adapter and dialogs persist
        // across view recreation.
        if (linearLayout == null) {
            lpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.color_background_home));

            // Anonymous subclass that keeps the scroll position over detach and attach: if row 3
            // is first visible with its top at -40 px, detaching stores index 3 and top -40, and
            // reattaching calls setSelectionFromTop(3, -40).
            view = new SmallHeadListView(getActivity()){
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    this.invalidate();
                    if(listView!=null){
                        listView.setSelectionFromTop(index, top);
                    }
                }

                @Override
                protected void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                    if(listView!=null){
                        index = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        top = (v == null) ? 0 : v.getTop();
                    }
                }
            };

            relativeLayout=new RelativeLayout(getActivity());
            view.setDividerNull();
            view.setOnScrollListener(this);
            // Paging is turned off; the whole topic arrives in one response.
            view.setMoreEnable(false);

            secondHeadView=new SecondVoteTopicHeadView(getActivity());
            secondHeadView.ruleImageView.setOnClickListener(this);
            // Header order matters: secondHeadView goes in first and the inline vote bar second,
            // and onScroll switches bars once firstVisibleItem is above 1.
            view.addHeaderView(secondHeadView);

            headVoteItemView=new HeadVoteItemView(getActivity());
            view.addHeaderView(headVoteItemView);

            view.listView.setSelector(getResources().getDrawable(R.drawable.list_selector));

            headerView = new VoteTopicHeadView(getActivity());
            headerView.commentImageView.setOnClickListener(this);
            headerView.backImageView.setOnClickListener(this);
            headerView.commentTextView.setOnClickListener(this);
            linearLayout.addView(headerView);
            view.setListener(this);

            view.listView.setEmptyView(null);
            view.listView.setBackgroundResource(R.color.color_background_gray);
            // A placeholder footer added with isSelectable false, so it cannot be clicked as a
            // list item.
            view.listView.addFooterView(new MusicView.PlaceHolderView(getActivity()), null, false);

            view.listView.setAdapter(adapter);
            relativeLayout.addView(view);

            // The pinned copy is stacked over the list in the same RelativeLayout and starts
            // invisible.
            secondHeadVoteItemView=new HeadVoteItemView(getActivity());
            relativeLayout.addView(secondHeadVoteItemView);
            secondHeadVoteItemView.setVisibility(View.INVISIBLE);
            linearLayout.addView(relativeLayout);


            // Must run before the countdown block below, which uses sendCodeDialogView.
            initDialog();

        }
        // Runs on every view creation, so the send button reflects a countdown that kept running
        // while the view was gone: with 0 or less left it is clickable with the default label;
        // with, say, 42 seconds left it is disabled and shows 42 followed by the retry text.
        if (SendCodeTimeLeftManager.getinstance().getLeftTime() <= 0) {
            sendCodeDialogView.sendTextView.setClickable(true);
            sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
            sendCodeDialogView.sendTextView.setText("获取验证码");
        } else {
            SendCodeTimeLeftManager.getinstance().setLeftTime(SendCodeTimeLeftManager.getinstance().getLeftTime());
            sendCodeDialogView.sendTextView.setClickable(false);
            sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
            sendCodeDialogView.sendTextView.setText(SendCodeTimeLeftManager.getinstance().getLeftTime() + "秒后重新获取");
        }

        // A pending topic request from onCreate shows the loading state for both the empty and
        // more footers.
        if (topicToken != null) {
            view.setEmptyState(2);
            view.setMoreState(2);
        }
        // Restores the saved position also when the tree is reused rather than rebuilt.
        view.listView.setSelectionFromTop(index, top);
        if (topic != null){
            headerView.setTopic(topic);
        }

        linearLayout.setLayoutParams(lpLayoutParams);
        return linearLayout;
    }


    /**
     * Builds both dialog contents and one shared Dialog; the Dialog swaps between
     * authenticationDialogView and sendCodeDialogView with setContentView instead of opening a
     * second window. Any exception raised here is caught and ignored.
     */
    public void initDialog() {
        try {
            authenticationDialogView=new AuthenticationDialogView(getActivity());
            authenticationDialogView.setHintText(getResources().getString(R.string.vote_send_hint));
            authenticationDialogView.cancleTextView.setOnClickListener(this);
            authenticationDialogView.loginTextView.setOnClickListener(this);

            sendCodeDialogView=new SendCodeDialogView(getActivity());
            sendCodeDialogView.closeImageView.setOnClickListener(this);
            sendCodeDialogView.sendTextView.setOnClickListener(this);
            sendCodeDialogView.sureButton.setOnClickListener(this);



            sendDialog = new Dialog(getActivity(), R.style.dialog);
            sendDialog.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch closes the dialog; only the cancel and close
            // handlers in onClick dismiss it.
            sendDialog.setCancelable(false);
            sendDialog.setContentView(authenticationDialogView);
            Window window = sendDialog.getWindow();
            // Centres the dialog and stretches it to full width, with its height following the
            // content.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity =  Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the analytics page span covers the time the fragment is in the
        // foreground.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("CommunityHomeScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("CommunityHomeScreen");
    }

    @Override
    public void onDestroyView() {
        // Frees decoded images held in memory by the image loader when the view goes away.
        ImageLoader.getInstance().clearMemoryCache();
        // Detaches the reused root so the next onCreateView can hand it to a new container.
        if (linearLayout.getParent() != null)
            ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        // Drops view, adapter and topic references; the tokens are cancelled below so their
        // results are not delivered afterwards.
        view = null;

        linearLayout = null;

        topic=null;
        adapter=null;
        NtpRun.isActivity =false;


        headerView=null;

        // Each pending request is cancelled and its token cleared, covering all four request
        // kinds.
        if (sendCodeResultToken != null) {
            sendCodeResultToken.cancel();
            sendCodeResultToken = null;
        }
        if (verifyMobileResultToken != null) {
            verifyMobileResultToken.cancel();
            verifyMobileResultToken = null;
        }
        if (topicToken!=null) {
            topicToken.cancel();
            topicToken=null;
        }
        if (voteToken!=null) {
            voteToken.cancel();
            voteToken=null;
        }
        // Undoes the registrations made in onCreate and stops the TimeLeftManager countdown.
        SendCodeTimeLeftManager.getinstance().removeEventListener(this);
        UserCenter.getInstance().removeEventListener(this);
        TimeLeftManager.getinstance().cancelLeftTime();
        super.onDestroy();
    }

    //reload the topic if refresh pull-list
    @Override
    public void onRefresh(View view) {
        reload();
    }

    //reload the topic if pulling up the list
    @Override
    public void onMore(View view) {
        loadMoreTopics();
    }

    @Override
    public void onReload(View view) {
        // Same as a pull refresh: refetches the topic unless a request is already pending.
        reload();
    }

    @Override
    public void onItemClick(SmallHeadListView view, AdapterView<?> parent, View itemView, int position, long id) {
    }

    @Override
    public void onItemLongClick(SmallHeadListView view, AdapterView<?> parent, View itemView, int position, long id) {
    }

    /**
     * The host activity must implement NavigateCallback; a finished login comes back through
     * onLoginComplete, which reloads the topic.
     */
    private void login() {
        LoginFragment loginFragment = new LoginFragment();
        ((NavigateCallback)getActivity()).pushFragment(loginFragment, getActivity().getResources().getString(R.string.login_name));
    }

    /**
     * Each branch clears its own token so the matching request can be sent again. A result whose
     * token matches none of the four fields is ignored.
     */
    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (resultToken == topicToken) {
            topicToken = null;
            // Ends the pull-refresh state whether the load succeeded or failed.
            view.setRefreshState(0);
            if (!result.getSuccess()) {
                Toast.makeText(getActivity(), result.getMessage() == null ? "获取投票贴失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Only a Topic with non-null voteDetail is shown; a wrong type or missing details
                // shows the server message or a default failure toast.
                if (result.getData() != null && result.getData() instanceof Topic) {
                    topic = (Topic) result.getData();
                    if (topic != null && topic.voteDetail!=null) {
                        if(headerView!=null){
                            headerView.setTopic(topic);
                        }
                        if(secondHeadView !=null){
                            secondHeadView.setTopic(topic);
                        }
                        // The quota is reset from the server on every load, so a reload after
                        // login replaces any local count.
                        lastNum=topic.voteLimit;
                        headVoteItemView.setText(lastNum);
                        secondHeadVoteItemView.setText(lastNum);
                        adapter.setData(topic.voteDetail,topic.display_mark);
                    } else {
                        Toast.makeText(getActivity(), result.getMessage() == null ? "获取投票贴失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), result.getMessage() == null ? "获取投票贴失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }else if (resultToken == voteToken) {

            // The voted item id is read back from the "v" parameter, which voteTopic stored as a
            // decimal string; this must happen before voteToken is nulled on the next lines.
            long itemId= Long.parseLong(String.valueOf(voteToken.getParametets().get("v")));
            PushClickData.pushCommunityVotetopic("vote",programId,topic.topicId,itemId);
            voteToken = null;
            if (!result.getSuccess()) {
                //1060 未验证手机  弹框
                if (result.getCode().equalsIgnoreCase("1060")) {
                    // Hides the keyboard and resets the shared dialog to the authentication
                    // prompt, since an earlier round may have left it on the send-code view.
                    KeyBoard.closKeyBoard(getActivity(), view);
                    sendDialog.setContentView(authenticationDialogView);
                    detailShow();
                } else {
                    Toast.makeText(getActivity(), result.getMessage() == null ? "投票失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), result.getMessage() == null ? "投票成功" : result.getMessage(), Toast.LENGTH_SHORT).show();
                // Example: 3 remaining becomes 2; at 0 it stays 0.
                if (lastNum <= 0) {
                    lastNum = 0;
                } else {
                    lastNum--;
                }
                headVoteItemView.setText(lastNum);
                secondHeadVoteItemView.setText(lastNum);
                // Updates the vote locally instead of refetching, then re-sorts voteDetail with
                // MyComparatorValues so the adapter gets the list in the new order.
                changeTheListItem(Long.parseLong(String.valueOf(resultToken.getParametets().get("v"))));
                Collections.sort(topic.voteDetail, new MyComparatorValues());
                adapter.setData(topic.voteDetail,topic.display_mark);
                // Tells the optional listener after each successful vote.
                if(onFavoriteListener!=null){
                    onFavoriteListener.OnFavoriteProgram();
                }


            }
        }else if (resultToken == sendCodeResultToken) {
            try {
                sendCodeResultToken = null;
                if (!result.getSuccess()) {
                    MyToastUtil.ShowToastNew(result.getMessage(), getActivity());
                }else{
                    sendCodeDialogView.sendTextView.setClickable(false);
                    // Starts a 60-second countdown; its ticks arrive in onOpen as type 23 events
                    // that update the send button label.
                    SendCodeTimeLeftManager.getinstance().setLeftTime(60);
                    Toast.makeText(getActivity(), "发送成功，请在手机上查看", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }else if (resultToken == verifyMobileResultToken) {
            try {
                // The mobile number is read from the request parameters before the token is
                // cleared, then written into the cached user after a successful check.
                String mobile = (String)verifyMobileResultToken.getParametets().get("m");

                verifyMobileResultToken = null;

                if (!result.getSuccess()) {
                    MyToastUtil.ShowToastNew(result.getMessage(), getActivity());
                } else {
                    if (UserCenter.getInstance().getSimpleUser() != null) {
                        UserCenter.getInstance().getSimpleUser().mobile = mobile;
                    }
                    UserCenter.getInstance().login();
                    // Closes the verification dialog only after the server accepts the code; on
                    // failure it stays open so the user can retry.
                    if (sendDialog != null && sendDialog.isShowing()) {
                        sendDialog.dismiss();
                    }
                    Toast.makeText(getActivity(),"手机验证成功",Toast.LENGTH_SHORT).show();
                    try{
                        // Points come from the result's meta map; a missing or wrongly typed entry
                        // is caught here so it does not undo the success handling above.
                        Point point = (Point) result.getMeta().get("point");
                        MyToastUtil.pointToast(getActivity(), point);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Scans every entry and updates each whose id matches, e.g. total_vote 10 becomes 11 and
     * selected becomes 1; if two entries shared an id, both would be updated.
     */
    private void changeTheListItem(long itemId) {
        for(int i=0;i<topic.voteDetail.size();i++){
            if(topic.voteDetail.get(i).id==itemId){
                topic.voteDetail.get(i).selected=1;
                topic.voteDetail.get(i).total_vote=topic.voteDetail.get(i).total_vote+1;
            }
        }
    }

    /**
     * Sets the more state only when getTopic actually sent a new request; if one is pending
     * nothing changes.
     */
    private void reload() {
        if (getTopic() && view != null)
            view.setMoreState(2);
    }

    /**
     * Refetches the same topic in full, as there is no page parameter, and shows loading in both
     * the empty and more footers.
     */
    private void loadMoreTopics() {
        if (getTopic() && view != null) {
            view.setEmptyState(2);
            view.setMoreState(2);
        }
    }

    /**
     * Returns true only when a new request went out; while topicToken is set it returns false and
     * sends nothing. Sends the topic id as a decimal string under "t" and asks for HTML content
     * via "showType".
     */
    private boolean getTopic() {
        boolean bNeedSendRequest = false;
        if (topicToken == null) {
            	HashMap<String, Object> param = new HashMap<String, Object>();

			    param.put("t", String.format("%d", topic.topicId));
                param.put("showType", "html");
			    topicToken = DataManager.getInstance().getData("get_topic_v1", this, param);
            bNeedSendRequest = true;
        }

        return bNeedSendRequest;
    }
    /**
     * Showing is skipped when the dialog is already visible, so callers that only swap its content
     * view can still call this safely.
     */
    public void detailShow() {
        if (sendDialog != null && !sendDialog.isShowing()) {
            sendDialog.show();
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem above 1 means the first two rows, including the inline vote bar, have
        // scrolled off, so the pinned copy takes its place; otherwise the inline bar shows and the
        // copy hides.
        if(firstVisibleItem>1){
            headVoteItemView.setVisibility(View.INVISIBLE);
            secondHeadVoteItemView.setVisibility(View.VISIBLE);
        }else{
            headVoteItemView.setVisibility(View.VISIBLE);
            secondHeadVoteItemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                // Pull refresh is enabled only when the list stops exactly at the top: position 0
                // with its first child's top at 0. Stopping 5 px lower (top -5) or anywhere
                // further down disables it.
                if (this.view.listView.getFirstVisiblePosition() == 0) {
                    if (this.view.listView.getChildAt(0).getTop() == 0) {
                        this.view.listView.setRefreshEnable(true);
                    } else {
                        this.view.listView.setRefreshEnable(false);
                    }
                } else {
                    this.view.listView.setRefreshEnable(false);
                }
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }


    /**
     * Dispatches by comparing the clicked view with the known buttons of the header, both dialog
     * contents and the rule icon.
     */
    @Override
    public void onClick(View v) {
        if(v==headerView.commentImageView||v==headerView.commentTextView){
            // Converts the local Topic to the other module's Topic class by serializing it to JSON
            // and parsing it back with Gson, so fields carry over by their JSON names.
            EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), programName, programImg,programId);
        }else if(v==authenticationDialogView.cancleTextView){
            if (sendDialog != null && sendDialog.isShowing()) {
                sendDialog.dismiss();
            }
        }else  if(v==authenticationDialogView.loginTextView){
            //去验证手机号
            sendDialog.setContentView(sendCodeDialogView);
            // The dialog is already showing, so this only swaps in the send-code content.
            detailShow();
        }else if(v==sendCodeDialogView.closeImageView){
            // Clears the code field and both hints before closing, so a reopened dialog starts
            // without stale errors; the mobile field keeps its text.
            sendCodeDialogView.codeEditText.setText("");
            sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
            sendCodeDialogView.codeHintTextView.setVisibility(View.GONE);
            if (sendDialog != null && sendDialog.isShowing()) {
                sendDialog.dismiss();
            }
            //发送验证码
        }else if(v==sendCodeDialogView.sendTextView){
            // An empty or invalid mobile number only shows the hint; a valid one sends a code
            // request unless one is already pending.
            if (sendCodeDialogView.mobileEditText.getText() == null || sendCodeDialogView.mobileEditText.getText().toString().equalsIgnoreCase("")
                    || !MatcherPattern.isMobileLeagle(sendCodeDialogView.mobileEditText.getText().toString())) {
                sendCodeDialogView.mobileHintTextView.setVisibility(View.VISIBLE);
            } else {
                if (sendCodeResultToken == null) {
                    sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("t", 1);
                    param.put("m", sendCodeDialogView.mobileEditText.getText().toString().trim());
                    sendCodeResultToken = DataManager.getInstance().getData("send_verify_code", this, param);
                }
            }
        }else if(v==sendCodeDialogView.sureButton){
            // Checks the mobile number first and then the code, showing the hint for the first one
            // that fails; the request is sent only when both pass.
            if (sendCodeDialogView.mobileEditText.getText() == null || sendCodeDialogView.mobileEditText.getText().toString().equalsIgnoreCase("")
                    || !MatcherPattern.isMobileLeagle(sendCodeDialogView.mobileEditText.getText().toString())) {
                sendCodeDialogView.mobileHintTextView.setVisibility(View.VISIBLE);
            } else {
                sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
                if (sendCodeDialogView.codeEditText.getText() == null || sendCodeDialogView.codeEditText.getText().toString().equalsIgnoreCase("")) {

                    sendCodeDialogView.codeHintTextView.setVisibility(View.VISIBLE);
                } else {
                    //重复点击
                    if (verifyMobileResultToken == null) {
                        sendCodeDialogView.codeHintTextView.setVisibility(View.GONE);
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("t", 1);
                        param.put("c", sendCodeDialogView.codeEditText.getText().toString().trim());
                        param.put("m", sendCodeDialogView.mobileEditText.getText().toString().trim());
                        verifyMobileResultToken = DataManager.getInstance().getData("verify_user_mobile", this, param);
                    }
                }
            }
        }else if(v==secondHeadView.ruleImageView){
            // Flips the expand state, swaps the icon to match, and passes the new state to the
            // header.
            if(isExpend){
                isExpend=false;
                secondHeadView.ruleImageView.setImageResource(R.mipmap.btn_expend);
            }else{
                isExpend=true;
                secondHeadView.ruleImageView.setImageResource(R.mipmap.btn_inpend);
            }
            secondHeadView.setIsExpend(isExpend);
        }else if(v==headerView.backImageView){
            ((NavigateCallback)getActivity()).popFragment();
        }
    }
    /**
     * Item chosen in the last confirmed vote prompt; the dialog's confirm handler reads it when
     * calling voteTopic.
     */
    private long itemId=0;
    /**
     * Type 20 is a vote tap from the adapter, carrying a VoteTopicDetail as its data; type 23 is a
     * countdown tick carrying an Integer. Any exception in either branch is caught and ignored.
     */
    @Override
    public void onOpen(OpenEvent event) {
        try {
            if(event.getType()==20){
                if(UserCenter.getInstance().isLogin()){

                    // Checks run in order: not yet started, already ended, no quota left, then a
                    // repeat vote; the first one that fails shows its message and returns. Times
                    // are compared with NtpRun's clock, not the device clock.
                    if(TimeUtils.getLongTime(topic.activity_begin)>NtpRun.getinstance().currentTimeMillis()){
                        Toast.makeText(getActivity(),"投票尚未开始",Toast.LENGTH_SHORT).show();
                        return;
                    }else if(TimeUtils.getLongTime(topic.activity_end)<NtpRun.getinstance().currentTimeMillis()){
                        Toast.makeText(getActivity(),"投票已经结束",Toast.LENGTH_SHORT).show();
                        return;
                    }else if(lastNum<=0){
                        Toast.makeText(getActivity(),"今日没有投票额度了,请改日再来哦~",Toast.LENGTH_SHORT).show();
                        return;
                    }else if(topic.allow_repeat==0&&((VoteTopicDetail)event.getData()).selected!=0){
                        Toast.makeText(getActivity(),"不能重复投票哦~",Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        itemId=event.getId();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_textview, null);
                        // The item text goes through replace before it is shown in the
                        // confirmation title.
                        textView.setText("投票后不可修改,你确定投票给" + replace(((VoteTopicDetail)event.getData()).item) + "?");
                        builder.setCustomTitle(textView);
                        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                voteTopic(itemId);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog d = builder.create();
                        d.show();
                    }
                }else{
                    // A logged-out user gets a prompt whose positive button opens the login
                    // screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_textview, null);
                    textView.setText("投票前请先登录");
                    builder.setCustomTitle(textView);
                    builder.setPositiveButton("登录",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            login();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog d = builder.create();
                    d.show();
                }
            }else if(event.getType()==23){
                // At 0 or less the send button becomes clickable again with its default label;
                // otherwise it shows the seconds left.
                int leftTime=(Integer)event.getData();
                if (leftTime <= 0) {
                    if(sendCodeDialogView!=null&& sendCodeDialogView.sendTextView!=null){
                        sendCodeDialogView.sendTextView.setClickable(true);
                        sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
                        sendCodeDialogView.sendTextView.setText("获取验证码");
                    }
                } else {
                    if(sendCodeDialogView!=null&& sendCodeDialogView.sendTextView!=null) {
                        sendCodeDialogView.sendTextView.setClickable(false);
                        sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
                        sendCodeDialogView.sendTextView.setText(leftTime + "秒后重新获取");
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Returns "" for null and turns every "//" into "-", e.g. "A//B" becomes "A-B".
     */
    public String replace(String dataString) {
        if (dataString == null)
            return "";

        return dataString.replace("//", "-");
    }

    /**
     * Only one vote can be in flight; taps made while voteToken is set are dropped. Sends program,
     * topic and item ids as decimal strings under "p", "t" and "v", and the result branch reads
     * "v" back.
     */
    public void voteTopic(long itemId) {
        if (voteToken == null) {
            	HashMap<String, Object> param = new HashMap<String, Object>();

			    param.put("p", String.format("%d", programId));
			    param.put("t", String.format("%d", topic.topicId));

			    param.put("v", String.format("%d", itemId));//投的没一条选项的id
			    voteToken = DataManager.getInstance().getData("post_topic_vote", this, param);
        }
    }

    @Override
    public void onNeedLogin() {

    }

    @Override
    public void onLoginComplete(User user) {
        // Refetches the topic after login, which also resets lastNum from the returned voteLimit.
        reload();
    }

    @Override
    public void onLoginCanceled() {

    }

    @Override
    public void onLogoutComplete(User user) {
    }

    @Override
    public void onUserAvatarUpdate(User user) {

    }

    @Override
    public void onUserStatInfoUpdate(User user) {

    }


}
