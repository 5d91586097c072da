/*
 * Runs the mini player bar and its drop-down play list, and downloads list items as HLS playlists
 * plus their segments. RadioManager callbacks and the values read in onCreateView feed
 * setPlayStatus, setPlayList and the radio time. setPlayStatus then posts a delayed handler
 * message, and that message redraws the progress bar through seekPosition and setSeekPosition.
 * Touch drags on the bar preview a new position and send a seek on release. A download starts from
 * a row tap and goes through saveInfoToDataBase, the application's wait list, downloadM3u8 and
 * then downTsFiles one segment at a time, with downloadNextAudio advancing the queue. The fields
 * done, totalSize, tsDownList and httpHandler describe the head of that wait list, and progress
 * and cancel arrive as broadcasts that the two receivers, registered in onCreate and unregistered
 * in onDestroy, turn into row updates.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.common.util.FileUtils;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.velbevik.R;
import org.velbevik.activity.MyApplication;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.db.DataBaseManager;
import org.velbevik.controller.StatusManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.ShareControlManager;
import org.velbevik.utils.DownloadUtils;
import com.belnoro.android.base.utils.SDUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.MarqueeTextView;
import com.belnoro.android.base.input.ui.view.RoundProgressBar;

/**
 * Listens to taps and touches on its own views and to RadioManager changes, so the same instance
 * is both the view controller and the player listener.
 */
public class PlayControllerFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, RadioManager.OnRadioChangedListener {

	/**
	 * Horizontal distance, in touch pixels, a finger must move after ACTION_DOWN before the
	 * gesture counts as a seek; shorter movements never change the position.
	 */
	private final static int MIN_SEEK = 10;
	/**
	 * Root view kept across onCreateView calls so it is inflated only once; onDestroyView detaches
	 * it from its parent and onDestroy drops it.
	 */
	private View view;

	@Bind(R.id.controller_program_status)
	TextView controllerProgramStatus;
	@Bind(R.id.controller_program_name)
	MarqueeTextView controllerProgramName;
	@Bind(R.id.controller_program_live_time)
	TextView controllerProgramLiveTime;
	@Bind(R.id.controller_pause_btn)
	ImageView controllerPauseBtn;
	@Bind(R.id.controller_play_btn)
	ImageView controllerPlayBtn;
	@Bind(R.id.controller_list_btn)
	ImageView controllerListBtn;
	@Bind(R.id.controller_program_image)
	ImageView controllerProgramImage;
	@Bind(R.id.music_player_controller)
	LinearLayout musicPlayerController;
	/**
	 * Drop-down panel holding the header and list; its background is replaced with a blurred copy
	 * of the current cover when one loads.
	 */
	@Bind(R.id.music_player_play_list)
	public LinearLayout musicPlayerPlayList;
	/**
	 * Overlay shown together with the panel; tapping it hides both without animation.
	 */
	@Bind(R.id.music_player_blank)
	View musicPlayerBlank;
	/**
	 * Its maximum is set to ScreenSize.width in initView, so progress values are horizontal pixel
	 * positions.
	 */
	@Bind(R.id.music_player_progress)
	ProgressBar musicPlayerProgress;
	/**
	 * Time label that slides along the progress bar; it also receives touches so a drag can start
	 * on it.
	 */
	@Bind(R.id.music_player_played_time)
	TextView musicPlayerPlayedTime;
	@Bind(R.id.play_list_head_image)
	ImageView playListHeadImage;
	@Bind(R.id.play_list_head_program_name)
	TextView playListHeadProgramName;
	@Bind(R.id.play_list_head_program_presenter)
	TextView playListHeadProgramPresenter;
	@Bind(R.id.play_list_head_program_time)
	TextView playListHeadProgramTime;
	@Bind(R.id.play_list_head_topic)
	TextView playListHeadTopic;
	@Bind(R.id.play_list_head_community)
	TextView playListHeadCommunity;
	@Bind(R.id.play_list_head_share)
	TextView playListHeadShare;
	@Bind(R.id.play_list_view)
	ListView playListView;

	/**
	 * Supplies the duration used for the progress bar while the status reports duration 0.
	 */
	private RadioTime radioTime;

	public void setRadioTime(RadioTime radioTime) {
		this.radioTime = radioTime;
	}

	/**
	 * True once a drag has passed MIN_SEEK; while it is true seekPosition skips its periodic
	 * redraw so the timer does not move the bar away from the finger.
	 */
	private boolean onSeek = false;
	/**
	 * Recomputed on every ACTION_DOWN; true only when a status exists and its duration is nonzero.
	 */
	private boolean seekEnable = false;

	/**
	 * Last time and duration drawn by setSeekPosition, both in milliseconds.
	 */
	private long duration;
	private long time;

	/**
	 * Where the current drag began, or null when no seekable drag is in progress; move and up
	 * events skip all seek maths while it is null.
	 */
	private PointF downPoint = null;
	/**
	 * mPlayStatus is a copy of the last status shown; downPlayStatus is a copy taken at
	 * ACTION_DOWN, so seek targets are measured from where the drag started and move with it when
	 * it is clamped.
	 */
	private PlayStatus mPlayStatus;
	private PlayStatus downPlayStatus;

	/**
	 * Formats a millisecond offset as a clock reading, so 65000 becomes 00:01:05 when the zone
	 * adds no offset; the zone set on it shifts the hour field.
	 */
	private SimpleDateFormat sdf;

	/**
	 * Parameters for the analytics event; rebuilt on each tracked click.
	 */
	private HashMap<String, String> um_map;

	/**
	 * Registers this fragment as a RadioManager listener and registers both broadcast receivers
	 * before any view exists; onDestroy unregisters the receivers, so the two must stay paired.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT +08："+"00"));
		RadioManager.getInstance().addOnRadioChangedListener(this);

		// Receives the progress broadcasts that refreshUI sends, including those sent by this
		// fragment's own downloads.
		mReceiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("org.velbevik.fragment.PlayerFragment.refresh");
		getActivity().registerReceiver(mReceiver, filter);

		// Receives delete requests so a download can be stopped or dropped from the queue.
		cancelReceiver = new CancelReceiver();
		IntentFilter cancelFilter = new IntentFilter();
		cancelFilter.addAction("org.velbevik.fragment.PlayerFragment.cancel");
		getActivity().registerReceiver(cancelReceiver, cancelFilter);

		// A single HttpUtils serves both playlist and segment downloads; onDestroy sets it to
		// null.
		http = new HttpUtils();

		// The application owns the wait list, and its first entry is the audio being downloaded.
		application = (MyApplication) getActivity().getApplication();
	}

	/**
	 * The list shown in the panel; row taps pass this same list to toggleAudio.
	 */
	private ArrayList<PlayListItem> mPlayList;

	/**
	 * Index of the current item; setPlayList reads the header item at this index, and rows use it
	 * to choose between progress and waiting.
	 */
	private int mPosition = 0;
	/**
	 * Download state flags, also sent as the "status" extra of progress broadcasts; the receiver
	 * additionally accepts 2 for the not-downloaded state.
	 */
	private static final int DOWN_STATUS_ON = 1;
	private static final int DOWN_STATUS_OFF = 0;

