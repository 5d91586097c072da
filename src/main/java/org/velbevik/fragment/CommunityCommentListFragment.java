/*
 * Shows one reply with a paged list of its comments, and lets the user post, like, copy, report
 * and delete from it. Posting can first require phone verification, done in a dialog. Every server
 * call goes through DataManager.getData with this fragment as listener and returns a ResultToken
 * stored in a field. onRecvResult picks its branch by comparing the returned token with those
 * fields and clears the matching field, so a non-null token field means that kind of request is
 * still pending. complexComment is filled from each successful list response and supplies the
 * header reply, counts and program or topic data that later likes, reports, deletions and
 * navigation read. The verification flow runs in order: a post rejected with code 1060 stores the
 * comment id, the authentication view is shown, then the send-code view, and the verify request
 * sends the stored id back.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.adapter.CommunityCommentListAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.callback.SystemCopyCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Comment;
import org.velbevik.entity.ComplexComment;
import org.velbevik.entity.Point;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.Reply;
import org.velbevik.entity.Topic;
import org.velbevik.entity.User;
import org.velbevik.event.BackEventListener;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnDialogEvent;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.PushClickData;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.AuthenticationDialogView;
import org.velbevik.myview.CommentListHomeView;
import org.velbevik.myview.MusicView;
import org.velbevik.myview.ReportDialogView;
import org.velbevik.myview.SendCodeDialogView;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.MatcherPattern;
import org.velbevik.utils.MyTextWatcher;
import org.velbevik.utils.MyToastUtil;
import org.velbevik.myview.InputView;
import org.velbevik.widget.ListView;

/**
 * One instance is the listener for list, input, scroll, open, dialog and click events, so every
 * callback shares the same token fields and views. The view tree and adapter are built once and
 * reused when the fragment's view is recreated.
 */
