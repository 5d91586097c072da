/*
 * Composes and sends a community topic: text plus optional images or one video, a voice recording
 * and a voice-calendar plugin. Sending is a chain of steps, each continuing from the previous
 * one's callback. postVideo validates the text and uploads a leading video. postVoice uploads the
 * recording. postImageTopic uploads images. postTopic sends the request, and onRecvResult handles
 * the reply. The results of the uploads are kept in the fields videoUrl, contentAttach and
 * mediaAttach until postTopic reads them, and progressDialog stays up across the steps. The draft
 * text is cached in onDestroyView and restored in onCreateView.
 */
package org.velbevik.module.community.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.recorder.RecorderStatus;
import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.belnoro.android.base.bean.MediaOptions;
import com.example.ajhttp.services.communuty.model.topiclist.Plugin;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.CheckPhoneDialog;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.MyEventBean;
import org.velbevik.entity.Point;
import org.velbevik.event.CameraGalleryConstant;
import org.velbevik.event.EnterExhibitionManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.camera.CameraParentFragment;
import org.velbevik.module.camera.CameraPreviewActivity;
import org.velbevik.module.camera.entity.ImageVideoInfo;
import org.velbevik.module.community.ui.adapter.PicChoiceAdapter;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.module.input.ui.view.InputRecordView;
import org.velbevik.module.input.ui.view.UpFailedView;
import org.velbevik.module.input.ui.view.UpLoadingView;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.myview.PostTopicView;
import org.velbevik.receiver.PhoneBroadcastReceiver;
import org.velbevik.utils.CacheUtils;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.MyTextWatcher;
import org.velbevik.utils.ToastUtil;
import org.velbevik.utils.UpLoadUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostTopicFragment extends BaseFragment implements View.OnClickListener, OnRecvResultListener, OnOpenListener, DialogInterface.OnKeyListener, PostTopicView.TopicPicCallback, InputRecordView.OnRecordListener, InputRecordView.OnRecordUploadListener{
    private PostTopicView view;
    private ImageView backImageView;
    private TextView postTextView;
    private PicChoiceAdapter picChoiceAdapter;
    /**
     * Second adapter, shown in the calendar grid; it shares this fragment as its event listener
     * with picChoiceAdapter.
     */
    private PicChoiceAdapter calendarAdapter;
    private Dialog progressDialog;
    private long programId;
    private String programName;
    /**
     * Set once the post is accepted (plain success or code 1062) so onDestroyView clears the
     * cached draft instead of saving it.
     */
    private boolean isSuccess = false;
    private boolean isAdmin;
    /**
     * Filled from the data of a 1060 reply.
     */
    private long notByProgramId;
    private String videoUrl;
    private boolean isGotoVideo;
    private String contentAttach;
    private String mediaAttach;//语音
    private Plugin mPlugin;//语音日历
    private String mTotalTime;
    /**
     * Token of the in-flight post request; postTopic sends nothing while it is non-null, and
     * onRecvResult clears it when the reply for this token arrives.
     */
    private ResultToken postTopicRT;
    private ResultToken verifyMobileResultToken;
    private NiftyDialogBuilder mWarnDialog;
    /**
     * True while InputRecordView reports a non-zero recording status; onBackPressed then consumes
     * the back key.
     */
    private boolean isRecording = false;
    private LinearLayout linearLayout;
    private UpLoadingView upLoadingView;
    private UpFailedView upFailedView;

    /**
     * rr comes from the caller's arguments and gets code 1 once a post is accepted; resultReceiver
     * is handed to the camera/gallery screens and feeds picked media back into picChoiceAdapter.
     */
    private ResultReceiver rr, resultReceiver;
    /**
     * Which tool panel to open automatically after layout: 0 image, 1 voice, 2 emoji, 3 calendar,
     * -1 keyboard; -2 means it has already been handled.
     */
    private int mIndex = -1;
    private UpLoadUtils utils;

    public void showProgressDialog() {
        if (progressDialog != null)
            progressDialog.show();
    }

    public void hideDialog() {
        if (progressDialog != null)
            progressDialog.cancel();
    }

    /**
     * Sets up the uploader and its callbacks, reads the launch arguments, builds both adapters and
     * registers for EventBus events that onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化上传工具
        utils = new UpLoadUtils(mContext);
        // Type 0 is the image upload mode, as set again in postImageTopic; postVideo switches it
        // to 3 for a video.
        utils.setType(0);
        utils.setListener(new OnResponse() {
            @Override
            public void onSuccess(Object obj) {
                // The uploaded result is kept as the contentAttach string and the chain goes on
                // straight to postTopic.
                if (obj != null){
                    contentAttach = String.valueOf(obj);
                    postTopic();
                }
            }

            @Override
            public void onFailure() {
                // A failed upload ends the chain here; no request is sent.
                hideDialog();
            }

            @Override
            public void onSuccess(Object obj, HashMap meta) {
                super.onSuccess(obj, meta);
                // Meta "t" equal to 3 marks the video upload started in postVideo; its first URL
                // becomes videoUrl and the chain resumes at the voice step.
                if (NumberUtil.stringToInt(StringUtils.getStringData(meta.get("t"))) == 3){
                    ContentAttach contentAttach = (ContentAttach)obj;
                    videoUrl = contentAttach.getFirstUrl();
                    postVoice();
                }
            }
        });
        programId = getArguments().getLong("programId");
        programName = getArguments().getString("programName");
        mIndex = getArguments().getInt("index", -1);
        isAdmin = getArguments().getBoolean("isAdmin",
            false);
        isGotoVideo = getArguments().getBoolean("isGotoVideo", false);
        ArrayList<ImageVideoInfo> controlData = new ArrayList<>();
        // Only admins get the video choice entry, placed before the picture entry.
        if (isAdmin){
            controlData.add(new ImageVideoInfo(PicChoiceAdapter.CHOICE_VIDEO));
        }
        controlData.add(new ImageVideoInfo(PicChoiceAdapter.CHOICE_PIC));
        picChoiceAdapter = new PicChoiceAdapter(mContext, CameraGalleryConstant.POST_TOPIC_MAX_COUNT, controlData);
        picChoiceAdapter.setEventListener(this);
        picChoiceAdapter.setAdmin(isAdmin);
        calendarAdapter = new PicChoiceAdapter(mContext);
        calendarAdapter.setEventListener(this);

        rr = getArguments().getParcelable("resultReceiver");

        EventBus.getDefault().register(this);

        // Receives picks from CameraParentFragment: code 2 carries a whole list of image paths
        // that replaces the grid data, and code 1 carries one item, a video when "type" is 1 and
        // an image otherwise.
        resultReceiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 2){
                    ArrayList<String> paths = (ArrayList<String>) resultData.getSerializable("image_list");
                    ArrayList<ImageVideoInfo> imageVideoInfos = new ArrayList<>();
                    for (int i = 0; i < paths.size(); i++) {
                        // Each picked path becomes an item of type 0.
                        imageVideoInfos.add(new ImageVideoInfo(0, paths.get(i)));
                    }
                    view.gridView.setAdapter(picChoiceAdapter);
                    picChoiceAdapter.setData(imageVideoInfos);
                } else if (resultCode == 1){
                    try {
                        int type = resultData.getInt("type", 0);
                        if (type == 1){
                            long videoTime = resultData.getLong("time",0);
                            String videoCover = resultData.getString("url", "");
                            String videoPath = String.valueOf(resultData.getString("path"));

                            view.gridView.setAdapter(picChoiceAdapter);

                            // The video item keeps path, cover URL and duration; the duration is
                            // later passed to CameraPreviewActivity when the item is previewed.
                            ImageVideoInfo data = new ImageVideoInfo(PicChoiceAdapter.VIDEO, videoPath,videoCover , videoTime);
                            picChoiceAdapter.addVideoData(data);

                        }else {
                            String postImgPath = String.valueOf(resultData.getString("path"));
                            view.gridView.setAdapter(picChoiceAdapter);
                            picChoiceAdapter.addSingleData(postImgPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
    }

    /**
     * The layout is built only once and kept in linearLayout; later calls return the same
     * instance, which onDestroyView detached from its old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (linearLayout == null) {
            linearLayout = (LinearLayout) inflater.inflate(R.layout.post_topic_layout, container,
                false);
            view = new PostTopicView(mContext);
            view.setTopicCallback(this);
            view.inputRecordView.setRecordListener(this);
            view.topicPicView.imageView.setOnClickListener(this);
            view.topicPicView.voiceView.setOnClickListener(this);
            view.topicPicView.emojiView.setOnClickListener(this);
            view.topicPicView.calendarView.setOnClickListener(this);
            view.inputRecordView.setRecordUpLoadListener(this);
            view.calendarView.setEventListener(this);

            view.gridView.setAdapter(picChoiceAdapter);
            view.calendarGridView.setAdapter(calendarAdapter);

            backImageView = (ImageView) linearLayout.findViewById(R.id.post_topic_back);
            postTextView = (TextView) linearLayout.findViewById(R.id.post_topic);
            backImageView.setOnClickListener(this);
            postTextView.setOnClickListener(this);

            // Must run before the restore and auto-open steps below so progressDialog exists when
            // any of them triggers an upload path.
            initDialog();
            
            try {
                String content = CacheUtils.getinstance().getPostTopicCache();
                // Only a non-null, non-empty cached string is passed to setContent. Exceptions
                // are caught here.
                if (content != null && !"".equalsIgnoreCase(content)){
                    view.setContent(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Posted so the clicks run after the view is attached. mIndex is set to -2 before each
            // action so the automatic open happens at most once.
            linearLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mIndex == 0){
                        mIndex = -2;
                        view.topicPicView.imageView.performClick();
                    }else if (mIndex == 1) {
                        mIndex = -2;
                        view.topicPicView.voiceView.performClick();
                    }else if (mIndex == 2) {
                        mIndex = -2;
                        view.topicPicView.emojiView.performClick();
                    }else if (mIndex == 3) {
                        mIndex = -2;
                        view.topicPicView.calendarView.performClick();
                    }else if (mIndex == -1) {
                        mIndex = -2;
                        // When the fragment was opened to record video, onViewCreated handles the
                        // panel instead of raising the keyboard.
                        if (!isGotoVideo){
                            view.beginInput(view.contentView);
                            Keyboard.open(view.contentView);
                        }
                    }
                }
            });

            linearLayout.addView(view);
        }
        return linearLayout;
    }

    /**
     * With isGotoVideo set, opens the image panel and pushes the camera in video mode once, then
     * clears the flag so a recreated view does not open it again.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isGotoVideo){
            linearLayout.post(new Runnable() {
                @Override
                public void run() {
                    imageViewAction();
                    pushFragment(CameraParentFragment.newInstance(resultReceiver, CameraGalleryConstant.POST_TOPIC_VIDEO_MAX_COUNT, 0, CameraGalleryConstant.UPLOAD_ACTION_FINISH, 1, true), "");
                    isGotoVideo = false;
                }
            });
        }
    }

    //初始化对话框
    public void initDialog() {
        // upFailedView is not put in the dialog; onUploadError shows it as a toast.
        upLoadingView = new UpLoadingView(getActivity());
        upFailedView = new UpFailedView(getActivity());

        progressDialog = new Dialog(mContext, R.style.dialog);
        progressDialog.setContentView(upLoadingView);
        progressDialog.setCanceledOnTouchOutside(false);
        // The key listener lets the back key cancel a running upload while the dialog is shown;
        // see onKey.
        progressDialog.setOnKeyListener(this);
    }

    /**
     * Returns true, after showing the discard warning, when anything would be lost: non-empty
     * text, a picked image or video, a recorder not in STATUS_NONE, or a chosen calendar plugin.
     */
    private boolean secondExistDialog() {
        boolean isExist = false;
        if (!("".equalsIgnoreCase(view.contentView.getText().toString())) || picChoiceAdapter.getSimpleCount() > 0 || view.inputRecordView.getRecordHelper().getStatus() != RecorderStatus.STATUS_NONE || mPlugin != null||picChoiceAdapter.hasVideo()) {
            isExist = true;
            showWarnDialog();
        }
        return isExist;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes back: it is blocked while recording, and otherwise only consumed
        // when the discard warning was shown.
        return isRecording || secondExistDialog();
    }

    @Override
    public void onPause() {
        Keyboard.close(view);
        super.onPause();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Replies for other tokens are ignored; the token is cleared first so postTopic can send
        // again after a failure.
        if (resultToken == postTopicRT) {
            postTopicRT = null;
            if (result.getSuccess()) {
                // Tells the launching screen the post went through.
                if (rr != null)
                    rr.send(1, null);
                hideDialog();
                Keyboard.close(linearLayout);
                ToastUtil.showToast(mContext, "发帖成功");
                view.setContent("");
                // The returned data is read as the new topic id for the statistics event.
                long id = NumberUtil.stringToLong(String.valueOf(result.getData()));
                StatisticManager.getInstance().pushCommunityPostTopic(programId, id);

                try {
                    // 积分提示
                    Point point = (Point) result.getMeta().get(
                            "point");
                    MyDialogUtil.pointToast(mContext, point);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                isSuccess = true;
                popFragment();
                return;
            } else if (result.getCode().equalsIgnoreCase("1060")) {
                // Code 1060 asks for phone verification; after the dialog reports success,
                // postTopic is called again with the already uploaded attachments.
                notByProgramId = (long) result.getData();
                Keyboard.close(view);
                CheckPhoneDialog checkPhoneDialog = CheckPhoneDialog.newInstance().setListener(new CheckPhoneDialog.OnAuthenticationListener() {
                    @Override
                    public void OnAuthenticationSuccess(String mobile) {
                        postTopic();
                    }
                });
                checkPhoneDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
            } else if (result.getCode().equalsIgnoreCase("1005")) {
                Keyboard.close(view);
                // Code 1005 sends the user to login; the draft stays and the code's message is
                // shown below.
                LoginFragment loginFragment = new LoginFragment();
                pushFragment(loginFragment, mContext.getResources()
                        .getString(R.string.login_name));
            } else if (result.getCode().equalsIgnoreCase("1062")) {
                // Code 1062 ends the screen like a success but shows the server's message instead
                // of the success toast.
                if (rr != null)
                    rr.send(1, null);
                hideDialog();
                Keyboard.close(linearLayout);
                ToastUtil.showToast(mContext, result.getMessage());
                isSuccess = true;
                popFragment();
                return;
            }
            // Reached by every non-success code except 1062; the message toast is skipped for 1060
            // because the verification dialog is shown instead.
            hideDialog();

            if (!result.getCode().equalsIgnoreCase("1060"))
                ToastUtil.showToast(mContext, result.getMessage());
        }
    }

    /**
     * Entry point of the post chain. The three attachment fields are cleared first so a retry
     * never reuses uploads from an earlier attempt.
     */
    private void postVideo() {
        videoUrl = null;
        contentAttach = null;
        mediaAttach = null;
        String content = view.getContent();

        if ("".equals(content.trim())) {
            ToastUtil.showToast(mContext, "请输入帖子内容");
        } else if (programId <= 0) {
            ToastUtil.showToast(mContext, "未知错误");
        } else if (StringUtils.getStringByte(content) < 10) {
            ToastUtil.showToast(mContext, "字数不得少于10个字");
        } else if (MyTextWatcher.contentCurrentTime != 0){
            ToastUtil.showToast(mContext, "内容超过限制"
                + ((StringUtils.getStringByte(content) - 4000) % 2 != 0 ? ((StringUtils
                .getStringByte(content) - 4000) / 2) + 1
                : (StringUtils.getStringByte(content) - 4000) / 2) + "字");
        } else if (!ListUtil.exist(picChoiceAdapter.data) ||
            (picChoiceAdapter.getItem(0).getType() != PicChoiceAdapter.VIDEO)){
            postVoice();
        } else {
            // Type 3 makes the upload callback with meta take the video branch, which stores
            // videoUrl and calls postVoice.
            utils.setType(3);
            showProgressDialog();
            utils.upLoadFile(picChoiceAdapter.getItem(0).getUrl(), 0);

        }
    }



    /**
     * Uploads the recording only when a record file exists; its result comes back through
     * onUploadSuccess or onUploadError. Otherwise the chain goes on to the images.
     */
    private void postVoice() {
        if(view.inputRecordView.getRecordHelper().isRecordFileExist()){
            showProgressDialog();
            sendTopicRecord();
        }else{
            postImageTopic();
        }
    }

    private void sendTopicRecord(){
        // If the view or recorder helper is already gone, the dialog shown by postVoice is closed
        // and nothing is uploaded.
        if(view == null || view.inputRecordView == null || view.inputRecordView.getRecordHelper() == null){
            hideDialog();
            return;
        }
        view.inputRecordView.getRecordHelper().upload(view.inputRecordView);
    }

    /**
     * With no picked image, posts at once; otherwise uploads the image items and lets the upload
     * callback call postTopic.
     */
    private void postImageTopic() {
        if (picChoiceAdapter.getSimpleCount() == 0) {
            postTopic();
        } else {
            showProgressDialog();
            ArrayList<String> uploadPath = new ArrayList<>();
            // Only IMAGE items are collected; a video item in the grid is skipped because
            // postVideo already uploaded it.
            for (int i = 0; i < picChoiceAdapter.getCount(); i++) {
                ImageVideoInfo data = picChoiceAdapter.getItem(i);
                if (data.getType() == PicChoiceAdapter.IMAGE) {
                    uploadPath.add(picChoiceAdapter.getItem(i).getImgPath());
                }
            }
            utils.setType(0);
            utils.upLoadFile(uploadPath);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backImageView) {
            // Leaves directly only when there is nothing to lose; otherwise the warning dialog
            // decides.
            if (!secondExistDialog()) {
                ((NavigateCallback) getActivity()).popFragment();
            }
        } else if (v == postTextView) {
            postVideo();
        } else if (v == view.topicPicView.imageView) {
            imageViewAction();
        } else if (v == view.topicPicView.voiceView) {
            voiceViewAction();
        } else if (v == view.topicPicView.emojiView) {
            emojiViewAction();
        } else if (v == view.topicPicView.calendarView) {
            calendarViewAction();
        }
    }

    /**
     * 照片按钮点击事件
     */
    private void imageViewAction() {
        if (view.picManagerView.getVisibility() == View.GONE) {
            view.setImagePanelShow();
            if (view.isSoftInputShow()) {
                view.setClickCloseSoftInput();
                view.endInput();
            } else {
                view.setPanelShow();
                view.setIconsState();
            }
        } else if (view.gridView.getVisibility() != View.VISIBLE) {
            view.setImagePanelShow();
            view.setIconsState();
        } else if (view.gridView.getVisibility() == View.VISIBLE) {
            view.beginInput(view.contentView);
        }
    }

    /**
     * 录音按钮点击事件
     */
    private void voiceViewAction() {
        if (view.picManagerView.getVisibility() == View.GONE) {
            view.showRecordView();
            if (view.isSoftInputShow()) {
                view.setClickCloseSoftInput();
                view.endInput();
            } else {
                view.setPanelShow();
            }
        } else if (view.inputRecordView.getVisibility() != View.VISIBLE) {
            // Unlike the other actions, no setIconsState call follows the switch to the record
            // view.
            view.showRecordView();
        } else if (view.inputRecordView.getVisibility() == View.VISIBLE) {
            view.beginInput(view.contentView);
        }
    }

    /**
     * 表情按钮点击事件
     */
    private void emojiViewAction() {
        if (view.picManagerView.getVisibility() == View.GONE) {
            view.setEmojiPanelShow();
            if (view.isSoftInputShow()) {
                view.setClickCloseSoftInput();
                view.endInput();
            } else {
                view.setPanelShow();
                view.setIconsState();
            }
        } else if (view.emojiView.getVisibility() != View.VISIBLE) {
            view.setEmojiPanelShow();
            view.setIconsState();
        } else if (view.emojiView.getVisibility() == View.VISIBLE) {
            view.beginInput(view.contentView);
        }
    }
    /**
     * 语音日历按钮点击事件
     */
    private void calendarViewAction() {
        if (view.picManagerView.getVisibility() == View.GONE) {
            // The flag tells the calendar panel whether a plugin is already chosen.
            view.setCalendarPanelShow(mPlugin != null);
            if (view.isSoftInputShow()) {
                view.setClickCloseSoftInput();
                view.endInput();
            } else {
                view.setPanelShow();
                view.setIconsState();
            }
        } else if (view.calendarGridView.getVisibility() != View.VISIBLE) {
            view.setCalendarPanelShow(mPlugin != null);
            view.setIconsState();
        } else if (view.calendarGridView.getVisibility() == View.VISIBLE) {
            view.beginInput(view.contentView);
        }
    }

    /**
     * Validates and sends the post; the null check on postTopicRT stops a second request while one
     * is pending.
     */
    private void postTopic() {
        if (postTopicRT == null) {
            String content = view.getContent();
            if ("".equals(content.trim())) {
                ToastUtil.showToast(mContext, "请输入帖子内容");
            } else if (StringUtils.getStringByteAscii(content) < 10) {
                ToastUtil.showToast(mContext, "字数不得少于10个字");
            } else if (programId <= 0) {
                ToastUtil.showToast(mContext, "未知错误");
            } else if (StringUtils.getStringByteAscii(content) > 4000) {
                ToastUtil.showToast(mContext, "内容超过限制"
                    + ((StringUtils.getStringByteAscii(content) - 4000) % 2 != 0 ? ((StringUtils
                    .getStringByteAscii(content) - 4000) / 2) + 1
                    : (StringUtils.getStringByteAscii(content) - 4000) / 2) + "字");
            } else {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    showProgressDialog();
                }
                // Request body: "c" text and "p" program id, plus whichever of videoUrl,
                // contentAttach, mediaAttach and audioCalendarId are set.
                HashMap<String, Object> param = new HashMap<>();
                param.put("c", content);
                param.put("p", String.valueOf(programId));

                if(!StringUtils.isEmptyData(videoUrl))
                    param.put("videoUrl", videoUrl);

                if(!StringUtils.isEmptyData(contentAttach))
                    param.put("contentAttach", contentAttach);

                // An empty mediaAttach, as left by onUploadError, adds no audio. Otherwise the URL
                // and duration are sent as Gson JSON of a MediaAttach of kind "audio" with a
                // single MediaOptions entry.
                if(mediaAttach != null && !mediaAttach.isEmpty()){
                    ArrayList<MediaOptions> mediaOptions = new ArrayList<>();
                    mediaOptions.add(new MediaOptions(mediaAttach, mTotalTime ));
                    String mediaAttachStr = new Gson().toJson(new MediaAttach("audio", mediaOptions));
                    param.put("mediaAttach", mediaAttachStr);
                }
                if(mPlugin != null){
                    param.put("audioCalendarId", mPlugin.getAudioCalendarId());
                }
                postTopicRT = DataManager.getInstance().getData(
                    "post_topic", this, param);
                Keyboard.close(view);
            }
        }
    }

    /**
     * Releases the recorder, cancels pending requests and the upload, and unregisters from
     * EventBus. view is still read at the start, so it is nulled only afterwards.
     */
    @Override
    public void onDestroy() {
        if(view.inputRecordView.getRecordHelper() != null){
            view.inputRecordView.getRecordHelper().release();
            view.inputRecordView.setRecordHelperNull();
        }
        if (verifyMobileResultToken != null) {
            verifyMobileResultToken.cancel();
            verifyMobileResultToken = null;
        }
        if (postTopicRT != null) {
            postTopicRT.cancel();
            postTopicRT = null;
        }
        linearLayout = null;
        view = null;
        EventBus.getDefault().unregister(this);
        if (utils != null) utils.cancelRt();


        super.onDestroy();
    }

    /**
     * Saves the current text as the draft unless the post was accepted. It then detaches both
     * cached views from their parents so onCreateView can add the same layout again.
     */
    @Override
    public void onDestroyView() {
        try {
            if (isSuccess) {
                CacheUtils.getinstance().setPostTopicCache("");
            } else {
                CacheUtils.getinstance().setPostTopicCache(view.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        if (linearLayout.getParent() != null) {
            ViewGroup parent = (ViewGroup) linearLayout.getParent();
            parent.removeView(linearLayout);
        }
        super.onDestroyView();
    }

    @Override
    public boolean isMediaEnabled() {
        return false;
    }

    @Override
    public void onOpen(OpenEvent event) {
        // 14 and 30 open the image picker with the current picked count; 15 removes an item; 16
        // previews one; 39 and 40 open the calendar create/query pages for this program; 41 drops
        // the chosen plugin; 42 opens the camera in video mode.
        switch (event.getType()) {
            case 14:
            case 30:
                pushFragment(CameraParentFragment.newInstance(resultReceiver, CameraGalleryConstant.POST_TOPIC_MAX_COUNT, picChoiceAdapter.getSimpleCount(), CameraGalleryConstant.UPLOAD_ACTION_FINISH, 0), "");
                break;
            case 15:
                picChoiceAdapter.removeSingleData((ImageVideoInfo) event.getData());
                break;
            case 16:
                ImageVideoInfo imgPost = (ImageVideoInfo) event.getData();
                if (imgPost != null) {
                    if (imgPost.getType() == PicChoiceAdapter.IMAGE) {
                        // The pager gets the image list and the tapped item's position within it.
                        ImagePagerFragment fragment = new ImagePagerFragment.Builder()
                            .setForbidDownload(true)
                            .setPagerPosition(picChoiceAdapter.getImgPosition((ImageVideoInfo) event.getData()))
                            .setUrls(picChoiceAdapter.getImageList())
                            .create();
                        pushFragment(fragment, "");
                    } else if (imgPost.getType() == PicChoiceAdapter.VIDEO) {
                        File file = new File(((ImageVideoInfo)event.getData()).getUrl());
                        // The video is only previewed if its local file still exists.
                        if (file != null && file.exists()) {
                            CameraPreviewActivity.start(mContext, ((ImageVideoInfo) event.getData()).getUrl(), (int) ((ImageVideoInfo) event.getData()).getTime());
                        } else {
                            ToastUtil.showToast(mContext, "视频已删除");
                        }
                    }
                }

                break;
            case 39://创建
                EnterExhibitionManager.enterExhibitionFragment(mContext, DataCenter.getInstance().getAppConfig().getCreate_audio_calendar_link() + "?pid=" + programId);
                break;
            case 40://查询
                EnterExhibitionManager.enterExhibitionFragment(mContext, DataCenter.getInstance().getAppConfig().getQuery_audio_calendar_link() + "?pid=" + programId);
                break;
            case 41:
                mPlugin = null;
                view.setPlugin(null);
                view.setCalendarPanelShow(false);
                view.setIconsState();
                break;
            case 42:
                pushFragment(CameraParentFragment.newInstance(resultReceiver,CameraGalleryConstant.POST_TOPIC_VIDEO_MAX_COUNT, 0, CameraGalleryConstant.UPLOAD_ACTION_FINISH, 1), "");
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back on the progress dialog abandons the post: the upload is cancelled and the key is
        // consumed so the fragment stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //不继续发帖,取消返回
            ToastUtil.showToast(mContext, "发帖取消");
            hideDialog();
            if (utils != null) {utils.cancelRt(); hideDialog();}
            return true;
        }
        return false;
    }

    @Override
    public void onTopicPicChange() {
        view.setIconsState();
    }

    @Override
    public void recordBack() {

    }

    @Override
    public void RecordingStatus(int status) {
        // Status 0 means idle; any other value shows the shadow over the input and blocks back.
        if (status == 0){
            isRecording = false;
            view.inputShadowView.setVisibility(View.GONE);
        }else {
            isRecording = true;
            view.inputShadowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sureRecordState() {
        view.beginInput(view.contentView);
    }

    private void showWarnDialog() {
        if (mContext != null) {
            // A new dialog is built only when none is showing, so repeated back presses do not
            // stack warnings.
            if ((mWarnDialog == null || !mWarnDialog.isShowing())) {
                mWarnDialog = new NiftyDialogBuilder(mContext);
                mWarnDialog.withTitle("Modal Dialog")
                    .withMessage(getResources().getString(R.string.exist_topic_second_hint))
                    .withDuration(700)
                    .withButton2Text("是，放弃")
                    .withButton1Text("点错了")
                    .isCancelableOnTouchOutside(true)
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((NavigateCallback) getActivity()).popFragment();
                            mWarnDialog.dismiss();
                        }
                    })
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mWarnDialog.dismiss();
                        }
                    })
                    .show();
            }
        }
    }

    private void close() {
        if (mWarnDialog != null) {
            mWarnDialog.dismiss();
        }
    }

    @Override
    public void startUpload() {
        showProgressDialog();
    }

    @Override
    public void onUploadSuccess(String url, String totalTime) {
        // Stores the voice URL and duration for postTopic, then continues with the images.
        mediaAttach = url;
        mTotalTime = totalTime;
        postImageTopic();
    }

    @Override
    public void onUploadError(String msg) {
        // Leaves mediaAttach empty, which postTopic treats as no audio; the chain stops and the
        // upload-failed view is shown as a long toast.
        mediaAttach = "";
        hideDialog();
        ToastUtil.showViewToast(mContext, upFailedView, Toast.LENGTH_LONG);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(PhoneBroadcastReceiver.PhoneEventEnity phoneEventEntity) {
        // On a phone event, a playing preview is stopped and a running recording is stopped.
        if(view.inputRecordView.getRecordHelper().getStatus() == RecorderStatus.STATUS_PREVIEW) {
            view.inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
        }else if(view.inputRecordView.getRecordHelper().getStatus() == RecorderStatus.STATUS_RECORDER){
            view.inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_STOP);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(MyEventBean myEventBean) {
        if(myEventBean != null){
            switch (myEventBean.type){
                // Type 8 with Plugin data selects that voice calendar: it is stored for postTopic
                // and the calendar panel is shown with it.
                case 8:
                    if(myEventBean.data != null) {
                        if (myEventBean.data instanceof Plugin) {
                            mPlugin = (Plugin)myEventBean.data;
                            view.setPlugin(mPlugin);
                            view.calendarView.setData(mPlugin);
                            view.setCalendarPanelShow(true);
                            view.setIconsState();
                        }
                    }
                    break;
            }
        }
    }
}
