/*
 * Drives the audio player screen: a compact controller with a draggable progress bar, a slide-up
 * play list, a recommendation panel, and danmaku and gift overlays. Playback state arrives from
 * the RadioManager singleton through the listeners registered in onCreate. onPlayStatusChanged
 * passes each status through setPlayStatus, which updates the play buttons and progress, and then
 * drives the danmaku, recommendation and controller-tag updates. Horizontal drags on the progress
 * views become seek positions, previewed during the move and sent to RadioManager on release. The
 * download, danmaku, gift and player presenters are built in onCreateView after view binding and
 * released in onDestroyView, so they are null outside that span.
 */
package org.velbevik.module.player.view;

import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import master.flame.danmaku.controller.IDanmakuView;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.StatusManager;
import org.velbevik.data.UserCenter;
import org.velbevik.db.DataBaseManager;
import org.velbevik.db.bean.AudioTable;
import org.velbevik.dialogs.CheckPhoneDialog;
import org.velbevik.entity.NewProgram;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.RecommendEntity;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.http.OnResponse;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.community.model.bean.TopicReplyId;
import org.velbevik.module.download.presenter.IM3u8DownloadPresenterImpl;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.module.home.ui.RecAudioDetailFragment;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.input.model.bean.ImgBean;
import org.velbevik.module.input.model.bean.TextBean;
import org.velbevik.module.input.ui.fragment.InputFragment;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.LiveModelHelper;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.player.model.PlayListToProgram;
import org.velbevik.module.player.presenter.IDanmuPresenter;
import org.velbevik.module.player.presenter.IDanmuPresenterImpl;
import org.velbevik.module.player.presenter.IGiftPresenter;
import org.velbevik.module.player.presenter.IGiftPresenterImpl;
import org.velbevik.module.player.presenter.PlayerPresenterImpl;
import org.velbevik.module.player.view.adapter.ChannelRecycleAdapter;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.CacheUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.MarqueeTextView;
import com.belnoro.android.base.input.ui.view.RoundProgressBar;

/**
 * Fragment that acts as the view for several presenters and as a RadioManager and InputMediaToggle
 * listener. Because it registers with singletons in onCreate, it keeps receiving callbacks after
 * its view is destroyed until onDestroy. That is why most UI paths check mView or a bound view for
 * null before touching widgets.
 */
