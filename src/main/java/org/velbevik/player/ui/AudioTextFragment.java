/*
 * Loads a timed transcript for one media item, shows its lines in a list, and keeps the line
 * matching the shared player's position highlighted and scrolled into view. The fragment listens
 * to MediaManager callbacks and uses isSamePlay, which compares the player's current item id with
 * ph_id, to decide whether a callback concerns its own item. Three modes run on the same list:
 * copy (multi-select lines to the clipboard), choose-text (tap a line to play from it), and
 * text-clip (pick a line, optionally by search, then open the clip screen at its start time). All
 * modes share datas, the adapter's backing list, which toggleEdit refills from either the edit
 * lines or the plain lines, together with the index fields and mode flags below. onCreate must
 * read the arguments before onCreateView binds views and initUI wires the adapter, and
 * onViewCreated then registers the listener and starts the requests.
 */
package org.velbevik.player.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.AudioText;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.ProgressIntervalUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.layoutmanager.CenterLayoutManager;
import com.belnoro.android.feature.login.ui.LoginFragment;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.audioclip.ui.AudioClipFragment;
import org.velbevik.player.model.AudioTextModel;
import org.velbevik.player.model.bean.AudioTextDetail;
import org.velbevik.player.ui.view.AudioTextSearchResultView;

/**
 * Also acts as the search result view's listener, so that stepping through matches or closing the
 * result view updates the selected line here.
 */
public class AudioTextFragment extends BaseFragment2 implements AudioTextSearchResultView.OnSearchResultListener {

    private AImageView aivBg;
    private CustomToolBar customBar;
    private AutoRecyclerView recy;
    private RelativeLayout rlShell;
    private AImageView aivLoading;
    private TextView tvMessage;
    private TextView tvRetry;

    private LinearLayout operationView;
    private ATextView startClipTv;
    private ATextView playHint;
    private ATextView copyTv;
    private ATextView chooseTextTv;
    private ATextView textClipTv;
    private LinearLayout copyView;
    private ATextView cancelSelected;
    private ATextView copyTextView;
    private RelativeLayout rlSearch;
    private EditText edtSearch;
    private ImageView ivDel;
    private TextView tvSearch;
    private TextView tvHint;
    private View searchCoverView;
    private RelativeLayout llBottom;

    /**
     * When non-empty, the adapter colors every occurrence of this key in each line and skips the
     * playback highlight color; backAction (leaving text-clip) and onClickClose reset it to "".
     */
    private String mSearchKey;

    /**
     * onCreate fills these from the arguments only when they are still empty, so values assigned
     * earlier win. ph_id is parsed with NumberUtil.stol wherever it is compared with the player's
     * item id.
     */
    String url;
    String img_path;
    String ph_id;
    /**
     * Not read from the arguments; requestVideoInfo does nothing while this is empty.
     */
    String pp_id;

    /**
     * True while the search bar replaces the title and list; backAction checks it first.
     */
    private boolean isTextClipSearch;
    private boolean isTextClip;
    /**
     * Set when the play button starts this item while another one was playing; didStatusChanged
     * then skips auto-scroll until state 4097 arrives.
     */
    private boolean isDiffPlay;
    /**
     * True for 2 seconds after a tapped line starts playback, so progress callbacks do not move
     * the highlight meanwhile.
     */
    private boolean isTryPlay;

    /**
     * Both are indices into datas, and -1 means none. toggleEdit resets both because it refills
     * datas.
     */
    private int selectPosition = -1;  //选中的位置
    private int playPosition = -1;    //播放的位置
    /**
     * Start of the tapped line in seconds, kept in a field so the delayed seek in tryPlay can read
     * it.
     */
    private double seekTime;          //试听快进的时间

    /**
     * Also the adapter's list, so it is only cleared and refilled, never replaced.
     */
    private ArrayList<AudioTextDetail.TextLine> datas;

    /**
     * isScrolling blocks auto-follow after a user drag until tryCancelScroll clears it.
     * stopCopyScroll only suppresses the delayed scroll in scrollToPosition, while
     * stopTextClipScroll makes scrollToCurrentTime return at once.
     */
    private boolean isScrolling, isCopy, isEditing, stopCopyScroll, stopTextClipScroll;
    private AudioTextDetail.TextLine selectLine;
    /**
     * These runnables are posted on mView and removed in onDestroyView.
     */
    private Runnable cancelRunnable;
    private Runnable cancelHighLightRunnable;
    private Runnable cancelTryPlay;
    private AudioTextModel audioTextModel;
    private Animation rotateAnimation;
    private AudioTextDetail audioTextDetail;
    private AudioTextSearchResultView audioTextSearchResultView;

    /**
     * Throttles how often didProgressChanged moves the highlight.
     */
    private ProgressIntervalUtil progressIntervalUtil = new ProgressIntervalUtil();

    /**
     * When set, playback paths start a VideoAgent built from it instead of a VoiceAgent.
     */
    private VideoAttach attach; //仅针对视频的参数，视频传参数需要的

