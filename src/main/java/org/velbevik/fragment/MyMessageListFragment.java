/*
 * Shows one private or group message conversation and lets the user send text with at most the
 * picture slots the picker allows. Message pages are fetched through DataManager under
 * "msg_get_msglist": dir 1 appends after the last shown message and dir 2 prepends older ones.
 * Every answer comes back to onRecvResult, which routes it by comparing the token with rt (list
 * loads), sendResultToken (the post) or uploadRTs (picture uploads). A send with pictures first
 * uploads each one into its own imageOptions slot, and only when the batch finishes without
 * failure does it call postMessage with the attachment JSON. The handler polls for new messages
 * while the list sits near its bottom.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.adapter.MyMessageListAdapter;
import org.velbevik.adapter.PicChoiceAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.ImageOptions;
import org.velbevik.entity.LocalFile;
import org.velbevik.entity.PrivateMessage;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.base.upload.UploadFile;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.myview.PicDialogView;
import org.velbevik.myview.ProgressDialogView;
import com.belnoro.android.base.utils.BitmapScale;
import org.velbevik.utils.LocalImageHelper;
import org.velbevik.utils.MatcherPattern;
import org.velbevik.utils.MessageCompare;
import org.velbevik.utils.MyToastUtil;
import com.belnoro.android.base.utils.PhotoUtil;
import org.velbevik.widget.ListView;
import org.velbevik.widget.MessageInputView;
import org.velbevik.widget.MyProgressBarView;

/**
 * One object is the callback for list events, data results, input, scrolling, clicks, adapter open
 * events and progress-dialog keys, so every handler below shares the same token and counter
 * fields.
 */