public class CommunityCommentListFragment extends Fragment implements OnRecvResultListener, ListView.ListViewEventListener, InputView.InputViewListener, AbsListView.OnScrollListener, OnOpenListener, OnDialogEvent, InputMediaToggle.MediaResponse, View.OnClickListener{
	private CommunityCommentListAdapter adapter;
	private CommentListHomeView view;
	/**
	 * Id of the reply whose comments are listed, read from the "replyId" argument and sent as "r"
	 * in both the list request and the post request.
	 */
	private long replyId;
	/**
	 * Each token stays non-null only while its request is pending; getComments and onSubmit use
	 * this to allow only one list request and one post at a time.
	 */
	private ResultToken commentListRT, postCommentRT;
	/**
	 * Paging cursor, sent as "s". Zero asks for the first page; otherwise it holds the id of the
	 * last comment of the most recent page, so loadMore continues after it.
	 */
	private long lastListId = 0;
	/**
	 * Null until the first successful list response, then replaced by each later one; the like,
	 * report, delete-reply and navigation code reads its fields.
	 */
	private ComplexComment complexComment;
	private ResultToken postReportRt;
	private ResultToken likeReplyRT;
	/**
	 * The report dialog parts; alertDialog is dismissed when the report succeeds or when the
	 * report view calls cancle.
	 */
	private AlertDialog.Builder builder;
	private ReportDialogView reportDialogView;
	private AlertDialog alertDialog;
	/**
	 * relativeLayout is the inflated root and relativeLayout2 the container that receives the
	 * comment view; the root survives onDestroyView and is set to null only in onDestroy.
	 */
	private RelativeLayout relativeLayout,relativeLayout2;
	private ImageView backImageView,replyImageView,enterCommunityImageView;
	private TextView titleTextView;
	private AuthenticationDialogView authenticationDialogView;
	private SendCodeDialogView sendCodeDialogView;
	/**
	 * Tokens for sending the code, verifying the phone and deleting the header reply, each cleared
	 * by its branch in onRecvResult.
	 */
	private ResultToken sendCodeResultToken,verifyMobileResultToken,deleteReplyToken;
	private ResultToken deleteCommentToken;
	/**
	 * A single dialog whose content is switched between authenticationDialogView and
	 * sendCodeDialogView before each detailShow.
	 */
	private Dialog sendDialog;
    /**
     * Set from the data of a post rejected with code 1060 and sent as "v" with the verify request.
     */
    private long notByCommentId;//不需要登陆的评论id
    /**
     * Starts from the "lock" argument and is overwritten by complexComment.locked in resetReply;
     * any non-zero value makes the comment button show a toast instead of the input.
     */
    private int lock;//是否可以显示输入框
	/**
	 * Ids listed here are removed from each received page before it is added to the adapter; the
	 * set is cleared when a first page arrives.
	 */
	private HashSet<Long> postCommentIds = new HashSet<>();//记录当前发出去的评论
	/**
	 * Read once from the arguments and never reset, so every onResume while it is true opens the
	 * input again.
	 */
	private boolean isOpenKeyBoard=false;//是否弹出键盘
	/**
	 * Read from the "whereFrom" argument; when true, the enter-community button goes back through
	 * backEventListener instead of opening the community home.
	 */
	private boolean isFromCommunity = false;//从那里进的小社区
	private boolean isFromPush = false;//是不是从push点进的页面，用来处理点击回复
	/**
	 * Set through setListener and used only on the enter-community click when isFromCommunity is
	 * true.
	 */
	private BackEventListener backEventListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	/**
	 * Must be called before the enter-community button is tapped, otherwise a tap from the
	 * community screen does nothing.
	 */
	public void setListener(BackEventListener backEventListener) {
		this.backEventListener = backEventListener;
	}
	/**
	 * Reads the arguments and starts the first-page request before any view exists, which is why
	 * reload and loadMore check view for null. It also registers for countdown events, which
	 * arrive in onOpen as type 23 and are unregistered in onDestroy. If getArguments() returns
	 * null, the NullPointerException is caught and printed and no request is made.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			SendCodeTimeLeftManager.getinstance().setEventListener(this);
			adapter = new CommunityCommentListAdapter(getActivity());
			adapter.setOnOpenListener(this);
			adapter.setEventListener(this);
			replyId = getArguments().getLong("replyId");
			isOpenKeyBoard=getArguments().getBoolean("isOpenKeyBoard", false);
			lock=getArguments().getInt("lock",0);
			isFromCommunity = getArguments().getBoolean("whereFrom",false);
			isFromPush = getArguments().getBoolean("isFromPush", false);
			reload();
			MobclickAgent.onEvent(getActivity(), "openCommentList");
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public void onResume() {
		super.onResume();
		// Posts message 1 with a 50 ms delay; handler ignores the message code and calls
		// view.beginInput().
		if (isOpenKeyBoard) {
			handler.sendEmptyMessageDelayed(1, 50);
		}
		//友盟统计
		MobclickAgent.onResume(getActivity());
		// The page start here pairs with the page end in onPause, both under the same page name.
		MobclickAgent.onPageStart("Program-Post-Detail-More");
	}
	@Override
	 public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("Program-Post-Detail-More");
	}
	/**
	 * The view tree is built only on the first call. Later calls return the same root, which
	 * onDestroyView detached from its old parent. Either way, the send-code button is synced with
	 * the shared countdown, and a list request already pending is shown on the list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (relativeLayout == null) {
			relativeLayout = (RelativeLayout) inflater.inflate(R.layout.communitycommentlayout, container, false);
			relativeLayout2 = (RelativeLayout) relativeLayout.findViewById(R.id.community_comment);
			LinearLayout.LayoutParams smallLayoutParams;
			smallLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The top margin equals MainActivityV2.actionBarHeight so the comment view starts
			// below the action bar.
			smallLayoutParams.setMargins(0, MainActivityV2.actionBarHeight, 0, 0);
			view = new CommentListHomeView(getActivity());
			view.replyItemView.setEventListener(this);
			// The placeholder footer is added with isSelectable false, so taps on it do not count
			// as item clicks.
			view.listView.addFooterView(new MusicView.PlaceHolderView(getActivity()), null, false);
			view.listView.setAdapter(adapter);
			view.listView.setListener(this);
			view.listView.setOnScrollListener(this);
			view.listView.listView.setSelector(getResources().getDrawable(R.drawable.list_selector));
			view.inputView.setEventListener(this);
			view.replyItemView.setEventListener(this);
			view.replyItemView.commentIconView.setOnClickListener(this);
			backImageView=(ImageView) relativeLayout.findViewById(R.id.comment_top_back);
			backImageView.setOnClickListener(this);
			replyImageView=(ImageView) relativeLayout.findViewById(R.id.comment_top_reply);
			replyImageView.setOnClickListener(this);
			enterCommunityImageView = (ImageView) relativeLayout.findViewById(R.id.comment_enter_community);
			enterCommunityImageView.setOnClickListener(this);
			titleTextView=(TextView) relativeLayout.findViewById(R.id.comment_top_title);
			titleTextView.setText("查看更多评论");
			relativeLayout2.addView(view, smallLayoutParams);
			initDialog();
		}
		// The countdown lives in SendCodeTimeLeftManager, so it outlives this view. At zero or
		// below the button is clickable and uses text size 4; otherwise it is disabled, uses size
		// 6 and shows the seconds left.
		if (SendCodeTimeLeftManager.getinstance().getLeftTime()<=0) {
			sendCodeDialogView.sendTextView.setClickable(true);
			sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
			sendCodeDialogView.sendTextView.setText("获取验证码");
		}else {
			SendCodeTimeLeftManager.getinstance().setLeftTime(SendCodeTimeLeftManager.getinstance().getLeftTime());
			sendCodeDialogView.sendTextView.setClickable(false);
			sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
			sendCodeDialogView.sendTextView.setText(""+SendCodeTimeLeftManager.getinstance().getLeftTime()+"秒后重新获取");

		}
		// The first request was started in onCreate before the list view existed, so the pending
		// state 2 is applied here once the view is built.
		if (commentListRT != null) {
			view.listView.setEmptyState(2);
			view.listView.setMoreState(2);

		}
		return relativeLayout;
	}
    /**
     * Builds both dialog content views and the one sendDialog that shows them. The dialog cannot
     * be cancelled by touch or back, so only the cancel, close and verify paths close it. Any
     * exception here is caught and dropped.
     */
    public void initDialog(){
		try {
			authenticationDialogView=new AuthenticationDialogView(getActivity());
			authenticationDialogView.setHintText(getResources().getString(R.string.community_send_hint));
			authenticationDialogView.cancleTextView.setOnClickListener(this);
			authenticationDialogView.loginTextView.setOnClickListener(this);
			sendCodeDialogView=new SendCodeDialogView(getActivity());
			sendCodeDialogView.closeImageView.setOnClickListener(this);
			sendCodeDialogView.sendTextView.setOnClickListener(this);
			sendCodeDialogView.sureButton.setOnClickListener(this);
			// R.style.dialog sets the look; the window attributes below center the dialog, fill
			// the width and wrap the height.
			sendDialog=new Dialog(getActivity(),R.style.dialog);
			sendDialog.setCanceledOnTouchOutside(false);
			sendDialog.setCancelable(false);
			sendDialog.setContentView(authenticationDialogView);
			Window window = sendDialog.getWindow();
			//设置布局居中
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.CENTER;
			lp.width = WindowManager.LayoutParams.FILL_PARENT; // 设置宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
			window.setAttributes(lp);

		}catch (Exception e){

		}

	}

