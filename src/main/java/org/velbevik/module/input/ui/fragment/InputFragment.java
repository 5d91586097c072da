/*
 * Fragment that runs an InputModuleView input panel, gathers text, GIF or gallery images, emoji
 * and uploaded voice clips, and passes each finished item to an InputCallBackListener as a
 * one-entry map. Text goes from onSubmit to postText. Voice goes from the upload callbacks to
 * postVoice. Images come from a GIF click, or from the ResultReceiver when the camera fragment
 * sends result code 3, and go to postImg. All three end in postSuccess. The integer mInputType,
 * set by setInputType, picks the length limit, the draft cache, the background and whether the
 * panel closes after posting. setInputType needs onCreate and onCreateView to have run first,
 * because it uses both adapters and mView. EventBus registration lasts from onCreate to onDestroy.
 */
package org.velbevik.module.input.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.recorder.RecorderStatus;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import com.belnoro.android.base.input.model.bean.GifConfig;
import org.velbevik.event.CameraGalleryConstant;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.module.camera.CameraParentFragment;
import org.velbevik.module.input.model.bean.ImgBean;
import org.velbevik.module.input.model.bean.InputVisible;
import org.velbevik.module.input.model.bean.TextBean;
import org.velbevik.module.input.model.bean.VoiceBean;
import org.velbevik.module.input.presenter.QuickReplyManager;
import org.velbevik.module.input.ui.adapter.FastReplyAdapter;
import com.belnoro.android.base.input.ui.adapter.GifPagerAdapter;
import org.velbevik.module.input.ui.adapter.InputPanelAdapter;
import org.velbevik.module.input.ui.view.InputLiveRadioView;
import org.velbevik.module.input.ui.view.InputModuleView;
import org.velbevik.module.input.ui.view.InputRecordView;
import org.velbevik.module.input.ui.view.UpFailedView;
import org.velbevik.module.input.ui.view.UpLoadingView;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.myview.InputView;
import org.velbevik.receiver.PhoneBroadcastReceiver;
import org.velbevik.utils.CacheUtils;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for its own view, the panel adapters, the countdown view and the record
 * view, so their callbacks all come back to the methods below.
 */