	/**
	 * Reuses the kept view, then copies the current position, list, radio time and status from the
	 * RadioManager singleton, so a recreated view shows the current program without waiting for a
	 * callback.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_playcontroller, container, false);
		}

		ButterKnife.bind(this, view);

		initView();
		// mPlayList here still holds whatever an earlier view of this instance set, because
		// setPlayList only runs below; on first creation it is null, so the bar starts hidden
		// until a status or stream callback reveals it.
		if (view.getVisibility() == View.GONE && mPlayList != null && mPlayList.size() > 0) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
		// Read before setPlayList because setPlayList picks its header item from mPlayList at
		// mPosition.
		mPosition = RadioManager.getInstance().getmPosition();
		if (RadioManager.getInstance().getmPlayListItems() != null && RadioManager.getInstance().getmPlayListItems().size() > 0) {
			setPlayList(RadioManager.getInstance().getmPlayListItems());
		}
		setRadioTime(RadioManager.getInstance().getRadioTime());
		// Applied last so the tag and buttons reflect the current state; setPlayStatus compares
		// against the status kept from earlier calls.
		setPlayStatus(RadioManager.getInstance().getPlayStatus());
		return view;
	}

	/**
	 * Hides the panel and overlay, wires the listeners and captures the label's layout params;
	 * setSeekPosition later edits the same params object on every redraw.
	 */
	private void initView() {
		musicPlayerPlayList.setVisibility(View.GONE);
		musicPlayerBlank.setVisibility(View.GONE);
		musicPlayerBlank.setOnClickListener(this);
		controllerPlayBtn.setOnClickListener(this);
		controllerPauseBtn.setOnClickListener(this);
		controllerListBtn.setOnClickListener(this);
		// Using the screen width as the maximum means progress = time * width / duration is also
		// the x position that the label follows.
		musicPlayerProgress.setMax(ScreenSize.width);
		musicPlayerProgress.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		musicPlayerProgress.setProgress(0);
		musicPlayerPlayedTime.setOnTouchListener(this);
		musicPlayerController.setOnTouchListener(this);
		params = (FrameLayout.LayoutParams) musicPlayerPlayedTime.getLayoutParams();
		musicPlayerPlayedTime.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		playListHeadCommunity.setOnClickListener(this);
		playListHeadTopic.setOnClickListener(this);
		playListHeadShare.setOnClickListener(this);
	}

