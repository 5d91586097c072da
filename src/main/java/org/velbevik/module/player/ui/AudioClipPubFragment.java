/*
 * Lets the user publish a time range of the current radio item as a clip: it pauses playback,
 * shows an editing view, loads tags for the item's program and, on publish, sends the range with
 * the chosen title, category, tag and image to the player model. Once the post returns an id, the
 * fragment polls the clip's status on a 5-second timer, allowing three failed checks before
 * offering a retry dialog, and on success pops back and opens the community page for the current
 * item. The clip range, the last form values, the pending poll runnable and the failure counter
 * are kept in fields shared by these steps. The fragment registers as a radio listener in onCreate
 * and unregisters in onDestroy, where it also restores the earlier play mode and soft input mode.
 */
package org.velbevik.module.player.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.example.ajhttp.retrofit.bean.MetaPoint;
import com.example.ajhttp.retrofit.module.player.bean.AudioTag;
import com.example.ajhttp.retrofit.module.player.bean.AudioTags;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.CheckPhoneDialog;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.dialogs.OnSimpleSelectListener;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Point;
import org.velbevik.event.CameraGalleryConstant;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.module.camera.CameraParentFragment;
import org.velbevik.module.player.model.PlayerModel;
import org.velbevik.module.player.ui.dialog.PopupManager;
import org.velbevik.module.player.ui.view.AudioClipPubView;
import org.velbevik.myview.IntegralDialog;
import org.velbevik.utils.ToastUtil;

public class AudioClipPubFragment extends BaseFragment implements RadioManager.OnRadioChangedListener {
    private AudioClipPubView mAudioClipPubView;
    private long mStartTime;
    private long mEndTime;
    /**
     * Play mode passed in through the arguments and given back to the radio manager in onDestroy.
     */
    private int lastPlayMode;
    private String mTitle;
    private int mTagId;
    private String mTagName;
    private String mCateId;
    private String mImgUrl;
    private PopupManager mPopupManager;
    /**
     * The pending status poll, kept so it can be removed before a new one is posted and when the
     * fragment is destroyed.
     */
    private Runnable mRunnable;
    private PlayerModel mPlayerModel;
    /**
     * Count of failed status checks; it goes back to zero only once it reaches three.
     */
    private int mCheckTimes;
    /**
     * Built on the first image pick and reused for every later pick.
     */
    private ResultReceiver resultReceiver;

    /**
     * onCreate reads these values back under the same three keys, so the keys here and there must
     * stay in step.
     */
    public static AudioClipPubFragment newInstance(long startTime, long endTime, int lastPlayMode) {
        Bundle args = new Bundle();
        args.putLong("startTime", startTime);
        args.putLong("endTime", endTime);
        args.putInt("lastPlayMode", lastPlayMode);
        AudioClipPubFragment fragment = new AudioClipPubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayerModel = new PlayerModel();
        mStartTime = getArguments().getLong("startTime");
        mEndTime = getArguments().getLong("endTime");
        lastPlayMode = getArguments().getInt("lastPlayMode");
        mPopupManager = new PopupManager(mContext);
        // Pans instead of resizing while this fragment is shown; onDestroy switches the window
        // back to ADJUST_RESIZE.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four onCreateView arguments are pushed onto FragmentAgent stacks here and popped
        // back when the built view is returned, so every push needs its matching pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mAudioClipPubView = new AudioClipPubView(mContext);
        mView = mAudioClipPubView;
        ButterKnife.bind(this, mView);
        initUI();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        // Hands back the play mode captured in newInstance, then removes the pending poll, closes
        // popups and cancels model requests.
        RadioManager.getInstance().changePlayMode(lastPlayMode);
        mView.removeCallbacks(mRunnable);
        mPopupManager.dismissAll();
        mPlayerModel.cancelAll();
        super.onDestroy();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        ButterKnife.unbind(this);
    }

    /**
     * Always returns true, so back is consumed; the fragment is popped only if the user confirms
     * the dialog.
     */
    @Override public boolean onBackPressed() {
        mPopupManager.showDialog("", "现在退出会放弃之前的所有操作，仍然要退出吗？", "确定", "取消", false,
                new OnSimpleSelectListener() {
                    @Override public void onYes() {
                        popFragment();
                    }
                });
        return true;
    }

