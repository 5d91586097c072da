/*
 * Drives the live-room chat list: a multi-type adapter that registers a set of item delegates,
 * pushes the room's font size to them and receives their click callbacks. Taps on portraits,
 * images and plugs open pages or hand off to the live room. A long press builds an action list for
 * the message and shows a dialog, and the chosen label comes back through liveRoomUserOperation.
 * Copy, invite, ban and delete run here through the presenter and the room's call object, while
 * report, audio text, jump, share and subject go to the optional LiveRoomEventListener.
 */
package org.velbevik.liveroom.ui.adapter.delegate;

import android.content.Context;

import com.belnoro.android.base.album.ui.ImagePagerFragment;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.polling.bean.MPlugInfo;
import com.belnoro.android.support.polling.bean.PlugData;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.presenter.ILiveRoomPresenter;
import org.velbevik.newliveroom.bean.LcMsgInfo;
import org.velbevik.newliveroom.bean.PresenterGiftList;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateAudioClipAction;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateAudioText;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateBase;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateDanmu;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateDanmuAI;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateDivider;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateFavoriteAction;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateGift;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateIntro;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateLiveRoomDefault;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateMPlug;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateMusic;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegatePlug;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegatePrize;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateShareAction;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateSubject;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateTopNews;
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateWelcome;
import org.velbevik.newliveroom.ui.adapter.delegate.OnChatClickListener;
import org.velbevik.newliveroom.ui.dialog.LiveRoomUserOperationDialogFragment;
import org.greenrobot.eventbus.EventBus;