public class PlayerFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener,
		RadioManager.OnRadioChangedListener,
		RadioManager.OnRadioTimeChangedListener, IDownloadView<AudioTable>,
		InputFragment.InputCallBackListener,
		PlayerPresenterImpl.PlayerViewListener,
		InputMediaToggle.OnInputMediaToggleListener {

	@Bind(R.id.ll_danmu)
	LinearLayout mLlDanmu;

	@Bind(R.id.view_danmaku)
	IDanmakuView mDanmakuView;

	@Bind(R.id.view_gift)
	AnimLayout mGiftView;

	@Bind(R.id.iv_send_danmu)
	ImageView mIvSendDanmu;

	@Bind(R.id.iv_player_live)
	ImageView mIvPlayerLive;

	@Bind(R.id.cb_player_play)
	CheckBox mCbPlayerPlay;

	@Bind(R.id.cb_player_danmu)
	View cbPlayerDanmu;

	@Bind(R.id.music_big_player_progress)
	ProgressBar musicBigPlayerProgress;

	@Bind(R.id.music_player_blank)
	View musicPlayerBlank;

	@Bind(R.id.music_player_blank_1)
	View musicPlayerBlank1;

	@Bind(R.id.music_player_progress)
	ProgressBar musicPlayerProgress;

	@Bind(R.id.music_player_layout)
	LinearLayout musicaPlayerLayout;

	@Bind(R.id.music_player_controller)
	LinearLayout musicPlayerController;

	@Bind(R.id.music_big_player_playImage)
	ImageView musicBigPlayImage;

	@Bind(R.id.music_player_play_list)
	LinearLayout musicPlayerPlayList;

	@Bind(R.id.music_player_played_time)
	TextView musicPlayerPlayedTime;

	@Bind(R.id.recommend_list_view)
	LinearLayout recommendListView;

	@Bind(R.id.music_player_recommend_list)
	LinearLayout musicPlayerRecommendList;

	@Bind(R.id.play_list_view)
	LinearLayout playListView;

	@Bind(R.id.play_list_layout)
	LinearLayout playListLayout;

	@Bind(R.id.channel_program_layout)
	LinearLayout channelProgramLayout;

	@Bind(R.id.recommend_program_layout)
	LinearLayout recommendProgramLayout;

	@Bind(R.id.play_list_scrollview)
	ScrollView playListScrollview;

	@Bind(R.id.music_big_player_played_name)
	MarqueeTextView musicaBigNameView;

	@Bind(R.id.music_player_played_name)
	MarqueeTextView musicaNameView;

	@Bind(R.id.play_header_background)
	AImageView playListBackGround;

	@Bind(R.id.play_list_head_image)
	AImageView playListHeadImage;

	@Bind(R.id.controller_program_image)
	AImageView controllerProgramImage;

	@Bind(R.id.play_list_head_program_name)
	TextView playListHeadProgramName;

	@Bind(R.id.play_list_head_program_presenter)
	TextView playListHeadProgramPresenter;

	@Bind(R.id.player_all_time)
	TextView playerAllTime;

	@Bind(R.id.player_play_time)
	TextView playerPlayTime;

	@Bind(R.id.controller_program_name)
	MarqueeTextView controllerProgramName;

	@Bind(R.id.controller_program_status)
	TextView controllerProgramStatus;

	@Bind(R.id.controller_program_live_time)
	TextView controllerProgramLiveTime;

	@Bind(R.id.play_list_head_topic)
	TextView playListHeadTopic;

	@Bind(R.id.play_list_listview)
	ListView playListListview;

	@Bind(R.id.last_music)
	ImageView lastMusic;

	@Bind(R.id.next_music)
	ImageView nextMusic;

	@Bind(R.id.recommend_list_close)
	ImageView recommendListClose;

	@Bind(R.id.play_big_control_layout)
	RelativeLayout BigPlayControlLayout;

	@Bind(R.id.play_list_head_share)
	ImageView shareImageView;

	@Bind(R.id.play_list_head_community)
	TextView playListHeadCommunity;

	@Bind(R.id.channel_program_list_view)
	RecyclerView channelProgramListView;

	@Bind(R.id.recommend_program)
	TextView recommendProgram;

	@Bind(R.id.channel_name)
	TextView channelName;

	@Bind(R.id.recommend_program_list_view)
	RecyclerView recommendProgramListView;

	@Bind(R.id.play_list_header)
	RelativeLayout mPlayListHeader;

	@Bind(R.id.big_player_control)
	ImageView BigPlayControl;
	/**
	 * seek
	 */
	private boolean onSeek = false;
	/**
	 * X/Y of the ACTION_DOWN that started the current drag, or null when no drag is active.
	 * ACTION_MOVE may shift its x to re-anchor the drag after the seek value is clamped.
	 */
	private PointF downPoint = null;
	/**
	 * Copy of mPlayStatus taken at touch down. Seek targets are computed from its time and
	 * duration rather than the live status, so updates that arrive during the drag do not move the
	 * anchor. The move handler may rewrite its fields while clamping.
	 */
	private PlayStatus downPlayStatus;
	/**
	 * Minimum horizontal finger travel in pixels before a touch counts as a seek drag. Below it, a
	 * tap on the progress views never seeks.
	 */
	private static final int MIN_SEEK = 10;

	/**
	 * Last scroll state reported by the play list ListView. The download listener refreshes the
	 * adapter only while this equals SCROLL_STATE_IDLE.
	 */
	private int mScrollState;
	/**
	 * Index in mPlayList of the item being played. It is used to scroll the list to that row when
	 * the list opens.
	 */
	private int mPosition = 0;
	/**
	 * Layout params of the played-time label. They are cached once in initView and mutated in
	 * place by resetParams on every progress update.
	 */
	private RelativeLayout.LayoutParams params = null;
	/**
	 * Layout params of the large thumb image, mutated in place like params but clamped with a 0.84
	 * width factor.
	 */
	private RelativeLayout.LayoutParams bigParams = null;
	/**
	 * True after a stop, end or pause status and false after a start status. The large play button
	 * uses it to decide between play and pause, since it has no checked state of its own.
	 */
	private boolean isPause = false;

	/**
	 * Latch for the live/replay tag. updateControllerUI sets the tag only the first time
	 * RadioManager reports a live state after a reset, and the non-reset branch clears it again.
	 */
	private boolean mIsGetLiveState;
	/**
	 * Cloned copy of the last status passed to setPlayStatus. isStateChange compares new statuses
	 * against it.
	 */
	private PlayStatus mPlayStatus;
	/**
	 * Last RadioTime received, or null after a stream change. Its duration is the fallback when a
	 * play status reports zero duration.
	 */
	private RadioTime mRadioTime;
	/**
	 * Play list currently shown. It is also the key used to unregister the download listener
	 * before the list is replaced or the view is destroyed.
	 */
	private ArrayList<PlayListItem> mPlayList;
	private IDanmuPresenter mDanmuPresenter;
	private IGiftPresenter mGiftPresenter;
	private PlayerPresenterImpl mPlayerPresenter;

	public static PlayerFragment newInstance() {
		PlayerFragment fragment = new PlayerFragment();
		return fragment;
	}

	public PlayerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.d("hcia", "onCreate:");
		// These registrations are undone in onDestroy rather than onDestroyView, so callbacks can
		// arrive while no view exists.
		RadioManager.getInstance().addOnRadioChangedListener(this);
		RadioManager.getInstance().addOnRadioTimeChangedListener(this);
		InputMediaToggle.getInstance().addOnInputMediaToggleListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is the field the guards in setPlayStatus and setPlayerUI test. It is set to null
		// only in onDestroy.
		mView = inflater.inflate(R.layout.fragment_player, container, false);

		// Must run before initView and presenter creation, because both use the bound views such
		// as mDanmakuView and mGiftView.
		ButterKnife.bind(this, mView);

		initView();

		L.d("hcia", "mPresenter:" + mPresenter);
		L.d("hcia", "mDanmuPresenter:" + mDanmuPresenter);
		L.d("hcia", "mGiftPresenter:" + mGiftPresenter);
		L.d("hcia", "mPlayerPresenter:" + mPlayerPresenter);

		// Each presenter is created only when null. onDestroyView nulls the danmaku, gift and
		// player presenters, so recreating the view builds fresh ones bound to the new widgets.
		if (mPresenter == null) {
			mPresenter = new IM3u8DownloadPresenterImpl(mContext, this);
		}
		if (mDanmuPresenter == null) {
			mDanmuPresenter = new IDanmuPresenterImpl(mContext, mDanmakuView,
					this);
		}
		if (mGiftPresenter == null) {
			mGiftPresenter = new IGiftPresenterImpl(mGiftView);
		}
		if (mPlayerPresenter == null) {
			mPlayerPresenter = new PlayerPresenterImpl(this);
		}

		ILiveRoomImpl.getInstance().open();

		// When the fragment is created while something is already loaded, the UI is filled from
		// RadioManager's current state instead of waiting for the next callback. The danmaku layer
		// is entered only if playback is running.
		if (RadioManager.getInstance().hasPlayListItem()) {
			setPlayerUI(RadioManager.getInstance().getPlayListItems(),
					RadioManager.getInstance().getPosition(), RadioManager
							.getInstance().isNetPlay());
			setPlayStatus(RadioManager.getInstance().getPlayStatus());
			setRadioTime(RadioManager.getInstance().getRadioTime());
			if (RadioManager.getInstance().isPlaying()) {
				enterDanmu();
			}
		}

		return mView;

	}

	@Override
	public void onResume() {
		super.onResume();
		L.d("hcia", "onResume:");
		if (mDanmuPresenter != null) {
			mDanmuPresenter.onResume();
		}

		if (mGiftPresenter != null) {
			mGiftPresenter.onResume();
		}

		if (mPlayerPresenter != null) {
			mPlayerPresenter.onResume();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		L.d("hcia", "onDestroyView:");
		// Unregisters the download listener keyed by the current list before the views go away, so
		// download updates no longer reach this fragment's adapter.
		if (mPresenter != null) {
			((IM3u8DownloadPresenterImpl) mPresenter).removeListener(mPlayList);
		}
		if (mDanmuPresenter != null) {
			mDanmuPresenter.onDestroy();
			mDanmuPresenter = null;
		}
		if (mGiftPresenter != null) {
			mGiftPresenter.onDestroy();
			mGiftPresenter = null;
		}
		if (mPlayerPresenter != null) {
			mPlayerPresenter.onDestroy();
			mPlayerPresenter = null;
		}
		// Unbinding comes last because the presenter teardown above may still touch the bound
		// views.
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.d("hcia", "onDestroy:");
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		RadioManager.getInstance().removeOnRadioTimeChangedListener(this);
		InputMediaToggle.getInstance().removeOnInputMediaToggleListener(this);
		// Clearing mView makes setPlayStatus and setPlayerUI return early for any late callback.
		mView = null;
	}

	/**
	 * Both overlays start hidden. Both progress bars get a maximum equal to the screen width in
	 * pixels, so a progress value equals the thumb's x position. resetParams later uses the cached
	 * layout params for the time label and the large thumb.
	 */
	private void initView() {
		recommendListView.setVisibility(View.GONE);
		playListView.setVisibility(View.GONE);
		musicPlayerBlank.setOnClickListener(this);
		musicPlayerBlank1.setOnClickListener(this);
		musicPlayerProgress.setMax(ScreenSize.width);
		musicPlayerProgress.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		musicPlayerProgress.setProgress(0);
		musicBigPlayerProgress.setMax(ScreenSize.width);
		musicBigPlayerProgress.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		musicBigPlayerProgress.setProgress(0);
		musicPlayerPlayedTime.setOnTouchListener(this);
		// The controller, time label, large thumb and big control layout all share onTouch for
		// seek drags. The play list header is also routed there, but only so onTouch can consume
		// its touches.
		musicPlayerController.setOnTouchListener(this);
		musicBigPlayImage.setOnTouchListener(this);
		BigPlayControlLayout.setOnTouchListener(this);
		mPlayListHeader.setOnTouchListener(this);
		params = (RelativeLayout.LayoutParams) musicPlayerPlayedTime
				.getLayoutParams();
		bigParams = (RelativeLayout.LayoutParams) musicBigPlayImage
				.getLayoutParams();
		musicPlayerPlayedTime.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		musicBigPlayImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	/**
	 * Null check because this can be called from a recommendation callback after the views were
	 * unbound.
	 */
	private void scrollToCurrentIndex(int index) {
		if (channelProgramListView != null) {
			channelProgramListView.scrollToPosition(index);
		}
	}

	/**
	 * 根据当前播放时间设置初始位置
	 *
	 * @param _list
	 * @return index
	 */
	private int getIndexOfChannelProgram(ArrayList<NewProgram> _list) {
		int position = -1;
		String shareUrl = RadioManager.getInstance().getPlayListItem().shareUrl;
		String[] array = shareUrl.substring(shareUrl.lastIndexOf("/") + 1,
				shareUrl.lastIndexOf(".")).split("_");
		String playingProgramTime = "";
		// Any other part count leaves the time empty. No schedule start then matches, and the
		// result stays -1.
		if (array.length == 3) {
			playingProgramTime = array[2];
		}
		if (!playingProgramTime.equals("")) {
			SimpleDateFormat df1 = new SimpleDateFormat("HHss",
					Locale.getDefault());
			SimpleDateFormat df2 = new SimpleDateFormat("HH:ss",
					Locale.getDefault());
			Date date = null;
			// On a parse failure the raw, unformatted text is kept for the comparison below.
			try {
				date = df1.parse(playingProgramTime);
				playingProgramTime = df2.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
				L.d("hcia", "e:" + e);
			}
		}
		int i = 0;
		Iterator<NewProgram> it = _list.iterator();
		while (it.hasNext()) {
			NewProgram program = it.next();
			String[] scheduleArray = program.schedule.split("-");
			if (scheduleArray.length != 2)
				continue;
			String[] s = program.schedule.split("-");
			if (s[0].equals(playingProgramTime)) {
				position = i;
				break;
			}
			i++;
		}
		return position;
	}

	/**
	 * A null on either side counts as a change, so the first status after a reset always repaints
	 * the play buttons.
	 */
	private boolean isStateChange(PlayStatus playStatus) {
		if (mPlayStatus == null
				|| playStatus == null
				|| (mPlayStatus.getPlayingState() != playStatus
						.getPlayingState())) {
			return true;
		}
		return false;
	}

	private void setPlayStatus(PlayStatus playStatus) {
		if (mView == null)
			return;
		// When a RadioTime is known and the stream is live, its duration is pushed into
		// RadioManager as the live total before anything else. The progress computation below then
		// reads it back.
		if (mRadioTime != null && RadioManager.getInstance().isLiveState()) {
			RadioManager.getInstance().setLiveTotalDuration(
					mRadioTime.getDuration());
		}
		// A null status only clears the cached copy. The buttons and progress keep their last
		// values.
		if (playStatus == null) {
			mPlayStatus = null;
			return;
		}
		boolean stateChange = isStateChange(playStatus);
		// Stored as a clone so the later touch snapshot and comparisons are not affected by
		// whoever owns the passed instance.
		mPlayStatus = playStatus.clone();
		if (mCbPlayerPlay == null)
			return;
		// Per the play-status comments in onPlayStatusChanged, 4096 is the playing state. Only
		// that state shows the pause icon and a checked play box.
		boolean isPlay = mPlayStatus.getPlayingState() == 4096;
		boolean isEqualUI = (mCbPlayerPlay.isChecked() == isPlay);
		// The buttons are repainted when the state changed or when the check box disagrees with
		// the state, for example after the user toggled it and the player did not follow.
		if (stateChange || !isEqualUI) {
			if (isPlay) {
				BigPlayControl.setImageResource(R.mipmap.big_player_pause);
				mCbPlayerPlay.setChecked(true);
				// Starting playback also hides the recommendation panel.
				recommendListView.setVisibility(View.GONE);
			} else {
				BigPlayControl.setImageResource(R.mipmap.big_player_play);
				mCbPlayerPlay.setChecked(false);
			}
		}

		if (!onSeek) {
			// Duration is chosen in this order: the live total from RadioManager when live and
			// positive, then the status duration if nonzero, then the RadioTime duration, then 0.
			// For example, a status with duration 0 and a RadioTime of 3600000, not live, gives
			// 3600000.
			long duration = mPlayStatus.duration == 0 ? (mRadioTime == null ? 0
					: mRadioTime.getDuration()) : mPlayStatus.duration;
			if (RadioManager.getInstance().isLiveState()) {
				long totalDuration = RadioManager.getInstance()
						.getLiveTotalDuration();
				if (totalDuration > 0) {
					duration = totalDuration;
				}
			}
			setSeekPosition(mPlayStatus.time, duration);
			updatePlayerTime(duration);
		}
	}

	@Override
	public void onDownloadUpdate(HashMap<String, AudioTable> map) {
		// Each row of playListLayout is matched by index to the RadioManager play list item at the
		// same index, and that item's shareUrl is used to look up its AudioTable in the map. A
		// missing entry yields null, and updateProgress renders null as not downloaded.
		for (int i = 0; i < playListLayout.getChildCount(); i++) {
			AudioTable audioInfo = map.get(((PlayListItem) RadioManager
					.getInstance().getPlayListItems().get(i)).shareUrl);
			View itemView = playListLayout.getChildAt(i);
			updateProgress(audioInfo, itemView);
		}
	}

	@Override
	public void onStatusUpdate(HashMap<String, AudioTable> map) {

	}

	/**
	 * Maps an AudioTable download status to the row's download icon and round progress: 5 shows
	 * finished, 2 and 3 show progress, 1 shows waiting, 4 shows paused with progress, and anything
	 * else, including a null record, shows the download button.
	 */
	private void updateProgress(AudioTable audioInfo, View itemView) {
		if (itemView != null) {
			ImageView downImage = (ImageView) itemView
					.findViewById(R.id.play_list_item_down_status);
			RoundProgressBar bar = (RoundProgressBar) itemView
					.findViewById(R.id.play_list_item_down_progress);
			RelativeLayout downLayout = (RelativeLayout) itemView
					.findViewById(R.id.play_list_item_down_layout);
			int status = audioInfo == null ? 0
					: audioInfo.getDownloadStatus();
			switch (status) {
			case 5:
				StatusManager.setFinishedStatus(downLayout, downImage, bar);
				break;
			case 2:
			case 3:
				StatusManager.setProgressStatus(downLayout, downImage, bar,
						audioInfo.getProgress());
				break;
			case 1:
				StatusManager.setWaitStatus(downLayout, downImage, bar);
				break;
			case 4:
				StatusManager.setPauseStatus(downLayout, downImage, bar,
						audioInfo.getProgress());
				break;
			default:
				StatusManager.setDownloadStatus(downLayout, downImage, bar);
				break;
			}
		}
	}

	/**
	 * Converts a time into a pixel offset across the screen width and moves both bars, the time
	 * label and the large thumb. In phone-live or 24-hour live mode the duration is replaced by
	 * the time itself, so the bar shows full whenever time is nonzero. For example, width 1080,
	 * time 30 and duration 120 give position 270. A zero duration always gives 0.
	 */
	private void setSeekPosition(long time, long duration) {
		if (ILiveRoomImpl.getInstance().isPhone()
				|| RadioManager.getInstance().isLive24()) {
			duration = time;
		}
		// Widening to long before multiplying keeps width times a millisecond-sized time from
		// overflowing int.
		int position = duration == 0 ? 0 : (int) ((long) ScreenSize.width
				* time / duration);
		// One null check guards all the bound views below, since they are bound and unbound
		// together.
		if (musicPlayerProgress != null) {
			musicPlayerProgress.setProgress(position);
			musicPlayerProgress.postInvalidate();
			musicBigPlayerProgress.setProgress(position);
			musicBigPlayerProgress.postInvalidate();
			musicPlayerPlayedTime.setLayoutParams(resetParams(params,
					musicPlayerPlayedTime.getWidth(), position, false));
			musicBigPlayImage.setLayoutParams(resetParams(bigParams,
					musicBigPlayImage.getWidth(), position, true));
			String playingTime = TimeUtils.parsePlayTime(time);
			musicPlayerPlayedTime.setText(playingTime);
			playerPlayTime.setText(playingTime);
		}
	}

	/**
	 * Centers a view on the progress point by setting leftMargin to progress minus half the view's
	 * measured width, then clamps it between 0 and screen width minus the factor times the params'
	 * width. The factor is 1.0 normally and 0.84 when forceRight is set. For example, width 1080,
	 * params width 100, measured width 100 and progress 1060 give 1010, which is clamped to 980
	 * (or to 996 with forceRight). The same params object is returned after being modified.
	 */
	private RelativeLayout.LayoutParams resetParams(
			RelativeLayout.LayoutParams _params, int _width, int progressLength,
			boolean forceRight) {
		_params.leftMargin = progressLength - _width / 2;
		if (_params.leftMargin < 0) {
			_params.leftMargin = 0;
		} else if (_params.leftMargin > (ScreenSize.width - (forceRight ? 0.84
				: 1.0) * _params.width)) {
			_params.leftMargin = (int) (ScreenSize.width - (forceRight ? 0.84
					: 1.0) * _params.width);
		}

		return _params;
	}

	@Override
	public void onClick(View v) {
		// The blank area above the play list closes it and brings back the mini player. The second
		// blank area and the close icon only hide the recommendation panel.
		if (v == musicPlayerBlank) {
			musicaPlayerLayout.setVisibility(View.VISIBLE);
			playListView.setVisibility(View.GONE);
		} else if (v == musicPlayerBlank1) {
			recommendListView.setVisibility(View.GONE);
		} else if (v == recommendListClose) {
			recommendListView.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.play_list_head_community)
	public void enterCommunity(View v) {
		// The community is opened only when the host reports true for this program id from
		// isCurrentFragment. In every case with a current item, the blank-area click afterwards
		// collapses the play list.
		if (RadioManager.getInstance().getPlayListItem() != null) {
			L.d("hcia",
					"RadioManager.getInstance().getPlayListItem().programId:"
							+ RadioManager.getInstance().getPlayListItem().programId);
			if (((NavigateCallback) mContext)
					.isCurrentFragment(RadioManager.getInstance()
							.getPlayListItem().programId)) {
				EnterCommunitytManager.enterCommunityHomeByPlayListItem(
						mContext, RadioManager.getInstance().getPlayListItem());
			}
			musicPlayerBlank.performClick();
		}
	}

	@OnClick({ R.id.music_player_play_list, R.id.music_player_recommend_list })
	public void togglePlayList(View v) {
		// Opens the list when it is not visible and closes it otherwise. Both the play-list and
		// recommend-list buttons share this toggle.
		showPlayerListVisible(playListView.getVisibility() != View.VISIBLE);
	}

	@OnClick(R.id.iv_player_live)
	public void enterLive(View v) {
		new ILiveRoomPresenterImpl().enter(mContext);
	}

	@OnClick(R.id.iv_send_danmu)
	public void sendDanmu(View v) {
		// Users who are not logged in get a toast and the login screen. Logged-in users record a
		// statistics event and open the input panel, whose result comes back through
		// onInputSuccess.
		if (!UserCenter.getInstance().isLogin()) {
			ToastUtil.showToast(mContext, "请先登录");
			((NavigateCallback) mContext).pushFragment(new LoginFragment(),
					mContext.getResources().getString(R.string.login_name));
		} else {
			StatisticManager.getInstance().pushLiveRoomStatistics("com", "bscr",
					RadioManager.getInstance().getProgramId());
			InputFragmentManager.getinstance().setInputType(2, this);
		}
	}

	@OnClick(R.id.cb_player_danmu)
	public void toggleDanmu(CheckBox cbDanmu) {
		if (mDanmuPresenter != null) {
			if (cbDanmu.isChecked()) {
				mDanmuPresenter.hideDanmu();
			} else {
				mDanmuPresenter.showDanmu();
			}
		}
	}

	@OnClick(R.id.last_music)
	public void prev_one(ImageView preView) {
		RadioManager.getInstance().prevAudio();
	}

	@OnClick(R.id.next_music)
	public void next_one(ImageView nextView) {
		RadioManager.getInstance().nextAudio();
	}

	@OnClick(R.id.cb_player_play)
	public void togglePlay(CheckBox cbPlay) {
		// The check box has already flipped when this runs, so checked means the user asked to
		// play.
		playControl(cbPlay.isChecked());
	}

	@OnClick(R.id.big_player_control)
	public void togglePlay(ImageView playView) {
		// The big button has no checked state, so isPause from the last status decides. If paused
		// or stopped it plays, otherwise it pauses.
		playControl(isPause);
	}

	private void playControl(boolean isPause) {
		if (isPause) {
			play();
		} else {
			RadioManager.getInstance().pause();
		}
	}

	/**
	 * The checks are ordered. A paused phone live room resumes through resumeAudio, any other
	 * pause through resume, a completed track replays, and anything else falls to toggleAudio. The
	 * phone case must come first, because it also satisfies the plain pause check.
	 */
	public void play() {
		if (ILiveRoomImpl.getInstance().isPhone()
				&& RadioManager.getInstance().isPause()) {
			RadioManager.getInstance().resumeAudio();
		} else if (RadioManager.getInstance().isPause()) {
			RadioManager.getInstance().resume();
		} else if (RadioManager.getInstance().isPlayComplete()) {
			RadioManager.getInstance().replay();
		} else {
			RadioManager.getInstance().toggleAudio();
		}
	}

	@OnClick(R.id.play_list_head_topic)
	public void enterTopic(View v) {
		L.d("hcia", "play_list_head_topic:");
		PlayListItem playListItem = RadioManager.getInstance()
				.getPlayListItem();
		if (playListItem != null) {
			// For audio topics, a nonzero album id takes over both the id and the topic type (10).
			// Otherwise the item's own phid and topicType are used. The like-source flag picks
			// which detail fragment is opened.
			if (playListItem.isAudioTopic()) {
				long phid = playListItem.albumPhId != 0 ? playListItem.albumPhId
						: playListItem.phid;
				int topicType = playListItem.albumPhId != 0 ? 10
						: playListItem.topicType;
				// Navigation happens only when the host returns true for this id, the same gate
				// style as enterCommunity.
				if (((NavigateCallback) mContext)
						.isCurrentAudioDetailFragment(phid)) {
					((NavigateCallback) mContext)
							.addFragment(
									playListItem.isLikeSource() ? RecAudioDetailFragment
											.newInstance(phid,
													playListItem.topicId,
													topicType)
											: AudioDetailFragment.newInstance(
													phid, playListItem.topicId,
													topicType), "");
				}
			} else {
				if (((NavigateCallback) mContext)
						.isCurrentTopicFragment(playListItem.topicId)) {
					EnterCommunitytManager.enterCommunityReplyBasic(mContext,
							playListItem.exchangeTopic(),
							playListItem.isLikeSource());
				}
			}
			musicPlayerBlank.performClick();
		}
	}

	@OnClick(R.id.play_list_head_share)
	public void shareTopic(View v) {
		// Phone live rooms share the live-room info. Otherwise the share branch is chosen in this
		// order: a valid shareInfo shares the audio, then topics share with an aac flag, then
		// programs share after conversion. An item that matches none of these shares nothing, but
		// the list is still collapsed.
		if (ILiveRoomImpl.getInstance().isPhone()) {
			ShareControlManager.getInstance().shareLiveRoom(mContext,
					ILiveRoomImpl.getInstance().getLiveInfo());
		} else {
			PlayListItem playListItem = RadioManager.getInstance()
					.getPlayListItem();
			if (playListItem == null) {
				return;
			}
			if (playListItem.shareInfo != null
					&& playListItem.shareInfo.isValid()) {
				ShareControlManager.getInstance().shareAudio(mContext,
						playListItem);
			} else if (playListItem.isTopic()) {
				boolean isAac = playListItem.shareInfo != null && !StringUtils.isBlank(playListItem.shareInfo.aacUrl());
				ShareControlManager.getInstance().shareTopicBarrage(mContext,
						ShareControlManager.SHARE_TOPIC, playListItem, isAac);
			} else if (playListItem.isProgram()) {
				ShareControlManager.getInstance().ShareCheckProgramBarrage(
						mContext, ShareControlManager.SHARE_PROGRAM,
						PlayListToProgram.playListToprogram(RadioManager
								.getInstance().getPlayListItem()));
			}
		}
		musicPlayerBlank.performClick();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every handled event is consumed except an ACTION_DOWN above the fragment's top. Touches
		// on the play list header are swallowed without any seek logic.
		boolean isOnTouch = true;
		if (v == mPlayListHeader) {
			return isOnTouch;
		}
		float offsetPoint = 0;
		int ac = event.getAction();
		switch (ac) {
		case MotionEvent.ACTION_DOWN:
			// A down event above the fragment's view top returns false, so no drag starts and the
			// following move and up events are not delivered here.
			if (event.getY() < mView.getTop()) {
				return false;
			}

			if (mPlayStatus != null) {
				downPlayStatus = mPlayStatus.clone();
			}
			downPoint = new PointF(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// A seek is sent on release only if a drag was both started by a down event and
			// promoted to a seek during move. Reading onSeek before resetting it keeps that order.
			boolean tempOnSeek = false;
			if (downPoint != null) {
				offsetPoint = event.getX() - downPoint.x;
				downPoint = null;
				tempOnSeek = onSeek;
			}
			onSeek = false;
			if (tempOnSeek) {
				// The seek target is the start time plus the duration scaled by finger travel over
				// the screen width. For example, start 120000, duration 600000, drag 108 px on a
				// 1080 px screen gives 180000.
				long seekTime = (long) (downPlayStatus.time + downPlayStatus.duration
						* offsetPoint / ScreenSize.width);
				long livingDuration = RadioManager.getInstance()
						.getLiveDuration();
				// The target is clamped to at least 0. When a positive live duration is known and
				// the target reaches it, the target is pulled back to 12500 units before the live
				// edge, or to 0 if the live duration is shorter than that.
				if (seekTime < 0) {
					seekTime = 0;
				} else if (seekTime >= livingDuration && livingDuration > 0) {
					if (livingDuration > 12500) {
						seekTime = livingDuration - 12500;
					} else {
						seekTime = 0;
					}
				}
				RadioManager.getInstance().seek(seekTime);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (downPoint != null && downPlayStatus != null) {
				float x = event.getX();
				offsetPoint = x - downPoint.x;
				if (!onSeek && Math.abs(offsetPoint) >= MIN_SEEK) {
					onSeek = true;
				}
				// For live streams a missing duration is taken from the live duration. Seeking is
				// disabled for 24-hour live and phone live rooms, and otherwise is allowed only
				// while the start point is before the duration.
				if (RadioManager.getInstance().isLiveState()) {
					if (downPlayStatus.duration <= 0) {
						downPlayStatus.duration = RadioManager.getInstance()
								.getLiveDuration();
					}
					if (RadioManager.getInstance().isLive24()
							|| ILiveRoomImpl.getInstance().isPhone()) {
						onSeek = false;
					} else if (mRadioTime != null) {
						onSeek = mRadioTime.isLive24() ? false
								: downPlayStatus.time < downPlayStatus.duration;
					}
				}
				if (onSeek) {
					long seekTime = (long) (downPlayStatus.time + downPlayStatus.duration
							* offsetPoint / ScreenSize.width);
					long livingDuration = RadioManager.getInstance()
							.getLiveDuration();
					// When the target clamps at 0 or at the duration, the anchor moves to the
					// current finger x and the snapshot time to the clamped value. Reversing
					// direction then moves away from the edge at once instead of working off the
					// overshoot.
					if (seekTime < 0) {
						seekTime = 0;
						downPoint.x = event.getX();
						downPlayStatus.time = seekTime;
					} else if (seekTime >= livingDuration && livingDuration > 0) {
						if (livingDuration > 12500) {
							seekTime = livingDuration - 12500;
						} else {
							seekTime = 0;
						}
					}
					if (seekTime > downPlayStatus.duration) {
						seekTime = downPlayStatus.duration;
						downPoint.x = event.getX();
						downPlayStatus.time = seekTime;
					}
					// The preview uses the live total for live streams, matching the scale
					// setPlayStatus uses. Otherwise the snapshot duration is used.
					if (RadioManager.getInstance().isLiveState()) {
						long totalDuration = RadioManager.getInstance()
								.getLiveTotalDuration();
						setSeekPosition(seekTime, totalDuration);
					} else {
						setSeekPosition(seekTime, downPlayStatus.duration);
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the drag without seeking, because ACTION_UP, which sends
			// the seek, never comes.
			onSeek = false;
			downPoint = null;
			break;
		}
		return isOnTouch;
	}

	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		// The status is applied to the buttons and progress first. The cases below then handle
		// side effects keyed on the raw state value.
		setPlayStatus(playStatus);
		switch (playStatus.state) {
		// Stop and state 2 clear the overlays and reset the controller tags. Recommendations are
		// shown only after the whole list has finished.
		case 0:// 停止
		case 2:
			isPause = true;
			clear();
			updateControllerUI(false);
			if (RadioManager.getInstance().isAllPlayComplete()) {
				showRecommendProgram();
			}
			break;
		case 1:// 暂停
			isPause = true;
			// A pause shows recommendations only when RadioManager does not report it as passive.
			if (!RadioManager.getInstance().isPassivePause()) {
				showRecommendProgram();
			}
			pauseDanmu();
			break;
		case 4096:// 播放
			updateControllerUI(RadioManager.getInstance().isNetPlay());
			break;
		case 4097:// 开始
			// A new start reloads recommendations in the background, hides the panel and re-enters
			// the danmaku layer.
			isPause = false;
			getRecommendProgram();
			setRecommendListVisible(false);
			enterDanmu();
			break;
		case 4112:// seek
			seekDanmu(playStatus.time);
			break;
		case 4113:// seek 结束
			resumeDanmu();
			updateControllerUI(RadioManager.getInstance().isNetPlay());
			setRecommendListVisible(false);
			break;
		}
	}

	@Override
	public void onRadioTimeChanged(RadioTime radioTime) {
		setRadioTime(radioTime);
	}

	@Override
	public void onStreamChanged(ArrayList<PlayListItem> list, int position) {

		// A new stream clears the overlays and the old timing before the UI is rebuilt. Any
		// exception from the rebuild is caught and printed, so a bad list does not crash the
		// callback.
		try {
			clear();
			setRadioTime(null);
			updatePlayerTime(0);
			setPlayerUI(list, position, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests recommendations for the current item. Success does nothing here and failure shows a
	 * toast. The list is displayed only by showRecommendProgram.
	 */
	private void getRecommendProgram() {
		PlayListItem item = RadioManager.getInstance().getPlayListItem();
		if (item != null && mPlayerPresenter != null) {
			mPlayerPresenter
					.getRecommendProgram(new OnResponse<ArrayList<RecommendEntity>>() {

						@Override
						public void onSuccess(ArrayList<RecommendEntity> data,
								Object obj) {

						}

						@Override
						public void onFailure(String message) {
							ToastUtil.showToast(mContext, message);
						}
					});
		}
	}

	private void showRecommendProgram() {
		// Nothing is shown while the mini player layout is gone, that is while the play list is
		// open.
		if (musicaPlayerLayout.getVisibility() == View.GONE) {
			return;
		}
		PlayListItem item = RadioManager.getInstance().getPlayListItem();
		if (item != null && mPlayerPresenter != null) {
			// Cached entries are used directly when the presenter's cache holds this item.
			// Otherwise the request's success fills the panel when it arrives.
			if (mPlayerPresenter.getRecommendCache().isExist(item)) {
				initRecommendListView(mPlayerPresenter.getRecommendCache()
						.getRecommendEntities());
			} else {
				mPlayerPresenter
						.getRecommendProgram(new OnResponse<ArrayList<RecommendEntity>>() {

							@Override
							public void onSuccess(
									ArrayList<RecommendEntity> data, Object obj) {
								initRecommendListView(data);
							}

							@Override
							public void onFailure(String message) {
								ToastUtil.showToast(mContext, message);
							}
						});
			}
		}
	}

	/**
	 * Fills the panel from the response. Type 0 entities fill the channel row and scroll it to the
	 * program whose start matches the playing time. Type 1 entities fill the recommendation row,
	 * and other types are ignored. A null entity stops the loop early. The panel slides in only if
	 * at least one row ended up visible, so an empty response leaves it hidden.
	 */
	private void initRecommendListView(ArrayList<RecommendEntity> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			final RecommendEntity entity = list.get(i);
			if (entity == null) {
				return;
			}
			if (entity.type == 0) {
				if (entity.name != null && !entity.name.equals("")) {
					channelName.setText(entity.name);
				}
				if (entity.list != null && entity.list.size() > 0) {
					channelProgramLayout.setVisibility(View.VISIBLE);
					ChannelRecycleAdapter programAdapter = new ChannelRecycleAdapter(
							mContext, entity, i,
							new ChannelRecycleAdapter.onRecycleItemClickListener() {
								@Override
								public void onRecycleItemClick() {
									recommendListView.setVisibility(View.GONE);
								}
							});
					// The two rows are horizontal strips. Item clicks in either row close the
					// whole panel through the adapter's callback.
					channelProgramListView.setLayoutManager(new LinearLayoutManager(mContext,
							LinearLayoutManager.HORIZONTAL, false));
					channelProgramListView.setAdapter(programAdapter);
					int selection = getIndexOfChannelProgram(entity.list);
					if (selection > -1) {
						scrollToCurrentIndex(selection);
					}
				} else {
					channelProgramLayout.setVisibility(View.GONE);
				}
			} else if (entity.type == 1) {
				if (entity.name != null && !entity.name.equals("")) {
					recommendProgram.setText(entity.name);
				}
				if (entity.list != null && entity.list.size() > 0) {
					recommendProgramLayout.setVisibility(View.VISIBLE);
					ChannelRecycleAdapter programAdapter = new ChannelRecycleAdapter(
							mContext, entity, i,
							new ChannelRecycleAdapter.onRecycleItemClickListener() {
								@Override
								public void onRecycleItemClick() {
									recommendListView.setVisibility(View.GONE);
								}
							});
					recommendProgramListView.setLayoutManager(new LinearLayoutManager(mContext,
							LinearLayoutManager.HORIZONTAL, false));
					recommendProgramListView.setAdapter(programAdapter);
				} else {
					recommendProgramLayout.setVisibility(View.GONE);
				}
			}
		}

		// A row not touched by this response keeps its visibility from an earlier call, so this
		// check can see a row left visible before.
		if (recommendProgramLayout.getVisibility() != View.VISIBLE
				&& channelProgramLayout.getVisibility() != View.VISIBLE) {
			return;
		}
		// Slides the panel up from its own height to 0 over 300 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0,
				musicPlayerRecommendList.getHeight(), 0);
		animation.setDuration(300);
		musicPlayerRecommendList.setAnimation(animation);
		recommendListView.setVisibility(View.VISIBLE);
		recommendListClose.setOnClickListener(this);
	}

	private void setPlayerUI(ArrayList<PlayListItem> list, int position,
			boolean isRest) {
		// No work is done without a view, or when the position is outside the list.
		if (mView == null) {
			return;
		}
		if (list == null || position >= list.size()) {
			return;
		}

		// The listener for the previous list is removed before mPlayList is replaced, because
		// removeListener is keyed by the list.
		if (mPresenter != null) {
			((IM3u8DownloadPresenterImpl) mPresenter).removeListener(mPlayList);
		}

		mPlayList = list;
		mPosition = position;
		// Stores the mini player height in the shared ScreenSize holder each time the UI is
		// rebuilt.
		ScreenSize.playerHeight = getResources().getDimensionPixelOffset(
				R.dimen.x_60_00);
		updateControllerUI(list.get(position), isRest);
		updatePlayListUI(list, position);
	}

	/**
	 * Changes the total-time label only on a visibility transition. It is shown with the formatted
	 * time when hidden and given a positive time, and hidden when visible and given zero or less.
	 * A positive time while already visible is ignored, so the first nonzero duration remains
	 * displayed.
	 */
	private void updatePlayerTime(long playerTime) {
		if (playerAllTime == null)
			return;
		if (playerAllTime.getVisibility() == View.GONE && playerTime <= 0) {
			return;
		}
		if (playerAllTime.getVisibility() == View.VISIBLE && playerTime > 0) {
			return;
		}
		if (playerTime > 0) {
			String time = TimeUtils.parsePlayTime(playerTime);
			playerAllTime.setVisibility(View.VISIBLE);
			playerAllTime.setText(time);
			// The first known duration also fills the controller's live-time line if it is still
			// empty.
			if (TextUtils.isEmpty(controllerProgramLiveTime.getText())) {
				controllerProgramLiveTime.setText(time);
			}
		} else {
			playerAllTime.setVisibility(View.GONE);
		}
	}

	private void updateControllerUI(boolean isReset) {
		updateControllerUI(null, isReset);
	}

	/**
	 * With isReset true, the live/replay tag is set once after RadioManager has a live state and
	 * is latched by mIsGetLiveState, and the live-room and danmaku buttons are swapped. With
	 * isReset false, the latch and all three indicators are cleared. A non-null item updates the
	 * title lines, and a null item only caps the title width.
	 */
	private void updateControllerUI(PlayListItem item, boolean isReset) {
		if (controllerProgramStatus != null) {
			if (isReset) {
				if (RadioManager.getInstance().isGetLiveState()
						&& !mIsGetLiveState) {
					if (RadioManager.getInstance().isLiveState()
							|| ILiveRoomImpl.getInstance().isLiving()) {
						controllerProgramStatus.setVisibility(View.VISIBLE);
						controllerProgramStatus.setText("直播中");
						controllerProgramStatus
								.setBackgroundResource(R.mipmap.tag_live);
					} else if (RadioManager.getInstance().isReview()
							|| RadioManager.getInstance().isProgram()) {
						controllerProgramStatus.setVisibility(View.VISIBLE);
						controllerProgramStatus.setText("回听");
						controllerProgramStatus
								.setBackgroundResource(R.mipmap.tag_return);
					} else {
						controllerProgramStatus.setVisibility(View.GONE);
					}
					mIsGetLiveState = true;
				}
				// Live rooms show the enter-live button instead of the send-danmaku button.
				if (RadioManager.getInstance().isLiveRoom()
						|| ILiveRoomImpl.getInstance().isLiveRoom()) {
					mIvPlayerLive.setVisibility(View.VISIBLE);
					mIvSendDanmu.setVisibility(View.GONE);
				} else {
					mIvPlayerLive.setVisibility(View.GONE);
					mIvSendDanmu.setVisibility(View.VISIBLE);
				}
			} else {
				mIsGetLiveState = false;
				controllerProgramStatus.setVisibility(View.GONE);
				mIvPlayerLive.setVisibility(View.GONE);
				mIvSendDanmu.setVisibility(View.GONE);
			}
			if (item != null) {
				if (item.isProgram()) {
					controllerProgramName.setText(item.getName());
					controllerProgramLiveTime.setText(item.getProducer() + " "
							+ item.getLiveTime());
				} else if (item.isTopic()) {
					controllerProgramName.setText(item.getSubTitle());
					controllerProgramLiveTime.setText(item.getLiveTime());
				}
			} else {
				controllerProgramName.setMaxWidth(getResources()
						.getDimensionPixelSize(R.dimen.x_175_00));
			}
		}

	}

	/**
	 * Rebuilds the play list. In recycle mode prev and next are enabled whenever the list has more
	 * than one item, otherwise by position at the ends. The list adapter, the download listener,
	 * the list height and the header are all refreshed from the given list and position.
	 */
	private void updatePlayListUI(final ArrayList<PlayListItem> list,
			final int position) {
		if (RadioManager.getInstance().isRecycle()) {
			setLastClickAble(list.size() > 1);
			setNextClickAble(list.size() > 1);
		} else {
			setLastClickAble(position > 0);
			setNextClickAble(position < list.size() - 1);
		}
		playListListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the state is recorded. The switch arms do nothing beyond that.
				mScrollState = scrollState;
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		((IM3u8DownloadPresenterImpl) mPresenter).removeListener(list);
		((IM3u8DownloadPresenterImpl) mPresenter).addListener(list,
				new IDownloadView<AudioTable>() {
					@Override
					public void onDownloadUpdate(HashMap<String, AudioTable> map) {
						if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							((CommonAdapter) playListListview.getAdapter())
									.notifyDataSetChanged();
						}
					}

					@Override
					public void onStatusUpdate(HashMap<String, AudioTable> map) {

					}
				});
		playListListview.setAdapter(new CommonAdapter<PlayListItem>(mActivity,
				R.layout.play_list_items, list) {

			@Override
			protected void convert(ViewHolder viewHolder,
					final PlayListItem item, final int posit) {
				// The playing row gets the highlight color and the playing icon. Rows for live
				// items (live == 1) hide their download controls.
				viewHolder.setTextColor(
						R.id.play_list_item_name,
						getResources().getColor(
								position == posit ? R.color.more_view_headview
										: R.color.new_black2));
				viewHolder.setVisible(R.id.play_list_item_image,
						position == posit);
				if (item.isProgram()) {
					viewHolder.setText(R.id.play_list_item_name, item.getName());
					viewHolder.setText(R.id.play_list_item_time,
							item.getProducer() + " " + item.getLiveTime());
				} else if (item.isTopic()) {
					viewHolder.setText(R.id.play_list_item_name,
							item.getSubTitle());
					viewHolder.setText(R.id.play_list_item_time,
							item.getLiveTime());
				}
				viewHolder.setVisible(R.id.play_list_item_down_layout,
						item.live != 1);
				viewHolder.getView(R.id.play_list_item_layout)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Tapping the playing row does nothing. Any other row switches
								// playback to that index in this list.
								if (position != posit) {
									RadioManager.getInstance().toggleAudio(
											list, posit);
								}
							}
						});
				viewHolder.setOnClickListener(R.id.play_list_item_down_layout,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								((IM3u8DownloadPresenterImpl) mPresenter)
										.toggleTask(item);
							}
						});
				// Each bind reads the download record from the database by shareUrl and maps its
				// status with the same rules as updateProgress.
				AudioTable audioInfo = DataBaseManager.getInstance()
						.getAudiosByShareUrl(item.shareUrl);

				ImageView downImage = (ImageView) viewHolder
						.getView(R.id.play_list_item_down_status);
				RoundProgressBar bar = (RoundProgressBar) viewHolder
						.getView(R.id.play_list_item_down_progress);
				RelativeLayout downLayout = (RelativeLayout) viewHolder
						.getView(R.id.play_list_item_down_layout);
				int status = audioInfo == null ? 0
						: audioInfo.getDownloadStatus();
				switch (status) {
				case 5:
					StatusManager.setFinishedStatus(downLayout, downImage, bar);
					break;
				case 2:
				case 3:
					StatusManager.setProgressStatus(downLayout, downImage, bar,
							audioInfo.getProgress());
					break;
				case 1:
					StatusManager.setWaitStatus(downLayout, downImage, bar);
					break;
				case 4:
					StatusManager.setPauseStatus(downLayout, downImage, bar,
							audioInfo.getProgress());
					break;
				default:
					StatusManager.setDownloadStatus(downLayout, downImage, bar);
					break;
				}

				View DownView = viewHolder
						.getView(R.id.play_list_item_down_layout);
				// isShowDownload of -1 leaves the visibility set above, 0 makes the control
				// invisible while keeping its space, and any other value shows it.
				if (item.isShowDownload != -1) {
					DownView.setVisibility(item.isShowDownload == 0 ? View.INVISIBLE
							: View.VISIBLE);
				}
				// When the playing row binds, the header share icon follows that item's
				// isCanShare, overriding the local-play rule set at the end of this method.
				if (position == posit) {
					shareImageView
							.setVisibility(item.isCanShare == 0 ? View.INVISIBLE
									: View.VISIBLE);
				}
			}
		});

		playListListview.setSelection(position);
		// Lists longer than four rows get a fixed height of 4.5 row heights, so a partial fifth
		// row shows there is more to scroll. Shorter lists wrap their content.
		if (list.size() > 4) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (getResources()
							.getDimension(R.dimen.y_56_00) * 4.5));
			playListScrollview.setLayoutParams(params);
			playListListview.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			playListScrollview.setLayoutParams(params);
			playListListview.setLayoutParams(params);
		}

		PlayListItem item = list.get(position);
		playListHeadProgramName.setText(item.getName());
		// Programs load their header and controller images from imgPath, and topics from url. The
		// background uses the blurred version of the same image.
		playListHeadImage.setImageUrl(item.getImgPath(), 180, 90, "jpg");
		if (item.isProgram()) {
			playListHeadProgramPresenter.setText("主持：" + item.getPresenter());
			playListHeadTopic.setVisibility(View.GONE);
			controllerProgramImage.setImageUrl(item.imgPath, 140, 70, "jpg");
			playListBackGround.setBlurImageUrl(item.imgPath, 140, 70, "jpg");
		} else if (item.isTopic()) {
			playListHeadProgramPresenter.setText(item.getProducer());
			playListHeadTopic.setVisibility(View.VISIBLE);
			controllerProgramImage.setImageUrl(item.url, 140, 70, "jpg");
			playListBackGround.setBlurImageUrl(item.url, 140, 70, "jpg");
			// For topics, isShowTopic of -1 keeps the topic entry visible, 0 makes it invisible,
			// and other values show it.
			if (item.isShowTopic != -1) {
				playListHeadTopic.setVisibility(item.isShowTopic == 0 ? View.INVISIBLE
						: View.VISIBLE);
			}
		}
		playListHeadCommunity
				.setVisibility(item.isShowEnterCommu == 0 ? View.INVISIBLE
						: View.VISIBLE);
		// The total-time label gets the item's live time as text. Its visibility is managed
		// separately by updatePlayerTime.
		playerAllTime.setText(item.getLiveTime());
		playListLayout.setVisibility(View.GONE);
		playListScrollview.setVisibility(View.GONE);
		shareImageView
				.setVisibility(RadioManager.getInstance().isLocalPlay() ? View.GONE
						: View.VISIBLE);
	}

	/**
	 * Disables the previous button and swaps in its greyed icon when clickAble is false.
	 */
	private void setLastClickAble(boolean clickAble) {
		if (lastMusic != null) {
			lastMusic.setClickable(clickAble);
			lastMusic
					.setImageResource(clickAble ? R.mipmap.last_music
							: R.mipmap.last_music_no);
		}
	}

	private void setNextClickAble(boolean clickAble) {
		if (nextMusic != null) {
			nextMusic.setClickable(clickAble);
			nextMusic
					.setImageResource(clickAble ? R.mipmap.next_music
							: R.mipmap.next_music_no);
		}
	}

	@Override
	public void onInputError() {

	}

	@Override
	public void onInputSuccess(HashMap<String, Object> param) {
		// An attached image takes precedence. When the image key is present, any text in the same
		// map is not sent.
		if (param == null || mDanmuPresenter == null) {
			return;
		}
		if (param.get("contentAttach_img") != null) {
			ImgBean ib = (ImgBean) param.get("contentAttach_img");
			if (ib != null) {
				mDanmuPresenter.sendDanmu(LiveModelHelper.buildPostChat(null,
						-1, ib.imgUrl));
			}
		} else if (param.get("content") != null) {
			TextBean tb = (TextBean) param.get("content");
			if (tb != null) {
				mDanmuPresenter.sendDanmu(LiveModelHelper.buildPostChat(
						tb.content, tb.textColor, null));
			}
		}
	}

	@Override
	public void onShowMusicDiscern(String musicName) {
		// Empty names are ignored. The text of both labels is set only when the name differs,
		// ignoring case, from what is shown.
		if (musicName == null || musicName.isEmpty()) {
			return;
		}
		if (musicaNameView.getVisibility() != View.VISIBLE) {
			musicaNameView.setVisibility(View.VISIBLE);
			musicaBigNameView.setVisibility(View.VISIBLE);
		}
		if (!musicName.equalsIgnoreCase(musicaNameView.getText().toString())) {
			musicaNameView.setText(musicName);
			musicaBigNameView.setText(musicName);
		}
	}

	@Override
	public void onHideMusicDiscern() {
		if (musicaNameView.getVisibility() != View.GONE) {
			musicaNameView.setVisibility(View.GONE);
			musicaBigNameView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStopLive() {
		RadioManager.getInstance().stop();
	}

	/**
	 * Completes the input flow. The phone-check dialog's success also ends by calling this.
	 */
	@Override
	public void onInputSuccess(boolean isTextPost) {
		InputFragmentManager.getinstance().endInput(isTextPost);
	}

	@Override
	public void onInputFailure(String errorCode, String data, boolean postMedia) {
		// Posting is ended as failed in every case. Only error code "1060" goes on to the
		// phone-binding dialog.
		InputFragmentManager.getinstance().endPost(false);
		if (errorCode.equals("1060")) {// 未绑定手机号
			CheckPhoneDialog
					.newInstance(data, "5",
							postMedia, null,
							new CheckPhoneDialog.OnCheckPhoneListener() {

								@Override
								public void onCheckSuccess(String errorCode,
										String data, boolean postMedia,
										TopicReplyId rels) {
									// After a successful phone check, a text post (not a media
									// post) clears cache type 4 before the input is finished.
									if (!postMedia) {
										CacheUtils.getinstance()
												.clearCacheByType(4);
									}
									onInputSuccess(true);
								}
							})
					.show(((FragmentActivity) mContext)
							.getSupportFragmentManager(), "checkPhoneDialog");
		}
	}

	@Override
	public void onInputMediaToggle(Boolean isVisible) {
		// Danmaku is resumed on every toggle, while the gift layer starts or stops with the
		// visibility flag.
		if (mDanmuPresenter != null) {
			mDanmuPresenter.onResume();
		}
		if (mGiftPresenter != null) {
			if (isVisible) {
				mGiftPresenter.start();
			} else {
				mGiftPresenter.stop();
			}
		}
	}

	/**
	 * Shows or hides the play list with a slide animation and swaps it with the mini player. When
	 * shown with more than four items, the scroll is posted so the layout has measured heights. It
	 * scrolls to the average row height times the current position; for example, height 560, 7
	 * items, position 3 give 240.
	 */
	private void showPlayerListVisible(boolean isVisible) {
		if (playListView == null || musicPlayerPlayList == null) {
			return;
		}
		if (isVisible) {
			if (recommendListView.getVisibility() == View.VISIBLE) {
				recommendListView.setVisibility(View.GONE);
			}
			if (mPlayList != null && mPlayList.size() > 4) {
				playListScrollview.post(new Runnable() {

					@Override
					public void run() {
						playListScrollview.scrollTo(
								0,
								(playListLayout.getHeight() / mPlayList.size())
										* mPosition);
					}
				});
				playListListview.setSelection(mPosition);
			}
			if (musicPlayerPlayList != null) {
				// The blank area gets one background color for the 300 ms slide-in and another
				// once the animation ends.
				musicPlayerBlank
						.setBackgroundColor(getResources().getColor(
								R.color.color_trans));
				TranslateAnimation mShowAction = new TranslateAnimation(0, 0,
						musicPlayerPlayList.getHeight(), 0);
				mShowAction.setDuration(300);
				mShowAction.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						musicPlayerBlank.setBackgroundColor(getResources()
								.getColor(R.color.about_color_transparent));
					}
				});
				musicPlayerPlayList.setAnimation(mShowAction);
				playListView.setVisibility(View.VISIBLE);
				musicaPlayerLayout.setVisibility(View.GONE);
			}
		} else {
			// Hiding animates from minus the list height over 500 ms and shows the mini player
			// again.
			TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0,
					-musicPlayerPlayList.getHeight(), 0);
			mHiddenAction.setDuration(500);
			musicPlayerPlayList.setAnimation(mHiddenAction);
			playListView.setVisibility(View.GONE);
			musicaPlayerLayout.setVisibility(View.VISIBLE);
		}
	}

	private void seekDanmu(long time) {
		if (mDanmuPresenter != null) {
			mDanmuPresenter.seek(time);
		}
	}

	private void enterDanmu() {
		if (mLlDanmu != null) {
			mLlDanmu.setVisibility(View.VISIBLE);
		}
		if (mDanmuPresenter != null) {
			mDanmuPresenter.enter();
		}
	}

	private void pauseDanmu() {
		if (mDanmuPresenter != null) {
			mDanmuPresenter.pauseDanmu();
		}
	}

	private void resumeDanmu() {
		if (mDanmuPresenter != null) {
			mDanmuPresenter.resumeDanmu();
		}
	}

	/**
	 * Clears both danmaku and gift overlays. Called when playback stops or the stream changes.
	 */
	private void clear() {
		if (mDanmuPresenter != null) {
			mDanmuPresenter.clear();
		}
		if (mGiftPresenter != null) {
			mGiftPresenter.clear();
		}
	}

	public boolean isPlayListVisible() {
		return playListView != null && playListView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Public entry for the host. It applies the same animation and layout swap as the toggle
	 * button.
	 */
	public void setPlayListVisible(boolean isVisible) {
		showPlayerListVisible(isVisible);
	}

	public boolean isRecommendListVisible() {
		return recommendListView != null && recommendListView.getVisibility() == View.VISIBLE;
	}

	public void setRecommendListVisible(boolean isVisible) {
		if (recommendListView != null) {
			recommendListView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Only stores the value. It is read the next time setPlayStatus runs.
	 */
	private void setRadioTime(RadioTime radioTime) {
		mRadioTime = radioTime;
	}

}