    /**
     * Passes a null attach, so playback uses VoiceAgent unless requestVideoInfo fills attach
     * later.
     */
    public static AudioTextFragment newInstance(long phId, String imgPath, String url) {
        return newInstance(phId, imgPath, url, null);
    }

    /**
     * The id is stored as a string under "ph_id", which is the form onCreate reads back.
     */
    public static AudioTextFragment newInstance(long phId, String imgPath, String url, VideoAttach attach) {
        AudioTextFragment fragment = new AudioTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("img_path", imgPath);
        bundle.putString("url", url);
        bundle.putString("ph_id", String.valueOf(phId));
        bundle.putSerializable("VideoAttach", attach);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioTextModel = new AudioTextModel();
        datas = new ArrayList<>();
        // The instanceof check also covers a missing or null "VideoAttach" entry and leaves attach
        // null in that case.
        if (getArguments() != null) {
            if (TextUtils.isEmpty(ph_id)) {
                ph_id = getArguments().getString("ph_id", "");
            }
            if (TextUtils.isEmpty(url)) {
                url = getArguments().getString("url", "");
            }
            if (TextUtils.isEmpty(img_path)) {
                img_path = getArguments().getString("img_path", "");
            }
            if (getArguments().getSerializable("VideoAttach") instanceof VideoAttach) {
                attach = (VideoAttach) getArguments().getSerializable("VideoAttach");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_audio_text, container, false);
        aivBg = (AImageView) mView.findViewById(R.id.aiv_bg);
        customBar = (CustomToolBar) mView.findViewById(R.id.custom_bar);
        recy = (AutoRecyclerView) mView.findViewById(R.id.recy);
        llBottom = (RelativeLayout) mView.findViewById(R.id.ll_bottom);

        rlShell = (RelativeLayout) mView.findViewById(R.id.rl_shell);
        aivLoading = (AImageView) mView.findViewById(R.id.aiv_loading);
        tvMessage = (TextView) mView.findViewById(R.id.tv_message);
        tvRetry = (TextView) mView.findViewById(R.id.tv_retry);

        operationView = (LinearLayout) mView.findViewById(R.id.ll_operationView);
        startClipTv = (ATextView) mView.findViewById(R.id.atv_clickStartClip);
        playHint = (ATextView) mView.findViewById(R.id.atv_clickPlay_hint);
        copyTv = (ATextView) mView.findViewById(R.id.atv_clickCopy);
        chooseTextTv = (ATextView) mView.findViewById(R.id.atv_clickChooseText);
        textClipTv = (ATextView) mView.findViewById(R.id.atv_clickTextClip);
        copyView = (LinearLayout) mView.findViewById(R.id.ll_copyview);
        cancelSelected = (ATextView) mView.findViewById(R.id.atv_cancelselected);
        copyTextView = (ATextView) mView.findViewById(R.id.atv_copytext);

        //搜索界面
        rlSearch = (RelativeLayout) mView.findViewById(R.id.rl_search);
        edtSearch = (EditText) mView.findViewById(R.id.edt_search);
        ivDel = (ImageView) mView.findViewById(R.id.iv_del);
        tvSearch = (TextView) mView.findViewById(R.id.tv_search);
        tvHint = (TextView) mView.findViewById(R.id.tv_hint);
        searchCoverView = (View) mView.findViewById(R.id.search_cover_view);
        audioTextSearchResultView = (AudioTextSearchResultView) mView.findViewById(R.id.audio_text_result_view);
        // Registers this fragment for result navigation (onClickChangeIndex, onClickClose).
        audioTextSearchResultView.setListener(this);

        // initUI dereferences every view looked up above, so it must run after them.
        initUI();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered before the requests. Until the transcript arrives datas is
        // empty, so scrollToCurrentTime finds no line and returns false.
        MediaManager.sharedInstance().addListener(this);
        requestVideoInfo();
        requestAudioTextDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mView != null) {
            // Drops pending reset and highlight tasks so they do not run after the view is gone.
            mView.removeCallbacks(cancelRunnable);
            mView.removeCallbacks(cancelHighLightRunnable);
            mView.removeCallbacks(cancelTryPlay);
        }
        MediaManager.sharedInstance().removeListener(this);
        // Cancels in-flight requests so their callbacks do not touch the destroyed views.
        audioTextModel.cancelAll();
    }