    private void initUI() {
        // With no current item the method returns here, before the view listener is set and before
        // tags are requested.
        RadioManager.getInstance().pause();
        PlayListItem item = RadioManager.getInstance().getPlayListItem();
        if (item == null) {
            return;
        }
        mAudioClipPubView.setTitleText(DataCenter.getInstance()
                .getAppConfig().getRandomClipAudioTitle());
        mAudioClipPubView.updatePlayItem(RadioManager.getInstance().getPlayListItem(), RadioManager.getInstance().isPlaying());
        mAudioClipPubView.setViewListener(new AudioClipPubView.ViewListener() {
            @Override
            public void onClickCancel() {
                // 返回
                ((NavigateCallback)mContext).popFragment();
            }

            @Override
            public void onClickPub(String title, String cateId, int tagId, String tagName, String imgUrl) {
                // 发布音频
                mTitle = title;
                mCateId = cateId;
                mTagName = tagName;
                mTagId = tagId;
                mImgUrl = imgUrl;
                pubClipAudio();
            }

            @Override
            public void onClickPlay(boolean isPlay) {
                // 点击播放剪辑音频
                if (isPlay) {
                    // Passes the clip's start and end to seek before resuming the preview.
                    RadioManager.getInstance().seek(mStartTime, mEndTime);
                    RadioManager.getInstance().resume();
                } else {
                    RadioManager.getInstance().pause();
                }
            }

            @Override
            public void onClickImg() {
                // 点击图片
                startPhotoChoiceFragment();
            }
        });
        mPlayerModel.getAudioTags(item.programId, new AjCallback<AudioTags>() {
            @Override
            public void onResponse(AudioTags object) {
                // The tag result is dropped if the view field is null when it arrives.
                if (mAudioClipPubView != null) {
                    mAudioClipPubView.updateAudioTags(object);
                }
            }
        });
    }

    private void pubClipAudio() {
        // The current item is read again on every call, retries included, and nothing happens if
        // there is none.
        final PlayListItem item = RadioManager.getInstance().getPlayListItem();
        if (item == null) {
            return;
        }
        // The certify check runs when an uncertified user has a title outside the configured
        // default list, or whenever the tag is not a default one. isDefaultTag is false for an
        // empty tag name or an empty tag list, so a certified user with no tag chosen still goes
        // through checkUserCertify. Otherwise the clip is posted at once.
        if ((!UserCenter.getInstance().isCertified() &&
                !isDefaultTitle(mTitle, DataCenter.getInstance().getAppConfig().getClip_audio_default_subject())) ||
                (!isDefaultTag())) {
            // 非默认标题或标签时检查用户认证
            UserCenter.getInstance().checkUserCertify(mContext, new UserCenter.OnCheckUserCertifyListener() {
                @Override public void onCheckResult() {
                    postPubClipAudio(item);
                }
            });
        } else {
            postPubClipAudio(item);
        }
    }