	/**
	 * Derives a play type for the new and the previous status, redraws the tag only when that type
	 * changes, swaps the play and pause buttons only when the playing state changes, stores a copy
	 * of the status, and schedules a progress redraw one second later.
	 */
	private void setPlayStatus(PlayStatus playStatus) {
		boolean stateChanged;
		// A null on either side counts as a change, so the first status after creation always sets
		// the buttons.
		if (mPlayStatus == null || playStatus == null || mPlayStatus.getPlayingState() != playStatus.getPlayingState()) {
			stateChanged = true;
		} else {
			stateChanged = false;
		}
		// -1: nothing playing, 0: live, 1: playback
		int playType;
		// A status with state 4098, time 0 and bufferLength 0 counts as nothing playing; the same
		// state with time 5000 and duration 0 counts as live, and with duration 600000 as
		// playback.
		if (playStatus == null || playStatus.state == 4097 || (playStatus.state == 4098 && playStatus.time == 0 && playStatus.bufferLength == 0)) {
			playType = -1;
		} else {
			if (playStatus.duration == 0) {
				playType = 0;
			} else {
				playType = 1;
			}
		}

		int lastPlayType;
		// The same rule is applied to the previous status, so repeated calls with an unchanged
		// type leave the tag alone.
		if (mPlayStatus == null || mPlayStatus.state == 4097 || (mPlayStatus.state == 4098 && mPlayStatus.time == 0 && mPlayStatus.bufferLength == 0)) {
			lastPlayType = -1;
		} else {
			if (mPlayStatus.duration == 0) {
				lastPlayType = 0;
			} else {
				lastPlayType = 1;
			}
		}

		// Only a real type change touches the tag text and background; RadioManager.setLive is
		// told only about the types 0 and 1, never -1.
		if (playType != lastPlayType) {
			controllerProgramStatus.setText(playType == -1 ? "" : (playType == 0 ? "直播中" : "回听"));
			if (playType >= 0) {
				RadioManager.getInstance().setLive(playType);
			}
			controllerProgramStatus.setBackgroundResource(playType == -1 ? 0 : (playType == 0 ? R.mipmap.tag_live : R.mipmap.tag_return));
		}
		// Kept as a copy, so the next call compares against the values as they were at this call.
		mPlayStatus = playStatus == null ? null : playStatus.clone();
		// set play state
		if (mPlayStatus != null) {
			if (stateChanged) {
				// Only playing state 4096 shows the pause button; every other state shows the play
				// button.
				if (mPlayStatus.getPlayingState() == 4096) {
					controllerPlayBtn.setVisibility(View.INVISIBLE);
					controllerPauseBtn.setVisibility(View.VISIBLE);
				} else {
					controllerPlayBtn.setVisibility(View.VISIBLE);
					controllerPauseBtn.setVisibility(View.INVISIBLE);
				}
			}

			// onDestroy sets the handler to null so late statuses schedule nothing. Each call
			// posts one message, but setSeekPosition removes all pending ones, so a burst of
			// statuses ends in a single redraw.
			if (statusHandler != null) {
				statusHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}

	}

	/**
	 * Redraws the bar from the stored status unless a drag is active. When the status duration is
	 * 0 it uses radioTime's duration, so a live status at 1800000 ms with a radio duration of
	 * 3600000 ms draws the bar halfway.
	 */
	private void seekPosition() {
		if (!onSeek && mPlayStatus != null) {
			long duration;
			if (mPlayStatus.duration == 0) {
				duration = radioTime == null ? 0 : radioTime.getDuration();
			} else {
				duration = mPlayStatus.duration;
			}
			setSeekPosition(mPlayStatus.time, duration);
		}
	}

	/**
	 * Blurs through the RenderScript blur intrinsic into a new ARGB_8888 bitmap of the same size.
	 * The input bitmap is recycled, so the caller must not use it afterwards.
	 */
	@SuppressLint("NewApi")
	private Bitmap blurBitmap(Bitmap bitmap) {

		Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		// Create Renderscript
		RenderScript rs = RenderScript.create(getActivity().getApplicationContext());

		// Create Script Intrinsic
		ScriptIntrinsicBlur mBlurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

		// allocate memory for Renderscript

		Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
		// The output allocation is backed by outBitmap, and copyTo below makes sure the blurred
		// pixels are in the bitmap before it is returned.
		Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

		// Set blur radius
		mBlurScript.setRadius(25f);

		// Start Script
		mBlurScript.setInput(allIn);
		// Runs the blur over every pixel of the output allocation, reading from the input
		// allocation set just above.
		mBlurScript.forEach(allOut);

		// Copy script result into bitmap
		allOut.copyTo(outBitmap);

		bitmap.recycle();// 回收原bitmap

		// Destroy
		rs.destroy();

		return outBitmap;

	}

	/**
	 * Stores the list, rebuilds the adapter and fills the header and bar from the item at
	 * mPosition. A null or empty list is stored but leaves every view as it was. Items of type "p"
	 * and "t" fill different fields.
	 */
	@SuppressLint("InflateParams")
	private void setPlayList(ArrayList<PlayListItem> list) {
		mPlayList = list;
		if (mPlayList == null || mPlayList.size() == 0) {
			return;
		}
		playListAdapter = new PlayListAdapter(list);
		playListView.setAdapter(playListAdapter);
		// With more than three items the list is fixed at three row heights and scrolls; with
		// three or fewer it wraps its content.
		if (mPlayList.size() > 3) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(R.dimen.y_51_67) * 3));
			playListView.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			playListView.setLayoutParams(params);
		}

		// mPosition must be a valid index into the list here; onStreamChanged and onCreateView set
		// it before calling.
		PlayListItem item = mPlayList.get(mPosition);
		playListHeadProgramName.setText(item.name == null ? "" : item.name);
		playListHeadImage.setImageResource(R.mipmap.ic_program_avatar_default);
		if (item.imgPath != null && !item.imgPath.equalsIgnoreCase("")) {
			ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuild(item.imgPath, 180, 180, 90, "jpg"), playListHeadImage);
		}
		playListHeadImage.setImageResource(R.mipmap.ic_program_avatar_default);
		// item.type must not be null; "p" items show presenter and schedule in the header and hide
		// the topic button.
		if (item.type.equalsIgnoreCase("p")) {
			playListHeadProgramPresenter.setText("主持：" + (item.presenter == null ? "" : item.presenter));
			playListHeadProgramTime.setText("播出：" + (item.schedule == null ? "" : item.schedule));
			playListHeadTopic.setVisibility(View.GONE);
			// Only net status 1 keeps the status tag visible, and then with its text and
			// background cleared; any other value hides it.
			if (RadioManager.getInstance().getNetStatus() == 1) {
				controllerProgramStatus.setVisibility(View.VISIBLE);
				controllerProgramStatus.setText("");
				controllerProgramStatus.setBackgroundResource(0);
			} else {
				controllerProgramStatus.setVisibility(View.GONE);
			}
			controllerProgramName.setText(item.name == null ? "" : item.name);
			controllerProgramLiveTime.setText((item.producer == null ? "" : item.producer) + " " + (item.liveTime == null ? "" : item.liveTime));
			if (item.imgPath != null && !item.imgPath.equalsIgnoreCase("")) {
				ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuild(item.imgPath, 140, 140, 70, "jpg"), controllerProgramImage);
				// The second load targets a throwaway ImageView only to receive the bitmap for the
				// blurred panel background; the blur runs only above SDK 16, where
				// View.setBackground and the RenderScript blur intrinsic exist.
				ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuild(item.imgPath, 140, 140, 70, "jpg"), new ImageView(getActivity()), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (Build.VERSION.SDK_INT > 16) {
							musicPlayerPlayList.setBackground(new BitmapDrawable(getResources(), blurBitmap(loadedImage)));
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		} else if (item.type.equalsIgnoreCase("t")) {
			controllerProgramStatus.setVisibility(View.GONE);
			controllerProgramName.setText(item.subTitle == null ? "" : item.subTitle);
			controllerProgramLiveTime.setText(item.liveTime == null ? "" : item.liveTime);
			playListHeadProgramPresenter.setText((item.producer == null ? "" : item.producer) + (item.liveTime == null ? "" : item.liveTime));
			playListHeadProgramTime.setText(item.subject == null ? "" : item.subject);
			playListHeadTopic.setVisibility(View.VISIBLE);
			if (item.url != null && !item.url.equalsIgnoreCase("")) {
				ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuild(item.url, 140, 140, 70, "jpg"), playListHeadImage);
				ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuild(item.url, 140, 140, 70, "jpg"), new ImageView(getActivity()), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (Build.VERSION.SDK_INT > 16) {
							musicPlayerPlayList.setBackground(new BitmapDrawable(getResources(), blurBitmap(loadedImage)));
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		}

	}

	/**
	 * Message 0 triggers seekPosition; this is the one-second refresh that setPlayStatus
	 * schedules.
	 */
	private Handler statusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				seekPosition();
				break;
			}
		}
	};

	/**
	 * Sets the bar to time * width / duration and centres the label on that point inside the
	 * screen. For example, time 30000, duration 120000 and width 1080 give 270, and a 100-pixel
	 * label gets left margin 220. A duration of 0 draws at 0. Any exception, such as one from
	 * views already unbound, is only printed.
	 */
	private void setSeekPosition(long time, long duration) {
		try {
			this.time = time;
			this.duration = duration;
			int progressLength = 0;
			if (this.duration != 0) {
				// The product is computed in long before the cast, so long playback times do not
				// overflow int first.
				progressLength = (int) (this.time * ScreenSize.width / this.duration);
			}
			musicPlayerProgress.setProgress(progressLength);
			musicPlayerProgress.postInvalidate();
			// Centring uses the label's measured width, while the right clamp below uses the width
			// from its layout params.
			params.leftMargin = progressLength - musicPlayerPlayedTime.getWidth() / 2;
			if (params.leftMargin < 0) {
				params.leftMargin = 0;
			} else {
				if (params.leftMargin > ScreenSize.width - params.width) {
					params.leftMargin = ScreenSize.width - params.width;
				}
			}
			musicPlayerPlayedTime.setLayoutParams(params);
			// The time is treated as milliseconds from the epoch and formatted with sdf.
			musicPlayerPlayedTime.setText(sdf.format(new Date(time)));
			if (statusHandler != null) {
				// The position was just drawn, so any queued refresh is dropped.
				statusHandler.removeMessages(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Dispatches on the clicked view's identity; most header actions finish by clicking the list
	 * button to close the panel.
	 */
	@Override
	public void onClick(View v) {
		if (v == controllerListBtn) {
			// Toggles the panel: hiding animates from -height to 0 over 500 ms, showing from
			// +height to 0 over 300 ms, and the overlay follows the panel's visibility.
			if (musicPlayerPlayList.getVisibility() == View.VISIBLE) {
				TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, -musicPlayerPlayList.getHeight(), 0);
				mHiddenAction.setDuration(500);
				musicPlayerPlayList.setAnimation(mHiddenAction);
				musicPlayerPlayList.setVisibility(View.GONE);
				musicPlayerBlank.setVisibility(View.GONE);
			} else {
				TranslateAnimation mShowAction = new TranslateAnimation(0, 0, musicPlayerPlayList.getHeight(), 0);
				mShowAction.setDuration(300);
				musicPlayerPlayList.setAnimation(mShowAction);
				musicPlayerPlayList.setVisibility(View.VISIBLE);
				musicPlayerBlank.setVisibility(View.VISIBLE);
			}
		} else if (v == playListHeadCommunity) {
			um_map = new HashMap<String, String>();
			um_map.put("from-where", "audio-list");
			MobclickAgent.onEvent(getActivity(), "Will-Enter-Program", um_map);
			if (RadioManager.getInstance().getPlayListItem() != null) {
				// Opens the community only when the activity, cast to NavigateCallback, returns
				// true for the current item's name; the panel closes either way.
				if(((NavigateCallback) getActivity()).getCurrentFragment(RadioManager.getInstance().getPlayListItem().name)){
					EnterCommunitytManager.enterCommunityHomeByPlayListItem(getActivity(), RadioManager.getInstance().getPlayListItem());
				}
				controllerListBtn.performClick();
			}
		} else if (v == controllerPlayBtn) {

			um_map = new HashMap<String, String>();
			um_map.put("from-where", "program-audio-list");
			MobclickAgent.onEvent(getActivity(), "Will-Play", um_map);
			// With net status 1 the manager toggles by itself; otherwise the state decides: 4096
			// pauses, 1 resumes and 2 restarts the current item through toggleAudio. Any other
			// state does nothing.
			if (RadioManager.getInstance().getNetStatus() == 1) {
				RadioManager.getInstance().togglePause();
			} else {
				LogUtils.e("hello log" + RadioManager.getInstance().getPlayStatus().state);
				// The buttons are swapped before the manager call, so they change even if the call
				// fails.
				if (RadioManager.getInstance().getPlayStatus().state == 4096) {
					controllerPauseBtn.setVisibility(View.VISIBLE);
					controllerPlayBtn.setVisibility(View.INVISIBLE);
					RadioManager.getInstance().pause();
				} else if (RadioManager.getInstance().getPlayStatus().state == 1) {
					controllerPauseBtn.setVisibility(View.INVISIBLE);
					controllerPlayBtn.setVisibility(View.VISIBLE);
					RadioManager.getInstance().resume();
				} else if (RadioManager.getInstance().getPlayStatus().state == 2) {
					controllerPauseBtn.setVisibility(View.VISIBLE);
					controllerPlayBtn.setVisibility(View.INVISIBLE);
					RadioManager.getInstance().toggleAudio(RadioManager.getInstance().getmPlayListItems(), RadioManager.getInstance().getmPosition());
				}
			}

		} else if (v == controllerPauseBtn) {
			um_map = new HashMap<String, String>();
			um_map.put("from-where", "program-audio-list");
			MobclickAgent.onEvent(getActivity(), "Will-Pause", um_map);
			if (RadioManager.getInstance().getNetStatus() == 1) {
				RadioManager.getInstance().togglePause();
			} else {
				// The pause button resumes on state 1 and pauses on every other state.
				if (RadioManager.getInstance().getPlayStatus().state == 1) {
					controllerPauseBtn.setVisibility(View.INVISIBLE);
					controllerPlayBtn.setVisibility(View.VISIBLE);
					RadioManager.getInstance().resume();
				} else {
					controllerPauseBtn.setVisibility(View.VISIBLE);
					controllerPlayBtn.setVisibility(View.INVISIBLE);
					RadioManager.getInstance().pause();
				}
			}

		} else if (v == playListHeadTopic) {
			// Builds a Topic from the current item and converts it into the other Topic class with
			// a Gson round trip; fields are matched by name, and fields missing from the source
			// keep their defaults.
			if(((NavigateCallback) getActivity()).getCurrentTopicFragment(RadioManager.getInstance().getPlayListItem().topicId)){
				PlayListItem item = RadioManager.getInstance().getPlayListItem();
				if (item == null) {
					return;
				}
				Topic topic = new Topic();
				topic.programId = item.programId;
				topic.name = item.name;
				topic.topicId = item.topicId;
				topic.imgPath = item.imgPath;
				EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.name, topic.imgPath, topic.programId);
			}
			controllerListBtn.performClick();
		} else if (v == playListHeadShare) {
			// The manager's type picks the share kind: "t" shares as a topic and "p" as a barrage;
			// any other type shares nothing, but the panel still closes.
			if (RadioManager.getInstance().getmType().equalsIgnoreCase("t")) {
				shareAjmd(SHARE_TOPIC);
			} else if (RadioManager.getInstance().getmType().equalsIgnoreCase("p")) {
				shareAjmd(SHARE_BARRAGE);
			}
			controllerListBtn.performClick();
		} else if (v == musicPlayerBlank) {
            musicPlayerPlayList.setVisibility(View.GONE);
            musicPlayerBlank.setVisibility(View.GONE);
		}
	}

	/**
	 * Share kinds passed through to ShareControlManager.
	 */
	private static final int SHARE_BARRAGE = 1;
	private static final int SHARE_TOPIC = 2;

	private void shareAjmd(int type) {
		ShareControlManager.shareTopicBarrage(getActivity(), type, RadioManager.getInstance().getPlayListItem());
	}

	/**
	 * Starts the analytics page; onPause ends it, so the two must stay balanced.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Program-Audio-Play-List");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Program-Audio-Play-List");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * The kept view is removed from its old parent so the next onCreateView can attach it again,
	 * since a view can have only one parent; the bindings are released after that.
	 */
	@Override
	public void onDestroyView() {

		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * Stops timed refreshes, cancels the in-flight download and unregisters both receivers; the
	 * wait list in the application is left as it is.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		statusHandler = null;
		view = null;
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		http = null;
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
		if (cancelReceiver != null) {
			getActivity().unregisterReceiver(cancelReceiver);
		}
	}

	/**
	 * Handles drag-to-seek on the bar and label. A down whose y is above view.getTop() returns
	 * false, so Android delivers the rest of that gesture elsewhere. Every other event is
	 * consumed.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (event.getY() < view.getTop()) {
				consumed = false;
				break;
			}
			// Only playback statuses with a duration can be seeked; for a live status downPoint
			// stays null and moves do nothing.
			seekEnable = mPlayStatus == null ? false : (mPlayStatus.duration == 0 ? false : true);
			if (seekEnable) {
				downPlayStatus = mPlayStatus.clone();
				downPoint = new PointF(event.getX(), event.getY());
			}
			break;
		// The seek is sent only on release. For example, a drag starting at time 60000 with
		// duration 600000, width 1080 and an offset of +108 pixels seeks to 60000 + 600000 * 108 /
		// 1080 = 120000.
		case MotionEvent.ACTION_UP:
			float moveOffset = 0;
			boolean tempOnSeek = false;
			long seekTime = 0;
			if (downPoint != null) {
				moveOffset = event.getX() - downPoint.x;
				downPoint = null;
				// onSeek is read only when a drag began here and is reset either way, so the
				// periodic redraw resumes after any release.
				tempOnSeek = onSeek;
			}
			onSeek = false;
			if (tempOnSeek) {
				seekTime = (long) (downPlayStatus.time + downPlayStatus.duration * moveOffset / ScreenSize.width);
				// Only a lower clamp at 0 is applied on release.
				if (seekTime < 0) {
					seekTime = 0;
				}
				RadioManager.getInstance().seek(seekTime);
			} else {
				if (event.getY() > view.getTop()) {

				}
			}
			break;
		// Moves only preview the target. The first move at least MIN_SEEK pixels from the start
		// switches seeking on for the rest of the gesture.
		case MotionEvent.ACTION_MOVE:
			if (downPoint != null) {

				moveOffset = event.getX() - downPoint.x;
				if (!onSeek && Math.abs(moveOffset) >= MIN_SEEK) {
					onSeek = true;
				}
				if (onSeek) {
					seekTime = (long) (downPlayStatus.time + downPlayStatus.duration * moveOffset / ScreenSize.width);
					// On clamping, the drag start moves to the current finger and time, so
					// dragging back moves away from the edge at once. For example, start 10000,
					// duration 600000, width 1080, a move of -50 pixels gives -17777, which clamps
					// to 0; a later +54 pixels then gives 30000.
					if (seekTime < 0) {
						seekTime = 0;
						downPoint.x = event.getX();
						downPlayStatus.time = seekTime;
					}

					// The upper clamp re-anchors the same way at the full duration.
					if (seekTime > downPlayStatus.duration) {

						seekTime = downPlayStatus.duration;
						downPoint.x = event.getX();
						downPlayStatus.time = seekTime;
					}
					// Drawing the preview also clears queued refreshes, and seekPosition is
					// already blocked while onSeek is true.
					setSeekPosition(seekTime, downPlayStatus.duration);
				}
			}
			break;
		// A cancelled gesture ends the drag without seeking.
		case MotionEvent.ACTION_CANCEL:
			onSeek = false;
			downPoint = null;
			break;
		}
		return consumed;
	}

	/**
	 * Ignored until the view exists; the first status after that reveals the bar and is then
	 * applied.
	 */
	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		if (view != null) {
			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
			setPlayStatus(playStatus);
		}

	}

	/**
	 * Stores the radio time; it is used at the next redraw of a live stream.
	 */
	@Override
	public void onRadioTimeChanged(RadioTime radioTime) {
		setRadioTime(radioTime);
	}

	/**
	 * mPosition is updated before setPlayList reads it. The bar is shown only if the item at the
	 * position is not null. inPlayList records whether the download at the head of the wait list
	 * is in the new list, and progress broadcasts update rows only when it is true. Exceptions are
	 * printed and the update is abandoned.
	 */
	@Override
	public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
		try {
			mPosition = position;
			if (list.get(position) != null) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			// 当前下载的音频是否在新的播放列表中
			if (application.getWaitList() != null && application.getWaitList().size() > 0) {
				AudioTable downItem = application.getWaitList().get(0);
				// The flag is reset after every mismatch and the loop stops at the first match, so
				// it ends true only when some item matches.
				for (int i = 0; i < list.size(); i++) {
					PlayListItem item = list.get(i);
					if (downItem.equalPlayListItem(item)) {
						inPlayList = true;
						break;
					}
					inPlayList = false;
				}
			} else {
				inPlayList = true;
			}
			setPlayList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private PlayListAdapter playListAdapter;
	private DownloadReceiver mReceiver;
	private CancelReceiver cancelReceiver;
	/**
	 * Full URLs of the head audio's segments, in playlist order.
	 */
	private ArrayList<String> tsDownList;
	/**
	 * Bytes downloaded so far for the head audio; it is saved to the database after each segment.
	 */
	private long totalSize = 0;
	/**
	 * Set to on when a row starts or resumes a download and back to off when the queue empties;
	 * only while it is on does a tap on the head row pause.
	 */
	private int downloadStatus = DOWN_STATUS_OFF;
	private FrameLayout.LayoutParams params;
	private HttpUtils http;
	/**
	 * Handle of the request in flight. Non-null means a download chain is running; it becomes null
	 * only when downloadNextAudio finds the queue empty.
	 */
	private HttpHandler<File> httpHandler;
	/**
	 * Number of segments of the head audio already saved, which is also the index of the next one
	 * to fetch.
	 */
	private int done = 0;
	private MyApplication application;
	/**
	 * False when the head download is not in the shown list; DownloadReceiver then skips row
	 * updates.
	 */
	private boolean inPlayList = true;

	/**
	 * getItem returns the position rather than the item; rows read from the list directly.
	 */
	class PlayListAdapter extends BaseAdapter {

		private ArrayList<PlayListItem> list;

		public PlayListAdapter(ArrayList<PlayListItem> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through the ViewHolder tag and rebuilds the download state from the
		 * database on every bind, so rows scrolled into view are current.
		 */
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			final ViewHolder holder;

			if (v == null) {
				v = LayoutInflater.from(getActivity()).inflate(R.layout.play_list_item, parent, false);
				holder = new ViewHolder(v);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			final PlayListItem item = list.get(position);

			holder.index.setText(String.valueOf(position + 1));
			// Items with live == 1 get no download control.
			if (item.live == 1) {
				holder.downLayout.setVisibility(View.GONE);
			} else {
				holder.downLayout.setVisibility(View.VISIBLE);
			}
			if (item.type.equalsIgnoreCase("p")) {
				holder.voiceName.setText(item.name == null ? "" : item.name);
				holder.voiceTime.setText((item.producer == null ? "" : item.producer) + " " + (item.liveTime == null ? "" : item.liveTime));
			} else if (item.type.equalsIgnoreCase("t")) {
				holder.voiceName.setText(item.subTitle == null ? "" : item.subTitle);
				holder.voiceTime.setText(item.liveTime == null ? "" : item.liveTime);
			}

			// The file name from the share URL, together with programId, is the database key;
			// items without a share URL show the unavailable state.
			if (item.shareUrl != null && !item.shareUrl.equals("")) {
				String fileName = DownloadUtils.getUrlFileName(item.shareUrl);

				final AudioTable table = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(item.programId, fileName);
				if (table == null) {// 未下载

					StatusManager.setDownloadStatus(holder.downLayout, holder.downImage, holder.bar);
				} else {
					// A row with a play address and a segment count has read its playlist. If
					// fewer segments are done, the state is progress or waiting when the row is
					// queued and paused when not; for example, 12 of 40 done gives 30.
					if (!table.getPlayAddress().equals("") && table.getTotalTs() != 0) {
						if (table.getDoneTs() < table.getTotalTs() && !table.getPlayAddress().equals("")) {// 未下载完成
							int progress = table.getDoneTs() * 100 / table.getTotalTs();
							// Queue membership uses indexOf, so it depends on how AudioTable
							// defines equality; only the row at the playing position shows
							// progress, and other queued rows show waiting.
							if (application.getWaitList() != null && application.getWaitList().size() > 0 && application.getWaitList().indexOf(table) > -1) {
								if(mPosition==position){
									StatusManager.setProgressStatus(holder.downLayout, holder.downImage, holder.bar, progress);
								}else{
									StatusManager.setWaitStatus(holder.downLayout, holder.downImage, holder.bar);
								}
							} else {
								StatusManager.setPauseStatus(holder.downLayout, holder.downImage, holder.bar, progress);
							}
						} else {// 下载完成状态
							if (table.getTotalTs() == table.getDoneTs() && !table.getPlayAddress().equals("")) {
								StatusManager.setFinishedStatus(holder.downLayout, holder.downImage, holder.bar);
							}
						}

					} else {
						if (application.getWaitList() != null && application.getWaitList().size() > 0 && application.getWaitList().indexOf(table) > -1) {
							StatusManager.setWaitStatus(holder.downLayout, holder.downImage, holder.bar);
						} else {
							StatusManager.setPauseStatus(holder.downLayout, holder.downImage, holder.bar, 0);
						}
					}
				}
			} else {
				StatusManager.setUnableStatus(holder.downLayout);
			}

			holder.downLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no download running a tap starts or resumes this item; otherwise it
					// pauses the head item or queues another one.
					if (httpHandler == null) {
						ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
						NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						// When mobile data is connected and Wi-Fi is not, the dialog asks first,
						// and nothing starts until its continue button is pressed.
						if (activeNetInfo != null && mobNetInfo != null && wifiNetInfo != null && activeNetInfo.isConnected() && mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
							NetworkTipDialog dialog = new NetworkTipDialog(getActivity(), R.style.dialog, holder.downLayout, holder.downImage, holder.bar, item);
							dialog.setCanceledOnTouchOutside(false);
							dialog.setCancelable(false);
							dialog.show();
						} else {
							String fileName = DownloadUtils.getUrlFileName(item.shareUrl);

							AudioTable table = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(item.programId, fileName);
							// A new item is saved, queued and its playlist requested; items
							// without a share URL are not saved and nothing is queued. A wait list
							// longer than one after adding means something is ahead of it.
							if (table == null) {// 添加进等待列表去下载
								reset();
								done = 0;
								totalSize = 0;
								AudioTable asyncTask = saveInfoToDataBase(item);
								if (asyncTask != null) {
									addToWaitList(asyncTask);
									downloadM3u8(asyncTask);
								}
								if (application.getWaitList().size() > 1) {
									StatusManager.setWaitStatus(holder.downLayout, holder.downImage, holder.bar);
								} else {
									StatusManager.setProgressStatus(holder.downLayout, holder.downImage, holder.bar, 0);
								}
							} else {// 已在数据库插入过当前的DownloadAddress
								// Resuming a partial download restores done and totalSize from the
								// row, so downTsFiles asks for the next missing segment and the
								// size keeps adding up.
								if (!table.getPlayAddress().equals("") && table.getTotalTs() != 0) {
									if (!table.getPlayAddress().equals("") && table.getTotalTs() > 0 && table.getDoneTs() > 0 && table.getDoneTs() < table.getTotalTs()) {// 已下载部分
										done = table.getDoneTs();
										totalSize = table.getSize();
										addToWaitList(table);
										ArrayList<String> tsList = readM3u8Index(table.getPlayAddress(), table.getShareUrl().contains("belnoro"));
										tsDownList = new ArrayList<String>();
										// Marker URL playlists list relative .ts names, so each
										// one is prefixed with the share URL's folder; for
										// example, .../a/b/index.m3u8 and seg1.ts give
										// .../a/b/seg1.ts.
										if (table.getShareUrl().contains("belnoro")) {
											for (int i = 0; i < tsList.size(); i++) {
												tsDownList.add(table.getShareUrl().substring(0, table.getShareUrl().lastIndexOf("/") + 1) + tsList.get(i));
											}
										} else {
											tsDownList = tsList;
										}

										downTsFiles(table);
										int progress = done * 100 / table.getTotalTs();
										StatusManager.setProgressStatus(holder.downLayout, holder.downImage, holder.bar, progress);
									}

								} else {// 等待 下载
									done = 0;
									totalSize = 0;
									addToWaitList(table);
									downloadM3u8(table);
									StatusManager.setWaitStatus(holder.downLayout, holder.downImage, holder.bar);
								}

							}
							downloadStatus = DOWN_STATUS_ON;

						}
					} else {
						// Tapping the head item while downloading cancels it and moves to the next
						// queued audio, which also removes the head from the queue.
						if (application.getWaitList() != null && application.getWaitList().size() > 0) {
							AudioTable currentAudio = application.getWaitList().get(0);
							if (currentAudio != null) {
								if (currentAudio.equalPlayListItem(item)) {
									if (downloadStatus == DOWN_STATUS_ON) {
										StatusManager.setPauseStatus(holder.downLayout, holder.downImage, holder.bar);
										httpHandler.cancel();
										downloadNextAudio();
									}
								} else {
									// For another item, only one not yet in the database is saved
									// and added to the wait list; either way the row shows
									// waiting.
									AudioTable info = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(item.programId, (DownloadUtils.getUrlFileName(item.shareUrl)));
									if (info == null) {
										AudioTable asyncTask = saveInfoToDataBase(item);
										addToWaitList(asyncTask);
									}
									StatusManager.setWaitStatus(holder.downLayout, holder.downImage, holder.bar);
								}

							}
						}

					}
				}
			});

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switches playback only to a different position, recording the previous
					// position first.
					if (RadioManager.getInstance().getmPosition() != position) {
						RadioManager.getInstance().setLastPosition(RadioManager.getInstance().getmPosition());
						RadioManager.getInstance().toggleAudio(mPlayList, position);
					}
				}
			});

			return v;
		}

		/**
		 * Holds the row's views, bound once when the row is inflated.
		 */
		class ViewHolder {
			@Bind(R.id.play_list_item_down_status)
			ImageView downImage;
			@Bind(R.id.play_list_item_down_progress)
			RoundProgressBar bar;
			@Bind(R.id.play_list_item_down_layout)
			RelativeLayout downLayout;
			@Bind(R.id.play_list_item_index)
			TextView index;
			@Bind(R.id.play_list_item_name)
			TextView voiceName;
			@Bind(R.id.play_list_item_time)
			TextView voiceTime;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}

	/**
	 * Saves a program row when none exists, then saves and returns a new audio row. It returns
	 * null when the item has no share URL. The empty play address and zero segment counts are what
	 * the adapter and downloadNextAudio read as "playlist not fetched". The size comes from the
	 * totalSize field, which the start paths zero first.
	 */
	private AudioTable saveInfoToDataBase(PlayListItem downItemInfo) {
		AudioTable table;
		if (downItemInfo.shareUrl != null && !downItemInfo.shareUrl.equals("")) {
			ProgramTable programInfo = DataBaseManager.getInstance(getActivity()).getProgramById(downItemInfo.programId);
			if (programInfo == null) {
				programInfo = new ProgramTable();
				programInfo.setProgramId(downItemInfo.programId);
				programInfo.setName(downItemInfo.name);
				programInfo.setImgPath(downItemInfo.imgPath);
				programInfo.setIntro(downItemInfo.intro);
				programInfo.setPresenter(downItemInfo.presenter);
				programInfo.setProducer(downItemInfo.producer);
				programInfo.setProgramType(downItemInfo.programType);
				programInfo.setSchedule(downItemInfo.schedule);
				programInfo.setShareIntro(downItemInfo.shareIntro);
				DataBaseManager.getInstance(getActivity()).saveObject(programInfo);
			}
			String fileName = DownloadUtils.getUrlFileName(downItemInfo.shareUrl);
			table = new AudioTable();
			table.setPlayAddress("");
			table.setFileName(fileName);
			table.setTotalTs(0);
			table.setDoneTs(0);
			table.setSize(totalSize);
			table.setTag(1);
			table.setSubTitle(downItemInfo.subTitle);
			if (downItemInfo.type.equals("t")) {
				table.setSubject(downItemInfo.subject);
			} else if (downItemInfo.type.equals("p")) {
				// For "p" items the subject is built from the value DownloadUtils parses out of
				// the file name. When that value contains ":" and has at least eight characters,
				// the first eight go before "期" and the rest go in parentheses after "回听".
				// Otherwise the whole value goes before "期", and an empty value leaves the subject
				// unset.
				String dateString = DownloadUtils.parserTimeWithoutFormat(fileName);
				if (dateString != null && !dateString.equals("")) {
					if (dateString.contains(":") && dateString.length() >= 8) {
						table.setSubject(dateString.substring(0, 8) + "期 " + downItemInfo.name + "回听(" + dateString.substring(8) + ")");
					} else {
						table.setSubject(dateString + "期 " + downItemInfo.name + "回听");
					}
				}
			}
			table.setUrl(downItemInfo.url);
			table.setType(downItemInfo.type);
			table.setLiveTime(downItemInfo.liveTime);
			table.setLiveUrl(downItemInfo.liveUrl);
			// These values are narrowed to int when stored.
			table.setSkipHead((int) downItemInfo.skipHead);
			table.setPhid((int) downItemInfo.phid);
			table.setTopicId(downItemInfo.topicId);
			table.setId((int) downItemInfo.id);
			table.setShareUrl(downItemInfo.shareUrl);
			table.setProgram(programInfo);
			DataBaseManager.getInstance(getActivity()).saveObject(table);
		} else {
			table = null;
		}
		return table;
	}

	/**
	 * Appends to the application's wait list; entry 0 is always the audio being downloaded.
	 */
	private void addToWaitList(AudioTable audio) {
		application.getWaitList().add(audio);
	}

	/**
	 * Downloads the playlist into SD path + "ajmd"/programId/folder/. Without an SD card it only
	 * shows a toast, leaving the item queued and httpHandler unchanged.
	 */
	private void downloadM3u8(final AudioTable info) {
		if (!SDUtils.isSDExist()) {
			Toast.makeText(getActivity(), "SD卡不存在", Toast.LENGTH_SHORT).show();
		} else {
			String sProgramId = String.valueOf(info.getProgram().getProgramId());
			int lastSeparator = info.getShareUrl().lastIndexOf("/");
			// For marker URLs the folder is the second-to-last path part, so .../x/day/index.m3u8
			// uses "day".
			int lastSecondSeparator = info.getShareUrl().substring(0, lastSeparator).lastIndexOf("/");
			String m3u8Name = info.getShareUrl().substring(lastSeparator + 1, info.getShareUrl().lastIndexOf("."));
			String sDate;
			if (info.getShareUrl().contains("belnoro")) {
				sDate = info.getShareUrl().substring(lastSecondSeparator + 1, lastSeparator);
			} else {
				// Otherwise the folder is the playlist name with "programId_" removed, so
				// 123_abc.m3u8 for program 123 uses "abc".
				sDate = m3u8Name.replace(sProgramId + "_", "");
			}
			final String path = SDUtils.getSDPath() + "ajmd" + File.separator + sProgramId + File.separator + sDate + File.separator;
			final String m3u8StorePath = path + info.getShareUrl().substring(lastSeparator + 1);
			if (!FileUtils.isFileExist(path)) {
				FileUtils.makeDirs(path);
			}
			// Neither resume nor rename is requested, and the handle is stored so taps and cancels
			// can stop it.
			httpHandler = http.download(info.getShareUrl(), m3u8StorePath, false, false, new RequestCallBack<File>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					// On failure the queue advances, which drops this audio from the wait list.
					if (MyApplication.DEBUG) {
						Toast.makeText(getActivity(), msg == null ? "下载失败" : msg, Toast.LENGTH_SHORT).show();
					} else {
						DownloadUtils.toastErrorInfo(getActivity());
					}
					downloadNextAudio();
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {

					ArrayList<String> tsList = readM3u8Index(m3u8StorePath, info.getShareUrl().contains("belnoro"));
					tsDownList = new ArrayList<String>();
					String playAddress;
					if (info.getShareUrl().contains("belnoro")) {
						for (int i = 0; i < tsList.size(); i++) {
							tsDownList.add(info.getShareUrl().substring(0, info.getShareUrl().lastIndexOf("/") + 1) + tsList.get(i));
						}
						playAddress = m3u8StorePath;
					} else {
						tsDownList = tsList;
						playAddress = writeM3u8File(m3u8StorePath);
					}

					// The row is read again from the database so the update applies to the stored
					// row; an empty play address means the rewrite failed, and the queue moves on.
					AudioTable audioInfo = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(info.getProgram().getProgramId(), info.getFileName());
					audioInfo.setPlayAddress(playAddress);
					DataBaseManager.getInstance(getActivity()).update(audioInfo);
					if (playAddress.equals("")) {
						downloadNextAudio();
					} else {
						downTsFiles(audioInfo);
					}

				}

			});
		}

	}

	private void downTsFiles(final AudioTable audioInfo) {
		// Downloads one segment at a time: each success bumps done and recurses, so tsDownList and
		// done must refer to the same audio; callers reset or restore done before calling. Once
		// done reaches the list size nothing is requested and the queue moves on.
		if (done < tsDownList.size()) {
			String tsUrl = tsDownList.get(done);
			String path = audioInfo.getPlayAddress().substring(0, audioInfo.getPlayAddress().lastIndexOf("/"));
			String savePath = path + tsUrl.substring(tsUrl.lastIndexOf("/"));
			httpHandler = http.download(tsUrl, savePath, false, false, new RequestCallBack<File>() {

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					// The counts and size are saved after every segment, so a later resume starts
					// at doneTs; setting totalTs here is what rows read as "playlist read".
					long size = responseInfo.result.length();
					done++;
					totalSize += size;
					audioInfo.setDoneTs(done);
					audioInfo.setTotalTs(tsDownList.size());
					audioInfo.setSize(totalSize);
					DataBaseManager.getInstance(getActivity()).update(audioInfo);
					// Sends the progress broadcast that this fragment's own DownloadReceiver turns
					// into a row update.
					refreshUI(DOWN_STATUS_ON, audioInfo.getProgram().getProgramId(), audioInfo.getFileName());
					if (done < tsDownList.size()) {
						downTsFiles(audioInfo);
					} else {

						if (MyApplication.DEBUG) {
							Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_SHORT).show();
						}
						downloadNextAudio();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (MyApplication.DEBUG) {
						Toast.makeText(getActivity(), msg == null ? "下载失败" : msg, Toast.LENGTH_LONG).show();
					} else {
						DownloadUtils.toastErrorInfo(getActivity());
					}
					// A failed segment broadcasts the paused state and advances the queue; done
					// was already saved, so a later tap resumes from there.
					refreshUI(DOWN_STATUS_OFF, audioInfo.getProgram().getProgramId(), audioInfo.getFileName());
					downloadNextAudio();
				}

			});
		} else {
			downloadNextAudio();
		}
	}

	/**
	 * Broadcasts a row state for one file name or a comma-separated list of them; nothing is sent
	 * while the fragment is detached.
	 */
	private void refreshUI(int status, long programId, String fileName) {
		Intent intent = new Intent();
		intent.setAction("org.velbevik.fragment.PlayerFragment.refresh");
		intent.putExtra("status", status);
		intent.putExtra("programId", programId);
		intent.putExtra("fileName", fileName);
		if(getActivity()!=null){
			getActivity().sendBroadcast(intent);
		}
	}

	/**
	 * Drops the head of the wait list first, so call it only when the head has finished, failed or
	 * been cancelled. The next entry starts from its playlist when it has no play address, or
	 * resumes from its saved count and size. An empty queue clears httpHandler, which lets the
	 * next row tap start fresh.
	 */
	private void downloadNextAudio() {
		application.getWaitList().remove(0);

		if (application.getWaitList() != null && application.getWaitList().size() > 0) {
			AudioTable nextAudio = application.getWaitList().get(0);
			if (nextAudio != null) {
				if (nextAudio.getPlayAddress().equals("")) {
					done = 0;
					totalSize = 0;
					downloadM3u8(nextAudio);
				} else {
					done = nextAudio.getDoneTs();
					totalSize = nextAudio.getSize();
					ArrayList<String> tsList = readM3u8Index(nextAudio.getPlayAddress(), nextAudio.getShareUrl().contains("belnoro"));
					tsDownList = new ArrayList<String>();
					if (nextAudio.getShareUrl().contains("belnoro")) {
						for (int i = 0; i < tsList.size(); i++) {
							tsDownList.add(nextAudio.getShareUrl().substring(0, nextAudio.getShareUrl().lastIndexOf("/") + 1) + tsList.get(i));
						}
					} else {
						tsDownList = tsList;
					}
					downTsFiles(nextAudio);
				}

			}
		} else {
			httpHandler = null;
			downloadStatus = DOWN_STATUS_OFF;
		}
	}

	private ArrayList<String> readM3u8Index(String filePath, boolean isAjmd) {
		ArrayList<String> tsList;
		if (isAjmd) {
			tsList = readFileByLines(filePath, ".ts");
		} else {
			if (filePath.contains("local_")) {
				tsList = readFileByLines(filePath.replace("local_", ""), "http://");
			} else {
				tsList = readFileByLines(filePath, "http://");
			}
		}

		return tsList;
	}

	/**
	 * Only clears the download flag; the start paths that call it set it on again.
	 */
	private void reset() {
		downloadStatus = DOWN_STATUS_OFF;
	}

	/**
	 * Asks before downloading on mobile data and keeps the row's views so it can show waiting
	 * after continue.
	 */
	public class NetworkTipDialog extends Dialog implements View.OnClickListener {

		TextView continueView;
		TextView cancelView;

		/**
		 * Looks up the buttons in the content view; the constructor sets the content before
		 * calling this.
		 */
		public void initView() {
			continueView = (TextView) findViewById(R.id.connection_changed_dialog_continue);
			cancelView = (TextView) findViewById(R.id.connection_changed_dialog_cancel);
			continueView.setOnClickListener(this);
			cancelView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Continue saves, queues and requests the playlist the way a new-row tap does, but
			// always shows waiting; cancel just closes.
			if (v == continueView) {

				done = 0;
				totalSize = 0;
				AudioTable asyncTask = saveInfoToDataBase(item);
				if (asyncTask != null) {
					addToWaitList(asyncTask);
					downloadM3u8(asyncTask);
				}
				StatusManager.setWaitStatus(layout, image, bar);
				downloadStatus = DOWN_STATUS_ON;
				dismiss();
			} else if (v == cancelView) {
				dismiss();
			}
		}

		RelativeLayout layout;
		ImageView image;
		RoundProgressBar bar;
		PlayListItem item;

		/**
		 * The dialog cannot be dismissed by touching outside or by back, as the row tap sets, and
		 * its window wraps its content.
		 */
		public NetworkTipDialog(Context context, int theme, RelativeLayout layout, ImageView image, RoundProgressBar bar, PlayListItem downItem) {
			super(context, theme);
			this.layout = layout;
			this.image = image;
			this.bar = bar;
			this.item = downItem;
			setContentView(R.layout.connection_change_diaglog);
			Window window = getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(wl);
			initView();
		}
	}


	/**
	 * Applies progress broadcasts to visible rows; a comma-separated name list is applied one name
	 * at a time.
	 */
	public class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("org.velbevik.fragment.PlayerFragment.refresh")) {
				int status = intent.getIntExtra("status", -1);
				Long programId = intent.getLongExtra("programId", 0);
				String fileArray = intent.getStringExtra("fileName");
				String fileName;
				if (fileArray.contains(",")) {
					String[] array = fileArray.split(",");
					for(int i=0;i<array.length;i++){
						fileName = array[i];
						updateProgress(status, programId, fileName);
					}
				} else {
					fileName = fileArray;
					updateProgress(status, programId, fileName);
				}
			}
		}

		/**
		 * Finds the row for the audio through DownloadUtils and updates it only when it is on
		 * screen; off-screen rows catch up in getView. The shared done and tsDownList values
		 * describe the head download, so 12 of 40 shows 30.
		 */
		private void updateProgress(int status, long programId, String fileName) {
			if (inPlayList) {
				AudioTable audioInfo = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(programId, fileName);
				if (audioInfo != null) {
					int index = DownloadUtils.getIndexOfArray(RadioManager.getInstance().getmPlayListItems(), audioInfo);
					int firstVisiblePosition = playListView.getFirstVisiblePosition();
					int lastVisiblePosition = playListView.getLastVisiblePosition();
					if (index >= firstVisiblePosition && index <= lastVisiblePosition) {
						// Child views are indexed from the first visible row, not from the start
						// of the list.
						View v = playListView.getChildAt(index - firstVisiblePosition);
						ImageView downImage = (ImageView) v.findViewById(R.id.play_list_item_down_status);
						RoundProgressBar bar = (RoundProgressBar) v.findViewById(R.id.play_list_item_down_progress);
						RelativeLayout downLayout = (RelativeLayout) v.findViewById(R.id.play_list_item_down_layout);
						// Status 2 arrives just after a cancel has emptied tsDownList; the size
						// test then fails on 0, and only the status-2 branch runs, which does no
						// division.
						if (done == tsDownList.size() && tsDownList.size() != 0) {
							StatusManager.setFinishedStatus(downLayout, downImage, bar);
						} else {
							if (status == DOWN_STATUS_ON) {
								int progress = (done * 100) / tsDownList.size();
								StatusManager.setProgressStatus(downLayout, downImage, bar, progress);
							} else if (status == DOWN_STATUS_OFF) {
								int progress = (done * 100) / tsDownList.size();
								StatusManager.setPauseStatus(downLayout, downImage, bar, progress);
							} else if (status == 2) {
								StatusManager.setDownloadStatus(downLayout, downImage, bar);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stops or unqueues downloads when a delete broadcast names them.
	 */
	class CancelReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("org.velbevik.fragment.PlayerFragment.cancel")) {
				long deleteProgramId = intent.getLongExtra("programId", 0);
				String deleteFileName = intent.getStringExtra("fileName");
				// Acts only while a download is running. For the audio downloading now it cancels
				// it, empties the segment list, tells rows to show the not-downloaded state
				// (status 2), then moves on to the next queued audio; a waiting audio is only
				// removed from the queue. A delete-all sends the file names joined with commas.
				if (httpHandler != null) {
					// String.valueOf turns a missing name into "null" so split still works;
					// "a.m3u8,b.m3u8" gives two names.
					List<String> deleteNames = Arrays.asList(String.valueOf(deleteFileName).split(","));
					AudioTable head = application.getWaitList().size() > 0 ? application.getWaitList().get(0) : null;
					if (head == null || (head.getProgram().getProgramId() == deleteProgramId && deleteNames.contains(head.getFileName()))) {
						httpHandler.cancel();
						tsDownList = new ArrayList<String>();
						refreshUI(2, deleteProgramId, deleteFileName);
						downloadNextAudio();
					} else {
						// The loop stops above index 0, so the head is never removed here; going
						// backwards keeps removals from shifting entries not yet checked.
						for (int i = application.getWaitList().size() - 1; i > 0; i--) {
							AudioTable queued = application.getWaitList().get(i);
							if (queued != null && queued.getProgram().getProgramId() == deleteProgramId && deleteNames.contains(queued.getFileName())) {
								application.getWaitList().remove(i);
							}
						}
					}
				}
			}

		}

	}

	/**
	 * 以行为单位读取文件，返回包含指定字符串的行
	 * 
	 * @param fileName
	 *            文件名
	 * @param limiter
	 *            行中需包含的字符串
	 * @return 匹配的行
	 */
	public ArrayList<String> readFileByLines(String fileName, String limiter) {
		// A file that cannot be opened gives an empty list, because the exception is only printed;
		// lines read before an error are kept.
		ArrayList<String> fileList = new ArrayList<String>();

		File file = new File(fileName);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				if (tempString.contains(limiter)) {
					fileList.add(tempString);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return fileList;
	}

	private String writeM3u8File(String path) {
		String localPath;
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			br = new BufferedReader(new FileReader(new File(path)));
			String line = null;
			List<String> lists = new ArrayList<String>();
			while ((line = br.readLine()) != null) {
				lists.add(line);
			}
			String name = DownloadUtils.getUrlFileName(path);
			localPath = path.replace(name, "local_" + name);
			bw = new BufferedWriter(new FileWriter(new File(localPath)));
			for (String s : lists) {
				if (s.indexOf("/") > 0) {
					String str = s.substring((s.lastIndexOf("/") + 1));
					bw.write(str);
				} else {
					bw.write(s);
				}
				bw.write("\n");
			}
			bw.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
			localPath = "";
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return localPath;

	}

}
