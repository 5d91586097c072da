/*
 * Shows the community page for one radio program: a header with program details or an image
 * slider, a paged topic list, several copies of a follow/post/messages/share/on-demand toolbar,
 * and a Cordova WebView that draws a timed comment overlay over playback. Each network request
 * goes through DataManager.getData, which returns a ResultToken kept in a field, and every reply
 * arrives in onRecvResult, which finds the request by comparing token identity. RadioManager
 * callbacks report play-state changes, and the overlay page is driven by "javascript:" URLs loaded
 * into the WebView once the page reports that it has finished loading. onCreate must run first,
 * since it reads the Cordova config that the adapter and WebView need. onCreateView then builds or
 * reuses the views and calls setProgram, which fills the header and starts the program,
 * activity-status and topic requests.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.activity.MyApplication;
import org.velbevik.adapter.CommunityHomeListAdapter;
import org.velbevik.adapter.SliderPageAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.HtmlLocation;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.entity.ActiveStatus;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Point;
import org.velbevik.entity.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.Topic;
import com.example.ajhttp.retrofit.module.user.bean.User;
import org.velbevik.entity.Zhuanti;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnFavoriteListener;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.event.ShareControlManager;
import org.velbevik.event.TimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.NetDS;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.framework.net.HTTPConnection;
import org.velbevik.myview.AuthenticationDialogView;
import org.velbevik.myview.HuoDongDialogView;
import org.velbevik.myview.SendCodeDialogView;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.CheckHuodongIds;
import org.velbevik.utils.DpAndPX;
import org.velbevik.utils.MatcherPattern;
import org.velbevik.utils.MyToastUtil;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.NumberUtil;
import org.velbevik.cordova.CDVUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.AudioTopicItemView;
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager;
import org.velbevik.myview.InputView;
import com.belnoro.android.base.view.SingleLayoutListView;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.PluginEntry;
import org.json.JSONObject;

/**
 * Fragment that acts as the listener for most of its own parts: list scrolling and paging, radio
 * and overlay events, user login events, input view events, adapter open events and dialog cancel.
 * It also registers itself with several singletons in onCreate and unregisters in onDestroy.
 */