public class MyMessageListFragment extends BaseFragment implements ListView.ListViewEventListener,
		OnRecvResultListener, InputMediaToggle.MediaResponse, AbsListView.OnScrollListener,
		MessageInputView.InputViewListener, View.OnClickListener, OnOpenListener, DialogInterface.OnKeyListener {

	/**
	 * Conversation id, sent as "u" on every request; splitGroupId derives "pid" from it for group
	 * types.
	 */
	private String id;
	/**
	 * Conversation type sent as "t"; "p" and "g" change how splitGroupId builds "pid".
	 */
	private String type;
	/**
	 * Backing list given to the adapter in onCreate.
	 */
	private ArrayList<PrivateMessage> data;
	private MyMessageListAdapter adapter;
	private ListView myNote_list;
	public RelativeLayout layout3;
	private MessageInputView inputView;
	/**
	 * Token of the single list load in flight; while it is non-null, getMyMessages, loadOld and
	 * loadmore refuse to start another, and onRecvResult clears it.
	 */
	private ResultToken rt;
	/**
	 * Tokens of the current picture-upload batch; onRecvResult recognises upload answers only by
	 * membership in this list.
	 */
	private ArrayList<ResultToken> uploadRTs;
	private RelativeLayout v;
	/**
	 * Token of the pending post; postMessage does nothing while it is non-null.
	 */
	private ResultToken sendResultToken;
	private LinearLayout layout;
	private LinearLayout layout2;
	/**
	 * Goes false once any upload in the batch fails or the batch is cancelled; read when uploadNum
	 * reaches the picture count.
	 */
	private boolean uploadSuccess = true;
	private int scrollState;
	private ProgressDialogView sendMessageProgressBarView;
	private MyProgressBarView myProgressBarView;

	public ImageView imageView;
	public GridView gridView;
	public LinearLayout linearLayout;
	private Dialog progressDialog;
	private AlertDialog.Builder builder;
	private PicDialogView picDialogView;
	private AlertDialog alertDialog;
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private PicChoiceAdapter picChoiceAdapter;
	/**
	 * Number of successful upload answers in the current batch, compared with
	 * picChoiceAdapter.getSimpleCount() to decide when to post.
	 */
	private int uploadNum = 0;
	private ResultReceiver resultReceiver;
	/**
	 * Sorts the messages returned by a successful post before they are appended.
	 */
	private MessageCompare messageCompare;
	/**
	 * One slot per chosen picture, pre-filled in onSubmit and replaced by index as uploads answer,
	 * so the attachment order follows the picture grid rather than the order of the answers.
	 */
	private ArrayList<ImageOptions> imageOptions;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (adapter.getCount() > 0) {
					// Polls for messages after the last shown id; loadmore silently refuses while
					// another list load is pending.
					loadmore(adapter.getItem(adapter.getCount() - 1).message_id);
				}
				// Re-posts itself every 30 seconds whether or not a load started, so polling
				// continues until onScroll or onDestroyView removes what 1.
				handler.sendEmptyMessageDelayed(1, 30000);
			}else if(msg.what == 2){
				layout3.setVisibility(View.GONE);
			}
		};
	};

	/**
	 * Builds the send/upload progress dialog once; its cancel image goes to onClick and its keys
	 * go to onKey. An exception leaves progressDialog null, which showProgessDialog and hideDialog
	 * both check.
	 */
	public void initDialog() {
		try {
			progressDialog = new Dialog(getActivity(), R.style.dialog);
			progressDialog.setOnKeyListener(this);
			sendMessageProgressBarView = new ProgressDialogView(getActivity());
			sendMessageProgressBarView.cancleImageView
					.setOnClickListener(this);
			progressDialog.setContentView(sendMessageProgressBarView);
			// Outside touches cannot close it, so it closes only through the cancel image, the
			// Back key or hideDialog, the first two resetting the upload state.
			progressDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {

		}
	}

	public void showProgessDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * Creates the photo directory, remembers the target file in mCurrentPhotoFile and starts the
	 * camera with request 3023; onActivityResult reads the picture back from that field. Without a
	 * camera activity nothing happens.
	 */
	protected void doTakePhoto() {
		try {
			PhotoUtil.PHOTO_DIR.mkdirs();
			mCurrentPhotoFile = new File(PhotoUtil.PHOTO_DIR,PhotoUtil.getPhotoFileName());
			Intent intent = PhotoUtil.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent,3023);
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * Resolves a content Uri to a file path and adds it as the chosen picture; when the path is
	 * null, nothing is added.
	 */
	public void showPic(Uri uri) {
		@SuppressWarnings("deprecation")
		Cursor cursor = null;
		try {
			// Only the DATA column is queried; the first row's value is taken as the file path.
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = getActivity().getContentResolver().query(uri, proj,
					null, null, null);
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			String path = cursor.getString(column_index);
			if (path == null) {
				Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
			} else {
				// Adding a path swaps the placeholder image for the grid so the new picture is
				// visible.
				picChoiceAdapter.addSingelData(path);
				gridView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Builds the camera/album chooser; both options come back to onClick, which dismisses
	 * alertDialog before acting.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must carry "id" and "type" before any request is built.
		id = getArguments().getString("id");
		type = getArguments().getString("type");
		data = new ArrayList<PrivateMessage>();
		adapter = new MyMessageListAdapter(getActivity(), data);
		picChoiceAdapter = new PicChoiceAdapter(getActivity(), 1);
		// Picture grid events such as add, remove and preview arrive in onOpen.
		picChoiceAdapter.setEventListener(this);
		// Handed to the album fragment; on result code 2 it adds every checked item through
		// showPic, then clears the helper's checked list so the next album visit starts with
		// nothing selected.
		resultReceiver = new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode,Bundle resultData) {
				if (resultCode == 2) {
					try {
						List<LocalFile> checkedItems = LocalImageHelper.getInstance().getCheckedItems();
						for (int i = 0; i < checkedItems.size(); i++) {
							showPic(Uri.parse(checkedItems.get(i).getOriginalUri()));
						}
						LocalImageHelper.getInstance().getCheckedItems().clear();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		uploadRTs = new ArrayList<ResultToken>();
		imageOptions = new ArrayList<ImageOptions>();
		// The first load starts before any view exists; the null-v checks in reloadMyMessages and
		// onRecvResult cover this, and onCreateView shows a loading bar if it is still pending.
		reloadMyMessages();
		initDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built once and reused; onDestroyView detaches v from its old parent so
		// it can be returned again here.
		if (v == null) {
			linearLayout = new LinearLayout(getActivity()){
				@Override
				protected void onSizeChanged(int w, int h, int oldw, int oldh) {
					super.onSizeChanged(w, h, oldw, oldh);
					// Any shrink in height posts what 2 to hide the picture panel, e.g. 1200 to
					// 700 gives 500 > 0.
					if(oldh - h > 0 ){
						handler.sendEmptyMessage(2);
					}
				}
			};
			linearLayout.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			v = (RelativeLayout) inflater.inflate(R.layout.my_note_list_view,
					container, false);
			setContextView(this, v);
			v.addView(linearLayout, layoutParams);

			layout2 = (LinearLayout) v.findViewById(R.id.send_message_layout);
			inputView = new MessageInputView(getActivity());
			inputView.setEventListener(this);
			inputView.picView.setOnClickListener(this);
			layout2.addView(inputView);
			// 动态添加列表显示部分
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layout = (LinearLayout) v.findViewById(R.id.myNoteListLayout);
			myNote_list = new ListView(getActivity());

			myNote_list.setOnScrollListener(this);
			myNote_list.listView
					.setSelector(getResources().getDrawable(R.drawable.list_selector));
			myNote_list.setListener(this);
			myNote_list.setRefreshEnable(true);
			myNote_list.setMoreEnable(false);
			myNote_list.setAdapter(adapter);
			myNote_list.setDividerNull();
			// ALWAYS_SCROLL keeps the list pinned to its last row as rows are added; onRecvResult
			// switches to NORMAL only when prepending history.
			myNote_list.getPullRefreshListView().setTranscriptMode(
					AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			layout.addView(myNote_list, layoutParams1);
			layout3 = (RelativeLayout) v.findViewById(R.id.pic_layout);
			imageView = (ImageView) v.findViewById(R.id.message_image);
			imageView.setOnClickListener(this);
			gridView = (GridView) v.findViewById(R.id.message_gridview);
			gridView.setAdapter(picChoiceAdapter);

			// A load started in onCreate may still be pending; onRecvResult removes this bar when
			// rt answers.
			if (rt != null) {
				showPostMessageProgressbar("正在加载");
			}
		}
		messageCompare = new MessageCompare();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, paired with onPause under the same page name.
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("Program-Private-Post");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("Program-Private-Post");
	}

	@Override
	public void onDestroyView() {

		// Both views are detached so the cached v and the bar can be attached again when the view
		// is recreated.
		if (myProgressBarView != null && myProgressBarView.getParent() != null) {
			((ViewGroup) myProgressBarView.getParent())
					.removeView(myProgressBarView);
		}
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		// Stops polling while no view exists.
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		v = null;
		rt = null;
		// Outstanding uploads are cancelled; rt and sendResultToken are only dropped, so a late
		// list answer no longer matches rt.
		handler = null;
		for (int i = 0; i < uploadRTs.size(); i++) {
			if (uploadRTs.get(i) != null) {
				uploadRTs.get(i).cancel();
			}
		}

		sendResultToken = null;
		super.onDestroy();
	}

	@Override
	public void onRefresh(View view) {
		// Pull-to-refresh loads the page before the first shown id; with an empty list nothing is
		// requested.
		if (adapter.getCount() > 0) {
			loadHistoryMessages(adapter.getItem(0).message_id);
		}
	}

	@Override
	public void onMore(View view) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes end in a content Uri that is resolved to a file path through the DATA
		// column, as showPic does.
		Uri u = null;
		Activity activity = getActivity();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3023:
				// The camera wrote to mCurrentPhotoFile; inserting it into the media store yields
				// the content Uri to query.
				File f = new File(mCurrentPhotoFile.getPath());
				try {
					u = Uri
							.parse(MediaStore.Images.Media.insertImage(
									getActivity().getContentResolver(),
									f.getAbsolutePath(), null, null));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					Toast.makeText(getActivity(), "图片过大", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
				break;
			case 3021:
				// Request 3021 supplies the picked Uri directly in the result intent.
				u = data.getData();
				break;
			}

			String[] proj = { MediaStore.Images.Media.DATA };
			@SuppressWarnings("deprecation")
			Cursor cursor = null;
			// A null Uri, a null cursor or a null path each end with the same failure toast.
			if (u == null) {
				Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();

			} else {
				cursor = getActivity().getContentResolver().query(u, proj,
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
						Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
					} else {
						cursor.close();
						picChoiceAdapter.addSingelData(path);
						gridView.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onReload(View view) {
		reloadMyMessages();
	}

	@Override
	public void onItemClick(ListView view, AdapterView<?> parent, View v,
			int position, long id) {

	}

	@Override
	public void onItemLongClick(ListView view, AdapterView<?> parent, View v,
			int position, long id) {

	}

	/**
	 * When a load is already pending, the list shows empty state 2, but only once the view exists.
	 */
	private void loadHistoryMessages(long index) {
		if (!loadOld(index) && null != v) {
			myNote_list.setEmptyState(2);
		}
	}

	private void reloadMyMessages() {
		if (!getMyMessages() && null != v) {
			myNote_list.setEmptyState(2);
		}
	}

	/**
	 * First page: 20 messages, dir 1, no "l" anchor.
	 */
	private boolean getMyMessages() {
		if (rt != null) {
			return false;
		} else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("u", id);
			param.put("t", type);
			param.put("c", 20);
			param.put("dir", 1);
			rt = DataManager.getInstance().getData("msg_get_msglist", this,
					param);
			return true;
		}
	}

	/**
	 * Older page: 20 messages before id index with dir 2, which onRecvResult prepends.
	 */
	private boolean loadOld(long index) {
		if (rt != null) {
			return false;
		} else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("u", id);
			param.put("c", 20);
			param.put("l", index);
			param.put("t", type);
			param.put("dir", 2);
			rt = DataManager.getInstance().getData("msg_get_msglist", this,
					param);
			return true;
		}
	}

	/**
	 * Newer page: 20 messages after id index with dir 1, which onRecvResult appends.
	 */
	private boolean loadmore(long index) {
		if (rt != null) {
			return false;
		} else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("u", id);
			param.put("c", 20);
			param.put("l", index);
			param.put("t", type);
			param.put("dir", 1);
			rt = DataManager.getInstance().getData("msg_get_msglist", this,
					param);
			return true;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			// List-load answer: the branch is chosen by the "dir" parameter stored in the token,
			// so handling follows whichever loader started the request.
			if (resultToken == rt) {
				if (v != null && myProgressBarView != null) {
					v.removeView(myProgressBarView);
				}
				rt = null;
				if (v != null) {
					myNote_list.setRefreshState(0);
				}

				// A failure shows the error state only when nothing is on screen yet; with
				// existing messages it is ignored.
				if (!result.getSuccess()) {
					if (v != null && adapter.getCount() == 0) {
						myNote_list.setEmptyState(3);
					}
				} else {
					ArrayList<PrivateMessage> messages = (ArrayList<PrivateMessage>) result
							.getData();
					// Only when both the answer and the list are empty is the empty tip shown; an
					// empty dir 1 answer on a filled list changes nothing.
					if (messages.size() == 0 && adapter.getCount() == 0) {
						myNote_list.emptyView.setTip(getResources()
								.getString(R.string.my_topic_message_null));
					} else {
						if (v != null) {
							myNote_list.setUpdateTime(new Date().getTime());
						}
						if (String.valueOf(
								resultToken.getParametets().get("dir"))
								.equalsIgnoreCase("1")) {
							myNote_list
									.getPullRefreshListView()
									.setTranscriptMode(
											AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							if (messages != null && messages.size() > 0) {
								// Appends, then selects the last row so the newest message is
								// visible.
								adapter.addData(messages);
								myNote_list.listView.setSelection(adapter
										.getCount() - 1);
							}
						} else if (String.valueOf(
								resultToken.getParametets().get("dir"))
								.equalsIgnoreCase("2")) {
							if (messages.size() == 0) {
								// An empty dir 2 answer means no older messages; the toast is the
								// only effect.
								Toast.makeText(getActivity(), "已无更多历史消息",
										Toast.LENGTH_SHORT).show();
							} else {
								myNote_list
										.getPullRefreshListView()
										.setTranscriptMode(
												AbsListView.TRANSCRIPT_MODE_NORMAL);
								adapter.addDataList(messages);
								// Selecting index messages.size() keeps the previously first row
								// on screen; with 20 fetched, row 20 is the old top row.
								myNote_list.listView.setSelection(messages.size());
							}
						}
					}
				}
			} else if (resultToken == sendResultToken) {
				// Post answer: the submit button and dialog are restored either way; on failure a
				// server message is toasted only if it is not blank.
				sendResultToken = null;
				hideDialog();
				inputView.inputSubmitView.setClickable(true);
				if (!result.getSuccess()) {
					String msg = result.getMessage();
					if (msg != null && !msg.equals("") && msg.trim().length() > 0) {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					ArrayList<PrivateMessage> sendArrayList = (ArrayList<PrivateMessage>) result
							.getData();
					Collections.sort(sendArrayList, messageCompare);
					// Success clears the text, chosen pictures and attachments so the next send
					// starts empty.
					inputView.endPost(true);
					picChoiceAdapter.removeData();
					imageOptions.clear();
					myNote_list
							.getPullRefreshListView()
							.setTranscriptMode(
									AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					adapter.addData(sendArrayList);
				}
			} else if (uploadRTs.contains(resultToken)) {
				// The "index" parameter identifies the picture; index 0 is reported as picture 1.
				if (!result.getSuccess()) {
					Toast.makeText(
							getActivity(),
							"上传第"+ (Integer.parseInt(String.valueOf(
									resultToken.getParametets().get("index"))) + 1) + "图片失败",Toast.LENGTH_SHORT).show();
					uploadSuccess = false;
					// The rest of the batch is cancelled, as cancel does, so its late answers are not
					// counted into the next send.
					for (int i = 0; i < uploadRTs.size(); i++) {
						uploadRTs.get(i).cancel();
					}
					uploadRTs.clear();
					inputView.inputSubmitView.setClickable(true);
					hideDialog();
				} else {
					if(progressDialog != null && progressDialog.isShowing()){
						if(sendMessageProgressBarView != null){
							// The dialog shows the count including this answer, e.g. uploadNum 1
							// shows 2.
							sendMessageProgressBarView.setTexts(uploadNum + 1);
						}
					}
					// Each answer fills its own slot; with three pictures answering 2, 0, 1,
					// uploadNum reaches 3 and the slots stay in grid order.
					imageOptions
							.set(Integer.parseInt(String.valueOf(resultToken
									.getParametets().get("index"))),
									new ImageOptions(String.valueOf(result.getData())));
					uploadNum++;
					if (uploadNum == picChoiceAdapter.getSimpleCount()) {
						if (uploadSuccess) {
							inputView.inputSubmitView.setClickable(true);
							// Posts the current edit text, so text changed during uploading is
							// what gets sent.
							postMessage(inputView.getEditText().getText()
									.toString());
						} else {
							imageOptions.clear();
						}
						// Counters are reset for the next batch whether or not it succeeded.
						uploadNum = 0;
						uploadSuccess = true;
					}
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSubmit(String content) {
		// Without pictures the text goes straight to postMessage, which does its own blank and
		// length checks.
		if (picChoiceAdapter.getSimpleCount() == 0) {
			inputView.inputSubmitView.setClickable(false);
			postMessage(content);
		} else {
			// With pictures, blank text is rejected before any upload starts.
			if (content.trim().equalsIgnoreCase("")) {
				MyToastUtil.ShowToast("回复不能为空", getActivity());
				sendResultToken = null;
				inputView.inputSubmitView.setClickable(true);
			} else {
				inputView.inputSubmitView.setClickable(false);
				uploadSuccess = true;
				uploadNum = 0;
				imageOptions.clear();
				showProgessDialog();
				for (int i = 0; i < picChoiceAdapter.getSimpleCount(); i++) {
					// add(i, ...) on the cleared list creates slot i so the later set(index) in
					// onRecvResult has a target.
					imageOptions.add(i, new ImageOptions());
					upLoadPicture(picChoiceAdapter.getItem(i), i);
				}
			}
		}
	}

	/**
	 * Scales the picture, writes it to a file and uploads it under "upload_file" with its slot
	 * index. If the file cannot be written, no request is made for it, the batch is marked failed
	 * and submit is re-enabled.
	 */
	public void upLoadPicture(String path, int index) {
		Bitmap cliped = BitmapScale.getimage(path);
		Map<String, Object> param = new HashMap<String, Object>();
		UploadFile uploadFile = null;
		try {
			uploadFile = new UploadFile("upload_file.png",
					PhotoUtil.saveBitmapToFile(cliped));
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "上传第" + (index + 1) + "图片失败",
					Toast.LENGTH_SHORT).show();
			uploadSuccess = false;
			inputView.inputSubmitView.setClickable(true);
			hideDialog();
			cliped.recycle();
			return;
		}
		param.put("upfile", uploadFile);
		param.put("p", id);
		param.put("index", index);

		ResultToken resultToken = DataManager.getInstance().getData(
				"upload_file", this, param);
		uploadRTs.add(resultToken);
		// The bitmap is recycled only after it has been written to the file.
		cliped.recycle();
	}

	/**
	 * Reuses one bar instance and centres it in v, so v must already exist.
	 */
	public void showPostMessageProgressbar(String content) {
		if (myProgressBarView == null) {
			myProgressBarView = new MyProgressBarView(getActivity());
		}
		myProgressBarView.settext(content);
		RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		v.addView(myProgressBarView, reLayoutParams);
	}

	public void postMessage(String content) {
		// Only one post at a time; repeated calls while a post is pending are ignored.
		if (sendResultToken == null) {
			if (content.trim().equals("")) {
				Toast.makeText(getActivity(), "内容不能为空", Toast.LENGTH_SHORT).show();
				sendResultToken = null;
				inputView.inputSubmitView.setClickable(true);
			} else if (MatcherPattern.getStringByte(content) > 500) {
				sendResultToken = null;
				inputView.inputSubmitView.setClickable(true);
				Toast.makeText(getActivity(), "输入字数不能超过500", Toast.LENGTH_SHORT)
						.show();
			} else {
				inputView.beginPost();
				if (progressDialog != null && !progressDialog.isShowing()) {
					showProgessDialog();
				}
				if(sendMessageProgressBarView != null){
					sendMessageProgressBarView.setTexts("发送中...");
				}
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("c", content);
				param.put("u", id);

				// The last shown message id is sent as "l" only when the list has rows.
				if (adapter.getCount() > 0) {
					param.put("l", adapter.getItem(adapter.getCount() - 1).message_id);
				}
				param.put("t", type);
				param.put("pid", splitGroupId());
				// Attachments are sent as JSON only when uploads filled imageOptions; a text-only
				// send omits the key.
				if (imageOptions.size() > 0) {
					Gson gson = new Gson();
					param.put("contentAttach", gson.toJson(new ContentAttach("img",imageOptions)));
				}
				sendResultToken = DataManager.getInstance().getData("msg_post_message_v1", this, param);
			}
		}
	}

	/**
	 * For type "g" with an id of exactly two underscore parts whose second part is non-empty,
	 * returns that part without its first character, e.g. "a_b123" gives "123". Every other case
	 * returns the id unchanged, except a null or empty type, which gives "".
	 */
	public String splitGroupId() {
		String id = "";
		if (null == type || type.equalsIgnoreCase("")) {

		} else if (type.equalsIgnoreCase("p")) {
			id = this.id;
		} else if (type.equalsIgnoreCase("g")) {
			if (!this.id.contains("_")) {
				id = this.id;
			} else {
				String string[] = this.id.split("_");
				if (null == string || string.length != 2) {
					id = this.id;
				} else if (null == string[1] || string[1].equalsIgnoreCase("")
						|| string.length < 2) {
					id = this.id;
				} else {
					try {
						id = string[1].substring(1);
					} catch (Exception e) {
						id = this.id;
					}
				}
			}
		} else {
			id = this.id;
		}
		return id;

	}

	@Override
	public boolean isMediaEnabled() {
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Drops focus, hides the keyboard and closes the picture panel; runs when the user starts a
	 * touch scroll.
	 */
	public void endInput() {
		inputView.getEditText().clearFocus();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputView.getEditText().getWindowToken(), 0);
		layout3.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			endInput();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// At the top of the list polling stops; because this check comes first, a list that fits
		// on one screen never polls.
		if(firstVisibleItem == 0){
			LogUtils.e("firstVisibleItem");
			if (handler.hasMessages(1)) {
				handler.removeMessages(1);
			}
		}else if ((firstVisibleItem + visibleItemCount) > (totalItemCount - 2)){
			LogUtils.e("firstVisibleItem + visibleItemCount > totalItemCount - 2");
			if (!handler.hasMessages(1)) {
				LogUtils.e("sendEmptyMessageDelayed");
				handler.sendEmptyMessageDelayed(1, 2500);
			}
		} else {
			LogUtils.e("removeMessages");
			if (handler.hasMessages(1)) {
				handler.removeMessages(1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view identity: the picture button, the placeholder, the two
		// chooser options and the dialog's cancel image.
		if (v == inputView.picView) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputView.getEditText()
					.getWindowToken(), 0);
			// Opens the panel showing the placeholder when no picture is chosen and the grid
			// otherwise.
			layout3.setVisibility(View.VISIBLE);
			if (picChoiceAdapter.getSimpleCount() == 0) {
				gridView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			} else {
				gridView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			}
		} else if (v == imageView) {
			if (picChoiceAdapter.getSimpleCount() == 0) {
				showBuilder();
			} else {
				imageView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			}
		} else if (picDialogView != null && v == picDialogView.cameraTextView) {
			alertDialog.dismiss();
			// The camera needs mounted external storage because PhotoUtil.PHOTO_DIR is created
			// there by doTakePhoto.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				doTakePhoto();
			} else {
				Toast.makeText(getActivity(), "没有SD卡", Toast.LENGTH_SHORT).show();
			}
		} else if (picDialogView != null && v == picDialogView.photoTextView) {
			alertDialog.dismiss();
			LocalAlbumFragment localAlbumFragment = new LocalAlbumFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("re", resultReceiver);
			// Free picture slots are 1 minus those already chosen, e.g. one chosen leaves 0.
			LocalImageHelper.getInstance().setLefSize(
					1 - picChoiceAdapter.getSimpleCount());
			localAlbumFragment.setArguments(bundle);
			((NavigateCallback) getActivity()).pushFragment(localAlbumFragment,
					"选择相册");
		} else if (v == sendMessageProgressBarView.cancleImageView) {
			hideDialog();
			Toast.makeText(getActivity(), "回复取消", Toast.LENGTH_SHORT).show();
			// Resets the dialog text for its next use.
			sendMessageProgressBarView.setTexts("上传中...");
			if (sendResultToken != null) {
				sendResultToken.cancel();
				sendResultToken = null;
			}
			// Same reset as onKey: cancel the post and every upload, and clear the counters and
			// slots so late answers are not counted.
			uploadSuccess = false;
			inputView.inputSubmitView.setClickable(true);
			uploadNum = 0;
			for (int i = 0; i < uploadRTs.size(); i++) {
				uploadRTs.get(i).cancel();
			}
			imageOptions.clear();
			uploadRTs.clear();
		}
	}

	@Override
	public void onOpen(OpenEvent event) {
		// Event types come from the picture grid: 14 opens the chooser, 15 removes the picture at
		// the event id, 16 opens the pager at that index over the chosen list.
		if (event.getType() == 14) {
			showBuilder();
		} else if (event.getType() == 15) {
			picChoiceAdapter.reMoveSingleData((int) event.getId());
		} else if (event.getType() == 16) {
			ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("image_index", (int) event.getId());
			bundle.putSerializable("image_urls", picChoiceAdapter.getList());
			imagePagerFragment.setArguments(bundle);
			((NavigateCallback) getActivity()).pushFragment(imagePagerFragment,"照片");
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels the post and every upload exactly as the cancel image does, and
			// returning true consumes the key; other keys return false.
			if (progressDialog == null || progressDialog.isShowing()) {
				hideDialog();
				Toast.makeText(getActivity(), "发送取消", Toast.LENGTH_SHORT).show();
				if (sendResultToken != null) {
					sendResultToken.cancel();
					sendResultToken = null;
				}
				uploadSuccess = false;
				inputView.inputSubmitView.setClickable(true);
				uploadNum = 0;
				for (int i = 0; i < uploadRTs.size(); i++) {
					uploadRTs.get(i).cancel();
				}
				imageOptions.clear();
				uploadRTs.clear();
				return true;
			}
		}
		return false;
	}

}