public class InputFragment extends BaseFragment implements InputView.InputViewListener, View.OnClickListener, OnOpenListener, InputLiveRadioView.onChronomeEndListener
,InputRecordView.OnRecordListener,InputRecordView.OnRecordUploadListener{
    /**
     * Stays -1 until setInputType runs. Every type-dependent branch compares against values 0 to
     * 4.
     */
    private int mInputType = -1;
    private InputModuleView mView;
    private InputCallBackListener mCallBack;
    private InputPanelAdapter inputPanelAdapter;
    private FastReplyAdapter fastReplyAdapter;
    private ResultReceiver resultReceiver;
    /**
     * Upper bound compared with StringUtils.getStringByte in postText. A type outside 0 to 4
     * leaves the previous value, or 0 on first use.
     */
    private int maxNum;
    private UpLoadingView upLoadingView;
    private UpFailedView upFailedView;
    /**
     * Shows upLoadingView while a voice file uploads. It is opened by startUpload and closed by
     * either upload result.
     */
    private Dialog progressDialog;
    /**
     * Set by RecordingStatus. While true, back presses are consumed and taps on the panel
     * background do not close it.
     */
    private boolean isRecording=false;

    /**
     * Called once from onCreate. If construction throws, the exception is swallowed and the fields
     * stay null, which is why showProgressDialog and hideDialog check for null.
     */
    public void initDialog() {
        try {
            upLoadingView = new UpLoadingView(getActivity());
            upFailedView = new UpFailedView(getActivity());
            progressDialog = new Dialog(getActivity(), R.style.dialog);
            progressDialog.setContentView(upLoadingView);
            progressDialog.setCanceledOnTouchOutside(false);
            // Every close of the dialog, including the cancel in hideDialog, re-enables the record
            // view's send control.
            progressDialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(mView!=null)
                    mView.inputRecordView.setSendEnable();
                }
            });
        }catch (Exception e){}
    }


    public int getInputType() {
        return mInputType;
    }

    public void showProgressDialog() {
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {

            // cancel also dismisses, so the dismiss listener above runs here.
            progressDialog.cancel();



        }
    }



    @Override
    public void recordBack() {
        // Leaves the record view and brings the function grid back.
        mView.hideRecordView();
        mView.gridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void RecordingStatus(int status) {
        // Any status other than 0 counts as recording, and the shadow view covers the panel while
        // it lasts.
        if(status==0) {
            isRecording = false;
            mView.inputShadowView.setVisibility(View.GONE);
        }
        else {
            isRecording = true;
            mView.inputShadowView.setVisibility(View.VISIBLE);
        }



    }

    @Override
    public void sureRecordState() {
    }

    @Override
    public void startUpload() {
        showProgressDialog();
    }

    @Override
    public void onUploadSuccess(String fileUrl, String time) {

        // The dialog is hidden before the voice is posted, so the send control is re-enabled
        // before the callback fires.
        hideDialog();
        postVoice(fileUrl,time);
    }

    @Override
    public void onUploadError(String msg) {
        hideDialog();
        // Shows the failure view as a toast. No voice is posted.
        ToastUtil.showViewToast(getActivity(),upFailedView,1);
    }


    /**
     * The map has exactly one entry, keyed "content", "contentAttach_img" or
     * "contentAttach_voice", depending on which post method produced it.
     */
    public interface InputCallBackListener {
        void onInputSuccess(HashMap<String, Object> map);
    }


    public void setCallBackListener(InputCallBackListener inputCallBackListener) {
        this.mCallBack = inputCallBackListener;
    }

    /**
     * setInputType calls this first, so a caller must register its listener after every
     * setInputType call.
     */
    private void removeCallBackListener() {
        this.mCallBack = null;
    }

    // 直播电台接口
    public interface liveRoomClickListener {

        void onStartLiveRadio();
        void onEndLiveRadio();
        void onVoiceQuite();
    }

    /**
     * Notified when the countdown view is tapped and when its timer ends. endInput clears it for
     * type 4.
     */
    private liveRoomClickListener liveRoomClickListener;
    public void setliveRoomClickListener(liveRoomClickListener liveRoomClickListener) {
        this.liveRoomClickListener = liveRoomClickListener;
    }

    @Subscribe
    public void onEventMainThread(InputVisible inputVisible){
        // Only type 4 lets this event change the panel's visibility.
        if(mInputType==4){
            mView.setVisibility(inputVisible.visible);
        }
    }

    /**
     * 手机监听
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(PhoneBroadcastReceiver.PhoneEventEnity event) {
       // A phone event stops an active preview or recording through the record view. Any other
       // recorder status is left alone.
       if(mView.inputRecordView.getRecordHelper().getStatus()==RecorderStatus.STATUS_PREVIEW) {
           mView.inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
       }
       else if(mView.inputRecordView.getRecordHelper().getStatus()==RecorderStatus.STATUS_RECORDER){
           mView.inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_STOP);
       }
    }

    public void setAndStartTime(int liveTime){

        mView.setAndStartTime(liveTime);
    }

    /**
     * Writes the current room's values from ILiveRoomImpl into the given bundle and returns that
     * same object. roomType is 0 when the room isTradition, and presenterId is added only when it
     * is not.
     */
    private Bundle resetBundle(Bundle bundle){

        bundle.putInt("type",1);
        bundle.putInt("fromPlayer",1);
        bundle.putLong("programId", ILiveRoomImpl.getInstance().getProgramId());
        bundle.putInt("roomType",ILiveRoomImpl.getInstance().isTradition() ? 0 : 1);
        if(!ILiveRoomImpl.getInstance().isTradition())
            bundle.putLong("presenterId", ILiveRoomImpl.getInstance().getPresenterId());

        return bundle;
    }

    public void setLiveRoomType(int roomType){

        // Needs mView, so it may only run after onCreateView.
        mView.giftButtonViewReset(mInputType,roomType);
    }

    /**
     * Clears the callback and GIF listener, then configures everything for the new type. The
     * callback must be set again afterwards.
     */
    public void setInputType(int inputType) {

        removeCallBackListener();
        mInputType = inputType;
        mView.removeGifClickListener();

        switch (mInputType) {

            case 0:

                // Only type 0 handles GIF clicks. A valid pick becomes a ContentAttach of kind
                // "img" with one ImageOptions for the GIF path, is serialised with Gson and is
                // posted as an image.
                mView.setGifClickListener(new GifPagerAdapter.GifClickListener() {
                    @Override
                    public void onGifClick(GifConfig config) {


                        if (config == null) {
                            ToastUtil.showToast(mContext, "无效的gif表情");
                        } else {
                            ArrayList<ImageOptions> list = new ArrayList<>();
                            list.add(new ImageOptions(config.getGifImgPath()));

                            Gson gson = new Gson();

                          String contentAttach = gson.toJson(new ContentAttach("img",list));
                            postImg(contentAttach);
                        }
                    }
                });
                // Types 0 to 2 make the background clickable, so a tap outside the input reaches
                // onClick with mView as the view and closes the panel. Types 3 and 4 leave it
                // unclickable.
                mView.setBackgroundColor(getResources().getColor(R.color.about_color_transparent));
                mView.setClickable(true);
                maxNum = 600;
                break;

            case 1:
                 mView.setBackgroundColor(getResources().getColor(R.color.about_color_transparent));
                mView.setClickable(true);
                maxNum = 1000;
                break;

            case 2:
                mView.setBackgroundColor(getResources().getColor(R.color.about_color_transparent));
                mView.setClickable(true);
                // Only types 2 and 4 show the panel right away; the others wait for beginInput.
                mView.setVisibility(View.VISIBLE);
                maxNum = 200;
                break;

            case 3:
                mView.setBackgroundColor(getResources().getColor(R.color.color_trans));
                mView.setClickable(false);
                maxNum = 600;
                break;

            case 4:
                mView.setBackgroundColor(getResources().getColor(R.color.color_trans));
                mView.setClickable(false);
                mView.setVisibility(View.VISIBLE);
                maxNum = 200;
                break;
        }

        inputPanelAdapter.setInputType(mInputType);
        mView.gridView.setAdapter(inputPanelAdapter);
        // Reloads quick replies from the static QuickReplyManager list each time the type changes.
        fastReplyAdapter.setData(QuickReplyManager.quickReplies);
        mView.fastReplyList.setAdapter(fastReplyAdapter);
        mView.picManagerView.setVisibility(View.GONE);
        mView.setInputType(mInputType);
    }


    /**
     * 重置弹幕颜色
     */
    public void resetInput() {
        // Only resets the field; the stored barrage color in CacheUtils is untouched until
        // setCache runs for type 4.
        mView.choiceColor = R.color.new_black2;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null handler, onReceiveResult runs on the thread that calls send. Code 3 restores
        // the panel and posts the attached image JSON. Code 4 only restores the panel that onOpen
        // hid before opening the camera fragment.
        resultReceiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {

                if (resultCode == 3) {
                    mView.setVisibility(View.VISIBLE);
                    String contentAttach= resultData.getString("contentAttach");
                    postImg(contentAttach);
                }
                else if(resultCode == 4){
                   mView.setVisibility(View.VISIBLE);
                }
            }
        };

        // Paired with the unregister in onDestroy. Both @Subscribe methods use mView, so events
        // that arrive before onCreateView would find it null.
        EventBus.getDefault().register(this);

        inputPanelAdapter = new InputPanelAdapter(getActivity());
        inputPanelAdapter.setEventListener(this);
        fastReplyAdapter = new FastReplyAdapter(getActivity());
        fastReplyAdapter.setEventListener(this);
        // The dialog is built here, so it exists before any upload callback can ask for it.
        initDialog();
    }






    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The four arguments are pushed before the view is built and popped in the same order to
        // form the arguments of FragmentAgent.onCreateView.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // mView is built once and reused when the view is recreated. onDestroyView detaches it
        // from its old parent so it can be attached again.
        if (mView == null) {
            mView = new InputModuleView(getActivity());
            mView.inputView.picView.setOnClickListener(this);
            mView.inputView.emojiView.setOnClickListener(this);
            mView.inputView.quickReplyView.setOnClickListener(this);
            mView.setOnClickListener(this);
            mView.liveCountDownView.setOnClickListener(this);
            mView.liveCountDownView.setListenter(this);
            // Starts hidden; beginInput, or setInputType for types 2 and 4, makes it visible.
            mView.setVisibility(View.INVISIBLE);
            mView.inputView.setEventListener(this);
            mView.inputRecordView.setRecordListener(this);
            mView.inputRecordView.setRecordUpLoadListener(this);
        }
        return FragmentAgent.onCreateView(mView,FragmentAgent.popOnCreateViewStackFragment(),FragmentAgent.popOnCreateViewStackLayoutInflater(),FragmentAgent.popOnCreateViewStackViewGroup(),FragmentAgent.popOnCreateViewStackBundle());
    }

    public boolean inputTypePattern(int inputType) {

        return mInputType == inputType;
    }

    public String getEditTextString() {

        return mView.inputView.getEditText().getText().toString();
    }

    public void beginInput() {
        mView.setVisibility(View.VISIBLE);
        mView.beginInput();
    }

    public void endInputPanel() {
        mView.endInput();
        mView.picManagerView.setVisibility(View.GONE);
    }

    /**
     * Saves the current edit text under the cache for the active type. Type 4 also saves the
     * chosen color. Any other type saves nothing.
     */
    public void setCache() {
        String cacheContent = getEditTextString();
        switch (mInputType) {
            case 0:
                CacheUtils.getinstance().setPostReplyCache(cacheContent);
                break;
            case 1:
                CacheUtils.getinstance().setPostCommentCache(cacheContent);
                break;
            case 2:
                CacheUtils.getinstance().setPostBarrageCache(cacheContent);
                break;
            case 3:
                CacheUtils.getinstance().setPostMessageCache(cacheContent);
                break;
            case 4:
                CacheUtils.getinstance().setBarrageColor(mView.choiceColor);
                CacheUtils.getinstance().setPostBarrageCache(cacheContent);
                break;
        }
    }

    /**
     * Caches the draft before closing, and stops the live countdown timer. For type 4 it also
     * drops both listeners, so the host must register them again before the next use.
     */
    public void endInput() {
        setCache();
        mView.endInput();
        mView.setVisibility(View.INVISIBLE);
        mView.liveCountDownView.liveTimeView.stop();
        if (mInputType == 4) {
            liveRoomClickListener = null;
            mCallBack = null;

        }
    }

    public void endPost(boolean state) {
        mView.inputView.endPost(state);
    }

    /**
     * Unlike the no-argument endInput, this neither caches the draft nor stops the timer.
     */
    public void endInput(boolean result) {
        mView.endInput(result);
        mView.setVisibility(View.INVISIBLE);
    }

    public void resetCommitButton() {
        mView.inputView.inputSubmitImageView.setClickable(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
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
        // Detaching the retained view is needed before it can be returned from onCreateView again.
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

    /**
     * The view is only touched when the requested visibility differs from the current one.
     */
    public void setVisible(int isVisible) {
        if (mView != null && mView.getVisibility() != isVisible) {
            mView.setVisibility(isVisible);

        }
    }

    /**
     * 返回
     * false 不拦截
     * true 拦截
     *
     * @return
     */
    @Override
    public boolean onBackPressed() {
        // Returns true to consume the back press. While recording it is always consumed. For types
        // 3 and 4, an open picture panel is closed and the press consumed; otherwise the panel
        // hides, the draft is cached and the press is passed on. Other types hide, cache and
        // consume. Any exception yields false.
        try {
            if (mView == null) return false;
            if (isRecording) return true;

            if(mInputType==3||mInputType==4) {
                if (mView.picManagerView.getVisibility() == View.VISIBLE) {
                    mView.picManagerView.setVisibility(View.GONE);
                        return true;
                }else{
                    setVisible(View.INVISIBLE);

                    setCache();
                    if (mInputType == 3 || mInputType == 4) {

                        return false;
                    }
                    return true;
                }
            }else{

                setVisible(View.INVISIBLE);

                setCache();
                if (mInputType == 3 || mInputType == 4) {

                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean isViewVisible() {
        if (mView != null && mView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void onSubmit(String content) {
        postText(content);
    }

    /**
     * Each post path calls removeMessage(2) on the text watcher before handing its bean to
     * postSuccess.
     */
    public void postImg(String contentAttach) {


        mView.myTextWatcher.removeMessage(2);
        postSuccess("contentAttach_img", new ImgBean(contentAttach));
    }

    public void postVoice(String fileUrl,String time) {

        mView.myTextWatcher.removeMessage(2);

        postSuccess("contentAttach_voice", new VoiceBean(fileUrl,time));
    }

    /**
     * The submit button is disabled first so a second tap cannot post twice. Each rejection
     * re-enables it, and postSuccess re-enables it after a post.
     */
    public void postText(String s) {
        mView.inputView.inputSubmitImageView.setClickable(false);
        if (s.trim().equalsIgnoreCase("")) {
            ToastUtil.showToast(getActivity(), "输入不能为空");
            mView.inputView.inputSubmitImageView.setClickable(true);
        } else if (StringUtils.getStringByte(s) - maxNum > 0) {
            // The overshoot is halved and rounded up. For example, with maxNum 200 and
            // getStringByte returning 205, the overshoot is 5, which is odd, so the toast reports
            // 5/2+1 = 3.
            ToastUtil.showToast(mContext, "输入超过限制" + ((StringUtils.getStringByte(s) - maxNum) % 2 != 0 ? (StringUtils.getStringByte(s) - maxNum) / 2 + 1 : (StringUtils.getStringByte(s) - maxNum) / 2) + "字");
            mView.inputView.inputSubmitImageView.setClickable(true);
        } else {
            mView.inputView.beginPost();

            mView.myTextWatcher.removeMessage(2);
            // Text is posted together with the panel's current barrage color.
            postSuccess("content", new TextBean(s, mView.getBarrageColor()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // ClickAgent sees every click before the branches below.
        ClickAgent.onClick(this, v);
        // A tap on the panel background closes input, except while recording.
        if (mView == v) {
            if(!isRecording)
            endInput();
            return;
        }
        // The picture, emoji and quick-reply buttons share the same toggle with choice types 2, 1
        // and 3. With the panel hidden, an open keyboard is flagged and closed, or else the panel
        // opens. With the panel shown, tapping the section already on screen returns to keyboard
        // input, and tapping any other section calls resetVisibility.
        if (mView.inputView.picView == v) {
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
                    mView.beginInput();
                } else {
                    mView.resetVisibility();
                }
            }
            return;
        }

        if (mView.inputView.emojiView == v) {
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
                    mView.beginInput();
                } else {
                    mView.resetVisibility();
                }
            }
            return;
        }

        if (mView.inputView.quickReplyView == v) {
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
                    mView.beginInput();
                } else {
                    mView.resetVisibility();
                }
            }
            return;
        }
        if (mView.liveCountDownView == v) {

            // Nothing happens unless a live-room listener is set. Otherwise the countdown is
            // stopped and hidden before start is reported.
            if (liveRoomClickListener != null) {

                mView.liveCountDownView.liveTimeView.stop();
                mView.liveCountDownView.setVisibility(View.GONE);
                liveRoomClickListener.onStartLiveRadio();

            }
            return;
        }


    }


    @Override
    public void onOpen(OpenEvent event) {
        // Type 35 hides the panel and opens the camera fragment with resultReceiver, so the choice
        // comes back through onReceiveResult. Type 36 opens the record view. Type 34 appends the
        // event data as text to the end of the edit text.
        if (event.getType() == 35) {
            mView.setVisibility(View.INVISIBLE);
            pushFragment(CameraParentFragment.newInstance(resultReceiver, CameraGalleryConstant.POST_REPLY_MAX_COUNT, CameraGalleryConstant.UPLOAD_DEFAULT_CHOICE_COUNT, CameraGalleryConstant.UPLOAD_ACTION_SEND, 0), "选择图片");
        }
        else if(event.getType() == 36){
            mView.showRecordView();
        } else if (event.getType() == 34) {

            // String.valueOf turns a null payload into the text "null".
            String emoji = String.valueOf(event.getData());

            String editText = mView.inputView.getEditText().getText().toString();
            mView.inputView.getEditText().setText(editText + emoji);
        }
    }
    /*******************以下为 结果传递************************/
    public void postSuccess(String key, Object value) {
        try {

            setCache();


            mView.inputView.inputSubmitImageView.setClickable(true);
            if (null != mCallBack) {
                HashMap<String, Object> map = new HashMap<>();
                map.put(key, value);

                mCallBack.onInputSuccess(map);
            }
            if(mInputType==2||mInputType==0){
                endInput();
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onTimeEnd() {


        // When the countdown ends, the end is reported only if a live-room listener is set.
        if (liveRoomClickListener != null) {

            liveRoomClickListener.onEndLiveRadio();
        }
    }
}
