/*
 * Shows the mini player bar. When the view is created it builds a PlayView and a PlayerPresenter
 * and fills the bar from RadioManager's current list. After that it reacts to RadioManager
 * callbacks by updating the play status, the tag and the danmu list. User actions on the view go
 * to the presenter, to InputFragmentManager for posting danmu, or to pushed fragments. Posted
 * input comes back through onInputSuccess, where a text or image payload becomes a chat post for
 * the presenter, and the presenter reports danmu back through onGetMessages and onClearMessages.
 * The presenter exists only between onCreateView and onDestroyView.
 */
package org.velbevik.module.player.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioContext;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.CheckPhoneDialog;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.RadioTime;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.input.model.bean.ImgBean;
import org.velbevik.module.input.model.bean.TextBean;
import org.velbevik.module.input.ui.fragment.InputFragment;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.LiveModelHelper;
import org.velbevik.module.player.model.localBean.LcDanmu;
import org.velbevik.module.player.presenter.PlayerPresenter;
import org.velbevik.module.player.ui.view.PlayView;
import org.velbevik.module.user.ui.LoginFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;

/**
 * Player bar fragment. It mirrors RadioManager state into PlayView and forwards danmu input to the
 * presenter. Listeners are registered in onCreate and removed in onDestroy, so they outlive the
 * view; a play status arriving between onDestroyView and onDestroy finds the presenter nulled
 * and is skipped.
 */
