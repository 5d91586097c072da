/*
 * Shows one community topic with a paged list of its replies, and lets the user post replies with
 * an optional picture, like the topic or a reply, report or delete items, and verify a mobile
 * number when the server asks for it. Every network call goes through DataManager.getData with
 * this fragment as the listener. The returned ResultToken is kept in a field, and onRecvResult
 * finds the request kind by comparing the incoming token with those fields, setting most of them
 * back to null as it handles them. Replies arrive in pages of loadReplyCount, counted from
 * lastListId, and a start id of 0 marks a fresh load that empties the list. A reply with pictures
 * first uploads each picture, fills imageOptions by index, and posts the text only after the last
 * upload succeeds. Callbacks from RadioManager decide which audio item of the topic is marked as
 * playing.
 */
package org.velbevik.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.adapter.CommunityNoteListAdapter;
import org.velbevik.adapter.PicChoiceAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.callback.SystemCopyCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.cordova.plugin.BelnoroPlayer;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Comment;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.ImageOptions;
import org.velbevik.entity.LocalFile;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Point;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.RadioTime;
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
import org.velbevik.event.ShareControlManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.base.upload.UploadFile;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.myview.AuthenticationDialogView;
import org.velbevik.myview.MusicView;
import org.velbevik.myview.PicDialogView;
import org.velbevik.myview.ProgressDialogView;
import org.velbevik.myview.ReplyListHomeView;
import org.velbevik.myview.ReportDialogView;
import org.velbevik.myview.SendCodeDialogView;
import org.velbevik.myview.TopicTextImageView;
import com.belnoro.android.base.utils.BitmapScale;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.LocalImageHelper;
import org.velbevik.utils.MatcherPattern;
import org.velbevik.utils.MyTextWatcher;
import org.velbevik.utils.MyToastUtil;
import com.belnoro.android.base.utils.PhotoUtil;
import org.velbevik.myview.InputView;
import org.velbevik.widget.ListView;

/**
 * Implements many listener interfaces so that the adapters, the list, the input view, the dialogs,
 * the countdown manager and RadioManager all call back into this one object. onClick tells sources
 * apart by comparing view identity, and onOpen by the event type number.
 */