public class CommunityHomeListFragment extends Fragment implements InputMediaToggle.MediaResponse,
		AbsListView.OnScrollListener, View.OnClickListener, OnRecvResultListener,
		RadioManager.OnRadioChangedListener, OnOpenListener, DialogInterface.OnCancelListener,
		OnFavoriteListener, SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener,
		InputView.InputViewListener, UserCenter.UserCenterEventListener,RadioManager.onDanmuPreparedListener {
	/**
	 * Stores the callback that onRecvResult calls after a follow or unfollow request succeeds.
	 * Pass null to stop the notifications.
	 */
	public void setFavoriteListener(OnFavoriteListener onFavoriteListener) {
		this.onFavoriteListener = onFavoriteListener;
	}

	private ImageView programImage;
	private TextView programManager;
	private TextView programTime;
	private TextView programLike;
	private ImageView playBtn;
	private TextView programProducer;
	private ImageView likeView;
	private ImageView commentView;
	private ImageView messageView;
	private ImageView shareView;
	private ImageView dianboImageView;
	/**
	 * Text of the last comment handed to postDanmu. After the phone check succeeds it is drawn on
	 * the overlay, because the first post was rejected until the number was verified.
	 */
	private String myContent = "";
	private ImageView likeView1;
	private ImageView commentView1;
	private ImageView messageView1;
	private ImageView shareView1;
	private ImageView dianboImageView1;
	private ImageView likeView2;
	private ImageView commentView2;
	private ImageView messageView2;
	private ImageView shareView2;
	private ImageView dianboImageView2;
	/**
	 * Cordova WebView that hosts the comment-overlay page. It is created in initView and added
	 * inside barrageView.
	 */
	private CordovaWebView webView;
	protected CordovaPreferences preferences;
	protected CordovaContext cordovaInterface;
	protected ArrayList<PluginEntry> pluginEntries;
	protected String launchUrl;
	/**
	 * Given to PostTopicFragment through its arguments; a result code of 1 reloads the topic list
	 * after a post.
	 */
	ResultReceiver rr;

	private CommunityHomeListAdapter adapter;
	private RelativeLayout mWebViewLayout;
	/**
	 * Token of the running topic-list request. getTopics starts a new request only while this is
	 * null, and onRecvResult clears it first.
	 */
	private ResultToken rt;
	/**
	 * Tokens for the program-detail, activity-status and comment-post requests. onRecvResult tells
	 * replies apart by these references, and onDestroy cancels any that are still pending.
	 */
	private ResultToken programRT;
	private ResultToken getActiveStatusRT;
	private ResultToken danmuToken;

	// 获取节目activity
	public void getProgramActivity() {
		// Asks again for the program details and its activity status. The refresh gesture calls
		// this; both replies arrive in onRecvResult.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("p", String.format("%d", program.programId));
		programRT = DataManager.getInstance().getData("get_program_v5", this,
				param);
		getActiveStatusRT = DataManager.getInstance().getData(
				"get_active_status_v1", this, param);
	}

	// 关注回调
	private OnFavoriteListener onFavoriteListener;
	// 关注请求的token
	private ResultToken favoriteRT;
	// 当前节目是否正在播放
	private boolean playing = false;

	/**
	 * Page size for the topic list, used by reload and loadMoreTopics.
	 */
	private static int LOAD_COUNT = 20;
	// 一般社区
	private static final int COMMON_COMMUNITY = 0;
	// 大事件社区
	private static final int BIG_EVENT_COMMUNITY = 1;
	// 社区类型
	private int communityType = BIG_EVENT_COMMUNITY;
	/**
	 * Set in onDestroyView and cleared in onCreateView. If the activity image arrives while the
	 * view is gone, the small floating icon is shown instead of the popup dialog.
	 */
	private boolean isDestroy = false;
	/**
	 * True once an activity is known for this program, or the popup was cancelled. Input and
	 * layout code then keeps the small activity icon visible.
	 */
	private boolean isActive = false;
	/**
	 * Value sent back by the server with error code "1060" on a comment post. It is later sent as
	 * parameter "v" in the phone-verification request.
	 */
	private long notByDanmuId;

	/**
	 * Returns 0 when no program is set, for example after onDestroy has cleared it.
	 */
	public long getProgramId() {
		return program == null ? 0 : program.programId;
	}

	/**
	 * For a logged-out user, fetches the follow state by calling getData with a null listener and
	 * reading rt.getResult() at once. So it depends on DataManager answering "is_favorited"
	 * without waiting. Any exception, such as a null program, is printed and ignored.
	 */
	public void unLoginFavorite() {
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("p", String.format("%d", program.programId));
			ResultToken rt = DataManager.getInstance().getData(
					"is_favorited", null, param);
			if (rt != null) {
				Result<Boolean> result = (Result<Boolean>) rt.getResult();
				if (result != null && program != null) {
					program.isFavorited = result.getData().booleanValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the fragment with the send-code timer, the user center and the radio manager, so
	 * onDestroy must remove each of them. It reads the program from the arguments, or else from
	 * saved state, and returns to the root fragment when neither has one. With a program it loads
	 * the Cordova config before building the adapter, because the adapter takes the preferences
	 * and plugin entries, and then requests the first topic page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SendCodeTimeLeftManager.getinstance().setEventListener(this);
		lastRequestData = new ArrayList<Topic>();
		mCache = ACache.get(getActivity());
		UserCenter.getInstance().addEventListener(this);
		RadioManager.getInstance().addOnRadioChangedListener(this);
		RadioManager.getInstance().addOnDanmuListener(this);
		// Arguments take priority over saved state, which onSaveInstanceState fills under the same
		// "program" key.
		program = (Program) getArguments().getSerializable("program");
		if (program == null) {
			program = (Program) savedInstanceState.getSerializable("program");
		}
		if (program == null) {
			((NavigateCallback) getActivity()).popToRootFragment();
		} else {
			// 判断社区类型
			if (program.programType != null
					&& !program.programType.equalsIgnoreCase("bigcase")) {
				communityType = BIG_EVENT_COMMUNITY;
			} else {
				communityType = BIG_EVENT_COMMUNITY;
			}
			// Records whether the radio's current item belongs to this program. resetPlayingState
			// only updates the play buttons and overlay while this is true.
			if (RadioManager.getInstance().getPlayListItem() != null) {
				playingProgramAvailable = RadioManager.getInstance()
						.getPlayListItem().programId == program.programId;
			}
			// 判断登录与否
			if (!UserCenter.getInstance().isLogin()) {
				unLoginFavorite();
			}
			// Must come before the adapter is built and before initView creates the WebView, since
			// both use preferences and pluginEntries.
			loadConfig();
			adapter = new CommunityHomeListAdapter(getActivity(),
					preferences, pluginEntries);
			adapter.setEventListener(this);
			// The receiver has no Handler, so onReceiveResult runs on whatever thread sends the
			// result.
			rr = new ResultReceiver(null) {
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					if (resultCode == 1) {
						reload();
					}
				}
			};
			// Starts the first topic request (index 0, version 0). Its reply clears the adapter
			// before adding data.
			reload();
		}
	}

	/**
	 * Saves only the program, which onCreate reads back when the arguments have none. super is not
	 * called.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("program", program);
	}

	public void setProgram(Program program) {
		setProgram(program, true);
	}

	/**
	 * Stops both slider pagers while the page is hidden, but only when the big-event top bar is
	 * visible and each pager exists. Then it ends the analytics page view.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (communityType == BIG_EVENT_COMMUNITY) {
			if (bigTopView.getVisibility() == View.VISIBLE && mPager != null)
				mPager.stopAutoScroll();
			if (bigTopView.getVisibility() == View.VISIBLE && mPager1 != null)
				mPager1.stopAutoScroll();
		}
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("Program-Home");
	}

	/**
	 * Mirror of onPause: restarts the slider auto-scroll under the same conditions and starts the
	 * analytics page view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (communityType == BIG_EVENT_COMMUNITY) {
			if (bigTopView.getVisibility() == View.VISIBLE && mPager != null)
				mPager.startAutoScroll();
			if (bigTopView.getVisibility() == View.VISIBLE && mPager1 != null)
				mPager1.startAutoScroll();
		}
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("Program-Home");
	}

	private LinearLayout linearLayout;
	private View mView;
	private int eggFlowerType;

	/**
	 * The view tree is built once and kept in mView, so returning to this fragment reuses it and
	 * skips setup. The code after that block runs every time. On the first pass it may auto-play
	 * and set up the overlay. On later passes it re-syncs the overlay and play buttons with the
	 * radio, and it always refreshes the verify-code button from the shared countdown.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		um_map = new HashMap<String, String>();
		um_map.put("name", program.name);
		MobclickAgent.onEvent(getActivity(), "enter", um_map);
		// mView survives onDestroyView, because onDestroyView only detaches linearLayout from its
		// parent. So only the first call, or a call after the fragment is recreated, inflates
		// anything.
		if (mView == null) {
			// 布局高度变大(软键盘收起)时结束输入
			linearLayout = new LinearLayout(getActivity()) {
				@Override
				protected void onSizeChanged(int w, int h, int oldw, int oldh) {
					super.onSizeChanged(w, h, oldw, oldh);
					// A positive height change, such as the soft keyboard closing, ends comment
					// input. Shrinking is ignored, so opening the keyboard does not close the
					// input.
					if (oldh - h < 0) {
						endInput(true);
					}
				}
			};
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			linearLayout.setLayoutParams(layoutParam);
			// 判断当前直播的节目和当前节目是否一致
			if (RadioManager.getInstance().getPlayListItem() != null) {
				isCurrentCommunity = RadioManager.getInstance()
						.getPlayListItem().programId == program.programId;
			} else {
				isCurrentCommunity = false;
			}
			// Inflates with a wrapped copy of the activity context. The root is attached to the
			// LinearLayout wrapper, and that wrapper is what the method returns.
			mView = inflater.cloneInContext(new ContextWrapper(getActivity()))
					.inflate(R.layout.community_home_list_fragment, container,
							false);
			linearLayout.addView(mView);
			smallViewRelativeLayout = (RelativeLayout) mView
					.findViewById(R.id.community_home_list_layout);
			// 头部布局的初始化
			firstHeadView = inflater.inflate(R.layout.community_usual_head,
					null);
			firstBigHeadView = inflater.inflate(R.layout.home_slider_layout,
					null);
			secondHeadView = inflater.inflate(R.layout.operation_tool_bar, null);

			// The comment input bar starts hidden and is placed along the bottom of the
			// RelativeLayout root. beginInput shows it and endInput hides it.
			inputView = new InputView(getActivity());
			inputView.setVisibility(View.GONE);
			inputView.setHint("在此发起你的弹幕吧");
			inputView.getEditText().setSingleLine();
			inputView.getEditText().setHintTextColor(
					getResources().getColor(R.color.color_text_info));
			inputView.setEventListener(this);
			RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			reLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			((RelativeLayout) mView).addView(inputView, reLayoutParams);
			// Needs the host activity to be an AppCompatActivity (see CordovaContext). Saved
			// Cordova state is restored before initView starts the WebView engine.
			cordovaInterface = new CordovaContext(getActivity());
			if (savedInstanceState != null) {
				cordovaInterface.restoreInstanceState(savedInstanceState);
			}
			// initView has to run before resetStatus2 and the overlay start below, because they
			// use webView and the views it looks up.
			initView();
			resetStatus2();
			// 当前播放的是本节目时启动弹幕
			if ((RadioManager.getInstance().getPlayListItem() != null)) {
				// The overlay starts only when the radio is on this program and its type is not
				// "t". If the page is already loaded, START_DANMU is queued; otherwise the page is
				// loaded, and its onPageFinished message queues START_DANMU itself.
				if ((program.programId == RadioManager.getInstance()
						.getPlayListItem().programId)
						&& RadioManager.getInstance().getmType() != null
						&& !RadioManager.getInstance().getmType()
								.equalsIgnoreCase("t")) {
					if (isHtmldownload) {
						mHandler.sendEmptyMessageDelayed(START_DANMU,
								START_DELAY);
					} else {
						webView.loadUrl(HtmlLocation.DANMU_LOCATION);
					}
				}
			}
			// 初始化验证手机号相关Dialog
			initDialog();
		}
		// Fills the header and starts the program and activity-status requests each time a view is
		// returned. It also reloads topics only when the program id changed.
		setProgram(program);
		// isFirstCreate is true on the first view and again after onDestroy. Only that first pass
		// may auto-play the program and open the overlay through showDanmu.
		if (isFirstCreate) {
			// Auto-play needs four things: a radio playlist exists, the saved "autoPlay"
			// preference is on, nothing is playing yet, and a program is set.
			if (RadioManager.getInstance().getmPlayListItems() != null
					&& Myshareperference.getinstance(getActivity())
							.readBoolean("autoPlay", false)
					&& RadioManager.getInstance().getPlayListItem() == null
					&& program != null) {
				RadioManager.getInstance().toggleProgram(program.programId);
			}
			isFirstCreate = false;
			showDanmu();
		} else {
			// 切换界面弹幕再次调用
			if (isCurrentCommunity
					&& MyApplication.closeDanmeProgramId != program.programId
					&& (RadioManager.getInstance().getmType() != null)
					&& !RadioManager.getInstance().getmType()
							.equalsIgnoreCase("t")) {
				// 刷新弹幕播放器
				webView.loadUrl("javascript:seekDanmu('"
						+ RadioManager.getInstance().getPlayStatus().time
						/ 1000 + "')");
				webView.loadUrl("javascript:playDanmu()");
				if (!playing) {
					webView.loadUrl("javascript:pauseDanmu()");
				}

			}

			try {
				if (program != null
						&& RadioManager.getInstance().getmType() != null) {
					// playing is true only when the radio's playing id is this program and the
					// type is "p". It picks the pause or play icon for whichever header is in use.
					playing = RadioManager.getInstance().getPlayingProgramId() == program.programId
							&& RadioManager.getInstance().getmType()
									.equalsIgnoreCase("p");
				}
				if (communityType == COMMON_COMMUNITY) {
					playBtn.setImageResource(playing ? R.mipmap.btn_pause_new
							: R.mipmap.btn_play_new);
				} else if (communityType == BIG_EVENT_COMMUNITY) {
					bigPlayBtn
							.setImageResource(playing ? R.mipmap.btn_pause_new
									: R.mipmap.btn_play_new);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 切换界面后重置播放状态
			boolean isResetPlayingState = false;
			// resetPlayingState returns false when this program is not the radio's current item or
			// when it throws. Either result leads into the overlay-closing branch below.
			try {
				isResetPlayingState = resetPlayingState();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The && binds tighter than ||, so this is (type is "t") OR (reset returned false).
			// When the overlay is visible, this branch does the same restore as closeBarrageView,
			// without the animations or recording the closed program. When it is hidden, it only
			// clears the closed-program marker and hides the open button.
			if (RadioManager.getInstance().getmType() != null
					&& RadioManager.getInstance().getmType()
							.equalsIgnoreCase("t") || !isResetPlayingState) {
				if (barrageView.getVisibility() == View.VISIBLE) {
					btnsView.setVisibility(View.GONE);
					barrageView.setVisibility(View.GONE);
					operationView.setVisibility(View.GONE);
					suspendView.setVisibility(View.GONE);
					openBarrage.setVisibility(View.GONE);
					topicList.addMyHeadView(secondHeadView);
					if (communityType == COMMON_COMMUNITY) {
						topicList.addMyHeadView(firstHeadView);
					} else {
						topicList.addMyHeadView(firstBigHeadView);
					}
					if (isSuspend) {
						suspendView.setVisibility(View.VISIBLE);
					} else {
						suspendView.setVisibility(View.GONE);
					}
					if (isHtmldownload)
						webView.loadUrl("javascript:closeDanmu()");
					endInput(true);
					removeSmallViews();
					putFirstSmallImageView();
					MobclickAgent.onEvent(getActivity(), "danmuclose");
				} else {
					MyApplication.closeDanmeProgramId = -1;
					openBarrage.setVisibility(View.GONE);
				}
			}
		}
		// Syncs the send-code button with the countdown held by SendCodeTimeLeftManager, which
		// outlives this view. Writing the left time back to itself lets the manager carry on the
		// countdown; onOpen then receives the ticks as type 23 events.
		if (SendCodeTimeLeftManager.getinstance().getLeftTime() <= 0) {
			sendCodeDialogView.sendTextView.setClickable(true);
			sendCodeDialogView.sendTextView.setTextSize(TextSizeManager
					.getInstance().getTextSize(4));
			sendCodeDialogView.sendTextView.setText("获取验证码");
		} else {
			// Sets the countdown to its own current value; the label below is shown at the larger
			// text size from TextSizeManager.
			SendCodeTimeLeftManager.getinstance().setLeftTime(
					SendCodeTimeLeftManager.getinstance().getLeftTime());
			sendCodeDialogView.sendTextView.setClickable(false);
			sendCodeDialogView.sendTextView.setTextSize(TextSizeManager
					.getInstance().getTextSize(6));
			sendCodeDialogView.sendTextView.setText(SendCodeTimeLeftManager
					.getinstance().getLeftTime() + "秒后重新获取");
		}
		// Clears the flag that onDestroyView set, so a later activity result opens the popup again
		// instead of only the small icon.
		isDestroy = false;
		return linearLayout;
	}

	/**
	 * Builds the phone-verification dialog. It first holds the "must verify" prompt view, and the
	 * login link switches it to the send-code view. The dialog cannot be closed by touching
	 * outside or by the back key, so only its own buttons dismiss it. All exceptions are
	 * swallowed, which leaves sendDialog null if setup fails early.
	 */
	public void initDialog() {
		try {
			authenticationDialogView = new AuthenticationDialogView(
					getActivity());
			authenticationDialogView.setHintText(getResources().getString(R.string.community_send_hint));
			authenticationDialogView.cancleTextView.setOnClickListener(this);
			authenticationDialogView.loginTextView.setOnClickListener(this);
			// 验证手机号的Dialog初始化
			sendCodeDialogView = new SendCodeDialogView(getActivity());
			sendCodeDialogView.closeImageView.setOnClickListener(this);
			sendCodeDialogView.sendTextView.setOnClickListener(this);
			sendCodeDialogView.sureButton.setOnClickListener(this);
			// The same Dialog holds both views in turn, through setContentView, in onClick and
			// when the server answers with code "1060".
			sendDialog = new Dialog(getActivity(), R.style.dialog);
			sendDialog.setCanceledOnTouchOutside(false);
			sendDialog.setCancelable(false);
			sendDialog.setContentView(authenticationDialogView);
			Window window = sendDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.CENTER;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the radio's current play state into status2 only when the radio is on this program.
	 * Otherwise status2 keeps its last value, which starts at 4096.
	 */
	public void resetStatus2() {
		if (RadioManager.getInstance().getPlayListItem() != null
				&& RadioManager.getInstance().getPlayListItem().programId == program.programId) {
			status2 = RadioManager.getInstance().getPlayStatus().state;
		}
	}

	/**
	 * Opens the overlay layout when the radio is on this program, the user has not closed the
	 * overlay for this program, and the radio type is not "t". If the user did close it for this
	 * program, only the open button is shown. The header check of more than one means the two
	 * headers are still attached; if so, both are removed so the overlay takes their place.
	 */
	public void showDanmu() {
		if (isCurrentCommunity) {
			// 创建弹幕相关
			if (MyApplication.closeDanmeProgramId != program.programId) {
				if (!RadioManager.getInstance().getmType()
						.equalsIgnoreCase("t")) {
					openBarrage.setVisibility(View.GONE);
					if (topicList.getHeaderViewsCount() > 1) {
						topicList.removeMyHeadView(secondHeadView);
						if (communityType == COMMON_COMMUNITY) {
							topicList.removeMyHeadView(firstHeadView);
						} else {
							topicList.removeMyHeadView(firstBigHeadView);
						}
					}
					// Hands the slider position from the list header pager to the pinned top
					// pager, so the image does not jump when the views swap.
					if (communityType == BIG_EVENT_COMMUNITY) {
						mPager.stopAutoScroll();
						mPager1.setCurrentItem(mPager.getCurrentItem());
						mPager1.startAutoScroll();
					}
					barrageView.setVisibility(View.VISIBLE);
					operationView.setVisibility(View.VISIBLE);
					suspendView.setVisibility(View.GONE);
					initBarrageView();
				}

			} else {
				openBarrage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reads the Cordova config.xml for preferences, launch URL and plugin list, and adds the
	 * activity's intent extras as preference overrides.
	 */
	protected void loadConfig() {
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(getActivity());
		preferences = parser.getPreferences();
		preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
		launchUrl = parser.getLaunchUrl();
		pluginEntries = parser.getPluginEntries();
	}

	/**
	 * Returns the URL with a "ver" query parameter set to the app's versionName. It uses "&" when
	 * the URL already has a "?", otherwise "?". For example "page.html" gives "page.html?ver="
	 * followed by the version, and "page.html?a=1" gives "page.html?a=1&ver=" followed by it. A
	 * null or empty input, or any error other than a missing package name, returns "".
	 */
	public String mosaicUrl(String urlString) {
		String s = "";
		try {
			if (urlString == null || urlString.equalsIgnoreCase("")) {
				return s;
			}
			StringBuilder stringBuilder = new StringBuilder(urlString);
			if (urlString.contains("?")) {
				stringBuilder.append("&");
			} else {
				stringBuilder.append("?");
			}
			// 添加版本信息
			try {
				stringBuilder.append("ver=");
				stringBuilder.append(String.valueOf((getActivity()
						.getPackageManager()
						.getPackageInfo(getActivity().getPackageName(), 0).versionName)));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			s = stringBuilder.toString();
		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * Looks up every view the fragment uses and wires click handlers to this fragment. The same
	 * toolbar layout exists three times, inside operationView, suspendView and secondHeadView, so
	 * each button has three copies that onClick treats alike. It also creates and starts the
	 * Cordova WebView, the activity popup dialog and both slider pagers. Overlay-related views
	 * start hidden.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		titleView = mView.findViewById(R.id.community_home_list_title);
		topicList = (SingleLayoutListView) mView
				.findViewById(R.id.community_home_list_topic_list);
		// The toolbar header is added before the program header. closeBarrageView and the restore
		// branch in onCreateView add them back in the same order.
		topicList.addMyHeadView(secondHeadView);
		if (communityType == COMMON_COMMUNITY) {
		} else {
		}
		topicList.setOnRefreshListener(this);
		topicList.setAutoLoadMore(true);
		topicList.setOnLoadListener(this);
		topicList.setDivider(null); // item间隔透明
		topicList.setDividerHeight(0); // 设置间隔高度
		topicList.setAdapter(adapter);
		suspendView = mView
				.findViewById(R.id.community_home_list_suspend_layout);
		barrageView = mView
				.findViewById(R.id.community_home_list_barrage_layout);
		commonTopView = barrageView.findViewById(R.id.common_top_layout);
		bigTopView = barrageView.findViewById(R.id.big_top_layout);
		// Each community type keeps one kind of list header and one kind of pinned top bar and
		// hides the other.
		if (communityType == COMMON_COMMUNITY) {
			topicList.addMyHeadView(firstHeadView);
			bigTopView.setVisibility(View.GONE);
		} else {
			topicList.addMyHeadView(firstBigHeadView);
			commonTopView.setVisibility(View.GONE);
		}
		operationView = mView
				.findViewById(R.id.community_home_list_tool_layout);

		suspendView.setVisibility(View.GONE);
		barrageView.setVisibility(View.GONE);
		operationView.setVisibility(View.GONE);
		titleBack = (ImageView) mView
				.findViewById(R.id.community_usual_head_back_1);
		titleBack.setOnClickListener(this);
		titleText = (TextView) mView
				.findViewById(R.id.community_usual_head_title_1);
		titleText
				.setText(((MainActivityV2) getActivity()).fragmentTitleManager
						.getFragmentTitle(this));
		bgDrawable = new ColorDrawable(getResources().getColor(
				R.color.color_theme_slave));
		// The title bar background alpha follows mAlpha, which onScroll updates as the header
		// scrolls away.
		bgDrawable.setAlpha((int) (mAlpha * 255));
		titleView.setBackgroundDrawable(bgDrawable);
		closeBarrage = (ImageView) mView
				.findViewById(R.id.community_usual_head_barrage_close_1);
		sendBarrage = (ImageView) mView
				.findViewById(R.id.community_usual_head_barrage_send_1);
		closeBarrage.setOnClickListener(this);
		sendBarrage.setOnClickListener(this);
		openBarrage = (ImageView) mView
				.findViewById(R.id.community_usual_head_barrage_open_1);
		openBarrage.setOnClickListener(this);
		jumpProgram = (ImageView) firstBigHeadView
				.findViewById(R.id.jump_program);
		// Opens the presenter page with the program id, producer and the first slider image path,
		// or "" when there are no slider images. Nothing happens when program is null.
		jumpProgram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PresenterProgramFragment presenterProgramFragment = new PresenterProgramFragment();
				Bundle bundle = new Bundle();
				if (program != null) {
					bundle.putLong("programId", program.programId);
					bundle.putString("producer", program.producer);
					if (program.programSlider == null
							|| program.programSlider.size() == 0) {
						bundle.putString("programSliderImgpath", "");
					} else {
						if (program.programSlider.size() != 0)
							bundle.putString("programSliderImgpath",
									program.programSlider.get(0));
					}
					presenterProgramFragment.setArguments(bundle);
					((NavigateCallback) getActivity()).pushFragment(
							presenterProgramFragment, "");
				}
			}
		});
		btnsView = mView.findViewById(R.id.community_title_barrage_btns_1);
		btnsView.setVisibility(View.GONE);
		programImage = (ImageView) firstHeadView
				.findViewById(R.id.community_usual_head_program_image);
		playBtn = (ImageView) firstHeadView
				.findViewById(R.id.community_usual_head_play_btn);
		programManager = (TextView) firstHeadView
				.findViewById(R.id.community_usual_head_manager);
		programTime = (TextView) firstHeadView
				.findViewById(R.id.community_usual_head_play_time);
		programLike = (TextView) firstHeadView
				.findViewById(R.id.community_usual_head_like);
		programProducer = (TextView) firstHeadView
				.findViewById(R.id.community_usual_head_producer);
		likeView = (ImageView) operationView.findViewById(R.id.operation_like);
		likeView.setOnClickListener(this);
		commentView = (ImageView) operationView
				.findViewById(R.id.operation_comment);
		commentView.setOnClickListener(this);
		messageView = (ImageView) operationView
				.findViewById(R.id.operation_message);
		messageView.setOnClickListener(this);
		shareView = (ImageView) operationView.findViewById(R.id.operation_share);
		shareView.setOnClickListener(this);
		dianboImageView = (ImageView) operationView
				.findViewById(R.id.operation_open_dianbo);
		dianboImageView.setOnClickListener(this);
		// 另一个悬浮的
		likeView1 = (ImageView) suspendView.findViewById(R.id.operation_like);
		likeView1.setOnClickListener(this);
		commentView1 = (ImageView) suspendView
				.findViewById(R.id.operation_comment);
		commentView1.setOnClickListener(this);
		messageView1 = (ImageView) suspendView
				.findViewById(R.id.operation_message);
		messageView1.setOnClickListener(this);
		shareView1 = (ImageView) suspendView
				.findViewById(R.id.operation_share);
		shareView1.setOnClickListener(this);
		dianboImageView1 = (ImageView) suspendView
				.findViewById(R.id.operation_open_dianbo);
		dianboImageView1.setOnClickListener(this);
		// 最后一个
		likeView2 = (ImageView) secondHeadView
				.findViewById(R.id.operation_like);
		likeView2.setOnClickListener(this);
		commentView2 = (ImageView) secondHeadView
				.findViewById(R.id.operation_comment);
		commentView2.setOnClickListener(this);
		messageView2 = (ImageView) secondHeadView
				.findViewById(R.id.operation_message);
		messageView2.setOnClickListener(this);
		shareView2 = (ImageView) secondHeadView
				.findViewById(R.id.operation_share);
		shareView2.setOnClickListener(this);
		dianboImageView2 = (ImageView) secondHeadView
				.findViewById(R.id.operation_open_dianbo);
		dianboImageView2.setOnClickListener(this);
		// Builds the Cordova engine from the config preferences. init runs only when the view is
		// not yet initialized, and onCordovaInit must follow so the interface can reach the plugin
		// manager.
		webView = new CordovaWebViewImpl(
				CordovaWebViewImpl.createEngine(getActivity(), preferences));
		RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		webView.getView().setLayoutParams(wvlp);
		if (!webView.isInitialized()) {
			webView.init(cordovaInterface, pluginEntries, preferences);
		}
		cordovaInterface.onCordovaInit(webView.getPluginManager());
		mWebViewLayout = (RelativeLayout) barrageView
				.findViewById(R.id.barrage_webview);
		mWebViewLayout.setBackgroundColor(Color.TRANSPARENT);
		// The WebView gets a semi-transparent black background on a transparent container, and
		// software layering is used for it.
		webView.getView().setBackgroundColor(0x4C000000);
		webView.getView().setLayerType(
				android.view.View.LAYER_TYPE_SOFTWARE,
				null);
		mWebViewLayout.addView(webView.getView());
		bigProgramImage = (ImageView) barrageView
				.findViewById(R.id.barrage_layout_image);
		topicList.setOnScrollListener(this);
		playBtn.setOnClickListener(this);
		// Floating icon for the current activity. putFirstSmallImageView positions it, and
		// onRecvResult fills its image.
		smallActivieImageView = new ImageView(getActivity());
		smallActivieImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		putFirstSmallImageView();
		// Popup for a new activity. Cancelling it calls onCancel, which shows the small icon
		// instead.
		dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		huoDongDialogView = new HuoDongDialogView(getActivity());
		huoDongDialogView.bigIconImageView.setOnClickListener(this);
		huoDongDialogView.closeImageView.setOnClickListener(this);
		dialog.setOnCancelListener(this);
		dialog.setContentView(huoDongDialogView);
		// 上部播放器
		mPager = (AutoScrollViewPager) firstBigHeadView
				.findViewById(R.id.home_slider_viewpager);
		// Both pagers auto-scroll every 3000 ms, cycle, and pause while touched. Their pages are
		// set later by initListener once the program's slider images arrive.
		mPager.setInterval(3000);
		mPager.setCycle(true);
		mPager.setStopScrollWhenTouch(true);
		mPager.setSlideBorderMode(1);
		bigPlayBtn = (ImageView) firstBigHeadView
				.findViewById(R.id.home_slider_play);
		bigPlayBtn.setOnClickListener(this);
		programImageView = (ImageView) firstBigHeadView
				.findViewById(R.id.program_image_view);
		zhuantiTitle = (TextView) firstBigHeadView
				.findViewById(R.id.home_slider_title);
		zhuantiTitle.setShadowLayer(8, 4, 0, Color.BLACK);
		singleImage = (ImageView) firstBigHeadView
				.findViewById(R.id.home_slider_image);
		likeNum = (TextView) firstBigHeadView
				.findViewById(R.id.home_slider_like_num);
		presenterName = (TextView) firstBigHeadView
				.findViewById(R.id.presenter_name);
		listenerNum = (TextView) firstBigHeadView
				.findViewById(R.id.home_slider_listener_num);
		channel = (TextView) firstBigHeadView.findViewById(R.id.home_slider_channel);
		flowerCount = (TextView) firstBigHeadView
				.findViewById(R.id.flower_count);
		eggCount = (TextView) firstBigHeadView.findViewById(R.id.egg_count);
		// 吸顶播放器
		mPager1 = (AutoScrollViewPager) bigTopView
				.findViewById(R.id.home_slider_viewpager1);
		mPager1.setInterval(3000);
		mPager1.setCycle(true);
		mPager1.setStopScrollWhenTouch(true);
		mPager1.setSlideBorderMode(1);
		singleImage1 = (ImageView) bigTopView
				.findViewById(R.id.home_slider_image1);
		sendFlowerLayout = (LinearLayout) firstBigHeadView.findViewById(R.id.send_flower);
		sendFlowerLayout.setOnClickListener(this);
		throwFlowerLayout = (LinearLayout) firstBigHeadView.findViewById(R.id.throw_egg);
		throwFlowerLayout.setOnClickListener(this);
	}

	private boolean isCurrentCommunity = false;

	/**
	 * Adds the floating activity icon to the top-right of the list container. Its top offset is 0
	 * while the overlay layout is visible. Otherwise it is a fixed offset that clears the header:
	 * a dimension plus 142 dp for common pages, or 864 scaled units for big-event pages. The icon
	 * is 200 by 200 scaled units with a 26-unit right margin. Callers must call removeSmallViews
	 * first, because addView on a view that already has a parent throws.
	 */
	public void putFirstSmallImageView() {
		int topMargin = 0;
		if (communityType == COMMON_COMMUNITY) {
			if (barrageView.getVisibility() == View.VISIBLE) {
				topMargin = 0;
			} else {
				topMargin = (int) (getActivity().getResources().getDimension(
						R.dimen.y_58_00) + (DpAndPX.dip2px(getActivity(),
						142)));
			}
		} else {
			if (barrageView.getVisibility() == View.VISIBLE) {
				topMargin = 0;
			} else {
				topMargin = (int) (864 * ScreenSize.scale);
			}
		}
		RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
				(int) (200 * ScreenSize.scale), (int) (200 * ScreenSize.scale));

		reLayoutParams.setMargins(0, topMargin,
				(int) (26 * ScreenSize.scale), 0);
		reLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		smallActivieImageView.setOnClickListener(this);
		smallActivieImageView.setVisibility(View.GONE);
		// The icon starts hidden and is shown only when isActive is already true, so a later
		// activity result must set its visibility itself.
		smallViewRelativeLayout.addView(smallActivieImageView, reLayoutParams);
		if (isActive) {
			smallActivieImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A touch-scroll ends comment input. Pull-to-refresh is allowed only when the list sits
	 * exactly at its top. The event is then passed on to the list view's own OnScrollListener
	 * code, which the view is cast to.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			endInput(true);
		}
		// getChildAt(0) returns null when the list has no children, so this check assumes the list
		// has at least one child, such as a header.
		if (topicList.getFirstVisiblePosition() == 0
				&& topicList.getChildAt(0).getTop() == 0) {
			topicList.setCanRefresh(true);
		} else {
			topicList.setCanRefresh(false);
		}
		((AbsListView.OnScrollListener) view).onScrollStateChanged(view, scrollState);
	}

	/**
	 * Turns the scroll distance into the title bar's opacity and decides whether the pinned
	 * toolbar copy shows. maxY is the program header height minus the title height, for example
	 * 600 - 100 = 500. A scroll of 250 gives mAlpha 0.5, so an alpha of 127. At 500 or more the
	 * alpha is 255 and suspendView appears.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int maxY = (communityType == COMMON_COMMUNITY ? firstHeadView
				.getHeight() : firstBigHeadView.getHeight())
				- titleView.getHeight();
		int scrollY = getScrollDistance();
		// More than one header means the program header is attached, that is, the overlay is
		// closed. With the overlay open, only isSuspend is recorded, for use when the overlay
		// later closes.
		if (topicList.getHeaderViewsCount() > 1) {
			titleText.setVisibility(View.VISIBLE);
			// Once the list has scrolled at all, the jump button is hidden and the open-overlay
			// button moves to a 2-pixel right margin. At the top it moves back to make room for
			// the jump button.
			if (scrollY > 0) {
				jumpProgram.setVisibility(View.GONE);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) openBarrage
						.getLayoutParams();
				lp.setMargins(0, 0, 2, 0);
				openBarrage.setLayoutParams(lp);
			} else {
				jumpProgram.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) openBarrage
						.getLayoutParams();
				lp.setMargins(0, 0,
						getResources().getDimensionPixelSize(R.dimen.x_101_33),
						0);
				openBarrage.setLayoutParams(lp);

			}
			if (scrollY < maxY) {
				suspendView.setVisibility(View.GONE);
				mAlpha = (float) (scrollY / (maxY * 1.0));
			} else {
				suspendView.setVisibility(View.VISIBLE);
				mAlpha = 1;
			}
			bgDrawable.setAlpha((int) (mAlpha * 255));
		} else {
			mAlpha = 0.0f;
			bgDrawable.setAlpha((int) (mAlpha * 255));
			isSuspend = scrollY >= maxY;
			titleText.setVisibility(View.INVISIBLE);
		}

		((AbsListView.OnScrollListener) view).onScroll(view, firstVisibleItem,
				visibleItemCount, totalItemCount);
	}

	/**
	 * Fills the common-community header from the program. Null text fields show as "". The large
	 * round overlay image is loaded at 500 scaled pixels with disk caching only. The small header
	 * avatar resets to a default and loads only when imgPath is non-empty.
	 */
	private void setDataToWidget() {
		if (program != null) {
			programManager.setText(program.presenter == null ? ""
					: program.presenter);
			programLike.setText("" + program.totalFans);
			programTime
					.setText(program.liveTime == null ? "" : program.liveTime);
			programProducer.setText(program.producer == null ? ""
					: program.producer);
			String avatar = AvatarUrl.avatarUrlBuild(program.imgPath,(int) (500 * ScreenSize.scale),(int) (500 * ScreenSize.scale), 70, "jpg");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(250))
					.build();
			ImageLoader.getInstance().displayImage(avatar, bigProgramImage,options);
			programImage.setImageResource(R.mipmap.ic_program_avatar_default);
			if (program.imgPath != null
					&& !program.imgPath.equalsIgnoreCase("")) {
				ImageLoader.getInstance().displayImage(
						AvatarUrl.avatarUrlBuild(program.imgPath, 200, 200, NetCheck.PIC_SIZE_WIFI, "jpg"),programImage);
			}
		}

	}

	/**
	 * Sets isDestroy, clears the gift-prompt flag and the image loader's memory cache, and
	 * detaches the wrapper layout from its parent. The kept mView tree can then be attached again
	 * by the next onCreateView.
	 */
	@Override
	public void onDestroyView() {
		isDestroy = true;
		isClicked = false;
		ImageLoader.getInstance().clearMemoryCache();
		if (program != null) {
			MobclickAgent.onEvent(getActivity(), program.name, "enter");
		}
		if (linearLayout != null && linearLayout.getParent() != null) {
			((ViewGroup) linearLayout.getParent())
					.removeView(linearLayout);
		}
		super.onDestroyView();
	}

	/**
	 * Stops pending overlay messages and removes every listener onCreate registered. It cancels
	 * each outstanding request token, so no late reply reaches onRecvResult, and destroys the
	 * WebView. isFirstCreate is set back to true so a new instance would repeat first-view setup.
	 */
	@Override
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		// Pending START_DANMU or PAUSE_DAMU messages would otherwise run after destruction and
		// call the WebView.
		mHandler.removeMessages(START_DANMU);
		mHandler.removeMessages(PAUSE_DAMU);
		RadioManager.getInstance().removeOnDanmuListener(this);
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		UserCenter.getInstance().removeEventListener(this);
		SendCodeTimeLeftManager.getinstance().removeEventListener(this);
		if (mWebViewLayout != null) {
			webView.loadUrl("javascript:closeDanmu()");
		}
		linearLayout = null;
		program = null;
		adapter = null;
		if (favoriteRT != null) {
			favoriteRT.cancel();
			favoriteRT = null;
		}
		if (rt != null) {
			rt.cancel();
			rt = null;
		}
		if (programRT != null) {
			programRT.cancel();
			programRT = null;
		}
		if (getActiveStatusRT != null) {
			getActiveStatusRT.cancel();
			getActiveStatusRT = null;
		}
		if (danmuToken != null) {
			danmuToken.cancel();
			danmuToken = null;
		}
		if (sendCodeResultToken != null) {
			sendCodeResultToken.cancel();
			sendCodeResultToken = null;
		}
		if (verifyMobileResultToken != null) {
			verifyMobileResultToken.cancel();
			verifyMobileResultToken = null;
		}
		// This also stops the shared activity countdown in TimeLeftManager, which onRecvResult
		// starts.
		isFirstCreate = true;
		TimeLeftManager.getinstance().cancelLeftTime();
		if (webView != null) {
			webView.handleDestroy();
		}
		super.onDestroy();
	}

	/**
	 * Detaches the floating activity icon if it has a parent, so putFirstSmallImageView can add it
	 * again with new margins.
	 */
	public void removeSmallViews() {
		if (smallActivieImageView != null
				&& smallActivieImageView.getParent() != null) {
			((ViewGroup) smallActivieImageView.getParent())
					.removeView(smallActivieImageView);
		}
	}

	/**
	 * Shows the overlay buttons sliding in from 500 pixels to the right and the overlay dropping
	 * in from 700 pixels above, each over 500 ms. It then moves the activity icon to its overlay
	 * position and logs an analytics event. Callers make barrageView visible before this.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initBarrageView() {
		btnsView.setVisibility(View.VISIBLE);
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(500, 0,
				0, 0);
		translateAnimation.setInterpolator(new AccelerateInterpolator());
		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		btnsView.startAnimation(animationSet);
		AnimationSet animationSet1 = new AnimationSet(true);
		TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0,
				-700, 0);
		translateAnimation1.setInterpolator(new AccelerateInterpolator());
		translateAnimation1.setDuration(500);
		animationSet1.addAnimation(translateAnimation1);
		barrageView.startAnimation(animationSet1);
		removeSmallViews();
		putFirstSmallImageView();
		MobclickAgent.onEvent(getActivity(), "danmuopen");
	}

	/**
	 * Hides the overlay and its toolbar, shows the open button, and puts both list headers back,
	 * toolbar first. On big-event pages it stops the top pager and moves the header pager to one
	 * past the top pager's page. The pinned toolbar is shown again only if the list was scrolled
	 * past the header, then the overlay page is told to close, input ends and the icon is moved.
	 */
	private void closeBarrageView() {
		btnsView.setVisibility(View.GONE);
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 500,
				0, 0);
		translateAnimation.setInterpolator(new AccelerateInterpolator());
		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		barrageView.setVisibility(View.GONE);
		AnimationSet animationSet1 = new AnimationSet(true);
		TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 0,
				-700);
		translateAnimation1.setInterpolator(new AccelerateInterpolator());
		translateAnimation1.setDuration(500);
		animationSet1.addAnimation(translateAnimation1);
		operationView.setVisibility(View.GONE);
		suspendView.setVisibility(View.GONE);
		openBarrage.setVisibility(View.VISIBLE);
		topicList.addMyHeadView(secondHeadView);
		if (communityType == COMMON_COMMUNITY) {
			topicList.addMyHeadView(firstHeadView);
		} else {
			topicList.addMyHeadView(firstBigHeadView);
		}
		if (communityType == BIG_EVENT_COMMUNITY) {
			mPager1.stopAutoScroll();
			mPager.setCurrentItem(mPager1.getCurrentItem() + 1);
		}

		if (isSuspend) {
			suspendView.setVisibility(View.VISIBLE);
		} else {
			suspendView.setVisibility(View.GONE);
		}
		if (isHtmldownload)
			webView.loadUrl("javascript:closeDanmu()");
		endInput(true);
		removeSmallViews();
		putFirstSmallImageView();
		MobclickAgent.onEvent(getActivity(), "danmuclose");
	}

	private float mAlpha = 0.0f;

	/**
	 * Scroll offset of the list in pixels. It is the negative top of the first child while
	 * position 0 is visible, for example a top of -120 gives 120. Once the first item has scrolled
	 * off, it returns 10000 so callers treat the header as fully passed. An empty list returns 0.
	 */
	private int getScrollDistance() {
		int distance = 0;
		View child = topicList.getChildAt(0);
		if (child != null) {
			int firstVisiblePosition = topicList.getFirstVisiblePosition();
			int top = child.getTop();
			if (firstVisiblePosition == 0) {
				distance = -top;
			} else {
				distance = 10 * 1000;
			}
		}
		return distance;
	}

	/**
	 * Handler message ids and delays. The overlay start runs 1000 ms after it is queued and the
	 * follow-up pause 1500 ms after, so the pause lands after the start.
	 */
	private static final int START_DANMU = 1001;
	private static final int START_DELAY = 1000;
	private static final int PAUSE_DAMU = 1002;
	private static final int PAUSE_DELAY = 1500;

	/**
	 * Created on the thread that builds the fragment, so messages are handled there. Every WebView
	 * call in it goes through webView.loadUrl.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs only when the overlay page has loaded, a program is set and the radio type is
			// not "t". The WebView's layout must exist as well.
			case START_DANMU:
				if (mWebViewLayout != null && program != null
						&& isHtmldownload
						&& RadioManager.getInstance().getmType() != null
						&& !RadioManager.getInstance().getmType()
								.equalsIgnoreCase("t")) {
					int live;
					String mType;
					// The live flag sent to the page is the reverse of RadioManager.getLive(): 0
					// becomes 1, and anything else becomes 0.
					if (RadioManager.getInstance().getLive() == 0) {
						live = 1;
					} else {
						live = 0;
					}
					if (RadioManager.getInstance().getmType() == null) {
						mType = "p";
					} else if (RadioManager.getInstance().getmType()
							.equalsIgnoreCase("p")) {
						mType = "p";
					} else if (RadioManager.getInstance().getmType()
							.equalsIgnoreCase("t")) {
						mType = "t";
						live = 0;
					} else {
						mType = "p";
					}
					// Calls startDanmu(programId, phid, live, seconds, 'type'), where seconds is
					// the play time divided by 1000. For example, program 42, phid 7, getLive() 0
					// and time 95400 give startDanmu(42,7,1,95,'p').
					webView.loadUrl("javascript:startDanmu("
							+ program.programId
							+ ","
							+ RadioManager.getInstance().getPlayListItem().phid
							+ ","
							+ live
							+ ","
							+ RadioManager.getInstance().getPlayStatus().time
							/ 1000 + ",'" + mType + "')");
				}
				break;
			// Queued after START_DANMU when the program is not playing, so the overlay starts
			// paused.
			case PAUSE_DAMU:
				webView.loadUrl("javascript:pauseDanmu()");
				break;
			default:
				break;
			}
		}
	};
	// 切换节目，保存的当前节目
	private Program program;

	private int folwerEggType;

	/**
	 * Replaces the current program and refreshes the header from it. updateReply is true when
	 * either program is null or the ids differ, and only then are the topics cleared and reloaded.
	 * With reload true it also requests full program details and activity status. onRecvResult
	 * passes false so that the detail reply does not request itself again. The field is assigned
	 * before any widget code, so program2 must not be null.
	 */
	public void setProgram(Program program2, boolean reload) {
		boolean updateReply;
		if (program == null || program2 == null
				|| program.programId != program2.programId)
			updateReply = true;
		else
			updateReply = false;
		program = program2;
		resetFavoriteIcon();
		if (communityType == COMMON_COMMUNITY) {
			setDataToWidget();
		} else {
			zhuantiTitle.setText(program.name == null ? "" : program.name);
			likeNum.setText(NumberUtil
					.getCommunityNumber(program.totalFans));
			listenerNum.setText(String.valueOf(program.listenCount));
			if (program.producer != null) {
				channel.setText(String.valueOf(program.producer));
			} else {
				channel.setText("");
			}
			// Counts are capped for display: flower counts above 999999 show a fixed "1,000,000+"
			// label, and egg counts above 9999 show a "10,000+" label. For example, 1234567
			// flowers shows the label and 5000 eggs shows "5000".
			if(program.flowerCount > 999999) { //最多6位
				flowerCount.setText("100万+");
			} else {
				flowerCount.setText(String.valueOf(program.flowerCount));
			}
			if(program.eggCount > 9999) { //最多4位
				eggCount.setText("1万+");
			} else {
				eggCount.setText(String.valueOf(program.eggCount));
			}
			if (program.presenter != null && !program.presenter.equalsIgnoreCase("")) {
				presenterName.setText(String.valueOf(program.presenter));
			} else {
				presenterName.setText("");
			}
			// Flower and egg buttons appear only when the program's binding field is 1.
			if(program.binding == 1) {
				sendFlowerLayout.setVisibility(View.VISIBLE);
				throwFlowerLayout.setVisibility(View.VISIBLE);
			} else {
				sendFlowerLayout.setVisibility(View.GONE);
				throwFlowerLayout.setVisibility(View.GONE);
			}
			try {
				programImageView.setImageResource(R.mipmap.pic_defaultgrey);
				// The cover resets to a grey default first. The image loads only when the built
				// URL is non-empty, and any exception leaves the default showing.
				String avatar = AvatarUrl.avatarUrlBuild(program.imgPath, 400, 400, 70, "");
				if(avatar != null && !"".equals(avatar)) {
					ImageLoader.getInstance().displayImage(avatar, programImageView);
				}
			} catch (Exception e) {
				programImageView.setImageResource(R.mipmap.pic_defaultgrey);
				e.printStackTrace();
			}
		}
		// Both requests reuse the program id as a decimal string in parameter "p".
		if ((reload) && program != null) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("p", String.format("%d", program.programId));
			programRT = DataManager.getInstance().getData(
					"get_program_v5", this, param);
			getActiveStatusRT = DataManager.getInstance().getData(
					"get_active_status_v1", this, param);
		}
		// adapter is null when onCreate found no program, so a reload is skipped then.
		if (adapter != null && updateReply) {
			adapter.removeAll();
			reload();
		}
	}

	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	/**
	 * True until the first onCreateView finishes its first-view branch; onDestroy sets it back to
	 * true.
	 */
	private boolean isFirstCreate = true;
	/**
	 * True while the radio's current item belongs to this program. onCreate, onStreamChanged and
	 * resetPlayingState read it.
	 */
	private boolean playingProgramAvailable = false;
	private RelativeLayout smallViewRelativeLayout;
	/**
	 * Set by onScroll while the overlay is open. It records whether the header would be scrolled
	 * past, so the pinned toolbar can be restored correctly when the overlay closes.
	 */
	private boolean isSuspend = false;
	private TextView titleText;
	private ImageView openBarrage;
	private ImageView titleBack;
	private View titleView;
	private ColorDrawable bgDrawable;
	private View suspendView;
	private ImageView closeBarrage;
	private ImageView sendBarrage;
	private View barrageView;
	private View operationView;
	private View btnsView;
	private SingleLayoutListView topicList;
	private int topicListLikeCount;
	private SliderPageAdapter mPagerAdapter;
	/**
	 * Set when the user picks follow from the gift prompt, cleared when the prompt is declined or
	 * the view is destroyed.
	 */
	private Boolean isClicked = false;

	@Override
	public void OnFavoriteProgram2(boolean isFavorite) {
	}

	/**
	 * Prompt shown when a logged-in user tries to send a gift without following. Confirming sends
	 * a follow request with isSendGift true, so the request parameters mark it as coming from a
	 * gift action.
	 */
	private void isFavorited() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("关注这个节目社区才可以给你喜欢的主持人送花哦");
		builder.setTitle("你还没有关注");
		builder.setPositiveButton("一键关注", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isClicked = true;
				favoriteProgram(1, true);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("以后再说",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isClicked = false;
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Ignores a null or empty list and an index out of range. Otherwise it records whether the new
	 * current item is this program and refreshes the play state.
	 */
	@Override
	public void onStreamChanged(ArrayList<PlayListItem> list, int index) {
		if (list == null || list.size() == 0 || index < 0
				|| list.size() <= index || list.get(index) == null) {
			return;
		}
		if(program != null && list.get(index) != null) {
			if (list.get(index).programId == program.programId)
				playingProgramAvailable = true;
			else
				playingProgramAvailable = false;
		}else{
			playingProgramAvailable = false;
		}
		
		resetPlayingState();
	}

	@Override
	public void onRadioTimeChanged(RadioTime time) {
	}

	// 根据播放状态变化同步弹幕
	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		// Keeps the overlay in step with playback through two remembered states. status2 moves
		// away from 4096 when state 1 or 4098 arrives, which pauses the overlay. A return to 4096
		// from either of them seeks the overlay to the current second and plays it. status1
		// remembers 4112 until a 4100 arrives, which causes one seek. Nothing happens before the
		// WebView layout exists.
		if (playStatus == null || mWebViewLayout == null) {
			return;
		}
		if (playStatus.state == 4112) {
			status1 = 4112;
		}
		if (status2 == 4096 && playStatus.state == 1) {
			if (isHtmldownload)
				webView.loadUrl("javascript:pauseDanmu()");
			status2 = 1;
		}
		if (status2 == 4096 && playStatus.state == 4098) {
			if (isHtmldownload)
				webView.loadUrl("javascript:pauseDanmu()");
			status2 = 4098;
		}
		if (status1 == 4112 && playStatus.state == 4100) {
			if (isHtmldownload
					&& RadioManager.getInstance().getPlayStatus() != null) {
				webView.loadUrl("javascript:seekDanmu('"
						+ RadioManager.getInstance().getPlayStatus().time
						/ 1000 + "')");
			}
			status1 = 4096;
		}
		if (status2 == 1 && playStatus.state == 4096) {
			if (isHtmldownload
					&& RadioManager.getInstance().getPlayStatus() != null) {
				// A pause queued by START_DANMU could still be pending; it is removed so it cannot
				// stop the overlay that is about to play.
				if (mHandler.hasMessages(PAUSE_DAMU)) {
					mHandler.removeMessages(PAUSE_DAMU);
				}
				webView.loadUrl("javascript:seekDanmu('"
						+ RadioManager.getInstance().getPlayStatus().time
						/ 1000 + "')");
				webView.loadUrl("javascript:playDanmu()");
			}
			status2 = 4096;
		}
		if (status2 == 4098 && playStatus.state == 4096) {
			if (isHtmldownload
					&& RadioManager.getInstance().getPlayStatus() != null) {
				webView.loadUrl("javascript:seekDanmu('"
						+ RadioManager.getInstance().getPlayStatus().time
						/ 1000 + "')");
				webView.loadUrl("javascript:playDanmu()");
			}
			status2 = 4096;
		}
		// Runs for every status change so the play icon and overlay follow the radio's playing
		// program.
		resetPlayingState();
	}

	/**
	 * Returns false when the radio's item is not this program, or when the update throws.
	 * Otherwise it returns true, doing work only when the radio's playing id has changed since the
	 * last call. The change updates playing and the play icon, and opens the overlay when all of
	 * these hold: the program is now playing, the overlay is hidden, it was not closed for this
	 * program, and the type is not "t". The opening steps match showDanmu.
	 */
	private boolean resetPlayingState() {
		if (playingProgramAvailable) {
			long id = RadioManager.getInstance().getPlayingProgramId();
			try {
				// lastPlayProgramId begins at 0, so the first call with a non-zero playing id
				// always counts as a change.
				if (id != lastPlayProgramId) {
					lastPlayProgramId = id;
					if (program != null
							&& RadioManager.getInstance().getmType() != null)
						playing = lastPlayProgramId == program.programId
								&& RadioManager.getInstance().getmType()
										.equalsIgnoreCase("p");
					if (communityType == COMMON_COMMUNITY) {
						playBtn.setImageResource(playing ? R.mipmap.btn_pause_new
								: R.mipmap.btn_play_new);
					} else if (communityType == BIG_EVENT_COMMUNITY) {
						bigPlayBtn
								.setImageResource(playing ? R.mipmap.btn_pause_new
										: R.mipmap.btn_play_new);
					}
					if (program != null && barrageView != null
							&& RadioManager.getInstance().getmType() != null
							&& MyApplication.closeDanmeProgramId != program.programId
							&& program != null
							&& lastPlayProgramId == program.programId
							&& barrageView.getVisibility() != View.VISIBLE
							&& !RadioManager.getInstance().getmType()
									.equalsIgnoreCase("t")) {
						if (topicList.getHeaderViewsCount() > 1) {
							if (communityType == COMMON_COMMUNITY) {
								topicList.removeMyHeadView(firstHeadView);
							} else {
								topicList.removeMyHeadView(firstBigHeadView);
							}
							topicList.removeMyHeadView(secondHeadView);
						}
						if (communityType == BIG_EVENT_COMMUNITY) {
							mPager.stopAutoScroll();
							mPager1.setCurrentItem(mPager.getCurrentItem());
							mPager1.startAutoScroll();
						}
						barrageView.setVisibility(View.VISIBLE);
						operationView.setVisibility(View.VISIBLE);
						suspendView.setVisibility(View.GONE);
						initBarrageView();
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		return false;
	}

	private long lastPlayProgramId = 0;

	/**
	 * Routes each reply by comparing the token with the stored fields, clearing that field first
	 * so a new request of the same kind can start. Any exception in handling is printed and
	 * dropped, so a failed reply leaves the UI as it was.
	 */
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			// Topic page reply. The list is cleared only when both the index "i" and version "v"
			// parameters are "0", as with reload. A first page replaces lastRequestData. A later
			// page first drops topics whose ids appeared in the previous page, then stores the
			// result as the new lastRequestData.
			if (resultToken == rt) {
				rt = null;
				if (topicList != null)
					topicList.onRefreshComplete();
				boolean firstPage = ((String) (resultToken.getParametets()
						.get("i"))).equalsIgnoreCase("0");
				boolean isV1 = ((String) (resultToken.getParametets().get("v")))
						.equalsIgnoreCase("0");
				if (firstPage && isV1) {
					adapter.removeAll();
				}
				if (result.getSuccess() && result.getData() != null) {
					ArrayList<Topic> topics = (ArrayList<Topic>) result
							.getData();
					if (topicList != null)
						topicList.onLoadMoreComplete();
					if (firstPage) {
						lastRequestData = topics;
					} else {
						lastRequestData = duplicateRemoval(topics,
								lastRequestData);
					}
					adapter.addData(lastRequestData);
				}
			} else if (resultToken == favoriteRT) {
				favoriteRT = null;
				HashMap<String, String> favoriteParam = (HashMap<String, String>) resultToken
						.getParametets();
				// Code "1005" sends the user to login. Code "123456" fails silently. Any other
				// code shows a failure toast worded by whether "f" was "1" (follow) or not
				// (unfollow).
				if (!result.getSuccess()) {
					if (result.getCode().equalsIgnoreCase("1005")) {
						Toast.makeText(getActivity(), "账号未登陆",
								Toast.LENGTH_SHORT).show();
						login();
					} else if (!result.getCode().equalsIgnoreCase("123456")) {
						Toast.makeText(
								getActivity(),
								favoriteParam.get("f").equalsIgnoreCase("1") ? "关注失败"
										: "取消关注失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					um_map.put("name", program.name);
					MobclickAgent.onEvent(getActivity(), favoriteParam.get("f")
							.equalsIgnoreCase("1") ? "follow" : "unfollow",
							um_map);
					Toast.makeText(getActivity(),
							favoriteParam.get("f").equalsIgnoreCase("1") ? "关注成功" : "取消关注成功",
							Toast.LENGTH_SHORT).show();
					if (isClicked && favoriteParam.get("f").equalsIgnoreCase("1")) {
					}
					if (onFavoriteListener != null)
						onFavoriteListener.OnFavoriteProgram2(favoriteParam
								.get("f").equalsIgnoreCase("1"));
					// In this branch the result succeeded, so !success is false and the XOR equals
					// (f == "1"). For example, "f" = "1" makes isFavorited true, and "0" makes it
					// false.
					program.isFavorited = !result.getSuccess()
							^ favoriteParam.get("f").equalsIgnoreCase("1");
					resetFavoriteIcon();
				}
			} else if (resultToken == programRT) {
				programRT = null;
				// The local program shadows the field. setProgram stores it in the field, so
				// this.program below is the same object.
				if (result.getSuccess() && result.getData() != null) {
					Program program = (Program) result.getData();
					setProgram(program, false);
					int abtestType = Myshareperference.getinstance(getActivity()).readInt("abtestType", 0);
					// Follows automatically for logged-out users in test groups 2 or 3 (stored key
					// "abtestType") when the program is not yet followed. It sends a clone made
					// with clone(true).
					if(!program.isFavorited && (abtestType == 2 || abtestType == 3) && !UserCenter.getInstance().isLogin()){
						HashMap<String,Object> param2 = new HashMap<String,Object>();
						param2.put("po", this.program.clone(true));
						param2.put("f", "1");
						favoriteRT = DataManager.getInstance().getData("favorite_program", this, param2);
					}
					// Only big-event pages show the slider, so only they build slider pages from
					// programSlider.
					if (communityType == BIG_EVENT_COMMUNITY)
						getArrayZhuanti(program.programSlider);
				}// 获取节目图片
			} else if (resultToken == getActiveStatusRT) {
				getActiveStatusRT = null;
				// Uses only the first activity. It sets the popup texts and starts the shared
				// countdown with left_next_time, shows the send image in the floating icon, and
				// loads the small image for the popup. An empty or null first entry hides the icon
				// and clears isActive.
				if (result.getSuccess() && result.getData() != null) {
					activeStatus = (ArrayList<ActiveStatus>) result.getData();
					if (activeStatus != null && activeStatus.size() != 0
							&& activeStatus.get(0) != null) {
						huoDongDialogView.textView
								.setText(activeStatus.get(0).title);
						huoDongDialogView.textView2
								.setText(activeStatus.get(0).sub_title);
						TimeLeftManager.getinstance().setLeftTime(
								activeStatus.get(0).left_next_time);
						ImageLoader.getInstance().displayImage(
								activeStatus.get(0).active_send_imgPath,
								smallActivieImageView);
						ImageLoader.getInstance().loadImage(
								activeStatus.get(0).active_imgPath_small,
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String arg0,
											View arg1) {
									}

									@Override
									public void onLoadingFailed(String arg0,
											View arg1, FailReason arg2) {
									}

									@Override
									public void onLoadingComplete(String arg0,
											View arg1, Bitmap bitmap) {
										// When the image loads, the popup appears only if it is
										// not already showing and CheckHuodongIds.isJoin returns
										// true for this activity id and the cached "huodong_list".
										// The id is then added to that cached list. If the view is
										// gone, the floating icon is shown instead of the popup.
										// If the check fails, the icon is shown.
										if (bitmap != null) {
											ArrayList<Integer> idArrayList = (ArrayList<Integer>) mCache
													.getAsObject("huodong_list");
											if ((!dialog.isShowing())
													&& (CheckHuodongIds.isJoin(
															activeStatus.get(0).id,
															idArrayList))) {
												if (idArrayList == null) {
													idArrayList = new ArrayList<Integer>();
												}
												idArrayList.add(activeStatus.get(0).id);
												mCache.put("huodong_list",
														idArrayList);
												huoDongDialogView.bigIconImageView
														.setImageBitmap(bitmap);
												Window window = dialog
														.getWindow();
												WindowManager.LayoutParams lp = window
														.getAttributes();
												lp.gravity = Gravity.TOP;
												window.setAttributes(lp);
												if (isDestroy) {
													isActive = true;
													smallActivieImageView
															.setVisibility(View.VISIBLE);
												} else {
													dialog.show();
												}
											} else {
												isActive = true;
												smallActivieImageView
														.setVisibility(View.VISIBLE);
											}
										}
									}

									@Override
									public void onLoadingCancelled(String arg0,
											View arg1) {
									}
								});
					} else {
						smallActivieImageView.setVisibility(View.GONE);
						isActive = false;
					}
				}
			} else if (resultToken == danmuToken) {
				danmuToken = null;
				// Error code "1060" means the post needs phone verification. The id in the reply
				// is kept for the verify request, and the dialog is reset to its prompt view and
				// shown. Other errors show the server message.
				if (!result.getSuccess()) {
					if (result.getCode().equalsIgnoreCase("1060")) {
						notByDanmuId = (Long) result.getData();
						sendDialog.setContentView(authenticationDialogView);
						detailShow();
					} else {
						MyToastUtil.ShowToastNew(result.getMessage(),
								getActivity());
					}

				} else {
					// On success the sent text is drawn at once. JSONObject.quote makes it a
					// quoted, escaped JavaScript string literal, and "s" is the start second
					// recorded when input opened.
					webView.loadUrl("javascript:addDanmuText("
							+ JSONObject.quote(String.valueOf(resultToken.getParametets().get("msg"))) + ","
							+ resultToken.getParametets().get("s") + ")");
					Toast.makeText(getActivity(), "发送弹幕成功",
							Toast.LENGTH_SHORT).show();
					MobclickAgent.onEvent(getActivity(), "danmuposted");
				}
			} else if (resultToken == sendCodeResultToken) {
				try {
					sendCodeResultToken = null;
					if (!result.getSuccess()) {
						MyToastUtil.ShowToastNew(result.getMessage(),
								getActivity());
					} else {
						sendCodeDialogView.sendTextView.setClickable(false);
						// Starts a 60-second resend countdown in the shared manager; onOpen with
						// type 23 receives the ticks and updates the button.
						SendCodeTimeLeftManager.getinstance().setLeftTime(60);
						Toast.makeText(getActivity(), "发送成功，请在手机上查看",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
				}
			} else if (resultToken == verifyMobileResultToken) {
				try {
					// The mobile number is read before the token is cleared, because it lives in
					// that token's parameters.
					String mobile = (String) (verifyMobileResultToken
							.getParametets().get("m"));
					verifyMobileResultToken = null;
					if (!result.getSuccess()) {
						MyToastUtil.ShowToastNew(result.getMessage(),
								getActivity());
						// Code "1062" shows the server message but is otherwise handled like a
						// success. The number is stored on the user, login is refreshed and the
						// dialog closes, but no overlay text is added.
						if (result.getCode().equalsIgnoreCase("1062")) {
							if (UserCenter.getInstance().getSimpleUser() != null) {
								UserCenter.getInstance().getSimpleUser().mobile = mobile;
							}
							UserCenter.getInstance().login();
							if (sendDialog != null && sendDialog.isShowing()) {
								sendDialog.dismiss();
							}
							MobclickAgent
									.onEvent(getActivity(), "danmuposted");
						}
					} else {
						if (UserCenter.getInstance().getSimpleUser() != null) {
							UserCenter.getInstance().getSimpleUser().mobile = mobile;
						}
						UserCenter.getInstance().login();
						if (sendDialog != null && sendDialog.isShowing()) {
							sendDialog.dismiss();
						}
						// After verification succeeds, the comment kept in myContent is drawn,
						// with startDanmuTime as its start second. Any "point" in the reply's meta
						// is shown as a toast.
						webView.loadUrl("javascript:addDanmuText(" + JSONObject.quote(myContent)
								+ "," + startDanmuTime + ")");
						try {
							Point point = (Point) result.getMeta().get("point");
							MyToastUtil.pointToast(getActivity(), point);
						} catch (Exception e) {
							e.printStackTrace();
						}
						MobclickAgent.onEvent(getActivity(), "danmuposted");
					}
				} catch (Exception e) {
				}
			} else if (resultToken == deleteTopicToken) {
				// position and t come from the parameters set in onOpen's delete menu. The adapter
				// removes the row by both.
				int position = Integer.parseInt(String
						.valueOf(deleteTopicToken.getParametets().get(
								"position")));
				int topicId = Integer.parseInt(String.valueOf(deleteTopicToken
						.getParametets().get("t")));
				deleteTopicToken = null;
				if (!result.getSuccess()) {
					MyToastUtil.ShowToastNew(result.getMessage(),
							getActivity());
				} else {
					MyToastUtil.ShowToastNew("删除帖子成功", getActivity());
					adapter.removePosition(position, topicId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called by child fragments such as VoteTopicFragment. It only turns the follow state on; it
	 * never turns it off.
	 */
	@Override
	public void OnFavoriteProgram() {
		if (!program.isFavorited) {
			program.isFavorited = true;
			resetFavoriteIcon();
		}
	}

	private TextView channel;
	private TextView likeNum;
	private TextView listenerNum;
	private ImageView singleImage;
	private ArrayList<ImageView> mPageViews = new ArrayList<ImageView>();
	private View commonTopView;
	private View bigTopView;
	private View firstHeadView;

	private View firstBigHeadView;
	private ImageView jumpProgram;
	private View secondHeadView;
	private InputView inputView;
	private AudioTopicItemView audioTopicItemView;
	private long programId;
	private AutoScrollViewPager mPager;
	private ImageView smallActivieImageView;

	private HuoDongDialogView huoDongDialogView;
	private Dialog dialog;
	private ACache mCache;
	private AutoScrollViewPager mPager1;
	private ImageView singleImage1;
	private ArrayList<ActiveStatus> activeStatus;
	private ImageView bigPlayBtn;
	private ImageView bigProgramImage;
	private TextView zhuantiTitle;
	private TextView presenterName;
	/**
	 * status1 and status2 hold earlier play states for onPlayStatusChanged. status2 starts at
	 * 4096, the value that counts as resumed there.
	 */
	private int status1;
	private int status2 = 4096;
	private TextView flowerCount;
	private TextView eggCount;
	private LinearLayout sendFlowerLayout;
	private LinearLayout throwFlowerLayout;
	private ImageView programImageView;
	private AuthenticationDialogView authenticationDialogView;
	
	private SendCodeDialogView sendCodeDialogView;
	private ResultToken sendCodeResultToken;
	private ResultToken verifyMobileResultToken;
	private Dialog sendDialog;

	/**
	 * Shows sendDialog unless it is null or already showing. Its current content view decides
	 * which step appears.
	 */
	public void detailShow() {
		if (sendDialog != null && !sendDialog.isShowing()) {
			sendDialog.show();
		}
	}

	/**
	 * Handles every click by comparing the view with known fields. Any exception is swallowed,
	 * which matters because the dialog fields can be null if initDialog failed.
	 */
	@Override
	public void onClick(View v) {
		try {
			// The floating activity icon and the popup's large image both open the activity page
			// for the first activity.
			if (v == smallActivieImageView) {
				joinActivity();
			} else if (v == authenticationDialogView.cancleTextView) {
				if (sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismiss();
				}
			} else if (v == authenticationDialogView.loginTextView) {
				// Swaps the prompt view for the phone and code entry view inside the same dialog.
				sendDialog.setContentView(sendCodeDialogView);
				detailShow();
			} else if (v == sendCodeDialogView.closeImageView) {
				sendCodeDialogView.codeEditText.setText("");
				sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
				sendCodeDialogView.codeHintTextView.setVisibility(View.GONE);
				if (sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismiss();
				}
			} else if (v == sendCodeDialogView.sendTextView) {
				// 判断输入的手机号码是否合法
				if (sendCodeDialogView.mobileEditText.getText() == null
						|| sendCodeDialogView.mobileEditText.getText()
								.toString().equalsIgnoreCase("")
						|| !MatcherPattern.isMobileLeagle(sendCodeDialogView.mobileEditText
								.getText().toString())) {
					sendCodeDialogView.mobileHintTextView
							.setVisibility(View.VISIBLE);
				} else {
					// The mobile number must be non-empty and pass MatcherPattern.isMobileLeagle.
					// A new code request starts only while none is pending; "t" is 5 and "m" is
					// the trimmed number.
					if (sendCodeResultToken == null) {
						sendCodeDialogView.mobileHintTextView
								.setVisibility(View.GONE);
						// 发送验证码
						HashMap<String, Object> param = new HashMap<String, Object>();
						param.put("t", 5);
						param.put("m", sendCodeDialogView.mobileEditText.getText()
								.toString().trim());
						sendCodeResultToken = DataManager.getInstance().getData(
								"send_verify_code", this, param);
					}
				}
			} else if (v == sendCodeDialogView.sureButton) {
				// 判断输入的手机号码是否合法
				if (sendCodeDialogView.mobileEditText.getText() == null
						|| sendCodeDialogView.mobileEditText.getText()
								.toString().equalsIgnoreCase("")
						|| !MatcherPattern.isMobileLeagle(sendCodeDialogView.mobileEditText
								.getText().toString())) {
					sendCodeDialogView.mobileHintTextView
							.setVisibility(View.VISIBLE);
				} else {
					sendCodeDialogView.mobileHintTextView
							.setVisibility(View.GONE);
					// 判断验证码是否为空
					if (sendCodeDialogView.codeEditText.getText() == null
							|| sendCodeDialogView.codeEditText.getText()
									.toString().equalsIgnoreCase("")) {
						sendCodeDialogView.codeHintTextView
								.setVisibility(View.VISIBLE);
					} else {
						if (verifyMobileResultToken == null) {
							sendCodeDialogView.codeHintTextView
									.setVisibility(View.GONE);
							// 验证手机号
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put("t", 5);
							param.put("c", sendCodeDialogView.codeEditText.getText()
									.toString().trim());
							param.put("m", sendCodeDialogView.mobileEditText.getText()
									.toString().trim());
							// Sends the id from the earlier "1060" comment rejection, so the
							// server can link the verification to that comment.
							param.put("v", notByDanmuId);
							verifyMobileResultToken = DataManager.getInstance()
									.getData("verify_user_mobile", this, param);
						}
					}
				}
			} else if (v == huoDongDialogView.closeImageView) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			} else if (v == huoDongDialogView.bigIconImageView) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				joinActivity();
			} else if (v == playBtn || v == bigPlayBtn) {
				// Toggles radio playback of this program. The play icon changes later through the
				// radio callbacks, not here.
				um_map = new HashMap<String, String>();
				um_map.put("from-where", "program-home");
				MobclickAgent.onEvent(getActivity(), "Will-Play", um_map);
				RadioManager.getInstance().toggleProgram(program.programId);
			} else if (v == titleBack) {
				((MainActivityV2) getActivity()).popFragment();
			} else if (v == closeBarrage) {
				// Records this program as closed so that showDanmu, resetPlayingState and
				// onCreateView keep the overlay closed until the user opens it again.
				closeBarrageView();
				MyApplication.closeDanmeProgramId = program.programId;
			} else if (v == sendBarrage) {
				// 输入框发布
				if (UserCenter.getInstance().isLogin()) {
					beginInput();
				} else {
					login();
				}
			} else if (v == openBarrage) {
				// Reverses closeBarrageView: removes both headers, syncs the top pager, shows the
				// overlay and starts it after 1000 ms, pausing it after 1500 ms when not playing.
				// Setting closeDanmeProgramId to -1 clears the closed marker for every program.
				openBarrage.setVisibility(View.GONE);
				if (communityType == COMMON_COMMUNITY) {
					topicList.removeMyHeadView(firstHeadView);
				} else {
					topicList.removeMyHeadView(firstBigHeadView);
					mPager.stopAutoScroll();
					mPager1.setCurrentItem(mPager.getCurrentItem());
					mPager1.startAutoScroll();
				}
				topicList.removeMyHeadView(secondHeadView);
				// 显示弹幕布局
				barrageView.setVisibility(View.VISIBLE);
				operationView.setVisibility(View.VISIBLE);
				suspendView.setVisibility(View.GONE);
				initBarrageView();
				// 创建弹幕
				if (isHtmldownload) {
					mHandler.sendEmptyMessageDelayed(START_DANMU, START_DELAY);
					if (!playing) {
						mHandler.sendEmptyMessageDelayed(PAUSE_DAMU,
								PAUSE_DELAY);
					}

				}
				MyApplication.closeDanmeProgramId = -1;
			} else if (v == likeView || v == likeView1 || v == likeView2) {
				// 喜欢或不喜欢
				createDialog(program.isFavorited ? 0 : 1);
			} else if (v == commentView || v == commentView1
					|| v == commentView2) {
				// 发帖
				if (!UserCenter.getInstance().isLogin()) {
					Toast.makeText(getActivity(), "账户未登录", Toast.LENGTH_SHORT)
							.show();
					LoginFragment loginFragment = new LoginFragment();
					((NavigateCallback) getActivity())
							.pushFragment(
									loginFragment,
									getActivity().getResources().getString(
											R.string.login_name));
				} else {
					// Passes rr so the posting screen can ask this list to reload when it
					// finishes.
					PostTopicFragment fragment = new PostTopicFragment();
					Bundle bundle = new Bundle();
					bundle.putLong("programId", program.programId);
					bundle.putString("programName", program.name);
					bundle.putParcelable("resultReceiver", rr);
					fragment.setArguments(bundle);
					String title = "发帖";
					((NavigateCallback) getActivity()).pushFragment(fragment,
							title);
				}
			} else if (v == messageView || v == messageView1
					|| v == messageView2) {
				// 信息
				if (UserCenter.getInstance().isLogin()) {
					MyMessageListFragment myMessageListFragment = new MyMessageListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("id", String.valueOf(program.programId));
					bundle.putString("type", "p");
					myMessageListFragment.setArguments(bundle);
					((NavigateCallback) getActivity()).pushFragment(
							myMessageListFragment, program.name);
				} else {
					login();
				}
			} else if (v == shareView || v == shareView1 || v == shareView2) {
				// 分享
				if (RadioManager.getInstance().getPlayListItem() == null) {
					// The overlay share type is used only when the radio is on this program with a
					// non-null type other than "t". Every other case shares the program.
					Shareajmd(SHARE_PROGRAM);
				} else if (RadioManager.getInstance().getPlayListItem().programId != program.programId) {
					Shareajmd(SHARE_PROGRAM);
				} else if (RadioManager.getInstance().getPlayListItem().programId == program.programId
						&& RadioManager.getInstance().getmType() != null
						&& RadioManager.getInstance().getmType()
								.equalsIgnoreCase("t")) {
					Shareajmd(SHARE_PROGRAM);
				} else if (RadioManager.getInstance().getmType() == null) {
					Shareajmd(SHARE_PROGRAM);
				} else {
					Shareajmd(SHARE_BARRAGE);
				}
			} else if (v == dianboImageView || v == dianboImageView1
					|| v == dianboImageView2) {
				// 点播
				DemandTopicListFragment fragment = new DemandTopicListFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("program", program);
				fragment.setArguments(bundle);
				((NavigateCallback) getActivity()).pushFragment(fragment,
						"点播");
			} else if (v == sendFlowerLayout) {
				// eggFlowerType (1 flower, 2 egg) is kept in a field so a follow started from the
				// gift prompt sends it in the request parameters. A gift screen opens only for a
				// logged-in user who follows the program.
				eggFlowerType = 1;
				//直接送花
				if(UserCenter.getInstance().isLogin() && program.isFavorited) {
					sendGift(eggFlowerType);
				} else {
					//登录
					if(!UserCenter.getInstance().isLogin()) {
						openLogin();
					} else if(!program.isFavorited) {
						isFavorited();
					}
				}
			} else if (v == throwFlowerLayout) {
				eggFlowerType = 2;
				//直接扔鸡蛋
				if(UserCenter.getInstance().isLogin() && program.isFavorited) {
					sendGift(eggFlowerType);
				} else {
					//登录
					if(!UserCenter.getInstance().isLogin()) {
						openLogin();
					} else if(!program.isFavorited) {
						isFavorited();
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Opens the gift screen with the type, the program id and the first slider image, or "" when
	 * there is none.
	 */
	private void sendGift(int folwerType2) {
		programId = program.programId;
		// 专辑送花扔鸡蛋
		SendFlowerFragment sendFlowerFragment = new SendFlowerFragment();  
		Bundle bundle = new Bundle();
		bundle.putInt("type", folwerType2);
		bundle.putLong("programId", programId);
		if (program.programSlider == null
				|| program.programSlider.size() == 0) {
			bundle.putString("programSliderImgpath", "");
		} else {
			if (program.programSlider.size() != 0)
				bundle.putString("programSliderImgpath",
						program.programSlider.get(0));
		}
		sendFlowerFragment.setArguments(bundle);
		((NavigateCallback) getActivity()).pushFragment(sendFlowerFragment, "");
	}

	/**
	 * Like login() but with a fixed title; any exception, such as a host that is not a
	 * NavigateCallback, is ignored.
	 */
	private void openLogin() {
		try {
			LoginFragment loginFragment = new LoginFragment();
				((NavigateCallback) getActivity()).pushFragment(loginFragment, "登录");
		}catch (Exception e) {
		}
		
	}

	/**
	 * Opens the status page for the first activity. If activeStatus is null or empty, the
	 * exception is printed and nothing opens.
	 */
	public void joinActivity() {
		try {
			ActivityStatusFragment activityStatusFragment = new ActivityStatusFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("activity", activeStatus.get(0));
			bundle.putLong("programId", activeStatus.get(0) == null ? 0
					: activeStatus.get(0).program_id);
			bundle.putSerializable("program", program);
			activityStatusFragment.setArguments(bundle);
			((NavigateCallback) getActivity()).pushFragment(
					activityStatusFragment, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pull-to-refresh stops both slider pagers, reloads topics from the first page, and requests
	 * the program and activity status again.
	 */
	@Override
	public void onRefresh() {
		if (communityType == BIG_EVENT_COMMUNITY){
			mPager.stopAutoScroll();
			mPager1.stopAutoScroll();
		}
		reload();
		getProgramActivity();
	}

	@Override
	public void onLoadMore() {
		if (communityType == BIG_EVENT_COMMUNITY){
			mPager.stopAutoScroll();
			mPager1.stopAutoScroll();
		}
		loadMoreTopics();
	}

	/**
	 * Requests topics from index 0 with version 0. If a request was started, it ends the list's
	 * load-more state at once; it does nothing if a topic request is already running.
	 */
	private void reload() {
		if (getTopics(0, LOAD_COUNT, 0)) {
			if (topicList != null)
				topicList.onLoadMoreComplete();
		}
	}

	/**
	 * Requests the next page starting at the adapter's current count. The version is 1 only when
	 * the adapter is empty, so the reply's first-page check does not clear the list. For example,
	 * with 20 topics shown it asks for index 20, count 20, version 0.
	 */
	private void loadMoreTopics() {
		if (getTopics(adapter.getSimpleCount(), LOAD_COUNT,
				adapter.getSimpleCount() == 0 ? 1 : 0)) {
			if (topicList != null)
				topicList.onLoadMoreComplete();
		}
	}

	/**
	 * f of 1 follows at once and sets the icon before the server answers. Any other f asks for
	 * confirmation before unfollowing. The reply in onRecvResult later sets isFavorited from the
	 * request.
	 */
	@SuppressLint("InflateParams")
	public void createDialog(final int f) {
		if (f == 1) {
			// 关注
			favoriteProgram(f, false);
			program.isFavorited = f == 1 ? true : false;
			resetFavoriteIcon();
		} else {
			// 取消关注
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			TextView textView = (TextView) LayoutInflater.from(getActivity())
					.inflate(R.layout.dialog_textview, null);
			builder.setCustomTitle(textView);
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							favoriteProgram(f, false);
							program.isFavorited = f == 1 ? true : false;
							resetFavoriteIcon();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * Hands the share type and the program to the shared share helper.
	 */
	private void Shareajmd(int type) {
		ShareControlManager.ShareProgramBarrage(getActivity(), type, program);
	}

	/**
	 * Starts a topic request and returns true only when none is running. "p" is the raw id; "i",
	 * "c" and "v" are decimal strings, which onRecvResult compares with "0".
	 */
	private boolean getTopics(int index, int count, int v) {
		boolean started = false;
		if (rt == null) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("p", program.programId);
			param.put("i", String.format("%d", index));
			param.put("c", String.format("%d", count));
			param.put("v", String.format("%d", v));
			rt = DataManager.getInstance().getData("get_topic_list_v4", this,
					param);
			started = true;
		}
		return started;
	}
	
	private HashMap<String, String> um_map;
	private boolean isHtmldownload = false;

	/**
	 * Only one follow request can be pending. A second call while favoriteRT is set does nothing,
	 * not even the analytics event. The program is sent as clone(false), together with the gift
	 * flag and the current gift type.
	 */
	private void favoriteProgram(int f,boolean isSendGift) {
		if (favoriteRT == null) {
			if (f == 1) {
				MobclickAgent
						.onEvent(getActivity(), program.name, "follow");
			} else {
				MobclickAgent.onEvent(getActivity(), program.name,
						"unfollow");
			}
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("po", program.clone(false));
			param.put("f", String.format("%d", f));
			param.put("isSendGift", isSendGift);
			param.put("eggFlowerType", eggFlowerType);
			favoriteRT = DataManager.getInstance().getData("favorite_program",
					this, param);
		}
	}

	/**
	 * Updates all three like buttons from isFavorited, and the labels next to the first two. A
	 * logged-out user's state is fetched again through unLoginFavorite first.
	 */
	private void resetFavoriteIcon() {
		if (program != null) {
			if (!UserCenter.getInstance().isLogin()) {
				unLoginFavorite();
			}
			likeView.setImageResource(program.isFavorited ? R.mipmap.btn_newlike_on_v
					: R.mipmap.btn_newlike_v);
			((TextView) ((View) likeView.getParent()).findViewById(R.id.operation_like_word)).setText(program.isFavorited ? R.string.topic_words_liked : R.string.topic_tools_like_praise);
			likeView1.setImageResource(program.isFavorited ? R.mipmap.btn_newlike_on_v
					: R.mipmap.btn_newlike_v);
			((TextView) ((View) likeView1.getParent()).findViewById(R.id.operation_like_word)).setText(program.isFavorited ? R.string.topic_words_liked : R.string.topic_tools_like_praise);
			likeView2.setImageResource(program.isFavorited ? R.mipmap.btn_newlike_on_v
					: R.mipmap.btn_newlike_v);
		}
	}

	/**
	 * Pushes the login screen titled with the login string resource.
	 */
	private void login() {
		LoginFragment loginFragment = new LoginFragment();
		((NavigateCallback) getActivity()).pushFragment(loginFragment,
				getActivity().getResources().getString(R.string.login_name));
	}

	/**
	 * Deduplicated topics of the last page received, used to filter the next page.
	 */
	private ArrayList<Topic> lastRequestData;

	/**
	 * Removes from list every topic whose id appears in lastSrc, changing list in place and
	 * returning it. After a removal, i is decreased so the next item, now at the same index, is
	 * checked. For example, ids [5,7,9] against [7,8] become [5,9]. A null list returns a new
	 * empty list, an empty lastSrc returns list as is, and any exception returns an empty list.
	 */
	private ArrayList<Topic> duplicateRemoval(ArrayList<Topic> list,
			ArrayList<Topic> lastSrc) {
		try {
			if (list == null) {
				list = new ArrayList<Topic>();
				return list;
			}
			if (lastSrc == null || lastSrc.size() == 0 || lastSrc == null) {
				return list;
			}
			int sizeSrc = list.size();
			int sizeLastSrc = lastSrc.size();
			// Comparison is O(n*m) over the two pages, which is small at the 20-topic page size.
			for (int i = 0; i < sizeSrc; i++) {
				for (int j = 0; j < sizeLastSrc; j++) {
					if (list.get(i).topicId == lastSrc.get(j).topicId) {
						list.remove(i);
						sizeSrc--;
						// 删除后重新检查当前位置
						i--;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<Topic>();
		}
		return list;
	}

	@Override
	public void onNeedLogin() {
	}

	private ResultToken deleteTopicToken;

	/**
	 * Handles adapter events by type: 3 opens a user page, 5 opens a topic, 23 updates the
	 * send-code countdown button, and 25 offers topic deletion. Exceptions, including a failed
	 * JSON parse, are printed and dropped.
	 */
	@Override
	public void onOpen(final OpenEvent event) {
		try {
			// The logged-in user's own id opens their own page without arguments. Any other id, or
			// any id while logged out, opens the other-user page with "userId". event data must be
			// a User for the title.
			if (event.getType() == 3) {
				if (UserCenter.getInstance().isLogin()) {
					if (event.getId() == UserCenter.getInstance().getUser().userId) {
						UserInfoFragment1 userInfoFragment = new UserInfoFragment1();
						((NavigateCallback) getActivity())
								.pushFragment(userInfoFragment,
										((User) event.getData()).name);
					} else {
						UserInfoFragment1OtherUser userInfoFragment = new UserInfoFragment1OtherUser();
						Bundle bundle = new Bundle();
						long userId = event.getId();
						bundle.putLong("userId", userId);
						userInfoFragment.setArguments(bundle);
						((NavigateCallback) getActivity())
								.pushFragment(userInfoFragment,
										((User) event.getData()).name);
					}
				} else {
					UserInfoFragment1OtherUser userInfoFragment = new UserInfoFragment1OtherUser();
					Bundle bundle = new Bundle();
					long userId = event.getId();
					bundle.putLong("userId", userId);
					userInfoFragment.setArguments(bundle);
					((NavigateCallback) getActivity()).pushFragment(
							userInfoFragment, ((User) event.getData()).name);
				}
			} else if (event.getType() == 5) {
				// Chooses the screen by topicType: 5 is a vote topic, 9 opens push_url, and 15 and
				// 17 open "h5Link" from the vote_setting JSON. Any other type opens the standard
				// reply screen, after converting the topic to the HTTP module's Topic class
				// through a JSON round trip with Gson.
				Topic topic = (Topic) event.getData();
				if (topic == null) {
					Toast.makeText(getActivity(), "无效节目", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (topic.topicType == 5) {
					VoteTopicFragment fragment = new VoteTopicFragment();
					fragment.setFavoriteListener(this);
					Bundle bundle = new Bundle();
					bundle.putSerializable("topic", topic);
					bundle.putString("programName", program.name);
					bundle.putLong("programId", program.programId);
					bundle.putString("programImg", program.imgPath);
					fragment.setArguments(bundle);
					((NavigateCallback) getActivity())
							.pushFragment(fragment, "");
				} else if(topic.topicType == 9){
					ExhibitionFragment fragment = new ExhibitionFragment();
					Bundle bundle = new Bundle();
					bundle.putString("link", topic.push_url==null?"":topic.push_url);
					fragment.setArguments(bundle);
					((NavigateCallback) getActivity()).pushFragment(fragment, "");
				} else if(topic.topicType == 15){
					// With null vote_setting the link stays null and "" is passed. If the JSON has
					// no "h5Link", getString throws and the outer catch drops the event.
					String h5Link = null;
					if(topic.vote_setting != null) {
						JSONObject voteJsonObject = new JSONObject(topic.vote_setting);
						h5Link = voteJsonObject.getString("h5Link");
					}
					ExhibitionFragment fragment = new ExhibitionFragment();
					Bundle bundle = new Bundle();
					bundle.putString("link", h5Link==null?"":h5Link);
					fragment.setArguments(bundle);
					((NavigateCallback) getActivity()).pushFragment(fragment, "");
				} else if(topic.topicType == 17){
					String h5Link = null;
					if(topic.vote_setting != null) {
						JSONObject voteJsonObject = new JSONObject(topic.vote_setting);
						h5Link = voteJsonObject.getString("h5Link");
					}
					
					ExhibitionFragment fragment = new ExhibitionFragment();
					Bundle bundle = new Bundle();
					bundle.putString("link", h5Link==null?"":h5Link);
					fragment.setArguments(bundle);
					((NavigateCallback) getActivity()).pushFragment(fragment, "");
				}  else
						EnterCommunitytManager
								.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class),
										program.name, program.imgPath,
										program.programId, 1);
			} else if (event.getType() == 23) {
				// Countdown tick: 0 or less re-enables the button with the normal label, and any
				// positive value shows the seconds left and disables it.
				int leftTime = (Integer) event.getData();
				if (leftTime <= 0) {
					if (sendCodeDialogView != null
							&& sendCodeDialogView.sendTextView != null) {
						sendCodeDialogView.sendTextView.setClickable(true);
						sendCodeDialogView.sendTextView
								.setTextSize(TextSizeManager.getInstance()
										.getTextSize(4));
						sendCodeDialogView.sendTextView.setText("获取验证码");
					}
				} else {
					if (sendCodeDialogView != null
							&& sendCodeDialogView.sendTextView != null) {
						sendCodeDialogView.sendTextView.setClickable(false);
						sendCodeDialogView.sendTextView
								.setTextSize(TextSizeManager.getInstance()
										.getTextSize(6));
						sendCodeDialogView.sendTextView.setText(leftTime + "秒后重新获取");
					}
				}
			} else if (event.getType() == 25) {
				// The one "delete" item sends a request with topic id "t", program id "p" and the
				// row position taken from the event id.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				String items[] = { "删除" };
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put(
									"t",
									(int) (((Topic) event.getData()).topicId));
							param.put(
									"p",
									(int) (((Topic) event.getData()).programId));
							param.put("position", (int) event.getId());
							deleteTopicToken = DataManager.getInstance()
									.getData("delete_topic",
											CommunityHomeListFragment.this,
											param);
						}
						dialog.dismiss();
					}
				});
				// create() returns a new dialog each call, so the check is on a dialog that was
				// never shown, and a fresh one is then shown.
				if (!builder.create().isShowing()) {
					builder.create().show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 定义静态常量
	/**
	 * 分享节目
	 */
	private static final int SHARE_PROGRAM = 0;
	/**
	 * 社区分享
	 */
	private static final int SHARE_BARRAGE = 1;

	/**
	 * Cancelling the activity popup leaves the activity reachable through the floating icon.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		isActive = true;
		smallActivieImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the comment input and the keyboard, hiding the activity icon while typing. It records
	 * the current play second as startDanmuTime; onSubmit refuses to post while that value is 0.
	 */
	public void beginInput() {
		if (inputView.getVisibility() == View.VISIBLE) {
			inputView.getEditText().requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(inputView.getEditText(), 0);
		}
		if (isActive) {
			smallActivieImageView.setVisibility(View.GONE);
		}
		startDanmuTime = RadioManager.getInstance().getPlayStatus().time / 1000;
		inputView.setVisibility(View.VISIBLE);
		inputView.getEditText().requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputView.getEditText(), 0);
		MobclickAgent.onEvent(getActivity(), "danmupostclick");
	}

	/**
	 * Restores the activity icon if an activity exists and resets startDanmuTime to 0. It then
	 * hides the keyboard and input bar, passing success to the input view.
	 */
	private void endInput(boolean success) {
		if (isActive) {
			smallActivieImageView.setVisibility(View.VISIBLE);
		}
		startDanmuTime = 0;
		inputView.getEditText().clearFocus();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputView.getEditText().getWindowToken(), 0);
		inputView.endPost(success);
		inputView.setVisibility(View.GONE);
	}

	/**
	 * Cordova interface tied to this fragment. It watches page messages to learn when the overlay
	 * page is ready and to copy login cookies into the WebView.
	 */
	class CordovaContext extends CordovaInterfaceImpl {
		public CordovaContext(Activity activity) {
			// Needs the host activity to be an AppCompatActivity, or the cast throws.
			super((androidx.appcompat.app.AppCompatActivity) activity);
		}
		@Override
		public Object onMessage(String id, Object data) {
			// Once the page has loaded, the overlay may be driven. It is started after 1000 ms
			// and, if nothing is playing, paused after 1500 ms.
			if (id.equalsIgnoreCase("onPageFinished")) {
				isHtmldownload = true;
				mHandler.sendEmptyMessageDelayed(START_DANMU, START_DELAY);
				if (!playing) {
					mHandler.sendEmptyMessageDelayed(PAUSE_DAMU, PAUSE_DELAY);
				}
			}
			// When a page starts loading, a logged-in user's HTTP cookies, with their domain
			// rewritten by CDVUtils, are set on the WebView cookie store for two hosts and
			// flushed.
			if (id.equalsIgnoreCase("onPageStarted")) {
				  ICordovaCookieManager cookieManager = webView.getCookieManager();	
		            if(UserCenter.getInstance().isLogin()){
		            	for (String cookie : CDVUtils.resetCookieDomain(HTTPConnection.getCookie("cookie")).split(";")) {
		            		cookieManager.setCookie("a.fmapp.example", cookie);
		            		cookieManager.setCookie("m.fmapp.example", cookie);
		            	}
			    		cookieManager.flush();
		            }
			}
			return super.onMessage(id, data);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
    /**
     * Play second, from time divided by 1000, captured when input opens; it is sent as "s" with
     * the comment and reset by endInput.
     */
    private long startDanmuTime = 0;
	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Refuses to post while the radio state is 4098, 0 or 2, or while the play second or the
	 * captured start second is 0. Each refusal shows a toast and closes the input.
	 */
	@Override
	public void onSubmit(String content) {
		if (RadioManager.getInstance().getPlayStatus().state == 4098) {
			Toast.makeText(getActivity(), "正在努力加载中", Toast.LENGTH_SHORT)
					.show();
		} else if (RadioManager.getInstance().getPlayStatus().state == 0) {
			Toast.makeText(getActivity(), "当前播放已结束", Toast.LENGTH_SHORT).show();
		} else if (RadioManager.getInstance().getPlayStatus().state == 2) {
			Toast.makeText(getActivity(), "当前播放已结束", Toast.LENGTH_SHORT).show();
		} else if (RadioManager.getInstance().getPlayStatus().time / 1000 == 0
				|| startDanmuTime == 0) {
			Toast.makeText(getActivity(), "正在努力加载中", Toast.LENGTH_SHORT).show();
		} else if (content == null || content.trim().equalsIgnoreCase("")) {
			// Empty or blank text returns before endInput, so the input stays open for editing.
			Toast.makeText(getActivity(), "请输入弹幕内容", Toast.LENGTH_SHORT).show();
			return;
		} else {
			postDanmu(content);
		}
		endInput(true);
	}

	/**
	 * Sends one comment at a time; a call while danmuToken is pending is dropped. The parameters
	 * are the program id, the current item's phid, the start second, the user agent, the text, the
	 * current second and the radio type ("p" when null).
	 */
	private void postDanmu(String content) {
		if (danmuToken == null) {
			myContent = content;
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("p", String.format("%d", program.programId));
			param.put("phid", RadioManager.getInstance().getPlayListItem().phid);
			param.put("s", startDanmuTime);
			param.put("ua", NetDS.getInstance().getAgent());
			param.put("msg", content);
			param.put("i", RadioManager.getInstance().getPlayStatus().time / 1000);
			param.put("t", RadioManager.getInstance().getmType() == null ? "p"
							: RadioManager.getInstance().getmType());
			danmuToken = DataManager.getInstance().getData("post_danmu", this,
					param);
		}
	}

	/**
	 * On logout, clears the session cookies in the system CookieManager, but only once the WebView
	 * layout exists.
	 */
	@Override
	public void onLogoutComplete(User user) {
		if (mWebViewLayout != null) {
			try {
				CookieSyncManager.createInstance(getActivity());
				CookieSyncManager.getInstance().startSync();
				CookieManager.getInstance().removeSessionCookie();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLoginCanceled() {
	}

	/**
	 * On login, copies the HTTP cookies, with their domain rewritten, into the system
	 * CookieManager for both hosts and syncs them, but only once the WebView layout exists.
	 */
	@Override
	public void onLoginComplete(User user) {
		if (mWebViewLayout != null) {
			try {
				CookieSyncManager.createInstance(getActivity());
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				for (String cookie : CDVUtils.resetCookieDomain(HTTPConnection.getCookie("cookie")).split(";")) {
					cookieManager.setCookie("a.fmapp.example", cookie);
					cookieManager.setCookie("m.fmapp.example", cookie);
				}
				CookieSyncManager.getInstance().sync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUserAvatarUpdate(User user) {
	}

	@Override
	public void onUserStatInfoUpdate(User user) {
	}

	/**
	 * When the radio says overlay data is ready for this program, it queues START_DANMU if the
	 * page has loaded. Otherwise it loads the page, whose onPageFinished queues the start.
	 */
	@Override
	public void onDanmuPrepared() {
		if (program != null && RadioManager.getInstance().getPlayListItem() != null){
			if(program.programId == RadioManager.getInstance().getPlayListItem().programId) {
				if (isHtmldownload) {
					mHandler.sendEmptyMessageDelayed(START_DANMU, START_DELAY);
				} else {
					webView.loadUrl(HtmlLocation.DANMU_LOCATION);
				}
			}
		}
	}

	/**
	 * Clears the old pager pages, rebuilds the slider through initListener, and returns one
	 * Zhuanti per image path. A null list is treated as empty.
	 */
	private ArrayList<Zhuanti> getArrayZhuanti(ArrayList<String> jsonString) {
		if (mPageViews != null)
			mPageViews.clear();
		ArrayList<Zhuanti> array = new ArrayList<Zhuanti>();
		if (jsonString == null) {
			initListener(new ArrayList<String>());
		} else {
			initListener(jsonString);
			for (int i = 0; i < jsonString.size(); i++) {
				Zhuanti zhuanti = new Zhuanti(jsonString.get(i));
				array.add(zhuanti);
			}
		}
		return array;
	}

	/**
	 * With zero or one image, both sliders become a single static image, and the one image is
	 * loaded when present. With more, each path becomes a CENTER_CROP page shared by both pagers
	 * through one SliderPageAdapter. Image widths are 1080 scaled units.
	 */
	private void initListener(final ArrayList<String> _list) {
		if (_list.size() == 1) {
			singleImage.setImageResource(R.mipmap.scroll_default_pic);
			singleImage1.setImageResource(R.mipmap.scroll_default_pic);
			singleImage.setVisibility(View.VISIBLE);
			singleImage1.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.GONE);
			mPager1.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuildSimple(_list.get(0),(int) (1080 * ScreenSize.scale),0, 80, "jpg"),singleImage);
			ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuildSimple(_list.get(0),(int) (1080 * ScreenSize.scale),0, 80, "jpg"),singleImage1);
		} else if (_list.size() == 0) {
			singleImage.setImageResource(R.mipmap.scroll_default_pic);
			singleImage1.setImageResource(R.mipmap.scroll_default_pic);
			singleImage.setVisibility(View.VISIBLE);
			singleImage1.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.GONE);
			mPager1.setVisibility(View.GONE);
		} else {
			singleImage.setVisibility(View.GONE);
			mPager.setVisibility(View.VISIBLE);
			singleImage1.setVisibility(View.GONE);
			mPager1.setVisibility(View.VISIBLE);
			for (int i = 0; i < _list.size(); i++) {
				ImageView image = new ImageView(getActivity());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(R.mipmap.scroll_default_pic);
				ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuildSimple(_list.get(i),(int) (1080 * ScreenSize.scale),0, 80, "jpg"), image);
				mPageViews.add(image);
			}
			mPagerAdapter = new SliderPageAdapter(mPageViews);
			mPager.setAdapter(mPagerAdapter);
			// Starts the header pager at the list size times 200 and starts its auto-scroll. For
			// example, 3 images start at item 600.
			mPager.setCurrentItem(_list.size() * 200);
			mPager.startAutoScroll();
			mPager1.setAdapter(mPagerAdapter);
		}
	}

}