public class PlayerFragment extends BaseFragment<PlayerPresenter> implements
        RadioManager.OnRadioChangedListener, RadioManager.OnRadioTimeChangedListener, InputFragment.InputCallBackListener, PlayerPresenter.ViewListener {

    /**
     * Same instance as the base class's mView. It is set in onCreateView and never cleared here,
     * so the null check in setPlayStatus only guards calls made before the first onCreateView.
     */
    PlayView mPlayView;

	public static PlayerFragment newInstance() {
		return new PlayerFragment();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the live room singleton before the radio listeners are registered; nothing in this
        // class closes it.
        ILiveRoomImpl.getInstance().open();

        RadioManager.getInstance().addOnRadioChangedListener(this);
        RadioManager.getInstance().addOnRadioTimeChangedListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle bundle) {
        // Each FragmentAgent push here is matched by one pop in the return statement, which keeps
        // the agent's stacks balanced across the call.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(group);
        FragmentAgent.pushOnCreateViewStackBundle(bundle);
        // The PlayView is both the fragment's root view and the typed reference that the callbacks
        // use.
        mView = mPlayView = new PlayView(getContext());

        // A new presenter is created with each view, so after onDestroyView has nulled it, the
        // next onCreateView brings back a working one.
        mPresenter = new PlayerPresenter(this);

        // The bar is filled only when RadioManager already has a list. bPause is the inverse of
        // isNetPlay, so local playback shows no tag and net playback shows the play-type tag.
        if(RadioManager.getInstance().hasPlayListItem()) {
            setPlayerUI(RadioManager.getInstance().getPlayListItems(), RadioManager.getInstance().getPosition(), !RadioManager.getInstance().isNetPlay());
            setPlayStatus(RadioManager.getInstance().getPlayStatus());
            InputMediaToggle.getInstance().setMediaEnabled(this, true);
        }

        mPlayView.setViewListener(new PlayView.ViewListener() {
            @Override
            public void onToggleFull() {
                mPresenter.jump(mContext);
            }

            @Override
            public void onTogglePlay(boolean isRadio) {
                mPresenter.playControl(isRadio);
            }

            @Override
            public void onToggleDanmu(boolean bSend) {
                InputMediaToggle.getInstance().notifyDanmuVisibleChanged(bSend);
            }

            @Override
            public void onClickPostDanmu() {

                // Uncertified users go through checkUserCertify first, and input opens only in its
                // callback; certified users open input directly. Both paths set the same input
                // type with this fragment as the listener, so the result comes back to
                // onInputSuccess.
                if(!UserCenter.getInstance().isCertified()) {
                    UserCenter.getInstance().checkUserCertify(mContext, new UserCenter.OnCheckUserCertifyListener() {
                        @Override
                        public void onCheckResult() {
                            InputFragmentManager.getinstance().setInputType(2, PlayerFragment.this);
                            InputFragmentManager.getinstance().beginInput();
                        }
                    });
                } else {
                    InputFragmentManager.getinstance().setInputType(2, PlayerFragment.this);
                    InputFragmentManager.getinstance().beginInput();
                }
            }

            @Override
            public void onJumpClip() {
                // FullPlayerFragment is opened only for logged-in users; everyone else gets
                // LoginFragment.
                if(UserCenter.getInstance().isLogin()) {
                    pushFragment(FullPlayerFragment.newInstance(true));
                } else {
                    pushFragment(new LoginFragment());
                }
            }
        });

        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

	@Override
	public void onResume() {
		super.onResume();

        mPresenter.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // The null check makes a repeated onDestroyView harmless for the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        // The view is unbound only after the presenter has been stopped.
        mPlayView.unbind();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        RadioManager.getInstance().removeOnRadioChangedListener(this);
        RadioManager.getInstance().removeOnRadioTimeChangedListener(this);

        // The root view reference is dropped only here, after the listeners have been removed.
        mView = null;

    }

    /**
     * Reads the total duration from RadioManager at call time and passes it along with the status.
     */
    private void setPlayStatus(PlayStatus status) {
        if (mPlayView != null) {
            mPlayView.setPlayStatus(status, RadioManager.getInstance().getTotalDuration());
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        if (mPresenter == null) {
            return;
        }

        // Cases 0, 8192 and 2 reset the bar: they set the status, clear the danmu, switch the
        // presenter's stream and hide the tag. Cases 1, 4097 and 4098 only update the status.
        // Cases 4096 and 4113 also show or hide the tag depending on net play. Case 4112 reloads
        // the danmu without touching the status. Any other state is ignored.
        switch (status.getState()) {
            case 0:
            case 8192:
                setPlayStatus(status);
                mPlayView.clearMessages();
                mPresenter.changeStream(mContext);
                updateTag(true);

                // Zero height stays for an empty list; setPlayerUI sets it back to the bar
                // dimension once items arrive.
                if (RadioManager.getInstance().isPlayListEmpty()) {
                    ScreenSize.playerHeight = 0;
                }
                break;
            case 1:
                setPlayStatus(status);
                break;
            case 2:
                setPlayStatus(status);
                mPlayView.clearMessages();
                mPresenter.changeStream(mContext);
                updateTag(true);
                break;
            case 4096:
                setPlayStatus(status);
                // The tag is shown only for net play: isNetPlay true gives updateTag(false), which
                // picks a label from the play type.
                updateTag(!RadioManager.getInstance().isNetPlay());
                break;
            case 4097:
            case 4098:
                setPlayStatus(status);
                break;
            // No setPlayStatus here; only the danmu list is cleared and seeked.
            case 4112:
                mPlayView.clearMessages();
                mPresenter.seekDanmu();
                break;
            case 4113:
                setPlayStatus(status);
                updateTag(RadioManager.getInstance().isNetPlay() ? false : true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRadioTimeChanged(RadioTime time) {
        // Every time change makes the presenter save the local play list.
        mPresenter.saveLocalPlayList(mContext);
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playListItems, int position) {
        // Any exception from the presenter or view is caught and printed, so it never reaches the
        // code that sent the notification.
        try {
            mPresenter.changeStream(mContext);

            mPlayView.clearMessages();
            // Passes bPause true, so a stream change always hides the tag, unlike onCreateView,
            // which derives it from isNetPlay.
            setPlayerUI(playListItems, position, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bPause true hides the tag. false maps the play type to a fixed label, and Other and Unknown
     * hide it. A type outside these cases matches no branch and leaves the tag as it was.
     */
    private void updateTag(boolean bPause) {
        if (bPause) {
            mPlayView.updateTag(null);
        } else {
            RadioContext.PlayType type = RadioManager.getInstance().getPlayType();
            switch (type) {
                case LivePhone:
                case LiveTradition:
                case LiveRadio:
                    mPlayView.updateTag("直播");
                    break;
                case Review:
                    mPlayView.updateTag("回听");
                    break;
                case Clip:
                    mPlayView.updateTag("前刀");
                    break;
                case Other:
                case Unknown:
                    mPlayView.updateTag(null);
                    break;
            }
        }
    }

    private void setPlayerUI(ArrayList<PlayListItem> playListItems, int position, boolean bPause) {
        // Nothing changes when the list is null or the position is past its end.
        if(playListItems != null && position < playListItems.size()) {
            // Publishes the bar height to the shared ScreenSize field, the counterpart of the zero
            // set in onPlayStatusChanged.
            ScreenSize.playerHeight = getResources().getDimensionPixelOffset(R.dimen.y_48_00);

            mPlayView.updateUI(playListItems.get(position));
            updateTag(bPause);
        }
    }

    @Override
    public void onInputSuccess(final HashMap<String, Object> param) {
        // A null map is ignored. An image attachment wins over text: when both keys are set, only
        // the image is sent, with no text and -1 as the color. Text is sent in black with no
        // image. Uncertified users send only after the certify callback, which runs the same
        // branches.
        if (param != null) {
            if (!UserCenter.getInstance().isCertified()) {
                UserCenter.getInstance().checkUserCertify(mContext, new UserCenter.OnCheckUserCertifyListener() {
                    @Override
                    public void onCheckResult() {
                        if (param.get("contentAttach_img") != null) {
                            ImgBean ib = (ImgBean) param.get("contentAttach_img");
                            if (ib != null) {
                                mPresenter.sendDanmu(LiveModelHelper.buildPostChat(null, -1, ib.imgUrl));
                            }
                        } else if (param.get("content") != null) {
                            TextBean tb = (TextBean) param.get("content");
                            if(tb != null) {
                                mPresenter.sendDanmu(LiveModelHelper.buildPostChat(tb.content, Color.BLACK, null));
                            }
                        }
                    }
                });
            } else {
                if (param.get("contentAttach_img") != null) {
                    ImgBean ib = (ImgBean) param.get("contentAttach_img");
                    if (ib != null) {
                        mPresenter.sendDanmu(LiveModelHelper.buildPostChat(null, -1, ib.imgUrl));
                    }
                } else if (param.get("content") != null) {
                    TextBean tb = (TextBean) param.get("content");
                    if(tb != null) {
                        mPresenter.sendDanmu(LiveModelHelper.buildPostChat(tb.content, Color.BLACK, null));
                    }
                }
            }
        }
    }

    @Override
    public void onInputSuccess(boolean isInputEmpty) {
        // Ends the input session, passing on whether the input was empty.
        InputFragmentManager.getinstance().endInput(isInputEmpty);
    }

    @Override
    public void onInputFailure(String result, String resultCode, String msg, boolean isSendTextSucc) {
        // The post is ended as failed before deciding what to show.
        InputFragmentManager.getinstance().endPost(false);
        // Result "1060" opens the phone check dialog, whose success callback does nothing. Any
        // other result shows msg as a toast, or a fixed fallback text when msg is empty.
        if (result.equals("1060")) {
            CheckPhoneDialog dialog = CheckPhoneDialog.newInstance().setListener(new CheckPhoneDialog.OnAuthenticationListener() {
                @Override
                public void OnAuthenticationSuccess(String mobile) {

                }
            });

            // The FragmentManagerAgent before, peek and pop calls wrap getSupportFragmentManager
            // on the host activity; the cast requires mContext to be a FragmentActivity.
            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
            dialog.show(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(), FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "checkPhoneDialog");
        } else {
            ToastUtil.showToast(mContext, StringUtils.isEmptyData(msg) ? "发送失败" : StringUtils.getStringData(msg));
        }
    }

    @Override
    public void onGetMessages(ArrayList<LcDanmu> newMessages) {
        mPlayView.addMessages(newMessages);
    }

    @Override
    public void onClearMessages() {
        // clearMessages2 is used for clears that the presenter drives, while status changes call
        // clearMessages.
        mPlayView.clearMessages2();
    }

    @Override
    public boolean onBackPressed() {

        // Back collapses an expanded danmu list and consumes the press; when the list is already
        // collapsed, the press is passed on.
        if(!mPlayView.isDanmuCollapsed()) {
            mPlayView.setDanmuCollapse(true);
            return true;
        }

        return false;
    }

}