public class CommunityReplyListFragment extends Fragment implements
		OnRecvResultListener, ListView.ListViewEventListener,
		InputView.InputViewListener, AbsListView.OnScrollListener, OnOpenListener,
		View.OnClickListener, OnDialogEvent, InputMediaToggle.MediaResponse,
		DialogInterface.OnKeyListener, RadioManager.OnRadioChangedListener,
		BackEventListener {

	private CommunityNoteListAdapter adapter;
	private ReplyListHomeView view;
	/**
	 * Page size for reply requests. A page whose size after filtering is exactly this value sets
	 * the list's more-state to 1, so another page can be loaded; any smaller size sets state 3.
	 */
	private final int loadReplyCount = 20;
	/**
	 * ORDER_ASC and ORDER_DESC are sent to the server as "asc" and "desc". The order also decides
	 * whether a newly posted reply is fetched by reloading from the start or by loading more from
	 * lastListId.
	 */
	private final int ORDER_ASC = 0;
	private final int ORDER_DESC = 1;
	private int order = ORDER_ASC;
	// 用于点赞
	private int isLike;
	/**
	 * isLike (0 or 1) and likeCount come from the last loaded topic. onClick flips isLike as soon
	 * as the like button is tapped, and a failed like_topic answer flips it back.
	 */
	private int likeCount;
	/**
	 * Copied from the loaded topic detail and used as the target of like_topic requests.
	 */
	private long topicId;

	/**
	 * Start id for the next page. getReplys sets it to the start id of each new request, and a
	 * successful answer sets it to the id of the last reply received, so loadMore continues after
	 * that reply.
	 */
	private long lastListId = 0;
	private AuthenticationDialogView authenticationDialogView;
	private Dialog progressDialog;
	private RelativeLayout relativeLayout;
	private RelativeLayout relativeLayout2;
	private Dialog sendDialog;
	private HashMap<String, String> um_map;
	private PicChoiceAdapter picChoiceAdapter;
	/**
	 * Filled from the result data when a post is refused with code 1060, then sent as "v" with the
	 * mobile verification request.
	 */
	private long notByReplyId;
	ReportDialogView reportDialogView;
	AlertDialog.Builder builder;
	private PicDialogView picDialogView;
	private File mCurrentPhotoFile;
	private ResultReceiver resultReceiver;
	AlertDialog alertDialog;
	private SendCodeDialogView sendCodeDialogView;
	/**
	 * Any reply whose id is in this set is dropped from each received page. The set is emptied
	 * whenever a first page (start id "0") arrives.
	 */
	private HashSet<Long> postReplyIds = new HashSet<Long>();
	/**
	 * uploadSuccess and uploadNum track one picture-upload batch. uploadNum counts successful
	 * uploads, and when it reaches the number of chosen pictures the reply is posted and both are
	 * reset.
	 */
	private boolean uploadSuccess = true;
	private int uploadNum = 0;
	private ProgressDialogView myProgressBarView;
	/**
	 * One slot per chosen picture, indexed like the upload requests. onSubmit first fills it with
	 * empty ImageOptions placeholders, and each upload answer replaces its slot. postReply sends
	 * the list as the "img" attachment.
	 */
	private ArrayList<ImageOptions> imageOptions;
	public Topic topic;
	private ImageView backImageView;
	private ImageView enterImageView;
	private ImageView replyImageView;
	private TextView titleTextView;

	/**
	 * Each token field holds the request of that kind that is still pending. null means none is
	 * pending, and several guards (getReplys, postReply, send-code, verify) only start a request
	 * when their field is null.
	 */
	private ResultToken topicRT;
	private ResultToken replyRT;
	private ResultToken postReplyRT;
	private ResultToken deleteCommentToken;
	private ResultToken deleteReplyToken;
	private ResultToken likeTopicRT;
	private ResultToken likeReplyRT;
	private ResultToken sendCodeResultToken;
	private ResultToken postReportRt;
	private ResultToken verifyMobileResultToken;
	/**
	 * One token per picture upload in the current batch. It is cleared when the batch fails or is
	 * cancelled.
	 */
	private ArrayList<ResultToken> uploadRTs;
	private long programId;
	private String programImg;
	private String programName;
	public Uri uri;
	/**
	 * True when the "whereFrom" argument is 1. The enter button then pops back to the previous
	 * screen instead of opening the community home, and the value is passed on when a reply's
	 * detail page is opened.
	 */
	private boolean isFromCommunity = false;

	/**
	 * Set by the RadioManager callbacks when the playing item belongs to this topic's program.
	 * resetPlayingState only marks audio while it is true.
	 */
	private boolean playingProgramAvailable = false;
	/**
	 * Phid last sent to the topic view. It starts at -1, so the first phid that differs updates
	 * the view.
	 */
	private long lastPlayPhid = -1;
	// what 1: reload the replies and repeat every 10 seconds
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				reload();
			// Queuing the next message after each reload keeps the 10-second loop going until
			// stopRefresh removes pending what-1 messages. While a reply request is still pending,
			// reload starts nothing, so ticks never stack requests.
			this.sendEmptyMessageDelayed(1, 10000);
			} else if (msg.what == 2 && view != null) {
			}
		}
	};

	public CommunityReplyListFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * progressDialog exists only after initDialog has run in onCreateView, so the null check
	 * covers calls made before that.
	 */
	public void showProgessDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Does nothing when the dialog is missing or already hidden, which lets the post and upload
	 * paths call it more than once.
	 */
	public void hideDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * Only topic types 7 and 8 carry audio. When the radio plays type "t", the phid is the current
	 * phid, or the current play id when the phid is 0 (phid 0 with play id 123 gives 123). In any
	 * other case the phid stays -1 and is passed with the radio position to the topic view.
	 */
	public void setPlayingTopic() {
		int phid = -1;
		if (topic.topic_type == 7 || topic.topic_type == 8) {
			if (RadioManager.getInstance().getmType() != null && RadioManager.getInstance().getmType()
					.equalsIgnoreCase("t")) {
				if (RadioManager.getInstance().getCurrentPhid() == 0) {
					phid = (int) RadioManager.getInstance()
							.getCurrentPlayid();
				} else {
					phid = RadioManager.getInstance()
							.getCurrentPhid();
				}
			}
			view.topicItemView.setAudioChanged(RadioManager.getInstance().getmPosition(),
					phid);

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments must be present, because they are read outside any try block. The topic is
		// read before reload, because getReplys needs topic.topicId.
		super.onCreate(savedInstanceState);

		// Receives results from the local album picker. With a null Handler, onReceiveResult runs
		// on the thread that sends the result.
		resultReceiver = new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// Result code 2 means pictures were checked. Each one goes through showPic, and
				// the checked list is then cleared so the same pictures are not added again next
				// time.
				if (resultCode == 2) {
					try {
						List<LocalFile> items = LocalImageHelper.getInstance()
								.getCheckedItems();
						for (int i = 0; i < items.size(); i++) {
							showPic(Uri.parse(items.get(i).getOriginalUri()));
						}
						LocalImageHelper.getInstance().getCheckedItems()
								.clear();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		};
		// Registers for the shared send-code countdown, which reports the seconds left as type-23
		// events to onOpen. onDestroy removes this listener, and the RadioManager listener added
		// below.
		SendCodeTimeLeftManager.getinstance().setEventListener(this);
		uploadRTs = new ArrayList<ResultToken>();
		imageOptions = new ArrayList<ImageOptions>();
		// Picture chooser adapter with 1 as its second argument; the album picker is also limited
		// to one picture below.
		picChoiceAdapter = new PicChoiceAdapter(getActivity(), 1);
		picChoiceAdapter.setEventListener(this);
		adapter = new CommunityNoteListAdapter(getActivity());
		adapter.setEventListener(this);
		adapter.setOnOpenListener(this);
		programId = getArguments().getLong("programId");
		programName = getArguments().getString("programName");
		programImg = getArguments().getString("programImg");
		topic = (Topic) getArguments().get("topic");
		isFromCommunity = getArguments().getInt("whereFrom", 0) == 1 ? true
				: false;
		// Without a topic argument no replies are requested here; setTopicId or setTopic must
		// supply one.
		if (topic != null) {
			reload();
		}

		// Analytics event counted each time this screen is created.
		MobclickAgent.onEvent(getActivity(),"openReplyList");
		RadioManager.getInstance().addOnRadioChangedListener(
				this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end and page start are reported in pairs from onPause and onResume.
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("Program-Post-Detail");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("Program-Post-Detail");
	}

	/**
	 * Called after view.setTopic reports a change. The header item views may then be new objects,
	 * so the order icon and all header click listeners are attached again.
	 */
	public void resetClickListener() {
		if (view != null && view.topicItemView != null) {
			resetOrderIcon();
			view.topicItemView.setEventListener(this);
			view.topicItemView.orderHeaderItemView.setOnClickListener(this);
			view.topicItemView.refresHeaderItemView.setOnClickListener(this);
			view.topicItemView.reportHeaderItemView.setOnClickListener(this);
			view.topicItemView.dianzanHeaderItemView.setOnClickListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// The layout is inflated only once and kept in relativeLayout. When the fragment comes
			// back from the back stack, the same view tree is returned, and onDestroyView detaches
			// it from its old parent so that this works.
			if (relativeLayout == null) {
				relativeLayout = (RelativeLayout) inflater.inflate(
						R.layout.communityreplylayout, container, false);
				relativeLayout2 = (RelativeLayout) relativeLayout
						.findViewById(R.id.community_reply);
				view = new ReplyListHomeView(getActivity(), topic);
				view.topicItemView.setEventListener(this);
				// Adds a non-selectable placeholder footer row below the replies.
				view.listView.addFooterView(new MusicView.PlaceHolderView(
						getActivity()), null, false);
				view.gridView.setAdapter(picChoiceAdapter);
				view.listView.setAdapter(adapter);
				view.listView.setListener(this);
				view.listView.setOnScrollListener(this);
				view.inputView.setEventListener(this);
				view.imageView.picImageView.setOnClickListener(this);
				view.inputView.picView.setOnClickListener(this);
				view.topicItemView.orderHeaderItemView.setOnClickListener(this);

				view.topicItemView.refresHeaderItemView.setOnClickListener(this);

				view.topicItemView.reportHeaderItemView.setOnClickListener(this);

				view.topicItemView.dianzanHeaderItemView.setOnClickListener(this);
				backImageView = (ImageView) relativeLayout
						.findViewById(R.id.reply_top_back);
				backImageView.setOnClickListener(this);
				replyImageView = (ImageView) relativeLayout
						.findViewById(R.id.reply_top_reply);
				replyImageView.setOnClickListener(this);
				enterImageView = (ImageView) relativeLayout
						.findViewById(R.id.reply_enter_community);
				enterImageView.setOnClickListener(this);
				titleTextView = (TextView) relativeLayout
						.findViewById(R.id.reply_top_title);
				// The title comes from the host activity's title manager, or is empty when it has
				// none for this fragment. The cast requires MainActivityV2 as host.
				titleTextView.setText(((MainActivityV2) getActivity())
						.fragmentTitleManager.getFragmentTitle(this) == null ? ""
						: ((MainActivityV2) getActivity()).fragmentTitleManager
								.getFragmentTitle(this));
				relativeLayout2.addView(view);
				if (topic != null) {
					view.setTopic(topic);
				}

				resetPlayingState();
				initDialog();
			}
			// A reply request that is still pending shows the list's loading state (2) for both
			// the empty and the more footers.
			if (replyRT != null) {
				view.listView.setEmptyState(2);
				view.listView.setMoreState(2);
			}
			resetOrderIcon();
			// Posts message 2 to the main-thread handler 100 ms after the view is created.
			new Timer().schedule(new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(2);
				}
			}, 100);

			// Restores the send-code button from the shared countdown. With no seconds left it is
			// clickable and shows the request label at text size 4; otherwise it is disabled and
			// shows the seconds left at text size 6.
			if (SendCodeTimeLeftManager.getinstance().getLeftTime() <= 0) {
				sendCodeDialogView.sendTextView.setClickable(true);
				sendCodeDialogView.sendTextView.setTextSize(TextSizeManager
						.getInstance().getTextSize(4));
				sendCodeDialogView.sendTextView.setText("获取验证码");
			} else {
				SendCodeTimeLeftManager.getinstance().setLeftTime(
						SendCodeTimeLeftManager.getinstance().getLeftTime());
				sendCodeDialogView.sendTextView.setClickable(false);
				sendCodeDialogView.sendTextView.setTextSize(TextSizeManager
						.getInstance().getTextSize(6));

				sendCodeDialogView.sendTextView
						.setText(SendCodeTimeLeftManager.getinstance()
								.getLeftTime() + "秒后重新获取");
			}

			// Re-applies the current topic, which also requests the full topic detail again each
			// time the view is created.
			setTopic(topic);
		} catch (Exception e) {
		}
		// Runs outside the try block. If onCreate already started a reply request that is still
		// pending, getReplys returns false and this starts nothing.
		if (topic != null) {
			reload();
		}

		return relativeLayout;
	}

	/**
	 * Builds the progress dialog, whose back key goes to onKey, and sendDialog. sendDialog
	 * switches its content between the authentication prompt and the send-code form. It cannot be
	 * cancelled by touch or back key, so only the views' own buttons close it.
	 */
	public void initDialog() {
		try {
			progressDialog = new Dialog(getActivity(), R.style.dialog);
			progressDialog.setOnKeyListener(this);
			myProgressBarView = new ProgressDialogView(getActivity());
			myProgressBarView.cancleImageView.setOnClickListener(this);
			progressDialog.setContentView(myProgressBarView);
			progressDialog.setCanceledOnTouchOutside(false);
			authenticationDialogView = new AuthenticationDialogView(
					getActivity());
			authenticationDialogView.setHintText(getResources().getString(
					R.string.community_send_hint));
			authenticationDialogView.cancleTextView.setOnClickListener(this);
			authenticationDialogView.loginTextView.setOnClickListener(this);
			sendCodeDialogView = new SendCodeDialogView(getActivity());

			sendCodeDialogView.closeImageView.setOnClickListener(this);
			sendCodeDialogView.sendTextView.setOnClickListener(this);
			sendCodeDialogView.sureButton.setOnClickListener(this);

			sendDialog = new Dialog(getActivity(), R.style.dialog);
			sendDialog.setCanceledOnTouchOutside(false);
			sendDialog.setCancelable(false);
			sendDialog.setContentView(authenticationDialogView);
			// Centers sendDialog and stretches it to full width, with height fitting its content.
			Window window = sendDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.CENTER;
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroyView() {
		// Detaching the kept layout from its parent lets the next onCreateView attach it again; a
		// view that still has a parent cannot be added to another ViewGroup.
		if (relativeLayout.getParent() != null) {
			((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Clears the shared album selection and unregisters from the countdown and radio managers,
		// so those singletons no longer call into this dead fragment.
		LocalImageHelper.getInstance().getCheckedItems().clear();
		SendCodeTimeLeftManager.getinstance().removeEventListener(this);
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		try {
			// Looks up the player plugin in the topic's web view and lets it release its
			// resources. Any failure is only printed.
			if (view.topicItemView.webView !=null) {
				BelnoroPlayer belnoroPlayer = (BelnoroPlayer) view.topicItemView.webView
						.getPluginManager().getPlugin("BelnoroPlayer");
				if (belnoroPlayer != null) {
					belnoroPlayer.onDestroy();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		relativeLayout = null;
		view = null;
		topic = null;
		adapter = null;
		// Stops the auto-refresh loop before the pending requests are cancelled, and the cancelled
		// token fields are set to null.
		stopRefresh();
		if (likeTopicRT != null) {
			likeTopicRT.cancel();
			likeTopicRT = null;
		}

		if (likeReplyRT != null) {
			likeReplyRT.cancel();
			likeReplyRT = null;
		}

		if (replyRT != null) {
			replyRT.cancel();
			replyRT = null;
		}

		if (topicRT != null) {
			topicRT.cancel();
			topicRT = null;
		}

		if (postReplyRT != null) {
			postReplyRT.cancel();
			postReplyRT = null;
		}

		if (sendCodeResultToken != null) {
			sendCodeResultToken.cancel();
			sendCodeResultToken = null;
		}

		if (verifyMobileResultToken != null) {
			verifyMobileResultToken.cancel();
			verifyMobileResultToken = null;
		}

		// Cancels every picture upload still in the list.
		for (int i = 0; i < uploadRTs.size(); i++) {
			if (uploadRTs.get(i) != null) {
				uploadRTs.get(i).cancel();
			}
		}

		postReplyIds = null;
		super.onDestroy();
	}

	public void setTopicId(long id) {
		Topic t = new Topic();
		t.topicId = id;
		t.subject = "";
		setTopic(t);
	}

	public void setTopic(Topic t) {
		// Always asks for a fresh topic detail.
		setTopic(t, true);
	}

	/**
	 * Fills programId, programImg and programName from the topic only when they are still empty,
	 * so values from the arguments take precedence. Returns what view.setTopic returns, or false
	 * when there is no view or any exception is thrown.
	 */
	public boolean setTopic(Topic t, boolean refresh) {
		try {
			boolean isChange = false;
			if (t != null) {
				if (t.programId != 0 && programId == 0) {
					programId = t.programId;
				}
				if (t.imgPath != null && !t.imgPath.equalsIgnoreCase("")
						&& (programImg == null
								|| programImg.equalsIgnoreCase(""))) {
					programImg = t.imgPath;
				}
				if (t.name != null && !t.name.equalsIgnoreCase("")
						&& (programName == null
								|| programName.equalsIgnoreCase(""))) {
					programName = t.name;
				}
			}
			// 是否不是同一个主题
			boolean diffTopic = (this.topic == null || t == null || topic.topicId != t.topicId);
			this.topic = t;
			if (view != null) {
				isChange = view.setTopic(t);
			}
			// With refresh false (used when the topic detail itself has just arrived), no further
			// detail request is made, which avoids a request loop.
			if (refresh && topic != null) {
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("t", String.format("%d", topic.topicId)); // topicID
				param.put("showType", "html");
				topicRT = DataManager.getInstance().getData("get_topic_v5",
						CommunityReplyListFragment.this, param);
			}
			if (adapter != null && diffTopic) {
				if (view != null) {
					view.listView.setEmptyState(2);
					view.listView.setMoreState(2);
				}
				adapter.removeAll();
				reload();
			}

			return isChange;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * l=1 asks for a like and l=0 removes it. The onRecvResult branch reads "l" back to set the
	 * icon or to undo the tap.
	 */
	public void likeTopic(long tId, int isLike) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("t", tId);
		param.put("l", isLike);
		likeTopicRT = DataManager.getInstance().getData("like_topic",
				CommunityReplyListFragment.this, param);
	}

	/**
	 * The list position travels in the parameters so that the answer can find and update the same
	 * adapter row.
	 */
	public void likeReply(long rId, int isLike, int position) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("r", rId);
		param.put("l", isLike);
		param.put("position", position);
		likeReplyRT = DataManager.getInstance().getData("like_reply",
				CommunityReplyListFragment.this, param);
	}

	/**
	 * Cancels a pending reply request first. getReplys starts nothing while replyRT is set, so
	 * without the cancel the reload in the new order would be skipped.
	 */
	public void setOrder(int order) {
		if (order != this.order) {
			this.order = order;
			resetOrderIcon();
			if (replyRT != null) {
				replyRT.cancel();
				replyRT = null;
			}
			reload();
		}
	}

	/**
	 * The label offers the opposite order: while descending it offers ascending display, and while
	 * ascending it offers descending display.
	 */
	private void resetOrderIcon() {
		if (view.topicItemView.orderHeaderItemView != null) {
			view.topicItemView.orderHeaderItemView.setText(order == ORDER_DESC
					? "正序显示" : "倒序显示");
			view.topicItemView.orderHeaderItemView
					.setIcon(order == ORDER_DESC ? R.mipmap.btn_sort
							: R.mipmap.btn_sort02);
		}
	}

	/**
	 * Continues from lastListId. The loading states are shown only when a request really started.
	 */
	private void loadMore() {
		if (getReplys(lastListId, loadReplyCount) && view != null) {
			view.listView.setEmptyState(2);
			view.listView.setMoreState(2);
		}
	}

	/**
	 * Start id 0 makes onRecvResult treat the answer as a first page and empty the adapter first.
	 */
	private void reload() {
		if (getReplys(0, loadReplyCount) && view != null) {
			view.listView.setMoreState(2);
		}
	}

	private boolean getReplys(long startId, int count) {
		return getReplys(startId, count, order);
	}

	/**
	 * Only one reply request can be pending at a time. lastListId is set to the start id when the
	 * request starts, and all numbers are sent as decimal strings. Returns true only when a
	 * request was started.
	 */
	private boolean getReplys(long startId, int count, int order) {
		if (replyRT == null) {
			lastListId = startId;
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("t", String.format("%d", topic.topicId)); // topicID
			param.put("s", String.format("%d", startId));// 起始回复id
			param.put("c", String.format("%d", count)); // 个数
			param.put("o", order == ORDER_ASC ? "asc" : "desc");
			param.put("showType", "html");
			replyRT = DataManager.getInstance().getData("get_reply_list_v1",
					CommunityReplyListFragment.this, param);
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRecvResult(Result<?> result, ResultToken token) {
		try {
			if (token == replyRT) {
				replyRT = null;
				if (view != null) {
					view.listView.setRefreshState(0);
				}
				ArrayList<Reply> replys;
				// A start id of "0" marks a first page, so the filter set and the list are emptied
				// before the new rows are added.
				boolean isFirst = ((String) token.getParametets().get("s"))
						.equalsIgnoreCase("0");
				if (isFirst) {
					postReplyIds.clear();
					adapter.removeAll();
				}
				// On failure the list shows empty-state 3 and more-state 4.
				if (!result.getSuccess()) {
					if (view != null) {
						view.listView.setEmptyState(3);
						view.listView.setMoreState(4);
					}
				} else if (result.getData() != null) {
					replys = (ArrayList<Reply>) result.getData();
					if (replys.size() > 0) {
						// lastListId is taken from the last reply before filtering, while the
						// states below use the size after filtering. A full page of 20 with one
						// filtered id counts as 19, which sets the end state 3.
						lastListId = replys.get(replys.size() - 1).replyId;
					}
					Iterator<Reply> iter = replys.iterator();
					while (iter.hasNext()) {
						Reply reply = iter.next();
						if (postReplyIds.contains(reply.replyId)) {
							iter.remove();
						}
					}
					if (view != null) {
						view.listView.setUpdateTime(new Date().getTime());
						view.listView
								.setEmptyState(replys.size() == loadReplyCount ? 1
										: 0);
						view.listView
								.setMoreState(replys.size() == loadReplyCount ? 1
										: 3);
					}
					if (replys.size() > 0) {
						adapter.addData(replys);
					}
				}
			} else if (token == topicRT) {
				// All three failure paths show the server message, or a default text when there is
				// none.
				String meessage = result.getMessage();
				if (!result.getSuccess()) {
					Toast.makeText(getActivity(),
							meessage == null ? "获取帖子详情失败" : meessage,
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.getData() == null) {
						Toast.makeText(getActivity(),
								meessage == null ? "获取帖子详情失败" : meessage,
								Toast.LENGTH_SHORT).show();
					} else {
						Topic t = (Topic) result.getData();
						if (t == null) {
							Toast.makeText(getActivity(),
									meessage == null ? "获取帖子详情失败" : meessage,
									Toast.LENGTH_SHORT).show();
						} else {
							PushClickData.pushCommunityReplyView("view",
									programId, t.topicId);
							// Copies liveState into loveState. It also stores the like state,
							// count and id used by the like button, then applies the topic without
							// asking for its detail again.
							t.loveState = t.liveState;
							isLike = t.isLike;
							likeCount = t.likeCount;
							topicId = t.topicId;
							// setTopic returns true when the header changed, in which case the
							// listeners must be attached again.
							if (setTopic(t, false)) {
								resetClickListener();
							}
							setPlayingTopic();
							view.topicItemView.praiseView.setValue(""
									+ likeCount);
							if (t.isLike == 1) {
								view.topicItemView.dianzanHeaderItemView
										.setIcon(R.mipmap.btn_prase_doon);
							} else if (t.isLike == 0) {
								view.topicItemView.dianzanHeaderItemView
										.setIcon(R.mipmap.btn_prase_do);
							}
						}
					}
				}
			} else if (token == postReplyRT) {
				// The submit button is enabled again on every answer, whether the post succeeded
				// or failed.
				postReplyRT = null;
				hideDialog();
				view.inputView.inputSubmitView.setClickable(true);
				if (!result.getSuccess()) {
					if (view != null) {
						view.endInput(false);
					}
					hideDialog();
					// Code 1060 means the server asks for mobile verification. Its data is the id
					// later sent as "v", the keyboard is closed, and the authentication prompt is
					// shown in sendDialog.
					if (result.getCode().equalsIgnoreCase("1060")) {
						notByReplyId = (Long) result.getData();
						KeyBoard.closKeyBoard(getActivity(), view);
						sendDialog.setContentView(authenticationDialogView);
						detailShow();
					} else {
						// Code 1062 still runs the after-post steps; the verification branch below
						// handles the same code the same way.
						if (result.getCode().equalsIgnoreCase("1062")) {
							doAfterPostReply();
						}
						MyToastUtil.ShowToastNew(result.getMessage(),
								getActivity());
					}
				} else {
					// A "point" entry in the meta data, if present, is shown as a points toast;
					// any error here is only printed.
					try {
						Point pointEntity = (Point) result.getMeta()
								.get("point");
						MyToastUtil.pointToast(getActivity(), pointEntity);
					} catch (Exception e) {
						e.printStackTrace();
					}
					long _reId = 0;
					try {
						// The new reply id is parsed from the data for the statistics call, and
						// stays 0 when it cannot be parsed.
						_reId = Long.parseLong(String.valueOf(result.getData()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					PushClickData.pushReplyStatistics(0, programId, _reId);
					doAfterPostReply();
				}
			} else if (token == postReportRt) {
				postReportRt = null;
				String message = result.getMessage();
				// Nothing is shown when the message is null or blank. On success the report dialog
				// is closed.
				if (message != null && !message.equals("")
						&& !message.trim().equals("") && message.length() > 0
						&& message.trim().length() > 0) {
					if (!result.getSuccess()) {
						Toast.makeText(getActivity(), result.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						if (alertDialog != null) {
							alertDialog.dismiss();
						}
						Toast.makeText(getActivity(), "举报成功",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (uploadRTs.contains(token)) {
				if (!result.getSuccess()) {
					// The toast numbers pictures from 1, so index 0 is reported as picture 1. One
					// failure ends the whole batch: every upload is cancelled, the slots and
					// tokens are cleared, and the submit button is enabled again.
					Toast.makeText(
							getActivity(),
							"上传第"
									+ (Integer
											.parseInt(String.valueOf(token.getParametets()
													.get("index"))) + 1)
									+ "图片失败", Toast.LENGTH_SHORT).show();
					uploadSuccess = false;
					uploadNum = 0;
					for (int i = 0; i < uploadRTs.size(); i++) {
						uploadRTs.get(i).cancel();
					}
					imageOptions.clear();
					uploadRTs.clear();
					view.inputView.inputSubmitView.setClickable(true);
					hideDialog();
				} else {
					if (progressDialog != null && progressDialog.isShowing()) {
						if (myProgressBarView != null) {
							// The progress text shows the number of the next picture, uploadNum +
							// 1.
							myProgressBarView.setTexts(uploadNum + 1);
						}
					}
					// Puts the server's result data into the picture's own slot, so the order of
					// the pictures is kept whatever order the answers arrive in.
					imageOptions.set(
							Integer.parseInt(String.valueOf(token.getParametets()
									.get("index"))),
							new ImageOptions(String.valueOf(result.getData())));
					uploadNum++;
					// When the count reaches the number of chosen pictures, the reply is posted
					// with the text still in the input. For example, with 2 pictures the second
					// success makes uploadNum 2, postReply runs, and the counters are reset.
					if (uploadNum == picChoiceAdapter.getSimpleCount()) {
						if (uploadSuccess) {
							view.inputView.inputSubmitView.setClickable(true);
							postReply(view.inputView.inputTextView.getText()
									.toString());
						} else {
							imageOptions.clear();
						}
						uploadNum = 0;
						uploadSuccess = true;
					}
				}
			} else if (token == sendCodeResultToken) {
				try {
					sendCodeResultToken = null;
					if (!result.getSuccess()) {
						MyToastUtil.ShowToastNew(result.getMessage(),
								getActivity());
					} else {
						// A successful send disables the button and starts a 60-second countdown
						// in the shared manager, which then reports the seconds left as type-23
						// events.
						sendCodeDialogView.sendTextView.setClickable(false);
						SendCodeTimeLeftManager.getinstance().setLeftTime(60);
						Toast.makeText(getActivity(), "发送成功，请在手机上查看",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}

			} else if (token == verifyMobileResultToken) {
				try {
					// The mobile number is read from the token's parameters before the field is
					// cleared.
					String mobile = (String) verifyMobileResultToken.getParametets()
							.get("m");
					verifyMobileResultToken = null;
					if (!result.getSuccess()) {
						MyToastUtil.ShowToastNew(result.getMessage(),
								getActivity());
						// Code 1062 is handled like success: the number is stored on the user, the
						// login state is refreshed, the dialog and keyboard are closed, and the
						// after-post steps run.
						if (result.getCode().equalsIgnoreCase("1062")) {
							if (UserCenter.getInstance().getSimpleUser() != null) {
								UserCenter.getInstance().getSimpleUser().mobile = mobile;
							}
							UserCenter.getInstance().login();
							if (sendDialog != null && sendDialog.isShowing()) {
								sendDialog.dismiss();
							}
							KeyBoard.closKeyBoard(getActivity(),
									relativeLayout);
							doAfterPostReply();
						}
					} else {
						if (UserCenter.getInstance().getSimpleUser() != null) {
							UserCenter.getInstance().getSimpleUser().mobile = mobile;
						}
						UserCenter.getInstance().login();
						if (sendDialog != null && sendDialog.isShowing()) {
							sendDialog.dismiss();
						}
						KeyBoard.closKeyBoard(getActivity(),
								relativeLayout);
						Toast.makeText(getActivity(),
								"手机验证成功", Toast.LENGTH_SHORT).show();
						try {
							Point pointEntity = (Point) result
									.getMeta().get("point");
							MyToastUtil.pointToast(getActivity(), pointEntity);
						} catch (Exception e) {
							e.printStackTrace();
						}
						doAfterPostReply();
					}
				} catch (Exception e) {
				}

			} else if (token == likeTopicRT) {
				try {
					// The requested value is read back from the token. On failure this.isLike is
					// set to the opposite of it, which undoes the flip made when the button was
					// tapped.
					int isLike = Integer.parseInt(String.valueOf(likeTopicRT.getParametets()
							.get("l")));
					likeTopicRT = null;
					if (!result.getSuccess()) {
						this.isLike = isLike == 1 ? 0 : 1;
						if (result.getMessage() != null) {
							Toast.makeText(getActivity(), isLike == 1
									? "点赞失败" : "取消点赞失败", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						// On success the data holds the new like count, and the icon follows the
						// requested state.
						view.topicItemView.praiseView.setValue(""
								+ result.getData());
						if (isLike == 0) {// 取消点赞
							view.topicItemView.dianzanHeaderItemView
									.setIcon(R.mipmap.btn_prase_do);
						} else {
							view.topicItemView.dianzanHeaderItemView
									.setIcon(R.mipmap.btn_prase_doon);
						}
					}
				} catch (Exception e) {
				}
			} else if (token == likeReplyRT) {
				// Both values come back from the request parameters. On success the row's like
				// flag and count are updated, and the adapter is told to redraw that position.
				int isLike = Integer.parseInt(String.valueOf(likeReplyRT.getParametets().get("l")));
				int position = Integer.parseInt(String.valueOf(likeReplyRT.getParametets().get("position")));
				likeReplyRT = null;
				if (!result.getSuccess()) {
					if (result.getMessage() != null) {
						Toast.makeText(getActivity(), isLike == 1
								? "点赞失败" : "取消点赞失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					adapter.getItem(position).isLike = isLike;
					adapter.getItem(position).likeCount = Integer
							.parseInt(String.valueOf(result.getData()));
					adapter.setLikeData(adapter.getItem(position), position);
				}
			} else if (token == deleteReplyToken) {
				// The position and reply id were sent as parameters, and adapter.removeReply uses
				// them to remove the row.
				int p = Integer.parseInt(String.valueOf(deleteReplyToken.getParametets()
						.get("position")));
				int replyId = Integer.parseInt(String.valueOf(deleteReplyToken.getParametets()
						.get("r")));
				deleteReplyToken = null;
				if (!result.getSuccess()) {
					MyToastUtil.ShowToastNew(result.getMessage(),
							getActivity());
				} else {
					MyToastUtil.ShowToastNew("删除回复成功",
							getActivity());
					adapter.removeReply(p, replyId);
				}

			} else if (token == deleteCommentToken) {
				// The position, reply id and comment id come from the request parameters, and are
				// used to remove the comment from its reply's row.
				int p = Integer.parseInt(String.valueOf(deleteCommentToken.getParametets()
						.get("position")));
				int replyId = Integer.parseInt(String.valueOf(deleteCommentToken.getParametets()
						.get("r")));
				int commentId = Integer.parseInt(String.valueOf(deleteCommentToken.getParametets()
						.get("c")));
				deleteCommentToken = null;
				if (!result.getSuccess()) {
					MyToastUtil.ShowToastNew(result.getMessage(),
							getActivity());
				} else {
					MyToastUtil.ShowToastNew("删除评论成功",
							getActivity());
					adapter.removeComment(p, replyId, commentId);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Records an analytics event with the program name from the arguments and closes the input. In
	 * descending order the new reply is at the top, so the list reloads from the start; in
	 * ascending order it is fetched by loading more after lastListId. Then the picture count, the
	 * slots and the chosen pictures are cleared.
	 */
	public void doAfterPostReply() {
		try {
			um_map = new HashMap<String, String>();
			um_map.put("name", getArguments().getString("programName"));
			MobclickAgent
					.onEvent(getActivity(), "post2", um_map);
			if (view != null) {
				view.endInput(true);
			}
			if (order == ORDER_DESC) {
				reload();
			} else {
				loadMore();
			}
			view.imageView.setTexts(0);
			imageOptions.clear();
			picChoiceAdapter.removeData();
		} catch (Exception e) {
		}
	}

	/**
	 * Same detail request as setTopic with refresh; onRecvResult handles the answer in its topicRT
	 * branch.
	 */
	public void getTopic() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("t", String.format("%d", topic.topicId)); // topicID
		param.put("showType", "html");
		topicRT = DataManager.getInstance().getData("get_topic_v5",
				CommunityReplyListFragment.this, param);
	}

	@Override
	public void onRefresh(View sender) {
		// Pull-to-refresh fetches both the topic detail and the first page of replies.
		getTopic();
		reload();
	}

	@Override
	public void onMore(View sender) {
		loadMore();
	}

	/**
	 * Retrying loads the next page again from lastListId.
	 */
	@Override
	public void onReload(View sender) {
		loadMore();
	}

	@Override
	public void onItemClick(ListView parent, AdapterView<?> view, View item,
			int position, long id) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Does nothing while a post is pending. Empty text with no attached images shows a toast and
	 * enables the submit button again.
	 */
	public void postReply(String content) {
		if (postReplyRT == null) {
			if (content.trim().equalsIgnoreCase("")
					&& imageOptions.size() == 0) {
				MyToastUtil.ShowToast("回复不能为空", getActivity());
				postReplyRT = null;
				view.inputView.inputSubmitView.setClickable(true);
			} else {
				// The post is only sent when MyTextWatcher.replyCurrentTime is 0; otherwise the
				// toast below is shown.
				if (MyTextWatcher.replyCurrentTime == 0) {
					view.inputView.beginPost();
					if (progressDialog != null && !progressDialog.isShowing()) {
						showProgessDialog();
					}
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("t", String.format("%d", topic.topicId)); // topicID
					param.put("pid", String.format("%d", topic.programId)); // programId
					param.put("c", content); // 内容
					// Attached images are sent as a JSON string of a ContentAttach of type "img"
					// holding the filled slots.
					if (imageOptions.size() > 0) {
						Gson gson = new Gson();
						param.put("contentAttach",
								gson.toJson(new ContentAttach(
										"img"
												, imageOptions)));
					}
					view.myTextWatcher.removeMessage(2);
					postReplyRT = DataManager.getInstance().getData(
							"post_reply_v5", CommunityReplyListFragment.this,
							param);

					if (myProgressBarView != null) {
						myProgressBarView.setTexts("回复中...");
					}
				} else {
					// The excess over 2000 bytes is halved and rounded up to characters. For
					// example, 2005 bytes gives 5 excess, which is shown as 3, and 2004 bytes
					// gives 2.
					MyToastUtil.ShowToast("回复超过限制" + ((MatcherPattern.getStringByte(content) - 2000) % 2 != 0 ? ((MatcherPattern.getStringByte(content) - 2000) / 2 + 1) + "字" : ((MatcherPattern.getStringByte(content) - 2000) / 2) + "字"),
							getActivity());
					view.inputView.inputSubmitView.setClickable(true);
					postReplyRT = null;
				}
			}
		}
	}

	@Override
	public void onSubmit(String content) {
		// Without pictures the text is posted at once. With pictures, one placeholder slot is
		// added per index and each picture is uploaded, and the upload answers in onRecvResult
		// post the reply. The submit button stays disabled meanwhile.
		if (picChoiceAdapter.getSimpleCount() == 0) {
			view.inputView.inputSubmitView.setClickable(false);
			postReply(content);
		} else if (content.trim().equalsIgnoreCase("")
				&& picChoiceAdapter.getSimpleCount() == 0) {
			MyToastUtil.ShowToast("回复不能为空", getActivity());
			postReplyRT = null;
			view.inputView.inputSubmitView.setClickable(true);
		} else {
			view.inputView.inputSubmitView.setClickable(false);
			uploadSuccess = true;
			showProgessDialog();
			for (int i = 0; i < picChoiceAdapter.getSimpleCount(); i++) {
				imageOptions.add(i, new ImageOptions());
				upLoadPicture(picChoiceAdapter.getItem(i), i);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			// The time-left display is hidden while the list is scrolled past its first item.
			if (firstVisibleItem > 0) {
				if (this.view != null) {
					this.view.setHideTimeLeft(true);
				}
			} else {
				if (this.view != null) {
					this.view.setHideTimeLeft(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Closes the input as soon as the user starts dragging the list.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			this.view.endInput(false);
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * Branches on the event type. 3 opens a profile, 4 and 0 open a reply's detail page, 11 and 26
	 * show long-press menus, 14 to 16 manage the chosen pictures, 22 toggles audio, 23 updates the
	 * countdown and 24 likes a reply.
	 */
	@Override
	public void onOpen(OpenEvent event) {
		try {
			if (event.getType() == 3) {

				// Only a logged-in user whose own id matches opens their own profile. Every other
				// case opens the other-user profile with the user id as an argument.
				if (UserCenter.getInstance().isLogin()) {
					if (event.getId() == UserCenter.getInstance().getUser().userId) {
						UserInfoFragment1 userInfoFragment = new UserInfoFragment1();
						((NavigateCallback) getActivity()).pushFragment(
								userInfoFragment, ((User) event.getData()).name);
					} else {
						UserInfoFragment1OtherUser userInfoFragment = new UserInfoFragment1OtherUser();
						Bundle bundle = new Bundle();
						long userId = event.getId();
						bundle.putLong("userId", userId);
						userInfoFragment.setArguments(bundle);
						((NavigateCallback) getActivity()).pushFragment(
								userInfoFragment, ((User) event.getData()).name);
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
			} else if (event.getType() == 4) {// 点击回复第一行
				// On a locked topic only a hint is shown; otherwise the reply's detail page opens
				// with its last flag set to true, while type 0 below passes false.
				if (topic.locked != 0) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.lockhint), Toast.LENGTH_SHORT)
							.show();
				} else {
					view.inputView.clearFocus();
					Reply reply = (Reply) event.getData();
					EnterCommunitytManager.enterCommunityCommentDirectNew(
							getActivity(), reply.replyId, isFromCommunity,
							true, topic.locked, this);
				}
			} else if (event.getType() == 11) {
				final boolean deleteAble = ((Reply) event.getData()).deleteAble;
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						getActivity());
				// The menu index matches the array order: 0 copies the text without images, 1
				// reports it, and 2 deletes it, an option offered only when the item is
				// deleteAble.
				dialog.setItems(deleteAble ? new String[] { "复制", "举报", "删除" }
						: new String[] { "复制", "举报" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									if (event.getData() instanceof Reply) {
										((SystemCopyCallback) getActivity())
												.systemCopy(
														HtmlUtil.deleteImg(((Reply) event
																.getData()).reply),
														getActivity());
									}
								} else if (which == 1) {
									if (event.getData() instanceof Reply) {
										report(((Reply) event.getData()).replyId,
												((Reply) event
														.getData()).user.username,
												"回复", ((Reply) event.getData()).reply);
									}
								} else if (which == 2) {
									if (event.getData() instanceof Reply) {
										HashMap<String, Object> param = new HashMap<String, Object>();
										// The reply id is sent as an int, along with the topic id
										// and the list position from the event id.
										param.put("r",
												(int) ((Reply) event.getData()).replyId);
										param.put("t", topic.topicId);
										param.put("position",
												(int) event.getId());
										deleteReplyToken = DataManager
												.getInstance()
												.getData(
														"delete_reply",
														CommunityReplyListFragment.this,
														param);
									}
								}
								dialog.dismiss();
							}
						});
				// Each create() call builds a new dialog, so the checked dialog is never showing,
				// and the menu is always shown.
				if (!dialog.create().isShowing()) {
					dialog.create().show();
				}

			} else if (event.getType() == 26) {
				final boolean deleteAble = ((Comment) event.getData()).deleteAble;
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						getActivity());
				dialog.setItems(deleteAble ? new String[] { "复制", "举报", "删除" }
						: new String[] { "复制", "举报" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									if (event.getData() instanceof Comment) {
										((SystemCopyCallback) getActivity())
												.systemCopy(
														HtmlUtil.deleteImg(((Comment) event
																.getData()).comment),
														getActivity());
									}
								} else if (which == 1) {
									if (event.getData() instanceof Comment) {
										report(((Comment) event.getData()).commentId,
												((Comment) event
														.getData()).user.username,
												"评论",
												((Comment) event.getData()).comment);
									}
								} else if (which == 2) {
									if (event.getData() instanceof Comment) {
										HashMap<String, Object> param = new HashMap<String, Object>();
										// Comments are deleted by comment id and reply id, both as
										// ints, with the row position from the event id.
										param.put("c",
												(int) ((Comment) event.getData()).commentId);
										param.put("r",
												(int) ((Comment) event.getData()).replyId);
										param.put("position",
												(int) event.getId());
										deleteCommentToken = DataManager
												.getInstance()
												.getData(
														"delete_comment",
														CommunityReplyListFragment.this,
														param);
									}
								}
								dialog.dismiss();
							}
						});
				if (!dialog.create().isShowing()) {
					dialog.create().show();
				}
			} else if (event.getType() == 0) {// 进入回复详情页面
				Reply reply = (Reply) event.getData();
				EnterCommunitytManager.enterCommunityCommentDirectNew(
						getActivity(), reply.replyId, isFromCommunity, false,
						topic.locked, this);
			} else if (event.getType() == 14) {// 上传图片
				showBuilder();
			} else if (event.getType() == 15) {// 删除图片
				// Removes the picture at the event's index and updates the picture count shown.
				picChoiceAdapter.reMoveSingleData((int) event.getId());
				view.imageView.setTexts(picChoiceAdapter.getSimpleCount());
			} else if (event.getType() == 16) {// 打开图片
				ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
				Bundle bundle = new Bundle();
				// Opens a full-screen pager over the chosen pictures, starting at the event's
				// index.
				bundle.putInt("image_index", (int) event.getId());
				bundle.putSerializable("image_urls",
						picChoiceAdapter.getList());
				imagePagerFragment.setArguments(bundle);
				((NavigateCallback) getActivity()).pushFragment(
						imagePagerFragment, "照片");
			} else if (event.getType() == 22) {// 播放音频
				// Toggles audio item number event id of this topic in RadioManager under type "t".
				RadioManager.getInstance().toggleAudio(String.valueOf(topic.topicId),"t",
						(int) event.getId());
			}else if (event.getType() == 23) {
				// The countdown's seconds left. At 0 or below the send button is enabled with the
				// request label; otherwise it is disabled and shows the seconds.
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

						sendCodeDialogView.sendTextView.setText(leftTime
								+ "秒后重新获取");
					}
				}
			} else if (event.getType() == 24) {
				if (UserCenter.getInstance().isLogin()) {
					Reply reply = (Reply) event.getData();
					int position = (int) event.getId();
					// Asks for the opposite of the reply's current like state. Users who are not
					// logged in are sent to the login screen.
					if (reply.isLike == 0) {
						likeReply(reply.replyId, 1, position);
					} else if (reply.isLike == 1) {
						likeReply(reply.replyId, 0, position);
					}
				} else {
					Fragment fragment = new LoginFragment();
					((NavigateCallback) getActivity()).pushFragment(fragment,
							getActivity().getResources().getString(
									R.string.login_name));
				}
			}
		} catch (Exception e1) {
		}
	}

	/**
	 * The camera and album choices are sent to onClick. The dialog is kept in alertDialog so that
	 * those clicks can close it.
	 */
	public void showBuilder() {
		builder = new AlertDialog.Builder(getActivity());
		picDialogView = new PicDialogView(getActivity());
		picDialogView.cameraTextView.setOnClickListener(this);
		picDialogView.photoTextView.setOnClickListener(this);
		builder.setView(picDialogView);
		alertDialog = builder.show();
		alertDialog.setCanceledOnTouchOutside(true);
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri u = null;
		// Results other than OK are ignored. Request 3021 carries the picture's URI in the
		// returned data. Request 3023 is the camera result, whose file is inserted into the media
		// store to get a content URI.
		if (resultCode != Activity.RESULT_OK) {
			return;
		} else {
			switch (requestCode) {
			case 3021:
				u = data.getData();
				break;
			case 3023:
				File f = new File(mCurrentPhotoFile.getPath());
				try {
					u = Uri.parse(MediaStore.Images.Media.insertImage(
							getActivity().getContentResolver(),
							f.getAbsolutePath(), null, null));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					// A picture too large to insert shows a size toast, and u stays null.
					Toast.makeText(getActivity(), "图片过大", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
				break;
			}
			// The URI is resolved to a file path through the DATA column. A missing URI, cursor or
			// path shows the failure toast instead of adding a picture.
			String[] proj = { MediaStore.Images.Media.DATA };
			if (u == null) {
				Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
			} else {
				Cursor cursor = getActivity().getContentResolver().query(u, proj,
						null, null, null);
				if (cursor == null) {
					Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
				} else {
					cursor.moveToFirst();
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					String path = cursor.getString(column_index);
					if (path == null) {
						cursor.close();
						Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT)
								.show();
					} else {
						cursor.close();
						picChoiceAdapter.addSingelData(path);
						view.imageView.setTexts(picChoiceAdapter
								.getSimpleCount());
						view.picManagerView.setVisibility(View.VISIBLE);
						view.gridView.setVisibility(View.VISIBLE);
						view.imageView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Resolves an album URI to a file path the same way as onActivityResult. The cursor is closed
	 * in finally, and an unknown column throws IllegalArgumentException, which is caught below.
	 */
	public void showPic(Uri uri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().getContentResolver().query(uri, proj,
					null, null, null);
			String path;
			try {
				cursor.moveToFirst();
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(column_index);
			} finally {
				cursor.close();
			}
			if (path == null) {
				Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
			} else {
				view.gridView.setAdapter(picChoiceAdapter);
				picChoiceAdapter.addSingelData(path);
				view.imageView.setTexts(picChoiceAdapter.getSimpleCount());
				view.picManagerView.setVisibility(View.VISIBLE);
				view.gridView.setVisibility(View.VISIBLE);
				view.imageView.setVisibility(View.GONE);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the target file in mCurrentPhotoFile so that the 3023 result can find the photo.
	 * Without a camera app nothing happens.
	 */
	protected void doTakePhoto() {
		try {
			PhotoUtil.PHOTO_DIR.mkdirs();
			mCurrentPhotoFile = new File(PhotoUtil.PHOTO_DIR,
					PhotoUtil.getPhotoFileName());
			Intent intent = PhotoUtil.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException notFoundException) {
		}

	}

	/**
	 * Works only while the playing item belongs to this topic's program. The phid is computed as
	 * in setPlayingTopic, and the view is updated only when it differs from lastPlayPhid.
	 */
	private void resetPlayingState() {
		int phid = -1;
		if (playingProgramAvailable) {
			if (RadioManager.getInstance().getmType() != null
					&& RadioManager.getInstance().getmType()
							.equalsIgnoreCase("t")) {
				if (RadioManager.getInstance().getCurrentPhid() == 0) {
					phid = (int) RadioManager.getInstance()
							.getCurrentPlayid();
				} else {
					phid = RadioManager.getInstance()
							.getCurrentPhid();
				}
			}
			if (phid != lastPlayPhid) {
				lastPlayPhid = phid;
				boolean isExistImage = false;
				// isExistImage is true when the content is a TopicTextImageView whose
				// audioTextImages is null, and in that case the view is not updated.
				if (view.topicItemView.contentView instanceof TopicTextImageView) {
					isExistImage = ((TopicTextImageView) (view.topicItemView.contentView)).audioTextImages == null;
				}

				if (view != null && view.topicItemView != null
						&& view.topicItemView.contentView != null
						&& !isExistImage) {
					view.topicItemView.setAudioChanged((int) lastPlayPhid);
				}
			}

		}
	}

	@Override
	public void onItemLongClick(ListView parent, AdapterView<?> view,
			View item, int position, long id) {
	}

	public void detailShow() {
		if (sendDialog != null && !sendDialog.isShowing()) {
			sendDialog.show();
		}
	}

	/**
	 * Every branch compares the clicked view with a stored view, and any exception is caught and
	 * dropped at the end.
	 */
	@Override
	public void onClick(View v) {
		try {

			if (v == backImageView) {
				((NavigateCallback) getActivity()).popFragment();
			} else if (v == authenticationDialogView.cancleTextView) {
				if (sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismiss();
				}
			} else if (v == authenticationDialogView.loginTextView) {
				// The authentication prompt's login button replaces sendDialog's content with the
				// send-code form.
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
				// A code is only requested for a non-empty number that passes
				// MatcherPattern.isMobileLeagle, and only while no send request is pending;
				// otherwise the mobile hint is shown.
				if (sendCodeDialogView.mobileEditText.getText() != null
						&& !sendCodeDialogView.mobileEditText.getText()
								.toString().equalsIgnoreCase("")
						&& MatcherPattern.isMobileLeagle(sendCodeDialogView.mobileEditText
								.getText().toString())) {
					if (sendCodeResultToken == null) {
						sendCodeDialogView.mobileHintTextView
								.setVisibility(View.GONE);
						HashMap<String, Object> param = new HashMap<String, Object>();
						param.put("t", 3);
						param.put("m",
								sendCodeDialogView.mobileEditText.getText()
										.toString().trim());
						sendCodeResultToken = DataManager.getInstance()
								.getData("send_verify_code",
										CommunityReplyListFragment.this,
										param);
					}
				} else {
					sendCodeDialogView.mobileHintTextView
							.setVisibility(View.VISIBLE);
				}
			} else if (v == sendCodeDialogView.sureButton) {
				// Checks the number first and then the code, showing the matching hint. The
				// verification is sent with type 3, the code, the number and notByReplyId as "v".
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
					if (sendCodeDialogView.codeEditText.getText() == null
							|| sendCodeDialogView.codeEditText.getText()
									.toString().equalsIgnoreCase("")) {
						sendCodeDialogView.codeHintTextView
								.setVisibility(View.VISIBLE);
					} else {
						if (verifyMobileResultToken == null) {
							sendCodeDialogView.codeHintTextView
									.setVisibility(View.GONE);
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put("t", 3);
							param.put("c", sendCodeDialogView.codeEditText
									.getText().toString().trim());
							param.put(
									"m",
									sendCodeDialogView.mobileEditText.getText()
											.toString().trim());
							param.put("v", notByReplyId);
							verifyMobileResultToken = DataManager.getInstance()
									.getData("verify_user_mobile",
											CommunityReplyListFragment.this,
											param);
						}
					}
				}
			} else if (v == enterImageView) {
				// When this screen was opened from the community, popping returns there; otherwise
				// the community home is opened for the topic's program.
				if (isFromCommunity) {
					((NavigateCallback) getActivity()).popFragment();
				} else {
					Program mProgram = new Program();
					mProgram.programId = topic.programId;
					mProgram.name = topic.name;
					mProgram.programType = topic.programType;
					EnterCommunitytManager.enterCommunityHomeDirect(
							getActivity(), mProgram);
				}

			} else if (v == replyImageView) {
				// Replying needs a login and an unlocked topic.
				if (UserCenter.getInstance().isLogin()) {
					if (topic.locked != 0) {
						Toast.makeText(getActivity(),
								getResources().getString(R.string.lockhint), Toast.LENGTH_SHORT)
								.show();
					} else {
						view.beginInput();
					}
				} else {
					Toast.makeText(getActivity(), "账户未登录", Toast.LENGTH_SHORT)
							.show();
					Fragment fragment = new LoginFragment();
					((NavigateCallback) getActivity()).pushFragment(fragment,
							getActivity().getResources().getString(
									R.string.login_name));
				}

			} else if (v == view.topicItemView.orderHeaderItemView) {
				setOrder(order == ORDER_ASC ? ORDER_DESC : ORDER_ASC);
			} else if (v == view.topicItemView.dianzanHeaderItemView) {
				LogUtils.e("view.topicItemView.dianzanHeaderItemView");
				// Flips isLike at once and sends the new value. The like_topic answer sets the
				// icon, or flips isLike back on failure.
				if (UserCenter.getInstance().isLogin()) {
					if (isLike == 1) {// 取消点赞
						LogUtils.e("取消赞");
						likeTopic(topicId, 0);
						isLike = 0;
						view.topicItemView.dianzanHeaderItemView
								.setText("点赞");
					} else if (isLike == 0) {// 点赞
						LogUtils.e("点赞");
						likeTopic(topicId, 1);
						isLike = 1;
						view.topicItemView.dianzanHeaderItemView
								.setText("点赞");
					}
				} else {
					Fragment fragment = new LoginFragment();
					((NavigateCallback) getActivity()).pushFragment(fragment,
							getActivity().getResources().getString(
									R.string.login_name));
				}
			} else if (v == view.topicItemView.refresHeaderItemView) {
				// This header item opens sharing for the topic with the program's image and name.
				ShareControlManager.ShareajmdTopic(getActivity(),
						programImg, programName, topic, programId);
			} else if (v == view.topicItemView.reportHeaderItemView) {
				// A report is only offered when the topic, its user, the user name and the subject
				// are all non-null.
				if (topic != null && topic.user != null
						&& topic.user.username != null && topic.subject != null)
					report(topic.topicId, topic.user.username, "发帖", topic.subject);
			} else if (view.inputView.picView == v) {
				// Hides the keyboard and shows the picture panel. The grid shows when pictures are
				// chosen, and the add button shows when none are.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.inputView.getEditText()
						.getWindowToken(), 0);
				view.picManagerView.setVisibility(View.VISIBLE);
				view.hintTextView.setVisibility(View.VISIBLE);
				if (picChoiceAdapter.getSimpleCount() == 0) {
					view.gridView.setVisibility(View.GONE);
					view.imageView.setVisibility(View.VISIBLE);
				} else {
					view.gridView.setVisibility(View.VISIBLE);
					view.imageView.setVisibility(View.GONE);
				}
			} else if (v == view.imageView.picImageView) {
				if (picChoiceAdapter.getSimpleCount() == 0) {
					showBuilder();
				} else {
					view.imageView.setVisibility(View.GONE);
					view.gridView.setVisibility(View.VISIBLE);
				}
			} else if (picDialogView != null && v == picDialogView.cameraTextView) {
				// Taking a photo needs mounted external storage.
				alertDialog.dismiss();
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					doTakePhoto();
				} else {
					Toast.makeText(getActivity(), "没有SD卡", Toast.LENGTH_SHORT).show();
				}
			} else if (picDialogView != null && v == picDialogView.photoTextView) {
				alertDialog.dismiss();
				LocalAlbumFragment localAlbumFragment = new LocalAlbumFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelable("re", resultReceiver);
				// Sets left size to 1 minus the chosen count, with a maximum of 1, so at most one
				// picture can be picked. With 0 chosen, 1 is left.
				LocalImageHelper.getInstance().setLefSize(
						(1 - picChoiceAdapter.getSimpleCount()));
				LocalImageHelper.getInstance().setMaxSize(1);
				localAlbumFragment.setArguments(bundle);
				((NavigateCallback) getActivity()).pushFragment(localAlbumFragment,  "选择相册");
			} else if (v == myProgressBarView.cancleImageView) {
				hideDialog();
				if (postReplyRT != null) {
					postReplyRT.cancel();
					postReplyRT = null;
				}
				Toast.makeText(getActivity(), "回复取消", Toast.LENGTH_SHORT).show();
				myProgressBarView.setTexts("上传中...");
				uploadSuccess = false;
				view.inputView.inputSubmitView.setClickable(true);
				uploadNum = 0;
				for (int i = 0; i < uploadRTs.size(); i++) {
					uploadRTs.get(i).cancel();
				}
				imageOptions.clear();
				uploadRTs.clear();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Requires a login. The report dialog calls post or cancle on this fragment, and alertDialog
	 * keeps it so that a successful report can close it.
	 */
	public void report(long topicId, String name, String typename, String content) {
		if (UserCenter.getInstance().isLogin()) {
			builder = new AlertDialog.Builder(getActivity());
			reportDialogView = new ReportDialogView(getActivity(), topicId, name,
					typename, content);
			reportDialogView.setListener(this);
			builder.setView(reportDialogView);
			if (!builder.create().isShowing()) {
				alertDialog = builder.show();
				alertDialog.show();
			}
		} else {
			Toast.makeText(getActivity(), "账户未登录", Toast.LENGTH_SHORT).show();
			Fragment fragment = new LoginFragment();
			((NavigateCallback) getActivity()).pushFragment(fragment,
					getActivity().getResources().getString(R.string.login_name));
		}

	}
	
	/**
	 * Starts the 10-second reload loop of the handler; stopRefresh ends it.
	 */
	public void refresh() {
		handler.sendEmptyMessage(1);
	}

	public void stopRefresh() {
		if (handler.hasMessages(1))
			handler.removeMessages(1);
	}
	@Override
	public void post(String reportType, String topicType, long topicId, String reportOther) {
		postReport(reportType, topicType, topicId, reportOther);
	}

	@Override
	public void cancle() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	/**
	 * reportOther is sent only when the report type is "其他" (other).
	 */
	public void postReport(String reportType, String topicType, long topicId,
			String reportOther) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("programId", programId); // programId
		param.put("reportType", reportType);
		param.put("topicType", topicType); // 发帖、回复、评论
		param.put("topicId", topicId);
		if (reportType.equalsIgnoreCase("其他")) {
			param.put("reportOther", reportOther);
		}
		postReportRt = DataManager.getInstance().getData("post_topic_report",
				CommunityReplyListFragment.this, param);
	}

	@Override
	public boolean isMediaEnabled() {
		// Media input is always enabled for this screen.
		return true;
	}

	/**
	 * Scales the picture, saves it to a file and uploads it as upload_file.png. The index sent
	 * with it tells onRecvResult which slot to fill. The bitmap is recycled after the request has
	 * been created.
	 */
	public void upLoadPicture(String filePath, int index) {
		Bitmap cliped = BitmapScale.getimage(filePath);

		HashMap<String, Object> param = new HashMap<String, Object>();
		UploadFile uploadFile = null;
		try {
			uploadFile = new UploadFile("upload_file.png",
					PhotoUtil.saveBitmapToFile(cliped));
		} catch (IOException e) {
			e.printStackTrace();
		}
		param.put("upfile", uploadFile);
		param.put("p", programId);
		param.put("index", index);
		ResultToken resultToken = DataManager.getInstance().getData(
				"upload_file", CommunityReplyListFragment.this, param);
		uploadRTs.add(resultToken);
		cliped.recycle();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back on the progress dialog cancels the post and every upload and resets the batch.
		// Returning true consumes the key, so the dialog's own back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideDialog();
			if (postReplyRT != null) {
				postReplyRT.cancel();
				postReplyRT = null;
			}
			Toast.makeText(getActivity(), "回复取消", Toast.LENGTH_SHORT).show();
			uploadSuccess = false;
			view.inputView.inputSubmitView.setClickable(true);
			uploadNum = 0;
			for (int i = 0; i < uploadRTs.size(); i++) {
				uploadRTs.get(i).cancel();
			}
			imageOptions.clear();
			uploadRTs.clear();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		try {
			if (RadioManager.getInstance().getmPlayListItems() != null
					&& RadioManager.getInstance().getmType() != null && topic != null) {
				// The flag is true only when the playing item's programId equals this fragment's
				// programId, the play type is "t" and the played ids equal this topic's id.
				playingProgramAvailable = RadioManager.getInstance()
						.getPlayListItem().programId == programId
						&& RadioManager.getInstance().getmType()
								.equalsIgnoreCase("t")
						&& RadioManager.getInstance().getmIds()
								.equalsIgnoreCase(String.valueOf(topic.topicId));
			}

			resetPlayingState();
		} catch (Exception e) {
		}
	}

	@Override
	public void onRadioTimeChanged(RadioTime radioTime) {
	}

	@Override
	public void backEvent() {
		((NavigateCallback) getActivity()).popFragment();
	}

	@Override
	public void onStreamChanged(ArrayList<PlayListItem> playListItems,
			int position) {
		// An empty list or a negative position leaves the flag unchanged. Otherwise it becomes
		// true when the item at the position belongs to the topic's program; this only sets the
		// flag and does not redraw the view.
		if (playListItems == null || playListItems.size() == 0) {
			return;
		}
		if (position < 0) {
			return;
		}
		if (playListItems.size() > position
				&& playListItems.get(position) != null) {
			try {
				playingProgramAvailable = playListItems != null
						&& playListItems.size() > 0
						&& playListItems.size() > position
						&& playListItems.get(position) != null
						&& playListItems.get(position).programId == topic.programId;
			} catch (Exception e) {
				playingProgramAvailable = false;
			}
		}

	}

}