    public void didPlayListChanged(MediaContext mediaContext) {
        // Returns without change when the current item is not a PlayListItem, has id 0, or is this
        // fragment's own item. Otherwise the player has moved to another item, so the stale
        // highlight is cleared.
        if (mediaContext == null) return;
        if (mediaContext.getCurrentMediaInfo() instanceof PlayListItem) {
            if (((PlayListItem) mediaContext.getCurrentMediaInfo()).getPhId() == 0) {
                return;
            }
        } else {
            return;
        }
        if (isSamePlay(mediaContext)) {
            return;
        }
        if (playPosition >= 0 && recy.getAdapter() != null) {
            datas.get(playPosition).isHighLight = false;
            playPosition = -1;
            recy.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        // Another item is active: clear any highlight and show the idle play button.
        if (!isSamePlay(mediaContext)) {
            didPlayListChanged(mediaContext);
            updatePlayStatus(mediaContext);
            return;
        }
        if (mediaContext.mediaStatus.state == 4102 ||
                mediaContext.mediaStatus.state == 4096) {
            didPlayListChanged(mediaContext);
        }
        updatePlayStatus(mediaContext);
        // While isDiffPlay is set, status events only update the button; auto-scroll resumes after
        // the 4097 state clears the flag.
        if (isDiffPlay) {
            if (mediaContext.mediaStatus.state == 4097) {
                isDiffPlay = false;
            }
            return;
        }
        // State 2 removes the highlight. Any other state with a positive position re-syncs the
        // highlighted line.
        if (mediaContext.mediaStatus.state == 2) {
            if (playPosition >= 0 && recy.getAdapter() != null) {
                datas.get(playPosition).isHighLight = false;
                playPosition = -1;
                recy.getAdapter().notifyDataSetChanged();
            }
        } else if (mediaContext.mediaStatus.time > 0) {
            scrollToCurrentTime(mediaContext);
        }
    }

    @Override
    public void didProgressChanged(MediaContext mediaContext) {
        // Moves the highlight only when the interval helper reports enough time since the last
        // accepted call, using argument 1.
        if (progressIntervalUtil.isProgressIntervalEnough(1)) {
            scrollToCurrentTime(mediaContext);
        }
    }

    private boolean isSamePlay(MediaContext mediaContext) {
        // False for a null context or a current item that is not a PlayListItem; otherwise true
        // only when the item's id equals ph_id parsed as a long.
        boolean isSame = false;
        if (mediaContext == null) return isSame;
        if (mediaContext.getCurrentMediaInfo() instanceof PlayListItem) {
            PlayListItem item = (PlayListItem) mediaContext.getCurrentMediaInfo();
            if (item != null) {
                isSame = item.getPhId() == NumberUtil.stol(ph_id);
            }
        }
        return isSame;
    }

    private void initUI() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (rlSearch.getLayoutParams());
        // Adds the status bar height to the search bar's top margin so the bar sits below the
        // status bar.
        layoutParams.topMargin += ScreenSize.getStatusHeight(mContext);

        customBar.setLeftListener(v -> {
            backAction();
            ClickTracker.trackViewOnClick(v);
        }).setRightListener(v -> {
            cancelOperation();
            ClickTracker.trackViewOnClick(v);
        });

        aivLoading.setLocalRes(R.mipmap.ic_loading);
        aivLoading.setAlpha(0.5f);

        tvRetry.setOnClickListener(v -> {
            requestAudioTextDetail();
            ClickTracker.trackViewOnClick(v);
        });

        copyTv.setOnClickListener(v -> {
            operationView.setVisibility(View.GONE);
            copyView.setVisibility(View.VISIBLE);
            // isCopy is set before toggleEdit, so toggleEdit only redraws and does not jump to the
            // playing line.
            isCopy = true;
            toggleEdit(true);
            ClickTracker.trackViewOnClick(v);
        });
        chooseTextTv.setOnClickListener(v -> {
            operationView.setVisibility(View.GONE);
            // Choose-text mode is editing with neither copy nor text-clip set, so row taps go to
            // tryPlay.
            playHint.setVisibility(View.VISIBLE);
            toggleEdit(true);
            ClickTracker.trackViewOnClick(v);
        });
        // Clears the playing-line highlight. Text-clip mode posts it after 3 seconds, and opening
        // search posts it at once.
        cancelHighLightRunnable = new Runnable() {
            @Override
            public void run() {
                if (playPosition >= 0) {
                    datas.get(playPosition).isHighLight = false;
                    playPosition = -1;
                    recy.getAdapter().notifyDataSetChanged();
                }
            }
        };
        // Ends the window opened by tryPlay, letting progress callbacks move the highlight again.
        cancelTryPlay = new Runnable() {
            @Override
            public void run() {
                isTryPlay = false;
            }
        };
        textClipTv.setOnClickListener(v -> {
            operationView.setVisibility(View.GONE);
            startClipTv.setVisibility(View.VISIBLE);
            customBar.title.setText("文本剪辑");
            customBar.playStatusView.setVisibility(View.GONE);
            // The clip button stays translucent until a line is picked; row taps, search and
            // result navigation turn it white.
            startClipTv.setTextColor(Color.parseColor("#66FFFFFF"));
            // isTextClip is set before toggleEdit so that toggleEdit shows the search icon instead
            // of the right text. didCancelScroll lets the first auto-scroll run.
            isTextClip = true;
            didCancelScroll();
            toggleEdit(true);
            mView.removeCallbacks(cancelHighLightRunnable);
            mView.postDelayed(cancelHighLightRunnable, 3000);
            ClickTracker.trackViewOnClick(v);
        });
        startClipTv.setOnClickListener(v -> {
            if (selectLine != null) {
                if (!UserCenter.getInstance().isLogin()) {
                    pushFragment(LoginFragment.newInstance());
                    ClickTracker.trackViewOnClick(v);
                    return;
                }
                // Converts milliseconds to seconds truncated to two decimals. For example, 65432
                // ms gives 65.432f, which becomes 65.43; the player receives (long) 65, and the
                // clip screen receives 65.43.
                double seconds = new BigDecimal(selectLine.getBeginTime() / 1000.0f).setScale(2, RoundingMode.DOWN).doubleValue();
                // If the player already holds this item it seeks and resumes; otherwise it starts
                // a new VoiceAgent at that second.
                if (!VoiceAgent.isSame(ph_id)) {
                    VoiceAgent voiceAgent = new VoiceAgent();
                    voiceAgent.setPhIds(ph_id);
                    voiceAgent.setBeginTime((long) seconds);
                    MediaManager.sharedInstance().play(voiceAgent);
                } else {
                    MediaManager.sharedInstance().seek((long) seconds);
                    MediaManager.sharedInstance().resume();
                }
                pushFragment(AudioClipFragment.Companion.newInstance(seconds));
            } else {
                ToastUtil.showToast(mContext, "请选择一段文本");
            }
            ClickTracker.trackViewOnClick(v);
        });
        customBar.rightSearch.setOnClickListener(v -> {
            // Hides the title, list and bottom bar behind the search bar. The result view stays
            // hidden until a search succeeds.
            isTextClipSearch = true;
            customBar.title.setVisibility(View.GONE);
            customBar.rightSearch.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            recy.setVisibility(View.GONE);
            rlSearch.setVisibility(View.VISIBLE);
            audioTextSearchResultView.setVisibility(View.GONE);
            mView.removeCallbacks(cancelHighLightRunnable);
            mView.post(cancelHighLightRunnable);
            Keyboard.open(edtSearch);
            ClickTracker.trackViewOnClick(v);
        });
        customBar.playImgView.setOnClickListener(v -> {
            playImgViewAction();
            ClickTracker.trackViewOnClick(v);
        });

        cancelSelected.setOnClickListener(v -> {
            cancelOperation();
            ClickTracker.trackViewOnClick(v);
        });

        copyTextView.setOnClickListener(v -> {
            copyOperation();
            ClickTracker.trackViewOnClick(v);
        });

        recy.setLayoutManager(new CenterLayoutManager(mContext));
        recy.setAdapter(new CommonAdapter<AudioTextDetail.TextLine>(getContext(), R.layout.item_audio_text_line, datas) {
            @Override
            protected void convert(ViewHolder holder, AudioTextDetail.TextLine line, final int len) {

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) (holder.getConvertView().getLayoutParams());
                // Only the last row gets the extra bottom margin.
                layoutParams.bottomMargin = len == datas.size() - 1 ? mContext.getResources().getDimensionPixelOffset(R.dimen.x_60_00) : 0;

                TextView tv_audio_text = holder.getView(R.id.tv_audio_text);
                // With a search key, every occurrence is colored. Searching again from index + 1
                // also finds overlapping matches: key "aa" in "aaa" marks 0–2 and 1–3. The
                // playback highlight color is not applied in this branch.
                if (!TextUtils.isEmpty(mSearchKey)) {
                    SpannableString spannableString = new SpannableString(line.getText());
                    int index = line.getText().indexOf(mSearchKey);
                    while (index != -1) {
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_theme_slave)),
                                index, index + mSearchKey.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        index = line.getText().indexOf(mSearchKey, index + 1);//再次查找，直到返回-1
                    }
                    tv_audio_text.setText(spannableString);
                } else {
                    tv_audio_text.setText(line.getText());
                    holder.setTextColor(R.id.tv_audio_text, TextUtils.isEmpty(mSearchKey) && line.isHighLight ? getResources().getColor(R.color.color_theme_slave) : getResources().getColor(R.color.white));
                }
                TextView textView = holder.getView(R.id.tv_audio_text);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (textView.getLayoutParams());
                int pad_height = getResources().getDimensionPixelOffset(R.dimen.x_4_00);
                // Editing mode spaces rows 2.5 times wider. If the dimension is 8 px, margins and
                // line spacing become 20 px.
                int value = isEditing ? (int) (pad_height * 2.5) : pad_height;
                params.topMargin = value;
                params.bottomMargin = value;
                textView.setLineSpacing(isEditing ? (float) (pad_height * 2.5) : pad_height, 1);

                final ImageView imageView = holder.getView(R.id.tv_select_imgview);
                // Check icons appear only in copy mode and reflect each line's isSelect.
                imageView.setVisibility(isCopy ? View.VISIBLE : View.GONE);
                imageView.setImageResource(line.isSelect ? R.mipmap.ic_audio_text_selected : R.mipmap.ic_audio_text_unselected);
                boolean isSelectIndex = false;
                // Marks the tapped row as chosen only while editing; the text-clip branch below
                // uses it for the row background.
                if (len > -1 && len == selectPosition && isEditing) {
                    isSelectIndex = true;
                }
                if (isCopy) {
                    holder.getConvertView().setBackgroundResource(!line.isSelect ? R.color.trans : R.color.transparent_white_color);
                } else if (isEditing && isTextClip) {
                    holder.getConvertView().setBackgroundResource(!isSelectIndex ? R.color.trans : R.color.transparent_white_color);
                } else {
                    holder.getConvertView().setBackgroundResource(R.color.trans);
                }
                // Copy mode toggles the line's selection. Editing records the tapped line and
                // index. Text-clip redraws and syncs the result view, and choose-text highlights
                // the line and plays from it. Outside editing a tap only tracks the click.
                holder.getConvertView().setOnClickListener(v -> {
                    if (isCopy) {
                        selectOperation(v, line);
                    } else if (isEditing) {
                        selectLine = line;
                        selectPosition = len;
                        if (isTextClip) {
                            startClipTv.setTextColor(mContext.getResources().getColor(R.color.white));
                            recy.getAdapter().notifyDataSetChanged();
                            audioTextSearchResultView.tryChangeSeachtextView(len);
                        } else {
                            selectLine.isHighLight = true;
                            if (selectLine != null) {
                                tryPlay();
                            }
                        }
                    }
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });
        recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("RecyclerView", "AudioTextFragment: " + String.valueOf(newState));
                // A drag outside copy mode stops auto-follow. Idle hides the loading shell and
                // restarts the 30-second reset timer.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (isCopy) {
                        return;
                    }
                    isScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    cancelLoading();
                    tryCancelScroll();
                }
            }
        });
        // Spinner for the toolbar loading view: one full turn per second, repeated without end.
        rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.50f, Animation.RELATIVE_TO_SELF, 0.50f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);

        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which hides this button and shows the
                // hint.
                edtSearch.setText("");
                ClickTracker.trackViewOnClick(v);
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearch(edtSearch.getText().toString());
                ClickTracker.trackViewOnClick(view);
            }
        });
        edtSearch.setOnEditorActionListener((v, keyCode, event) -> {
            // Handles both the keyboard's search action and a hardware Enter key; event is null
            // for IME actions, hence the check.
            if (keyCode == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                onSearch(edtSearch.getText().toString());
                return true;
            }
            return false;
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text decides the display, so whitespace alone still shows the hint.
                String charString = s.toString().trim();
                if (TextUtils.isEmpty(charString)) {
                    ivDel.setVisibility(View.GONE);
                    tvHint.setVisibility(View.VISIBLE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                }
            }
        });
        searchCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the cover only drops focus and closes the keyboard; the typed text
                // stays.
                edtSearch.clearFocus();
                Keyboard.close(edtSearch);
                ClickTracker.trackViewOnClick(view);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes back; backAction decides whether the fragment actually closes.
        backAction();
        return true;
    }

    private void onSearch(String key) {
        key = key.trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast(mContext, "请输入你要查找的文本");
            return;
        }
        // Collects the indices of lines containing the key, case-sensitively. For lines "ab",
        // "cd", "abc" and key "ab", labels is [0, 2].
        ArrayList<Integer> labels = new ArrayList<>();
        boolean isExist = false;
        for (int i = 0; i < datas.size(); i++) {
            AudioTextDetail.TextLine data = datas.get(i);
            if (data != null && data.getText().contains(key)) {
                isExist = true;
                labels.add(i);
            }
        }

        if (!isExist || !ListUtil.exist(labels)) {
            ToastUtil.showToast(mContext, "未查询到该文本");
            return;
        }
        // mSearchKey must be set before backAction so that backAction makes the result view
        // visible. The first match then becomes the selected line and is smoothly scrolled to.
        mSearchKey = key;
        backAction();
        audioTextSearchResultView.setData(labels);
        selectLine = datas.get(selectPosition = labels.get(0));
        startClipTv.setTextColor(mContext.getResources().getColor(R.color.white));
        scrollToPosition(labels.get(0), true);

    }

    private void backAction() {
        // Back unwinds in order: the search bar first, then text-clip mode (clearing the search
        // key and results), and only then the fragment itself.
        if (isTextClipSearch) {
            if (!TextUtils.isEmpty(mSearchKey)) {
                audioTextSearchResultView.setVisibility(View.VISIBLE);
            }
            isTextClipSearch = false;
            rlSearch.setVisibility(View.GONE);
            customBar.title.setVisibility(View.VISIBLE);
            customBar.rightSearch.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            recy.setVisibility(View.VISIBLE);
            customBar.title.setText("文本剪辑");
            edtSearch.setText("");
            Keyboard.close(edtSearch);
            return;
        }
        if (isTextClip) {
            mView.removeCallbacks(cancelHighLightRunnable);
            audioTextSearchResultView.setVisibility(View.GONE);
            mSearchKey = "";
            customBar.title.setText("AI语音转文本");
            customBar.playStatusView.setVisibility(View.VISIBLE);
            cancelOperation();
            return;
        }
        popFragment();
    }

    private void selectOperation(View v, AudioTextDetail.TextLine line) {
        // Counts selected lines across datas so that at most 50 can be selected. Deselecting stays
        // allowed at the limit.
        int count = 0;
        for (AudioTextDetail.TextLine textLine : datas) {
            if (textLine.isSelect) {
                count++;
            }
        }
        if (count >= 50 && !line.isSelect) {
            ToastUtil.showToast(mContext, "单次多选只能同时复制50条");
            return;
        }
        line.isSelect = !line.isSelect;
        // Updates the tapped row's background and icon directly instead of redrawing the whole
        // list.
        v.setBackgroundResource(line.isSelect ? R.color.transparent_white_color : R.color.trans);
        ImageView imageView = (ImageView) v.findViewById(R.id.tv_select_imgview);
        imageView.setImageResource(line.isSelect ? R.mipmap.ic_audio_text_selected : R.mipmap.ic_audio_text_unselected);
    }

    private void cancelLoading() {
        // Runs its body only while the shell is visible, so the blurred background from img_path
        // is requested at most once per shell display.
        if (rlShell.getVisibility() == View.GONE) {
            return;
        }
        rlShell.setVisibility(View.GONE);
        String img = StringUtils.getStringData(img_path);
        aivBg.setBlurImageUrl(img, 30, 300, 50, "webp");
    }

    /**
     * 自动滚动接口
     */
    private boolean scrollToCurrentTime(MediaContext mediaContext) {
        // Returns false when the player is on another item, the user is scrolling, text-clip
        // scrolling is locked, or the try-play window is open.
        if (!isSamePlay(mediaContext)) return false;
        if (isScrolling || stopTextClipScroll || isTryPlay) {
            return false;
        }
        // Status time is in seconds and line begin times are in milliseconds. The scan runs from
        // the end, so it picks the last valid line starting at or before the position. Begin times
        // 0, 4000, 9000 at 5.2 s give 5200 ms and index 1.
        double millisecond = mediaContext.mediaStatus.time * 1000;
        for (int i = datas.size() - 1; i >= 0; i--) {
            AudioTextDetail.TextLine data = datas.get(i);
            if (millisecond >= data.getBeginTime() && data.isValid()) {
                data.isHighLight = true;
                scrollToPosition(i);
                return true;
            }
        }
        return false;
    }

    private void scrollToPosition(int position) {
        scrollToPosition(position, false);
    }

    private void scrollToPosition(final int position, boolean smooth) {
        if (position < 0) {
            return;
        }
        // Removes the old line's highlight; the new line's flag is set by the caller, as
        // scrollToCurrentTime does.
        if (playPosition >= 0) {
            if (playPosition != position) {
                datas.get(playPosition).isHighLight = false;
            }
        }
        playPosition = position;
        if (recy.getAdapter() != null) {
            recy.getAdapter().notifyDataSetChanged();
        }
        // Smooth mode stops any fling and scrolls at once. Otherwise the scroll is posted 100 ms
        // later unless copy mode has already scrolled once.
        if (smooth) {
            recy.stopScroll();
            recy.smoothScrollToPosition(position);
        } else if (!stopCopyScroll) {
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recy.smoothScrollToPosition(position);
                }
            }, 100);
        }
        // After the first scroll, copy mode keeps the list still, and text-clip mode blocks
        // scrollToCurrentTime entirely until cancelOperation resets both flags.
        if (isCopy) {
            stopCopyScroll = true;
        }
        if (isTextClip) {
            stopTextClipScroll = true;
        }
    }

    private void tryCancelScroll() {
        if (mView == null) return;
        // Reusing one runnable and reposting it restarts the 30-second countdown after each idle.
        mView.removeCallbacks(cancelRunnable);
        if (cancelRunnable == null) {
            cancelRunnable = () -> didCancelScroll();
        }
        mView.postDelayed(cancelRunnable, 30 * 1000);
    }

    private void didCancelScroll() {
        isScrolling = false;
    }

    private void copyOperation() {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins selected lines in list order with no separator. A blank result copies nothing and
        // shows no toast.
        for (AudioTextDetail.TextLine line : datas) {
            if (line.isSelect) {
                stringBuilder.append(line.getText());
            }
        }
        if (StringUtils.isBlank(stringBuilder.toString())) return;
        SystemUtils.systemCopy(stringBuilder.toString(), mContext);
        ToastUtil.showToast(mContext, "复制成功");
    }

    private void tryPlay() {
        if (selectLine == null) return;
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        // Milliseconds to seconds. Seeks cast to long, so 7800 ms seeks to 7.
        seekTime = selectLine.getBeginTime() / 1000.0f;
        if (mediaContext != null && mediaContext.mediaAgent.getCurrentMediaInfo() instanceof PlayListItem) {
            PlayListItem item = (PlayListItem) mediaContext.mediaAgent.getCurrentMediaInfo();
            if (item.getPhId() == NumberUtil.stol(ph_id)) {
                // Opens a 2-second window in which progress callbacks leave the highlight alone.
                isTryPlay = true;
                mView.removeCallbacks(cancelTryPlay);
                mView.postDelayed(cancelTryPlay, 2000);
                // When paused, it plays first and seeks 300 ms later. When already playing, it
                // seeks directly.
                if (!mediaContext.mediaStatus.isPlay()) {
                    MediaManager.sharedInstance().play(mediaContext.mediaAgent);
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MediaManager.sharedInstance().seek((long) seekTime);
                        }
                    }, 300);
                } else {
                    MediaManager.sharedInstance().seek((long) seekTime);
                }
            } else {
                // Another item, or none, is active: toggle a new agent starting at the line —
                // video when attach is known, voice otherwise.
                if (attach != null) {
                    attach.startTime = seekTime;
                    MediaManager.sharedInstance().toggle(new VideoAgent(attach));
                } else {
                    VoiceAgent voiceAgent = new VoiceAgent();
                    voiceAgent.setPhIds(ph_id);
                    voiceAgent.setBeginTime(seekTime);
                    MediaManager.sharedInstance().toggle(voiceAgent);
                }
            }
        } else {
            if (attach != null) {
                attach.startTime = seekTime;
                MediaManager.sharedInstance().toggle(new VideoAgent(attach));
            } else {
                VoiceAgent voiceAgent = new VoiceAgent();
                voiceAgent.setPhIds(ph_id);
                voiceAgent.setBeginTime(seekTime);
                MediaManager.sharedInstance().toggle(voiceAgent);
            }
        }
        // Moves the highlight to the tapped line, then clears the selection so the next tap starts
        // fresh.
        scrollToPosition(selectPosition);
        selectPosition = -1;
        selectLine = null;
    }


    private void cancelOperation() {
        if (isCopy) {
            // isEditing is still true here because toggleEdit(false) runs last, so this clears the
            // flags on the edit lines that copy mode displayed.
            for (AudioTextDetail.TextLine line : (isEditing ? audioTextDetail.getEditTextLines() : audioTextDetail.getTextLines())) {
                line.isSelect = false;
            }
        }
        selectLine = null;
        isScrolling = false;
        isCopy = false;
        stopCopyScroll = false;
        stopTextClipScroll = false;
        // isTextClip is cleared before toggleEdit so the toolbar shows the right text again
        // instead of the search icon.
        isTextClip = false;
        copyView.setVisibility(View.GONE);
        operationView.setVisibility(View.VISIBLE);
        playHint.setVisibility(View.GONE);
        startClipTv.setVisibility(View.GONE);
        toggleEdit(false);
    }

    private void toggleEdit(boolean openEdit) {
        if (audioTextDetail == null) return;
        // Clears highlights on the list in use, chosen by the old isEditing before it is updated
        // below.
        ArrayList<AudioTextDetail.TextLine> textLines = isEditing ? audioTextDetail.getEditTextLines() : audioTextDetail.getTextLines();
        for (int i = 0; i < textLines.size(); i++) {
            textLines.get(i).isHighLight = false;
        }

        isEditing = openEdit;
        selectPosition = -1;
        playPosition = -1;
        if (!isTextClip) {
            customBar.setRightText(openEdit ? "取消" : "");
        }
        customBar.rightSearch.setVisibility(isTextClip ? View.VISIBLE : View.GONE);
        customBar.rightText.setVisibility(isTextClip ? View.GONE : View.VISIBLE);
        if (recy.getAdapter() != null && audioTextDetail != null) {
            datas.clear();
            // Edit mode shows the edit lines, and normal mode shows the plain lines.
            datas.addAll(isEditing ? audioTextDetail.getEditTextLines() : audioTextDetail.getTextLines());
            if (isCopy) {
                recy.getAdapter().notifyDataSetChanged();
                return;
            }
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            // When the player is on this item the list jumps to the current line, and that path
            // redraws the list. Otherwise the list redraws and returns to the top.
            if (isSamePlay(mediaContext)) {
                scrollToCurrentTime(mediaContext);
            } else {
                recy.getAdapter().notifyDataSetChanged();
                recy.scrollToPosition(0);
            }
        }
    }

    private void updatePlayStatus(MediaContext mediaContext) {
        boolean isSamePlay = isSamePlay(mediaContext);
        if (isSamePlay) {
            // States 4098, 4097 and 4100 count as loading: the spinner replaces the play icon and
            // the label is emptied.
            boolean isLoading = mediaContext.mediaStatus.state == 4098
                    || mediaContext.mediaStatus.state == 4097
                    || mediaContext.mediaStatus.state == 4100;
            if (isLoading) {
                customBar.playLoadingView.startAnimation(rotateAnimation);
            } else {
                customBar.playLoadingView.clearAnimation();
            }
            customBar.playImgView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            customBar.playLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            boolean isPlay = mediaContext.mediaStatus.isPlay();
            customBar.playImgView.setImageResource(isPlay ? R.mipmap.ic_audio_text_pause : R.mipmap.ic_audio_text_play_icon);
            ((TextView) customBar.playStatusView.findViewById(R.id.atv_playstatus_word)).setText(isLoading ? "" : getString(isPlay ? R.string.tb_pause : R.string.tb_play));
        } else {
            // Another item is active, so copy mode may auto-scroll again once this item plays.
            stopCopyScroll = false;
            customBar.playImgView.setVisibility(View.VISIBLE);
            customBar.playImgView.setImageResource(R.mipmap.ic_audio_text_play_icon);
            ((TextView) customBar.playStatusView.findViewById(R.id.atv_playstatus_word)).setText(R.string.tb_play);
            customBar.playLoadingView.setVisibility(View.GONE);
        }

    }

    private void playImgViewAction() {
        // For this item the button pauses or resumes; resuming also restores auto-follow.
        if (isSamePlay(MediaManager.sharedInstance().getMediaContext())) {
            if (!MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay()) {
                MediaManager.sharedInstance().resume();
                isScrolling = false;
            } else {
                MediaManager.sharedInstance().pause();
            }
        } else {
            // Otherwise it stops the player and starts this item at the first line's begin time,
            // which needs datas to be non-empty. isDiffPlay holds auto-scroll until state 4097
            // arrives.
            isDiffPlay = true;
            MediaManager.sharedInstance().stop();
            if (attach != null) {
                AudioTextDetail.TextLine line = datas.get(0);
                attach.startTime = line.getBeginTime() / 1000.0;
                MediaManager.sharedInstance().play(new VideoAgent(attach));
            } else {
                VoiceAgent voiceAgent = new VoiceAgent();
                AudioTextDetail.TextLine line = datas.get(0);
                voiceAgent.setPhIds(ph_id);
                voiceAgent.setBeginTime((long) (line.getBeginTime() / 1000.0f));
                MediaManager.sharedInstance().play(voiceAgent);
            }
        }

    }

    /**
     * 首先检查是否要去获取新的视频信息
     */
    private void requestVideoInfo(){
        // Skipped when there is no pp_id or a video was already passed in.
        if(TextUtils.isEmpty(pp_id) || attach != null){
            return;
        }
        audioTextModel.getVideoPlayList(pp_id, new AjCallback<ArrayList<VideoAttach>>() {
            @Override
            public void onResponse(ArrayList<VideoAttach> list) {
                super.onResponse(list);
                //检查是否有返回的视频信息
                if(ListUtil.exist(list)){
                    // Takes the first returned video and links it to this item's id. Until this
                    // response arrives, attach stays null and playback uses VoiceAgent.
                    attach = list.get(0);
                    attach.videoId = ph_id;
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
            }
        });
    }


    private void requestAudioTextDetail() {
        // Also serves the retry button: it shows only the loading shell until a response or an
        // error arrives.
        recy.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        customBar.playStatusView.setVisibility(View.GONE);
        rlShell.setVisibility(View.VISIBLE);
        aivLoading.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        audioTextModel.getAudioTextDetail(url, new AjCallback<AudioTextDetail>() {
            @Override
            public void onResponse(AudioTextDetail audioTextDetail) {
                super.onResponse(audioTextDetail);
                showAudioTextDetail(audioTextDetail);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                showError();
            }
        });
    }

    private void showAudioTextDetail(AudioTextDetail audioTextDetail) {
        this.audioTextDetail = audioTextDetail;
        // A null detail or one with no lines shows a message in the shell with no retry button.
        if (this.audioTextDetail == null || ListUtil.size(audioTextDetail.getTextLines()) <= 0) {
            aivLoading.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("当前音频无转文本");
            return;
        }

        isScrolling = false;
        customBar.playStatusView.setVisibility(View.VISIBLE);
        recy.setVisibility(View.VISIBLE);
        // toggleEdit(false) fills datas with the plain lines and syncs the highlight.
        // cancelLoading then hides the shell.
        toggleEdit(false);
        updatePlayStatus(MediaManager.sharedInstance().getMediaContext());
        cancelLoading();

        audioTextModel.getAudioText(NumberUtil.stol(ph_id), new AjCallback<AudioText>() {
            @Override
            public void onResponse(AudioText audioText) {
                super.onResponse(audioText);
                llBottom.setVisibility(View.VISIBLE);
                // A second request decides whether the text-clip entry is shown, visible only when
                // can_cut is 1. The bottom bar appears on success and on error.
                textClipTv.setVisibility(audioText.getCan_cut() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                textClipTv.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
            }

        });
    }

    private void showError() {
        if(mContext == null){
            return;
        }
        ((Activity)mContext).runOnUiThread(() -> {
            aivLoading.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("加载失败");
            tvRetry.setVisibility(View.VISIBLE);
        });

    }

    @Override
    public void onClickChangeIndex(int index) {
        // Selecting a result makes that line the clip start and enables the clip button.
        selectPosition = index;
        selectLine = datas.get(index);
        startClipTv.setTextColor(mContext.getResources().getColor(R.color.white));
        scrollToPosition(index, true);
    }

    @Override
    public void onClickClose() {
        audioTextSearchResultView.setVisibility(View.GONE);
        // Clearing the key and redrawing removes the match coloring; the selection is dropped and
        // the clip button is dimmed again.
        mSearchKey = "";
        selectPosition = -1;
        selectLine = null;
        startClipTv.setTextColor(Color.parseColor("#66FFFFFF"));
        recy.getAdapter().notifyDataSetChanged();
    }
}