	/**
	 * Closes the input, then removes the root from its parent. A view can have only one parent, so
	 * the next onCreateView could not return the same root while it was still attached.
	 */
	@Override
	public void onDestroyView() {
		view.endInput(true);
		if (relativeLayout.getParent() != null) {
			((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
		}
		super.onDestroyView();
	}

	/**
	 * Cancels the pending list, post, like, send-code and verify requests so no callback reaches a
	 * destroyed fragment, and unregisters from the countdown manager.
	 */
	@Override
	public void onDestroy() {
		relativeLayout = null;
		adapter = null;
		if (likeReplyRT != null) {
			likeReplyRT.cancel();
			likeReplyRT = null;
		}
		if (commentListRT != null) {
			commentListRT.cancel();
			commentListRT = null;
		}
		if (postCommentRT != null) {
			postCommentRT.cancel();
			postCommentRT = null;
		}
		if (sendCodeResultToken != null) {
			sendCodeResultToken.cancel();;
			sendCodeResultToken = null;
		}
		if (verifyMobileResultToken != null) {
			verifyMobileResultToken.cancel();;
			verifyMobileResultToken = null;
		}
		SendCodeTimeLeftManager.getinstance().removeEventListener(CommunityCommentListFragment.this);
		postCommentIds=null;
		super.onDestroy();
	}

	/**
	 * Asks for the 20 comments after the current cursor; for example, after a page ending with
	 * comment id 5120 it sends s=5120 and c=20. Nothing happens if a list request is pending.
	 */
	private void loadMore() {
		if (getComments(lastListId, 20)) {
			if (view != null) {
				view.listView.setEmptyState(2);
				view.listView.setMoreState(2);
			}

		}
	}

	/**
	 * Cursor 0 marks the first page; onRecvResult checks for it and clears the adapter before
	 * adding the new rows.
	 */
	private void reload() {
		if (getComments(0, 20)) {
			if (view != null) {
				view.listView.setEmptyState(2);
				view.listView.setMoreState(2);
			}
		}
	}

	/**
	 * Returns false without sending when a list request is pending, so a refresh during a
	 * load-more is dropped. Values are formatted as decimal strings because onRecvResult reads "s"
	 * back as a String and compares it with "0".
	 */
	private boolean getComments(long commentId, int count) {
		boolean getCommentList = false;
		if (commentListRT == null) {
			// The cursor is set to the requested value now; a non-empty response later moves it to
			// that page's last comment.
			lastListId = commentId;
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("r", String.format("%d", replyId));
			param.put("s", String.format("%d", commentId));
			param.put("c", String.format("%d", count));
			commentListRT = DataManager.getInstance().getData("get_comment_list_v1", this, param);
			getCommentList = true;
		}
		return getCommentList;
	}

	/**
	 * a result form server
	 */
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Runs for every request made with this fragment as listener. Each branch clears its own
		// token first so a new request of that kind can start. Any exception inside is caught and
		// dropped.
		try {
			//评论列表
			if (resultToken == commentListRT) {
				commentListRT = null;
				if (view != null) {
					view.listView.setRefreshState(0);
				}
				// Reads the "s" value this request was sent with; "0" means it was a reload rather
				// than a next page.
				boolean firstPage = ((String) resultToken.getParametets().get("s")).equalsIgnoreCase("0");

				// Clearing before adding makes a refresh replace the list instead of appending to
				// it.
				if (firstPage) {
					postCommentIds.clear();
					adapter.removeAll();
				}
				// Both a failed response and a successful one without data show empty state 3 and
				// more state 4.
				if (!result.getSuccess()) {
					if (view != null) {
						view.listView.setEmptyState(3);
						view.listView.setMoreState(4);
					}
				} else {
					if (result.getData() == null) {
						if (view != null) {
							view.listView.setEmptyState(3);
							view.listView.setMoreState(4);
						}
					} else {
						complexComment = (ComplexComment) result.getData();
						// Redraws the header reply from the new complexComment and updates lock.
						resetReply();
						ArrayList<Comment> comments = complexComment.commentPreview;
						// The cursor moves to the page's last comment before filtering, so
						// filtered comments still advance paging. An empty page leaves the cursor
						// at the value sent.
						if (comments.size() > 0) {
							lastListId = comments.get(comments.size() - 1).commentId;
						}
						// Uses the iterator's remove so entries can be taken out of the list while
						// it is being walked.
						for (Iterator<Comment> iter = comments.iterator(); iter.hasNext(); ) {
							Comment comment = iter.next();
							if (postCommentIds.contains(comment.commentId)) {
								iter.remove();
							}
						}
						if (view != null) {
							view.listView.setUpdateTime(new Date().getTime());
							// A page of exactly 20 sets both states to 1; any shorter page, for
							// example 12 comments, sets empty state 0 and more state 3.
							view.listView.setEmptyState(comments.size() == 20 ? 1 : 0);
							view.listView.setMoreState(comments.size() == 20 ? 1 : 3);
						}
						//无评论空白页
						if (comments.size()==0&&adapter.getCount()==0){
							view.commentListMoreView.setBackGround(R.drawable.search_back);
						}else {
							view.commentListMoreView.setBackGround(R.mipmap.comment_block_bottom);
						}
						adapter.addData(comments);
					}
				}
				//发评论
			} else if (resultToken == postCommentRT) {
				// On failure, code "1062" calls endInput(true) and every other code calls
				// endInput(false); a success also calls endInput(true).
				postCommentRT = null;
				if (!result.getSuccess()) {
					if (view != null) {
						if (result.getCode().equalsIgnoreCase("1062")){
							view.endInput(true);
						}else {
							view.endInput(false);
						}

					}
					//未登陆
					if (result.getCode().equalsIgnoreCase("1005")) {
						// Not logged in: closes the keyboard and opens the login page; the server
						// message is still shown as a toast afterward.
						KeyBoard.closKeyBoard(getActivity(), view);
						LoginFragment loginFragment = new LoginFragment();
						((NavigateCallback) getActivity()).pushFragment(loginFragment,
								getActivity().getResources().getString(R.string.login_name));
						//未验证手机
					} else if (result.getCode().equalsIgnoreCase("1060")){
						// Phone not verified: the data is cast to Long and kept for the verify
						// request, and the authentication view is shown. The early return skips
						// the toast.
						notByCommentId=(Long) result.getData();
						KeyBoard.closKeyBoard(getActivity(), view);
						sendDialog.setContentView(authenticationDialogView);
						detailShow();
						return;
					}
					MyToastUtil.ShowToastNew(result.getMessage(),getActivity());

				} else {
					if (view != null) {
						view.endInput(true);
					}
					// The point toast is optional: a missing or wrongly typed "point" entry is
					// caught and printed without stopping the rest.
					if (result.getData() != null) {
						try {
							Point point = (Point) result.getMeta().get("point");
							MyToastUtil.pointToast(getActivity(), point);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The new comment id is parsed from the data and stays 0 if it is not a
						// number; it is used only for push statistics.
						long commentId = 0l;
						try {
							commentId = Long.parseLong(String.valueOf(result.getData()));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						if (complexComment != null) {
							PushClickData.pushReplyStatistics(1, complexComment.programId, commentId);
						}
						// Requests the page after the current cursor without clearing the list, so
						// comments beyond the last loaded one are appended. It is dropped if a
						// list request is already pending.
						getComments(lastListId, 20);
					}

				}
				//举报回调
			} else if (resultToken == postReportRt) {
				// A null server message falls back to "举报失败"; the report dialog is closed only on
				// success.
				postReportRt = null;
				if (!result.getSuccess()) {
					String msg = result.getMessage();
					Toast.makeText(getActivity(), msg == null ? "举报失败" : msg, Toast.LENGTH_SHORT).show();
				} else {
					if (alertDialog != null) {
						alertDialog.dismiss();
					}
					Toast.makeText(getActivity(), "举报成功", Toast.LENGTH_SHORT).show();
				}
			//验证码
			}else if (resultToken == sendCodeResultToken) {
				// On success the send button is disabled and the shared countdown starts at 60.
				// Each tick comes back through onOpen type 23, which re-enables the button at
				// zero.
				try {
					sendCodeResultToken = null;
					if (!result.getSuccess()) {
						MyToastUtil.ShowToastNew(result.getMessage(),getActivity());
					} else {
						sendCodeDialogView.sendTextView.setClickable(false);
						SendCodeTimeLeftManager.getinstance().setLeftTime(60);
						Toast.makeText(getActivity(), "发送成功，请在手机上查看", Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){

				}
		    //验证手机
			} else if (resultToken == verifyMobileResultToken) {
				try{
					// The mobile number is read from the request's own parameters before the token
					// is cleared, because the dialog text may have changed since the request was
					// sent.
					String mobile= (String) verifyMobileResultToken.getParametets().get("m");
					verifyMobileResultToken = null;
					if (!result.getSuccess()) {
						MyToastUtil.ShowToastNew(result.getMessage(),getActivity());

						// Code "1062" takes the same steps as a success: it stores the mobile
						// number, calls login, closes the dialog and keyboard and ends the input.
						// It differs only in showing the server message and not reloading.
						if (result.getCode().equalsIgnoreCase("1062")){
							if (UserCenter.getInstance().getSimpleUser() != null){
								UserCenter.getInstance().getSimpleUser().mobile= mobile;
							}
							UserCenter.getInstance().login();
							if (sendDialog!=null&&sendDialog.isShowing()){
								sendDialog.dismiss();
							}
							if (view != null) {
								view.endInput(true);
							}
							KeyBoard.closKeyBoard(getActivity(), view);
						}

					} else {
						// The mobile number is stored on the cached user only when one exists;
						// login() runs either way.
						if (UserCenter.getInstance().getSimpleUser() != null) {
							UserCenter.getInstance().getSimpleUser().mobile = mobile;
						}
						UserCenter.getInstance().login();
						if (sendDialog!=null&&sendDialog.isShowing()){
							sendDialog.dismiss();
						}
						KeyBoard.closKeyBoard(getActivity(), view);
						Toast.makeText(getActivity(), "手机验证成功", Toast.LENGTH_SHORT).show();
						try {
							Point point = (Point) result.getMeta().get("point");
							MyToastUtil.pointToast(getActivity(), point);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reloads from the first page after verification.
						reload();
					}

				}catch (Exception e){

				}
			//点赞回复
			} else if (resultToken == likeReplyRT) {
				// "l" is read back from the request: 1 was a like, 0 an unlike; it chooses the
				// failure text and the isLike value set on success.
				int isLike = Integer.parseInt(String.valueOf(likeReplyRT.getParametets().get("l")));
				likeReplyRT = null;
				if (!result.getSuccess()) {
					if (result.getMessage() != null) {
						Toast.makeText(getActivity(), isLike == 1 ? "点赞失败" : "取消点赞失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// On success isLike is set from the request, likeCount is taken from the
					// response data, and resetReply redraws the header with both.
					if (isLike == 0) {
						complexComment.isLike = 0;
					} else {
						complexComment.isLike = 1;
					}
					complexComment.likeCount = Integer.parseInt(String.valueOf(result.getData()));
					resetReply();
				}
			//删除回复
			} else if (resultToken == deleteReplyToken) {
				// The deleted reply is the header of this screen, so a success closes it with
				// popFragment.
				deleteReplyToken = null;
				if (!result.getSuccess()){
					MyToastUtil.ShowToastNew(result.getMessage(),getActivity());
				}else {
					MyToastUtil.ShowToastNew("删除回复成功",getActivity());
					((NavigateCallback) getActivity()).popFragment();
				}
			//删除评论
			} else if (resultToken == deleteCommentToken) {
				// Both values were stored as ints in the delete request, so the adapter row and
				// comment id come back from the request parameters.
				int position= Integer.parseInt(String.valueOf(deleteCommentToken.getParametets().get("position")));
				int commentId= Integer.parseInt(String.valueOf(deleteCommentToken.getParametets().get("c")));
				deleteCommentToken = null;
				if (!result.getSuccess()){
					MyToastUtil.ShowToastNew(result.getMessage(),getActivity());
				}else {
					// The header's comment icon then shows the new count.
					adapter.removeComment(position,commentId);
					// After a removal, commentCount is reduced by one.
					complexComment.commentCount = complexComment.commentCount - 1;
					view.replyItemView.commentIconView.setValue(String.valueOf(complexComment.commentCount));
					MyToastUtil.ShowToastNew("删除评论成功",getActivity());
				}

			}
		}catch (Exception e){

		}
	}

	/**
	 * Copies the header fields of complexComment into a new Reply for view.setReply, and refreshes
	 * lock from complexComment.locked so the comment button follows the server's current lock. It
	 * is called after each list success and each like success. If complexComment or view is null,
	 * the exception is caught and printed.
	 */
	public void resetReply() {
		try {
			Reply reply = new Reply();
			reply.user = complexComment.user;
			reply.replyAttach = complexComment.replyAttach;
			reply.reply = complexComment.reply;
			reply.likeCount = complexComment.likeCount;
			reply.isLike = complexComment.isLike;
			reply.commentCount = complexComment.commentCount;
			reply.replyType = complexComment.replyType;
			reply.postTime = complexComment.postTime;
			reply.topicId = complexComment.topicId;
			reply.replyId = complexComment.replyId;
			lock=complexComment.locked;
			view.setReply(reply);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Pull-Down to refresh
	 */
	@Override
	public void onRefresh(View view) {
		// Pull-down always restarts from the first page, unless a list request is already pending.
		reload();
	}

	/**
	 * Tap the footer
	 */
	@Override
	public void onMore(View view) {
		// Tapping the footer continues from the current cursor.
		loadMore();
	}

	/**
	 * Tap reload Button
	 */
	@Override
	public void onReload(View view) {
		// The reload button also calls loadMore, so a retry continues from the current cursor
		// rather than from the first page.
		loadMore();
	}

	/**
	 * Tap item
	 */
	@Override
	public void onItemClick(ListView view, AdapterView<?> parent, View v, int position, long id) {

	}

	/**
	 * Tap Send Button
	 */
	@Override
	public void onSubmit(String content) {
		// While a post is pending, a second submit does nothing. A blank text after trimming and
		// an over-limit flag from MyTextWatcher each show a toast instead of posting.
		if (postCommentRT == null) {
			if (content.trim().equalsIgnoreCase("")) {
				MyToastUtil.ShowToast("评论不能为空",getActivity());
			}else if (MyTextWatcher.commitCurrentTime != 0) {
				// The overflow is the byte count beyond 1000, halved and rounded up: 1005 bytes
				// gives 5, odd, so 5/2+1 = 3.
				MyToastUtil.ShowToast(
						"评论超过限制"+((MatcherPattern.getStringByte(content)-1000)%2!=0?(MatcherPattern.getStringByte(content)-1000)/2+1:(MatcherPattern.getStringByte(content)-1000)/2)+"字",
						getActivity());
			} else {
				// Puts the input into its posting state and removes pending message 3 from the
				// text watcher before the request is sent.
				view.inputView.beginPost();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("r", String.format("%d", replyId));
				param.put("c", content);
				view.myTextWatcher.removeMessage(3);
				// The body goes as "c" and the target reply as "r"; the response is handled in the
				// postCommentRT branch.
				postCommentRT = DataManager.getInstance().getData("post_comment_v5", this, param);
                MobclickAgent.onEvent(getActivity(), "postComment");
			}

		}
	}

	/**
	 * Scroll ListView
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Scroll ListView
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Starting a touch scroll closes the input; this.view is used because the parameter named
		// view hides the field.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			this.view.endInput(false);
		}
	}

	/**
	 * 点赞回复
	 */
	public void likeReply(long replyId, int isLike) {
		// Only one like request at a time; a tap while one is pending is ignored. The "l" value is
		// read back in onRecvResult to know which action it was.
		if (likeReplyRT == null) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("r", String.valueOf(replyId));
			param.put("l", String.valueOf(isLike));
			likeReplyRT = DataManager.getInstance().getData("like_reply", this, param);
		}
	}

	/*
	 * 回调评论页面点击的点击事件
	 * @see org.velbevik.event.OnOpenListener#onOpen(org.velbevik.event.OpenEvent)
	 */
	@Override
	public void onOpen(OpenEvent event) {
		// Picks its action from event.getType(). Types 11 and 26 open a long-press menu for a
		// reply or a comment, 23 carries a countdown tick, 24 toggles a like, and 27 updates the
		// empty-page background. Every exception is caught and dropped.
		try {
			//点击用户头像进入首页
			if (event.getType() == 3) {
				// A logged-in user tapping their own avatar opens their own info page; any other
				// tap opens the other-user page with the tapped id as "userId". The page title is
				// the tapped user's name.
				if (UserCenter.getInstance().isLogin()){
					if (event.getId() == UserCenter.getInstance().getUser().userId){
						LogUtils.e(event.getId()+"");
						UserInfoFragment1 userInfoFragment = new UserInfoFragment1();
						((NavigateCallback) getActivity()).pushFragment(userInfoFragment, ((User) event.getData()).name);
					}else {
						UserInfoFragment1OtherUser userInfoFragment = new UserInfoFragment1OtherUser();
						Bundle bundle = new Bundle();
						long userId = event.getId();
						LogUtils.e(event.getId()+"");
						bundle.putLong("userId", userId);
						userInfoFragment.setArguments(bundle);
						((NavigateCallback) getActivity()).pushFragment(userInfoFragment, ((User) event.getData()).name);
					}
				}else{
					UserInfoFragment1OtherUser userInfoFragment = new UserInfoFragment1OtherUser();
					Bundle bundle = new Bundle();
					long userId = event.getId();
					LogUtils.e(event.getId()+"");
					bundle.putLong("userId", userId);
					userInfoFragment.setArguments(bundle);
					((NavigateCallback) getActivity()).pushFragment(userInfoFragment, ((User) event.getData()).name);
				}
			//对回复长按
			} else if (event.getType()==11){
				// Menu indexes are fixed: 0 copies, 1 reports, 2 deletes. The delete item exists
				// only when deleteAble is true, so index 2 can only be chosen then.
				final boolean deleteAble = ((Reply) event.getData()).deleteAble;
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				String[] strings;
                if (deleteAble){
					strings = new String[]{"复制", "举报", "删除"};
				}else {
					strings = new String[]{"复制", "举报"};
				}
				builder.setItems(strings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {//复制
							if (event.getData() instanceof Reply) {
								((SystemCopyCallback) getActivity()).systemCopy(HtmlUtil.deleteImg(((Reply)(event.getData())).reply), getActivity());
							}
						} else if (which == 1) {//举报
							if (event.getData() instanceof Reply) {
								report(((Reply) event.getData()).replyId,((Reply) event.getData()).user.username,"回复",((Reply) event.getData()).reply);
							}
						}else if (which == 2) {//删除
							if (event.getData() instanceof Reply) {
								HashMap<String, Object> param = new HashMap<String, Object>();
								// The reply id is narrowed to int, and the topic id comes from
								// complexComment, so a list response must have arrived first.
								param.put("r", (int)((Reply) event.getData()).replyId);
								param.put("t", complexComment.topicId);
								deleteReplyToken = DataManager.getInstance().getData("delete_reply", CommunityCommentListFragment.this, param);
							}
						}
						dialog.dismiss();
					}
				});
				if (!builder.create().isShowing()){
					builder.create().show();
				}
			//对评论长按
			} else if (event.getType()==26){
				final boolean deleteAble = ((Comment) event.getData()).deleteAble;
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				String[] strings;
				if (deleteAble){
					strings = new String[]{"复制", "举报", "删除"};
				}else {
					strings = new String[]{"复制", "举报"};
				}
				builder.setItems(strings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {//复制
							if (event.getData() instanceof Comment) {
								((SystemCopyCallback) getActivity()).systemCopy(HtmlUtil.deleteImg(((Comment)(event.getData())).comment), getActivity());
							}
						} else if (which == 1) {//举报
							if (event.getData() instanceof Comment) {
								report(((Comment) event.getData()).commentId,((Comment) event.getData()).user.username,"评论",((Comment) event.getData()).comment);
							}
						}else if (which == 2) {//删除
							if (event.getData() instanceof Comment) {
								HashMap<String, Object> param = new HashMap<String, Object>();
								// The adapter position from event.getId() is kept in the request
								// so the response can remove the right row.
								param.put("c", (int)((Comment) event.getData()).commentId);
								param.put("r", (int)((Comment) event.getData()).replyId);
								param.put("position",(int)event.getId());
								deleteCommentToken = DataManager.getInstance().getData("delete_comment", CommunityCommentListFragment.this, param);

							}
						}
						dialog.dismiss();
					}
				});
				if (!builder.create().isShowing()){
					builder.create().show();
				}
			//验证码倒计时
			} else if (event.getType()==23){
				// The event data is the seconds left as an int; zero or less restores the send
				// button.
				int leftTime=(int) event.getData();
				if (leftTime<=0){
					if (sendCodeDialogView!=null&&sendCodeDialogView.sendTextView!=null){
						sendCodeDialogView.sendTextView.setClickable(true);
						sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
						sendCodeDialogView.sendTextView.setText("获取验证码");
					}
				}else {
					if (sendCodeDialogView!=null&&sendCodeDialogView.sendTextView!=null){
						sendCodeDialogView.sendTextView.setClickable(false);
						sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
						sendCodeDialogView.sendTextView.setText(""+leftTime+"秒后重新获取");
					}
				}
			//对回复的点赞点击
			}else if (event.getType()==24){
				if (UserCenter.getInstance().isLogin()){
					Reply r = (Reply)event.getData();
					// isLike 0 sends a like, 1 sends an unlike, and any other value sends nothing;
					// a user who is not logged in is sent to login instead.
					if (r.isLike == 0) {
						likeReply(r.replyId, 1);
					} else if (r.isLike == 1) {
						likeReply(r.replyId, 0);
					}
				}else {
					Toast.makeText(getActivity(), "账户未登录", Toast.LENGTH_SHORT).show();
					LoginFragment loginFragment = new LoginFragment();
					((NavigateCallback) getActivity()).pushFragment(loginFragment,
							getActivity().getResources().getString(R.string.login_name));
				}
			//发评论后回调空白页背景
			}else if (event.getType()==27){
				// Uses the same backgrounds as the list branch, but checks only whether the
				// adapter is empty.
				if (adapter.getCount()==0){
					view.commentListMoreView.setBackGround(R.drawable.search_back);
				}else {
					view.commentListMoreView.setBackGround(R.mipmap.comment_block_bottom);
				}
			}
		}catch (Exception e){

		}
	}
	@Override
	public void onItemLongClick(ListView view, AdapterView<?> parent, View v, int position, long id) {
	}
	/**
	 * 举报
	 */
	public void report(long topicId,String name,String type,String content) {
        // topicId is the id of the reported reply or comment, and type is the label shown in the
        // dialog. The dialog calls post or cancle on this fragment. A user who is not logged in is
        // sent to login instead.
        if (UserCenter.getInstance().isLogin()){
			builder = new AlertDialog.Builder(getActivity());
			reportDialogView = new ReportDialogView(getActivity(),topicId,name,type,content);
			reportDialogView.setListener(this);
			builder.setView(reportDialogView);
			if (!builder.create().isShowing()) {
				alertDialog = builder.show();
				alertDialog.show();
			}
        }else {
			Toast.makeText(getActivity(), "账户未登录", Toast.LENGTH_SHORT).show();
			LoginFragment loginFragment = new LoginFragment();
			((NavigateCallback) getActivity()).pushFragment(loginFragment,
					getActivity().getResources().getString(R.string.login_name));
		}
	}

	@Override
	public void post(String srttype, String type,long topicId,String content) {
		// Forwards the report chosen in ReportDialogView to postReport.
		postReport(srttype,type,topicId,content);
	}

	@Override
	public void cancle() {
		// alertDialog is null until a report dialog has been shown.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}
	public void postReport(String srttype,String type,long topicId,String content) {
		// programId comes from complexComment. The free text is sent as "reportOther" only when
		// the chosen type is "其他".
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("programId", complexComment.programId);
		param.put("reportType", srttype);
		param.put("topicType", type);
		param.put("topicId", topicId);
		if (srttype.equalsIgnoreCase("其他")){
			param.put("reportOther", content);
		}
		postReportRt = DataManager.getInstance().getData("post_topic_report", this, param);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public boolean isMediaEnabled() {
		// Always reports media as enabled.
		return true;
	}
    //弹出手机验证的dialog
	public void detailShow(){
		// Shows the dialog only if it is not already visible; the caller sets the content view
		// first.
		if (sendDialog != null && !sendDialog.isShowing()) {
			sendDialog.show();
		}
	};
	@Override
	public void onClick(View v) {
		// Finds the tapped control by comparing view identity. Any exception, for example from a
		// dialog view that was never created, is caught and dropped.
		try {
			if (v == backImageView){
				((NavigateCallback) getActivity()).popFragment();
			}else if (v == authenticationDialogView.cancleTextView){
				if (sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismiss();
				}
			}else if (v == authenticationDialogView.loginTextView){
				// Switches the same dialog to the send-code view instead of opening a second
				// dialog.
				sendDialog.setContentView(sendCodeDialogView);
				detailShow();
			}else if (v == sendCodeDialogView.closeImageView){
				// Closing clears the code and hides both hints; the mobile number is kept for the
				// next attempt.
				sendCodeDialogView.codeEditText.setText("");
				sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
				sendCodeDialogView.codeHintTextView.setVisibility(View.GONE);
				if (sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismiss();
				}
			}else if (v == sendCodeDialogView.sendTextView){
				// The number must be non-empty and pass MatcherPattern.isMobileLeagle. A request
				// is sent only if none is pending, so repeated taps send one code.
				if (sendCodeDialogView.mobileEditText.getText()!=null&&!sendCodeDialogView.mobileEditText.getText().toString().equalsIgnoreCase("")&&MatcherPattern.isMobileLeagle(sendCodeDialogView.mobileEditText.getText().toString())){
					if (sendCodeResultToken == null){
						sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
						HashMap<String, Object> param = new HashMap<String, Object>();
						param.put("t", 4);
						param.put("m", sendCodeDialogView.mobileEditText.getText().toString().trim());
						sendCodeResultToken = DataManager.getInstance().getData("send_verify_code", this,param);
					}

				}else {
					sendCodeDialogView.mobileHintTextView.setVisibility(View.VISIBLE);
				}
			}else if (v == sendCodeDialogView.sureButton){
				// Checks the number first, then the code; each failure shows its own hint. The
				// verify request carries the trimmed code and number plus the stored
				// notByCommentId as "v".
				if (sendCodeDialogView.mobileEditText.getText()!=null&&!sendCodeDialogView.mobileEditText.getText().toString().equalsIgnoreCase("")&&MatcherPattern.isMobileLeagle(sendCodeDialogView.mobileEditText.getText().toString())){
					sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
					if (sendCodeDialogView.codeEditText.getText()!=null&&!sendCodeDialogView.codeEditText.getText().toString().equalsIgnoreCase("")){
						if (verifyMobileResultToken == null){
							sendCodeDialogView.codeHintTextView.setVisibility(View.GONE);
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put("t", 4);
							param.put("c", sendCodeDialogView.codeEditText.getText().toString().trim());
							param.put("m", sendCodeDialogView.mobileEditText.getText().toString().trim());
							param.put("v", notByCommentId);
							verifyMobileResultToken = DataManager.getInstance().getData("verify_user_mobile", this,param);
						}

					}else {
						sendCodeDialogView.codeHintTextView.setVisibility(View.VISIBLE);
					}
				}else {
					sendCodeDialogView.mobileHintTextView.setVisibility(View.VISIBLE);
				}
			}else if (v == enterCommunityImageView){
				// Coming from the community, it notifies backEventListener and pops back, and does
				// nothing if no listener was set. Otherwise it opens the community home for the
				// program in complexComment, once that has loaded.
				if (isFromCommunity){
					if (backEventListener != null){
						backEventListener.backEvent();
						((NavigateCallback) getActivity()).popFragment();
					}
				}else {
					if (complexComment != null) {
						Program mProgram = new Program();
						mProgram.programId = complexComment.programId;
						mProgram.name = complexComment.name;
						mProgram.programType = complexComment.programType;
						EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), mProgram);
					}
				}
			}else if (v == view.replyItemView.commentIconView){
				// Logged in with lock 0 opens the input; a non-zero lock shows lockhint; a user
				// who is not logged in is sent to login.
				if (UserCenter.getInstance().isLogin()) {
					if (lock!=0){
						Toast.makeText(getActivity(),getResources().getString(R.string.lockhint),Toast.LENGTH_SHORT).show();
					}else {
						view.beginInput();
					}
				}else {
					KeyBoard.closKeyBoard(getActivity(), view);
					LoginFragment loginFragment = new LoginFragment();
					((NavigateCallback) getActivity()).pushFragment(loginFragment,
							getActivity().getResources().getString(R.string.login_name));
				}
			}else if (v == replyImageView){
				//从push进入时跳转到帖子页面，否则返回上一页
				if (isFromPush && complexComment != null){
					// Copies the needed fields into this app's Topic, then converts it to the
					// library's Topic with a Gson round trip that matches fields by JSON name.
					Topic topic = new Topic();
					topic.programType = complexComment.programType;
					topic.topicType = complexComment.topicType;
					topic.topicId = complexComment.topicId;
					topic.imgPath = complexComment.imgPath;
					topic.name = complexComment.name;
					topic.programId = complexComment.programId;
					EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class),
							complexComment.name, complexComment.imgPath, complexComment.programId, 1);
				}else {
					((NavigateCallback) getActivity()).popFragment();
				}
			}
		}catch (Exception e){

		}
	}
	/**
	 * Built with the no-argument Handler constructor during field setup, so it uses the looper of
	 * the thread that created the fragment. Only message 1 is ever sent to it, by onResume.
	 */
	Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // Every message opens the input whatever its code; view must already exist when it
            // runs.
            view.beginInput();
        };
    };
}