public class ChatAdapter extends MultiItemTypeAdapter<LcMsgInfo> implements OnChatClickListener,
        LiveRoomUserOperationDialogFragment.LiveRoomUserOperationListener {

    private LiveRoomUserOperationDialogFragment dialogFragment;

    public void setListener(LiveRoomEventListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; each forwarding method checks it for null, so those events are dropped while no
     * listener is set.
     */
    private LiveRoomEventListener listener;

    public interface LiveRoomEventListener {
        void reportMessage(long chatId, String chatName);

        void onClickAudioText(LcMsgInfo info);

        void onSendGiftSuccess(int giftId, PresenterGiftList.PresenterGift gift, Presenter presenter);

        void onRewardSuccess(double awardId);

        void onClickJump(String url);

        void onClickShare();

        void onClickSubject();
    }

    /**
     * Assigned at the end of the constructor and used by the click and operation handlers;
     * onClickPortrait checks it for null, the others assume it is set.
     */
    private ILiveRoomPresenter mPresenter;

    /**
     * Java runs the field initializers below before this body, so delegateList and each delegate
     * already exist when they are added here. The default delegate is added last, after the
     * specific ones, and font size is read from the presenter argument before mPresenter is
     * assigned.
     */
    public ChatAdapter(Context context, List<LcMsgInfo> datas, ILiveRoomPresenter presenter) {
        super(context, datas);
        delegateList.add(mDelegateDanmuAI);
        delegateList.add(mDelegateDanmu);
        delegateList.add(mDelegateGift);
        delegateList.add(mDelegatePlug);
        delegateList.add(mDelegatePrize);
        delegateList.add(mDelegateMPlug);
        delegateList.add(mDelegateDivider);
        delegateList.add(mDelegateWelcome);
        delegateList.add(mDelegateIntro);
        delegateList.add(mDelegateAudioText);
        delegateList.add(mDelegateAudioClipAction);
        delegateList.add(mDelegateFavoriteAction);
        delegateList.add(mDelegateShareAction);
        delegateList.add(mDelegateSubject);
        delegateList.add(mDelegateMusic);
        delegateList.add(mDelegateTopNews);
        delegateList.add(new ItemDelegateLiveRoomDefault());

        for (ItemDelegateBase delegate : delegateList) {
            addItemViewDelegate(delegate);
        }
        setSkin(presenter.getLiveRoom().getLiveRoomSkinWithDefault());
        setFontSizeType(presenter.getLiveRoom().getLrSkinManager().getFontSizeType());

        mPresenter = presenter;
    }

    /**
     * Most delegates are built with this adapter, which implements OnChatClickListener; the
     * divider, welcome and intro delegates take no argument.
     */
    private ArrayList<ItemDelegateBase> delegateList = new ArrayList<>();
    private ItemDelegateDanmuAI mDelegateDanmuAI = new ItemDelegateDanmuAI(this);
    private ItemDelegateDanmu mDelegateDanmu = new ItemDelegateDanmu(this);
    private ItemDelegateGift mDelegateGift = new ItemDelegateGift(this);
    private ItemDelegatePlug mDelegatePlug = new ItemDelegatePlug(this);
    private ItemDelegatePrize mDelegatePrize = new ItemDelegatePrize(this);
    private ItemDelegateMPlug mDelegateMPlug = new ItemDelegateMPlug(this);
    private ItemDelegateAudioText mDelegateAudioText = new ItemDelegateAudioText(this);
    private ItemDelegateDivider mDelegateDivider = new ItemDelegateDivider();
    private ItemDelegateWelcome mDelegateWelcome = new ItemDelegateWelcome();
    private ItemDelegateIntro mDelegateIntro = new ItemDelegateIntro();
    private ItemDelegateAudioClipAction mDelegateAudioClipAction = new ItemDelegateAudioClipAction(this);
    private ItemDelegateFavoriteAction mDelegateFavoriteAction = new ItemDelegateFavoriteAction(this);
    private ItemDelegateShareAction mDelegateShareAction = new ItemDelegateShareAction(this);
    private ItemDelegateSubject mDelegateSubject = new ItemDelegateSubject(this);
    private ItemDelegateMusic mDelegateMusic = new ItemDelegateMusic(this);
    private ItemDelegateTopNews mDelegateTopNews = new ItemDelegateTopNews(this);



    /**
     * Swaps the backing list reference without notifying, so the caller must call
     * notifyDataSetChanged afterwards; the list is shared, not copied, so updateDatasByUserBan
     * edits the caller's items.
     */
    public void setData(ArrayList<LcMsgInfo> datas) {
        this.mDatas = datas;
    }

    public void changeSkin(LiveRoomSkin skin) {
        setSkin(skin);
        notifyDataSetChanged();
    }

    private void setSkin(LiveRoomSkin skin) {
        for (ItemDelegateBase delegate : delegateList) {
        }
    }

    private void setFontSizeType(int fontSizeType) {
        for (ItemDelegateBase delegate : delegateList) {
            delegate.setFontSizeType(fontSizeType);
        }
    }

    /**
     * Pushes the new size to each delegate, then notifies so rows already on screen are rebound
     * with it.
     */
    public void changeFontSizeType(int fontSizeType) {
        setFontSizeType(fontSizeType);
        notifyDataSetChanged();
    }

    @Override
    public void onClickPortrait(long uId, String name) {
        // A positive id opens the user's brand home page directly; otherwise the id is looked up
        // by name through the presenter and the page opens when the response arrives. For example
        // uId 0 triggers the lookup, and nothing happens if the presenter is null.
        if (uId > 0) {
            NavigationStack.getInstance(mContext).pushFragment(ParentBrandHomeFragment.newInstance().setUserId(uId));
        } else if (mPresenter != null) {
            mPresenter.getUserIdByName(name, new AjCallback<Long>() {
                @Override
                public void onResponse(Long userId) {
                    NavigationStack.getInstance(mContext).pushFragment(ParentBrandHomeFragment.newInstance().setUserId(userId));
                }
            });
        }
    }

    @Override
    public void onClickImage(String path) {
        // Wraps the single path in a one-item list so the image pager opens at position 0 with
        // downloads forbidden.
        ArrayList<ImageOptions> options = new ArrayList<>();
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.url = path;
        options.add(imageOptions);
        NavigationStack.getInstance(mContext).pushFragment(
                new ImagePagerFragment.Builder()
                        .setPagerPosition(0)
                        .setUrls(options)
                        .setForbidDownload(true)
                        .create());
    }

    @Override
    public void onClickPlug(PlugData plugData) {
        // While isLMing is true the plug is not entered; an event with code 9 carrying the plug
        // data is posted on the default EventBus instead.
        if (mPresenter.getLiveRoom().isLMing()) {
            EventBus.getDefault().post(new MyEventBean(9, plugData));
        } else {
            mPresenter.getLiveRoom().enterPlug(mContext, plugData);
        }
    }

    @Override
    public void onClickNewsletter(String newsletterId) {

    }

    @Override
    public void onClickMPlug(MPlugInfo mPlugInfo) {
        // Same split as onClickPlug, for MPlugInfo.
        if (mPresenter.getLiveRoom().isLMing()) {
            EventBus.getDefault().post(new MyEventBean(9, mPlugInfo));
        } else {
            mPresenter.getLiveRoom().enterMPlug(mContext, mPlugInfo);
        }

    }

    /**
     * Set by onLongClick and read by liveRoomUserOperation; the operation acts on this stored
     * message, not on the item passed to it.
     */
    private LcMsgInfo msgInfo;
    @Override
    public void liveRoomUserOperation(String action, LcMsgInfo item) {
        // dialogFragment is created in onLongClick, so this callback relies on a long press having
        // come first; before that the field is null.
        dialogFragment.dismissAllowingStateLoss();

        final long phId = mPresenter.getLiveRoom().getPhId();

        // The picked label is mapped to a code: 复制 0, 合麦 1, 删除 2, 取消禁言 3, 禁言 4, 举报 5; any other
        // label gives -1 and no case below runs.
        int actionType = -1;
        switch (action) {
            case "复制":
                actionType = 0;
                break;
            case "合麦":
                actionType = 1;
                break;
            case "禁言":
                actionType = 4;
                break;
            case "取消禁言":
                actionType = 3;
                break;
            case "删除":
                actionType = 2;
                break;
            case "举报":
                actionType = 5;
                break;
            default:
                actionType = -1;

        }
        switch (actionType) {
            case 0:
                // 复制
                String msg = msgInfo.getChat().getM();
                SystemUtils.systemCopy(msg, mContext);
                break;
            case 1:
                // 合麦
                inviteLm(msgInfo);
                break;
            // Both ban codes share one branch, and the direction comes from the stored message's
            // isBan flag rather than the label: isBan true sends 0 to lift the ban, false sends 1
            // to ban.
            case 3:
            case 4:
                // 取消禁言 禁言
                banOperate(msgInfo, msgInfo.isBan ? 0 : 1);
                break;
            case 2:
                // Deletes by the room's phId and the message id; only onResponse is overridden
                // here, showing a toast, and the list itself is not changed.
                mPresenter.getLiveRoom().getLiveRoomCall().deleteMsg(phId, msgInfo.msgid, new AjCallback() {
                    @Override
                    public void onResponse(Object info) {
                        ToastUtil.showToast(mContext, "删除成功");
                    }
                });
                break;
            case 5:
                if (listener != null) {
                    listener.reportMessage(msgInfo.getChat().getMsgid(), msgInfo.getChat().getUsername());
                }
                break;
        }
    }

    @Override
    public void onLongClick(LcMsgInfo info) {
        // Stores the message and the dialog for liveRoomUserOperation, which runs when the user
        // picks an entry; the dialog is shown on AppManager's current activity.
        msgInfo = info;
        ArrayList<String> operationList = (ArrayList<String>) getOperationList(info);
        dialogFragment = LiveRoomUserOperationDialogFragment.newInstance(this, info, operationList);
        dialogFragment.showAllowingStateLoss(AppManager.INSTANCE.getCurrentActivity());

    }

    /**
     * Builds the action labels from the viewer's role and the message, in the order copy, ban or
     * unban, invite, delete, report. Copy, ban and delete need message type 0, and report is
     * offered for any message not from the current user. Example: a viewer who is neither
     * presenter nor admin and lacks forbidden permission, long-pressing another user's type-0
     * message, gets copy then report.
     */
    public ArrayList getOperationList(LcMsgInfo item) {
        long phId = mPresenter.getLiveRoom().getPhId();

        boolean isAdmin = false;

        // Invite needs a phone-presenter room whose live info allows linking, and a sender who is
        // not already linked, is not the presenter and has isCanLM set.
        boolean isPhone = (mPresenter.getLiveRoom().isPhonePresenter() &&
                mPresenter.getLiveRoom().getLiveInfo().isCanLM()) &&
                !mPresenter.getLiveRoom().isLMingUser(item.userId) &&
                !item.isPresenter && item.isCanLM;  // 合麦

        // Admin rights apply only in traditional rooms, and only when the shared call object's
        // mAdminAuthority map has this room's phId as a key.
        if (mPresenter.getLiveRoom().isTradition() && ILiveRoomImpl.getInstance().getLiveRoomCall().mAdminAuthority.containsKey(phId)) {
            isAdmin = true;
        }

        boolean isDelete = (mPresenter.getLiveRoom().isPresenter() || isAdmin) &&
                item.getType() == 0; // 删除

        boolean isBan = (mPresenter.getLiveRoom().isPresenter() || isAdmin ||
                mPresenter.getLiveRoom().hasForbiddenPermission()) && item.getType() == 0; // 禁言


        boolean isReport = !(UserCenter.getInstance().getUser().getUserId() == item.userId);

        ArrayList<String> operationList = new ArrayList<>();
        if (item.getType() == 0) {
            operationList.add("复制");
        }
        if (isBan) {
            // The label reflects the message's current state: a sender already banned gets the
            // unban label, otherwise the ban label.
            operationList.add(item.isBan ? "取消禁言" : "禁言");
        }

        if (isPhone) {
            operationList.add("合麦");
        }
        if (isDelete) {
            operationList.add("删除");
        }
        if (isReport) {
            operationList.add("举报");
        }
        return operationList;
    }

    @Override
    public void onClickAudioText(LcMsgInfo msgInfo) {
        if (listener != null) {
            listener.onClickAudioText(msgInfo);
        }
    }

    @Override
    public void onClickJump(String url) {
        if (listener != null) {
            listener.onClickJump(url);
        }
    }

    @Override
    public void onClickShare() {
        if (listener != null) {
            listener.onClickShare();
        }
    }

    @Override
    public void onClickSubject() {
        if (listener != null) {
            listener.onClickSubject();
        }
    }

    /**
     * 禁言按钮的方法调用
     * banOperate 1禁言 0解除
     */
    private void banOperate(LcMsgInfo item, int banOperate) {
        // On success the toast matches the direction, then each type-0 message from that user gets
        // the new isBan flag and the list is redrawn, so later long presses on any of them offer
        // the opposite action; on error the server message is shown as a toast.
        mPresenter.userBan(item.userId, item.msgid, banOperate, new AjCallback<String>() {
            @Override
            public void onResponse(String userId) {
                ToastUtil.showToast(mContext, banOperate == 1 ? "禁言成功" : "取消禁言成功");
                updateDatasByUserBan(item.userId, banOperate);
                notifyDataSetChanged();

            }

            @Override
            public void onError(String info, String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * 合麦
     */
    private void inviteLm(LcMsgInfo item) {
        // Linking is capped by guest list size: with 5 or more guests a toast is shown and no
        // invite is sent, while with 4 the invite goes out.
        if (mPresenter.getLiveRoom().getLiveInfo().getGuestList().size() >= 5) {
            ToastUtil.showToast(mContext, "当前已连麦5人, 超出连麦上限");
            return;
        }
        mPresenter.getLiveRoom().getLiveRoomCall().inviteGuest(item.userId, null);
    }

    /**
     * Nothing is updated when the list is null; only type-0 entries are touched, matching the
     * messages getOperationList offers ban actions on.
     */
    private void updateDatasByUserBan(long userId, int isBan) {
        if (mDatas == null) return;
        for (LcMsgInfo item : mDatas) {
            if (item.userId == userId && item.getType() == 0) {
                item.isBan = (isBan == 1);
            }
        }
    }

}
