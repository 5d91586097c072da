/*
 * Fragment that hosts a multi-purpose input panel for text, emoji, GIF, album image, voice
 * recording and quick replies, and reshapes that panel by the input type given to setInputType.
 * The panel view is built once in onCreateView, so setInputType and most other methods need it to
 * exist first. User actions arrive through view listeners (onClick, onOpen, onSubmit, recorder and
 * upload callbacks) and end in postText, postImg or postVoice. Each of these hands its payload to
 * postSuccess, which saves the draft and passes a map to the registered Callback. Drafts are
 * cached per input type in setCache whenever input ends, back is pressed or a post succeeds, and
 * EventBus delivery runs from onCreate to onDestroy.
 */
package com.belnoro.android.base.input.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belnoro.android.base.R;
import com.belnoro.android.base.album.Album;
import com.belnoro.android.base.album.MediaType;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.model.bean.GifConfig;
import com.belnoro.android.base.input.model.bean.ImgBean;
import com.belnoro.android.base.input.model.bean.InputVisible;
import com.belnoro.android.base.input.model.bean.QuickReply;
import com.belnoro.android.base.input.model.bean.TextBean;
import com.belnoro.android.base.input.model.bean.VoiceBean;
import com.belnoro.android.base.input.presenter.CacheUtils;
import com.belnoro.android.base.input.presenter.EmojiIcons;
import com.belnoro.android.base.input.presenter.RecorderStatus;
import com.belnoro.android.base.input.ui.adapter.FastReplyAdapter;
import com.belnoro.android.base.input.ui.adapter.GifPagerAdapter;
import com.belnoro.android.base.input.ui.adapter.InputPanelAdapter;
import com.belnoro.android.base.input.ui.view.CommentTimePointView;
import com.belnoro.android.base.input.ui.view.InputLiveRadioView;
import com.belnoro.android.base.input.ui.view.InputModuleView;
import com.belnoro.android.base.input.ui.view.InputRecordView;
import com.belnoro.android.base.input.ui.view.InputView;
import com.belnoro.android.base.mediaplugin.AudioFocusPlugin;
import com.belnoro.android.base.view.LoadFailureView;
import com.belnoro.android.base.view.LoadingView;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.google.gson.Gson;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//多功能输入键盘
public class InputFragment extends BaseFragment2 implements InputView.InputViewListener, View.OnClickListener, OnOpenListener,
        InputLiveRadioView.onChronomeEndListener, InputRecordView.OnRecordListener, InputRecordView.OnRecordUploadListener, CommentTimePointView.CommentTimePointViewListener, InputModuleView.InputModuleViewListener {

    /**
     * Stays -1 until setInputType runs. It picks maxNum, the cache slot in setCache, which post
     * types close the panel, and how back presses are handled. With -1, setCache stores nothing.
     */
    private int mInputType = -1;//输入框类型,评论:0,聊天&&回复:1,弹幕 :2,留言:3,直播:4

    /**
     * Created once in onCreateView and reused across view recreations. Most methods dereference it
     * without a null check.
     */
    private InputModuleView mView;
    private EmojiIcons emojiIcons;
    private ArrayList<ArrayList<GifConfig>> gifConfigs;
    private InputPanelAdapter inputPanelAdapter;
    private FastReplyAdapter fastReplyAdapter;
    /**
     * Built lazily on the first startAlbum call and reused for every later album launch.
     */
    private ResultReceiver resultReceiver;
    /**
     * Set by RecordingStatus. While true, back presses and taps on the root view do not close the
     * panel.
     */
    private boolean isRecording = false;
    private LoadingView upLoadingView;//上传的loadingView
    private LoadFailureView upFailedView;//上传失败的view
    /**
     * Null if initDialog failed, which is why showProgressDialog and hideDialog check it first.
     */
    private Dialog progressDialog;
    /**
     * setInputType clears this, so callers must call setCallback after setInputType. endInput also
     * drops it for input type 4.
     */
    private Callback mCallBack;//发送消息后的接口
    private EndInputCallback mEndCallBack;
    /**
     * Reset to true by setInputType, changed by the time-point view, and sent as "isSelect" in the
     * result map.
     */
    private Boolean isSelect=true;
    /**
     * Playback position rounded up, for example 12.3 becomes 13. It is sent as "playTime" and
     * keeps its old value when no media status is available.
     */
    private int time=0;
    /**
     * Length limit checked in postText. It is 0 until a known input type is set, so any non-blank
     * text is rejected before that, and an unknown type keeps the previous limit.
     */
    private int maxNum;

    public InputFragment() {
    }

    public static InputFragment newInstance() {
        InputFragment fragment = new InputFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public void initDialog() {
        // Called from onCreate. Any exception is swallowed, which leaves the dialog fields null.
        try {
            upLoadingView = new LoadingView(getActivity());
            upFailedView = new LoadFailureView(getActivity());
            progressDialog = new Dialog(getActivity(), R.style.dialog);
            progressDialog.setContentView(upLoadingView);
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog also dismisses it, so hideDialog re-enables the record view's
            // send button through this listener.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {//监听dialog的消失，使发送按钮可用
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mView != null) {
                        mView.inputRecordView.setSendEnable();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public int getInputType() {
        return mInputType;
    }

    /**
     * Guards against a null dialog and against showing it twice while an upload is running.
     */
    public void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Uses cancel, which dismisses the dialog and so triggers the send-button reset above.
     */
    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    @Override
    public void recordBack() {
        // Leaves the recorder and shows the panel grid again.
        mView.hideRecordView();
        mView.gridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void RecordingStatus(int status) {
        // Only status 0 counts as idle. Any other value is treated as recording and shows the
        // shadow overlay.
        if (status == 0) {
            isRecording = false;
            mView.inputShadowView.setVisibility(View.GONE);
        } else {
            isRecording = true;
            mView.inputShadowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startUpload() {
        showProgressDialog();
    }

    @Override
    public void onUploadSuccess(String url, String length) {
        // The dialog is hidden before posting. The upload length is passed on as the voice bean's
        // time string.
        hideDialog();
        postVoice(url, length);
    }

    @Override
    public void onUploadError(String message) {
        hideDialog();
        // On API 30 and above a plain text toast with the message is shown. Older versions show
        // upFailedView as a custom toast view, since custom toast views are deprecated from API
        // 30.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            com.belnoro.android.support.frame.utils.ToastUtil.showToast(getActivity(), message);
        } else {
            com.belnoro.android.support.frame.utils.ToastUtil.showToast(getActivity(), upFailedView, Toast.LENGTH_LONG);
        }
    }

    public void setCallback(Callback callBack) {
        this.mCallBack = callBack;
    }

    public void setEndInputCallback(EndInputCallback callBack) {
        this.mEndCallBack = callBack;
    }

    @Subscribe
    public void onEventMainThread(InputVisible visible) {
        if (mInputType == 4)//直播
            mView.setVisibility(visible.visible);
    }

    @Subscribe
    public void onEventMainThread(AudioFocusPlugin.Event event) {
        // On audio focus loss, playback of the preview is stopped or active recording is stopped.
        // Any other recorder state is left as is.
        if (!event.isAudioFocusGain) {
            if (mView.inputRecordView.getRecordHelper().getStatus() == RecorderStatus.STATUS_PREVIEW) {
                mView.inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
            } else if (mView.inputRecordView.getRecordHelper().getStatus() == RecorderStatus.STATUS_RECORDER) {
                mView.inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_STOP);
            }
        }
    }

    /**
     * 设置输入类型  --------------输入类型设置整个输入类的样式变化
     *
     * @param intputType 评论:0,聊天&&回复:1,弹幕 :2,留言:3,直播:4
     */
    public void setInputType(int intputType, List<QuickReply> quickReplyList, Boolean isCommentTimePoint) {
        // The playback time is read before the time-point view is configured so the view shows the
        // current position.
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (mediaContext != null && mediaContext.mediaStatus != null) {
            time = (int) Math.ceil(mediaContext.mediaStatus.time);
        }
        isSelect=true;
        mView.setIsCommentTimePoint(isCommentTimePoint,time);
        // Starts every type change with no callback and a transparent shadow.
        setCallback(null);
        setShadowColor(getResources().getColor(R.color.about_color_transparent));
        mInputType = intputType;
        // The previous GIF listener is removed first so that only type 0 ends up with one.
        mView.removeGifClickListener();
        switch (mInputType) {
            case 0:
                mView.setGifClickListener(new GifPagerAdapter.GifClickListener() {
                    @Override
                    public void onGifClick(GifConfig gifModel) {
                        // A null GIF shows an error toast and posts nothing.
                        if (gifModel == null) {
                            ToastUtil.showToast(mContext, "无效的gif表情");
                            return;
                        } else {
                            // Wraps the GIF path in a one-item "img" ContentAttach, serializes it
                            // with Gson and posts it the same way as an album image.
                            ArrayList<ImageOptions> imageOptions = new ArrayList<>();
                            imageOptions.add(new ImageOptions(gifModel.getGifImgPath()));
                            ContentAttach contentAttach = new ContentAttach("img", imageOptions);
                            postImg(new Gson().toJson(contentAttach));
                        }
                    }
                });
                mView.setBackgroundColor(getResources().getColor(R.color.about_color_transparent));
                mView.setClickable(true);
                // maxNum is compared against StringUtils.getStringByte of the text in postText.
                maxNum = 600;
                break;
            case 1://聊天,回复
                mView.setBackgroundColor(getResources().getColor(R.color.about_color_transparent)); //回复+聊天
                mView.setClickable(true);
                maxNum = 1000;
                break;
            case 2://弹幕处理
                mView.setBackgroundColor(getResources().getColor(R.color.about_color_transparent));
                mView.setClickable(true);
                mView.setVisibility(View.VISIBLE);
                maxNum = 200;
                break;
            case 3://留言
                mView.setBackgroundColor(getResources().getColor(R.color.trans));
                mView.setClickable(false);
                maxNum = 600;
                break;
            case 4://直播
                mView.setBackgroundColor(getResources().getColor(R.color.trans));
                mView.setClickable(false);
                mView.setVisibility(View.VISIBLE);
                maxNum = 200;
                break;
            // An unknown type keeps the previous background, clickability and maxNum.
            default:
                break;
        }
        // The adapters are set again so the grid and quick-reply list reflect the new type and the
        // new reply list.
        inputPanelAdapter.setInputType(mInputType);
        mView.gridView.setAdapter(inputPanelAdapter);
        fastReplyAdapter.setData(quickReplyList);
        mView.fastReplyList.setAdapter(fastReplyAdapter);
        // The input panel always starts closed after a type change.
        mView.picManagerView.setVisibility(View.GONE);
        mView.setInputType(mInputType);
    }

    public void resetInput() {
        // Resets the barrage color choice that TextBean and the type 4 cache read from the view.
        mView.choiceColor = R.color.new_black2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        emojiIcons = InputManager.getInstance().getEmojiIcons();
        // Falls back to an empty emoji set and an empty GIF list so the panel view never receives
        // null.
        if (emojiIcons == null)
            emojiIcons=new EmojiIcons();
        gifConfigs = InputManager.getInstance().getGifManager().getSubGifList();
        if (gifConfigs == null)
            gifConfigs = new ArrayList<>();
        // Both adapters send their events to this fragment's onOpen.
        inputPanelAdapter = new InputPanelAdapter(getActivity());
        inputPanelAdapter.setEventListener(this);
        fastReplyAdapter = new FastReplyAdapter(getActivity());
        fastReplyAdapter.setEventListener(this);
        initDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once. onDestroyView detaches it from its old parent so it can be
        // returned again here.
        if (mView == null) {
            mView = new InputModuleView(getActivity(), null, emojiIcons, gifConfigs, this);
            mView.inputView.picView.setOnClickListener(this);
            mView.inputView.emojiView.setOnClickListener(this);
            mView.inputView.quickReplyView.setOnClickListener(this);
            mView.setOnClickListener(this);
            mView.liveCountDownView.setOnClickListener(this);
            mView.liveCountDownView.setListenter(this);
            // Starts invisible until beginInput is called, or until setInputType selects type 2 or
            // 4.
            mView.setVisibility(View.INVISIBLE);
            mView.inputView.setEventListener(this);
            mView.inputRecordView.setRecordListener(this);
            mView.inputRecordView.setRecordUpLoadListener(this);
            mView.inputView.commentPointView.setListener(this);
        }
        return mView;
    }

    public boolean inputTypePattern(int inputType) {
        return mInputType == inputType;
    }

    public String getEditTextString() {
        return mView.inputView.getEditText().getText().toString();
    }

    public void beginInput(String editString) {
        mView.setVisibility(View.VISIBLE);
        mView.beginInput(editString);
    }

    public void setCache() {
        String editString = getEditTextString();
        // Types 2 and 4 share the barrage cache, and type 4 also stores the chosen color. Type -1
        // and unknown types store nothing.
        switch (mInputType) {
            case 0://------回复
                CacheUtils.getInstance().setPostReplyCache(editString);
                break;
            case 1://------(聊天 回复)
                CacheUtils.getInstance().setPostCommentCache(editString);
                break;
            case 2:
                CacheUtils.getInstance().setPostBarrageCache(editString);
                break;
            case 3:
                CacheUtils.getInstance().setPostMessageCache(editString);
                break;
            case 4:
                CacheUtils.getInstance().setBarrageColor(mView.choiceColor);
                CacheUtils.getInstance().setPostBarrageCache(editString);
                break;
        }

    }

    /**
     * Saves the draft, closes the soft input and panel through mView.endInput, hides the view and
     * stops the live timer. The end callback is notified last.
     */
    public void endInput() {
        setCache();
        mView.endInput();
        mView.setVisibility(View.INVISIBLE);
        mView.liveCountDownView.liveTimeView.stop();
        if (mInputType == 4) {
            mCallBack = null;
        }
        if (mEndCallBack != null) {
            mEndCallBack.onEndInput();
        }
    }
    @Override
    public void clickEndKeyboard(){
        setCache();
        mView.setVisibility(View.INVISIBLE);
        mView.liveCountDownView.liveTimeView.stop();
        if (mInputType == 4) {
            mCallBack = null;
        }
        if (mEndCallBack != null) {
            mEndCallBack.onEndInput();
        }
    }
    /**
     * Only passes the post result to the input row. It does not hide anything.
     */
    public void endPost(boolean isSuccess) {
        mView.inputView.endPost(isSuccess);
    }

    /**
     * Hides the view but skips the draft cache, the live timer and the end callback.
     */
    public void endInput(boolean isSuccess) {
        mView.endInput(isSuccess);
        mView.setVisibility(View.INVISIBLE);
    }

    public void resetCommitButton() {
        mView.inputView.inputSubmitImageView.setClickable(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removing the reused view from its parent lets onCreateView attach it to a new container
        // later.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setVisible(int isVisible) {
        // Only changes visibility when it differs from the current value.
        if (mView != null && mView.getVisibility() != isVisible)
            mView.setVisibility(isVisible);
    }

    //返回键时只触发第一个
    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press. Recording always consumes it. For types 3 and 4
        // an open panel is closed first. Otherwise the view is hidden and the draft cached, and
        // the press is consumed for every type except 3 and 4, which let it propagate. Any
        // exception returns false.
        try {
            if (mView == null) {
                return false;
            }
            if (isRecording)
                return true;

            if ((mInputType == 4 || mInputType == 3) && mView.picManagerView.getVisibility() == View.VISIBLE) {
                mView.picManagerView.setVisibility(View.GONE);
                return true;
            } else {
                setVisible(View.INVISIBLE);
                setCache();
                if (mInputType != 3 && mInputType != 4)
                    return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isViewVisible() {
        if (mView != null && mView.getVisibility() == View.VISIBLE)
            return true;
        else
            return false;
    }
    @Override
    public void commentTimePointViewListener(Boolean isCommentTimePoint) {
        // The time-point checkbox state is carried into the next result map as "isSelect".
        this.isSelect=isCommentTimePoint;
    }
    /**
     * 输入框回调
     *
     * @param restulContent
     */
    @Override
    public void onSubmit(String restulContent) {
        // Text from the input row goes through postText's checks.
        postText(restulContent);
    }

    public void postImg(String restulContent) {
        mView.myTextWatcher.removeMessage(2);
        postSuccess("contentAttach_img", new ImgBean(restulContent));
    }

    public void postVoice(String url, String time) {
        mView.myTextWatcher.removeMessage(2);
        postSuccess("contentAttach_voice", new VoiceBean(url, time));
    }

    public void postText(String restulContent) {
        // The submit button is disabled to block double submits. Each rejection branch re-enables
        // it, and so does postSuccess.
        mView.inputView.inputSubmitImageView.setClickable(false);
        if (restulContent.trim().equalsIgnoreCase("")) {
            ToastUtil.showToast(getActivity(), "输入不能为空");
            mView.inputView.inputSubmitImageView.setClickable(true);
        } else if (StringUtils.getStringByte(restulContent) - maxNum > 0) {
            // Reports the excess rounded up to half its byte count. For example, with maxNum 200
            // and 205 bytes the excess is 5, which is odd, so 5/2+1 = 3 characters.
            ToastUtil.showToast(mContext, "输入超过限制" + ((StringUtils.getStringByte(restulContent) - maxNum) % 2 != 0 ? (StringUtils.getStringByte(restulContent) - maxNum) / 2 + 1 : (StringUtils.getStringByte(restulContent) - maxNum) / 2) + "字");
            mView.inputView.inputSubmitImageView.setClickable(true);
        } else {
            mView.inputView.beginPost();
            mView.myTextWatcher.removeMessage(2);
            // The text is sent together with the barrage color currently chosen in the view.
            postSuccess("content", new TextBean(restulContent, mView.getBarrageColor()));
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the root view outside the input closes it, except while recording, when the tap
        // is only tracked.
        if (mView == view) {
            if(isRecording){
                ClickTracker.trackViewOnClick(view);
                return;
            }
            endInput();
        } else if (mView.inputView.picView == view) { //点击了 加图
            // The choice type marks the panel section: 2 is pictures, 1 is emoji, 3 is quick
            // replies. If the panel is hidden, a showing keyboard is closed with the click-close
            // flag set, and otherwise the panel is opened. If the panel is visible, tapping the
            // section already shown returns to the keyboard, and any other section is switched in
            // through resetVisibility.
            mView.setChoiceType(2);
            if (mView.picManagerView.getVisibility() == View.GONE) {
                if (mView.isSoftInputShow) {
                    mView.setClickCloseSoftInput(true);
                    mView.endInput();
                } else {
                    mView.openInputPanel();
                }
            } else if (mView.picManagerView.getVisibility() == View.VISIBLE) {
                if (mView.gridView.getVisibility() == View.VISIBLE) {
                    mView.beginInput(null);
                } else {
                    mView.resetVisibility();
                }
            }
        } else if (mView.inputView.emojiView == view) {
            mView.setChoiceType(1);
            if (mView.picManagerView.getVisibility() == View.GONE) {
                if (mView.isSoftInputShow) {
                    mView.setClickCloseSoftInput(true);
                    mView.endInput();
                } else {
                    mView.openInputPanel();
                }
            } else if (mView.picManagerView.getVisibility() == View.VISIBLE) {
                if (mView.emojiView.getVisibility() == View.VISIBLE) {
                    mView.beginInput(null);
                } else {
                    mView.resetVisibility();
                }
            }
        } else if (mView.inputView.quickReplyView == view) {//点击快捷回复
            mView.setChoiceType(3);
            if (mView.picManagerView.getVisibility() == View.GONE) {
                if (mView.isSoftInputShow) {
                    mView.setClickCloseSoftInput(true);
                    mView.endInput();
                } else {
                    mView.openInputPanel();
                }
            } else if (mView.picManagerView.getVisibility() == View.VISIBLE) {
                if (mView.fastReplyList.getVisibility() == View.VISIBLE) {
                    mView.beginInput(null);
                } else {
                    mView.resetVisibility();
                }
            }
        }
        // Reached for every click, including those that match none of the branches.
        ClickTracker.trackViewOnClick(view);
    }

    @Override
    public void onOpen(OpenEvent event) {
        // The emoji branch appends the event data to the end of the text, not at the cursor.
        if (event.getType() == 35) {//picture
            // The panel is hidden while the album is open. The receiver's result makes it visible
            // again.
            mView.setVisibility(View.INVISIBLE);
            startAlbum();
        } else if (event.getType() == 36) {//audio
            mView.showRecordView();
        } else if (event.getType() == 34) {//emoji
            String emoji = String.valueOf(event.getData());
            String edittext = mView.inputView.getEditText().getText().toString();
            mView.inputView.getEditText().setText(edittext + emoji);
        }
    }

    public void setShadowColor(int resId) {
        mView.setShadowColor(resId);
    }

    private void startAlbum() {
        if (resultReceiver == null) {
            // With no Handler, onReceiveResult runs on whichever thread sends the result.
            resultReceiver = new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // Code 3 carries a serialized "contentAttach" that is posted as an image. Code
                    // 4 only restores the panel. Any other code leaves the panel hidden.
                    if (resultCode == 3) {
                        mView.setVisibility(View.VISIBLE);
                        String contentAttach = resultData.getString("contentAttach");
                        postImg(contentAttach);
                    } else if (resultCode == 4) {
                        mView.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        // Opens the album for images only, using action type 0.
        Album.of(mContext)
                .setResultReceiver(resultReceiver)
                .setActionType(0)
                .setMediaType(MediaType.IMAGE.getValue())
                .start();
    }

    /**
     * Builds a map with the content key ("content", "contentAttach_img" or "contentAttach_voice"),
     * "isSelect" and "playTime", then hands it to the callback. Any exception is swallowed, which
     * also skips the auto-close.
     */
    private void postSuccess(String et, Object bean) {
        try {
            // The draft is cached before sending, while the edit text still holds the posted text.
            setCache();
            mView.inputView.inputSubmitImageView.setClickable(true);
            if (mCallBack != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put(et, bean);
                map.put("isSelect",isSelect);
                map.put("playTime",time);
                mCallBack.onInputSuccess(map);
            }
            // Only types 0 and 2 close the panel after a post. The other types stay open for
            // further input.
            if (mInputType == 2 || mInputType == 0)
                endInput();
        }catch (Exception e){}

    }

    @Override
    public boolean isMediaFiltered() {
        return true;
    }

    @Override
    public boolean isSupportAnalysys() {
        return false;
    }

    /**
     * Receives the map built in postSuccess.
     */
    public interface Callback {
        void onInputSuccess(HashMap<String, Object> map);

    }

    /**
     * Fired at the end of endInput and clickEndKeyboard.
     */
    public interface EndInputCallback {
        void onEndInput();
    }



    /**
     * The live countdown ending and the text-change callbacks below take no action here.
     */
    @Override
    public void onTimeEnd() {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Required by the record listener and left empty.
     */
    @Override
    public void sureRecordState() {
    }

}