    private void postPubClipAudio(final PlayListItem item) {
        // Start and end are divided by 1000 with integer division, so a start of 65,500 is sent as
        // 65; a null title goes out as an empty string and other titles are trimmed.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("p", item.programId);
        params.put("phId", item.phid);
        params.put("title", mTitle == null ? "" : mTitle.trim());
        params.put("img", mImgUrl);
        params.put("s", mStartTime / 1000);
        params.put("e", mEndTime / 1000);
        params.put("cateId", mCateId);
        params.put("tagId", mTagId);
        params.put("tagName", mTagName);
        // A successful post hands its returned id to the status polling; the progress dialog shown
        // below stays up until polling ends or the post fails.
        mPlayerModel.postClipAudio(params, new AjCallback<String>() {
            @Override
            public void onResponse(final String phId) {
                checkClipAudioStatus(String.valueOf(item.programId), phId, false);
            }

            @Override public void onError(String code, String message) {
                ToastUtil.showToast(mContext, message);
                mPopupManager.dismissProgressDialog();
                // For error code 1060 a phone check dialog is shown; when it succeeds, the user is
                // marked certified, logged in again, and the publish restarts from pubClipAudio.
                if (StringUtils.getStringData(code).equalsIgnoreCase("1060")) {
                    // 未认证
                    final CheckPhoneDialog dialog = CheckPhoneDialog.newInstance().setAuthenticationListener(new CheckPhoneDialog.OnAuthenticationListener() {
                        @Override
                        public void OnAuthenticationSuccess(String mobile) {
                            UserCenter.getInstance().getSimpleUser().setIsCertified("1");
                            UserCenter.getInstance().login();
                            pubClipAudio();
                        }
                    });
                    FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                    dialog.show(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                            FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity()
                            .getSupportFragmentManager()), "");
                }
            }
        });
        mPopupManager.showProgressDialog("", "转码中，请稍后");
    }

    /**
     * Matches the title against the non-empty list entries, ignoring case; a null or empty list or
     * an empty title gives false.
     */
    private boolean isDefaultTitle(String title, ArrayList<String> defaultList) {
        if (defaultList == null || defaultList.size() == 0 || StringUtils.isEmptyData(title)) {
            return false;
        }
        for (int i = 0; i < defaultList.size(); i++) {
            String defTitle = defaultList.get(i);
            if (StringUtils.isEmptyData(defTitle)) {
                continue;
            }
            if (defTitle.equalsIgnoreCase(title)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if mTagName equals, ignoring case, the name of one of the view's tags; null tags
     * and tags with empty names are skipped.
     */
    private boolean isDefaultTag() {
        ArrayList<AudioTag> tags = mAudioClipPubView.getTags().getAllTag();
        if (!ListUtil.exist(tags) || StringUtils.isEmptyData(mTagName)) {
            return false;
        }
        for (int i = 0; i < tags.size(); i++) {
            AudioTag audioTag = tags.get(i);
            if (audioTag == null ||
                    StringUtils.isEmptyData(audioTag.getTagName())) {
                continue;
            }
            if (mTagName.equalsIgnoreCase(audioTag.getTagName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * With isExecute false it only schedules a call to itself with isExecute true after 5000 ms.
     * With true it asks the model for the status: a response of 1 ends polling with success, while
     * any other value or an error counts as one failure.
     */
    private void checkClipAudioStatus(final String programId, final String phId, boolean isExecute) {
        if (isExecute) {
            mPlayerModel.checkClipAudioStatus(NumberUtil.stringToLong(programId),
                    NumberUtil.stringToLong(phId),
                    new AjCallback<Integer>() {
                        @Override public void onResponse(Integer object, HashMap<String, Object> meta) {
                            if (mView != null) {
                                mView.removeCallbacks(mRunnable);
                            }
                            if (object == 1) {
                                mPopupManager.dismissProgressDialog();
                                Gson gson = new Gson();
                                Type type = new TypeToken<MetaPoint<Point>>() {
                                }.getType();
                                // The meta map is written back to JSON and read again as
                                // MetaPoint<Point> to get typed point data; with no point or zero
                                // points it navigates at once, otherwise only after the points
                                // toast is dismissed.
                                MetaPoint<Point> pointMetaPoint = gson.fromJson(gson.toJson(meta), type);
                                if (pointMetaPoint == null || pointMetaPoint.getPoint() == null || pointMetaPoint.getPoint().points <= 0) {
                                    handleCheckSuccess();
                                } else {
                                    MyDialogUtil.pointToast(mContext, pointMetaPoint.getPoint(), new IntegralDialog.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            handleCheckSuccess();
                                        }
                                    });

                                }
                            } else {
                                handleCheckFailure(programId, phId);
                            }
                        }

                        @Override public void onError(String code, String message) {
                            handleCheckFailure(programId, phId);
                        }
                    });
        } else {
            if (mView != null) {
                mView.removeCallbacks(mRunnable);
            }
            // A new runnable is made for each schedule, so polls use the programId and phId of
            // the latest publish.
            mRunnable = new Runnable() {
                public void run() {
                    checkClipAudioStatus(programId, phId, true);
                }
            };
            // Removing the runnable before posting it keeps at most one copy of it queued.
            if (mView != null) {
                mView.removeCallbacks(mRunnable);
                mView.postDelayed(mRunnable, 5000);
            }
        }
    }

    /**
     * Pops two fragments, then opens the community home for the current play item from whichever
     * fragment is on top after the pops.
     */
    private void handleCheckSuccess() {
        ((NavigateCallback) mContext).popFragment();
        ((NavigateCallback) mContext).popFragment();
        Fragment fragment = ((NavigateCallback) mContext).getCurrentFragment();
        EnterCommunitytManager.enterCommunityHomeByPlayListItem(mContext, fragment, RadioManager.getInstance().getPlayListItem());
    }

    /**
     * Trace: the first and second failures leave the count at 1 and 2 and schedule another check;
     * the third raises it to 3, resets it to 0, hides the progress dialog and offers a retry that
     * publishes again.
     */
    private void handleCheckFailure(String programId, String phId) {
        ++mCheckTimes;
        if (mCheckTimes < 3) {
            checkClipAudioStatus(programId, phId, false);
        } else {
            mCheckTimes = 0;
            mPopupManager.dismissProgressDialog();
            mPopupManager.showWarnDialog("转码失败，请重新编辑", "重试", "放弃", new OnSimpleSelectListener() {
                @Override public void onYes() {
                    pubClipAudio();
                }
            });
        }
    }

    /**
     * Only result code 3 is handled: the contentAttach JSON is parsed and the URL of its first
     * file becomes the clip image, while other codes or an empty file list change nothing.
     */
    public void startPhotoChoiceFragment() {
        if (resultReceiver == null) {
            resultReceiver = new ResultReceiver(null) {
                @Override protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == 3) {
                        Type type = new TypeToken<ContentAttach>() {
                        }.getType();
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        ContentAttach contentAttach = gson.fromJson
                                (resultData.getString("contentAttach"),
                                        type);
                        if (contentAttach != null && contentAttach.files != null &&
                                contentAttach.files.size() > 0) {
                            mAudioClipPubView.updateImg(
                                    contentAttach.files.get(0).url);
                        }
                    }
                }
            };
        }
        // The shared receiver is handed to the camera fragment, and its picks come back through
        // onReceiveResult above.
        pushFragment(CameraParentFragment.newInstance(resultReceiver, 1, 0, CameraGalleryConstant.UPLOAD_ACTION_SEND, true, 0),
                "选择图片");
    }

    /**
     * Maps raw state values onto the play button: 0, 1, 2 and 8192 show it as not playing, 4097
     * and 4113 as playing, and any other value leaves it unchanged.
     */
    @Override public void onPlayStatusChanged(PlayStatus state) {
        switch (state.getState()) {
            case 0:
            case 1:
            case 2:
            case 8192:
                mAudioClipPubView.setPlayState(false);
                break;
            case 4097:
            case 4113:
                mAudioClipPubView.setPlayState(true);
                break;
        }
    }

    @Override public void onStreamChanged(ArrayList<PlayListItem> list, int position) {

    }
}
