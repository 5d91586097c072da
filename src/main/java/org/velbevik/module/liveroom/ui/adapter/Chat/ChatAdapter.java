/*
 * Renders a live room's chat list as a multi-type RecyclerView adapter. Six item delegates decide
 * which message types they bind and draw the rows. Delegates that take a listener call back into
 * this adapter for avatar, image, plug and long-press actions. The constructor reads the room's
 * skin and font size type from the presenter and pushes them into each delegate before registering
 * it. Navigation casts the context to NavigateCallback, so the adapter must be built with a
 * context that implements it. Ban results are written back into the messages held in the list.
 */
package org.velbevik.module.liveroom.ui.adapter.Chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belnoro.android.support.frame.utils.SystemUtils;
import com.example.ajhttp.retrofit.bean.ImageOptions;
import com.example.ajhttp.retrofit.module.liveroom.bean.MPlugInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugData;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.MyEventBean;
import org.velbevik.http.OnResponse;
import org.velbevik.http.OnResponse2;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenter;
import org.velbevik.module.user.ui.UserInfoFragment;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class ChatAdapter extends MultiItemTypeAdapter<LcMsgInfo> implements OnChatClickListener {

    /**
     * The delegates that get this adapter as their listener report clicks back to it; the divider
     * delegate takes no listener.
     */
    private ItemDelegateDanmu mDelegateDanmu = new ItemDelegateDanmu(this);
    private ItemDelegateGift mDelegateGift = new ItemDelegateGift(this);
    private ItemDelegatePlug mDelegatePlug = new ItemDelegatePlug(this);
    private ItemDelegatePrize mDelegatePrize = new ItemDelegatePrize(this);
    private ItemDelegateMPlug mDelegateMPlug = new ItemDelegateMPlug(this);
    private ItemDelegateDivider mDelegateDivider = new ItemDelegateDivider();
    private ILiveRoomPresenter mPresenter;

    /**
     * The presenter is dereferenced before it is stored, so it must be non-null here.
     */
    public ChatAdapter(Context context, List<LcMsgInfo> datas, ILiveRoomPresenter presenter) {
        super(context, datas);
        LiveRoomSkin liveRoomSkinWithDefault = presenter.getLiveRoom().getLiveRoomSkinWithDefault();
        mDelegateDanmu.setLiveRoomSkin(liveRoomSkinWithDefault);
        mDelegateGift.setLiveRoomSkin(liveRoomSkinWithDefault);
        mDelegatePlug.setLiveRoomSkin(liveRoomSkinWithDefault);
        mDelegatePrize.setLiveRoomSkin(liveRoomSkinWithDefault);
        mDelegateMPlug.setLiveRoomSkin(liveRoomSkinWithDefault);
        mDelegateDivider.setLiveRoomSkin(liveRoomSkinWithDefault);

        int fontSizeType = presenter.getLiveRoom().getLrSkinManager().getFontSizeType();
        mDelegateDanmu.setFontSizeType(fontSizeType);
        mDelegateGift.setFontSizeType(fontSizeType);
        mDelegatePlug.setFontSizeType(fontSizeType);
        mDelegatePrize.setFontSizeType(fontSizeType);
        mDelegateMPlug.setFontSizeType(fontSizeType);
        mDelegateDivider.setFontSizeType(fontSizeType);

        // Each delegate is registered under its own view type; its isForViewType decides which
        // rows it binds.
        addItemViewDelegate(mDelegateDanmu);
        addItemViewDelegate(mDelegateGift);
        addItemViewDelegate(mDelegatePlug);
        addItemViewDelegate(mDelegatePrize);
        addItemViewDelegate(mDelegateMPlug);
        addItemViewDelegate(mDelegateDivider);

        mPresenter = presenter;
    }

    /**
     * Only swaps the backing list reference and does not notify, so the caller must refresh the
     * view. Later ban updates walk this new list.
     */
    public void setData(ArrayList<LcMsgInfo> data) {
        this.mDatas = data;
    }


    /**
     * Updates five delegates and then redraws every row. The divider delegate is not updated here
     * and keeps the skin it got at construction. setFontSizeType below follows the same pattern.
     */
    public void changeSkin(LiveRoomSkin skin) {
        mDelegateDanmu.setLiveRoomSkin(skin);
        mDelegateGift.setLiveRoomSkin(skin);
        mDelegatePlug.setLiveRoomSkin(skin);
        mDelegatePrize.setLiveRoomSkin(skin);
        mDelegateMPlug.setLiveRoomSkin(skin);

        notifyDataSetChanged();
    }

    public void setFontSizeType(int type) {
        mDelegateDanmu.setFontSizeType(type);
        mDelegateGift.setFontSizeType(type);
        mDelegatePlug.setFontSizeType(type);
        mDelegatePrize.setFontSizeType(type);
        mDelegateMPlug.setFontSizeType(type);

        notifyDataSetChanged();
    }

    @Override
    public void onClickPortrait(long userId, final String nickName) {
        // A positive id opens the profile at once. Otherwise the id is looked up by nickname,
        // asynchronously, before navigating.
        if(userId > 0) {
            ((NavigateCallback)mContext).pushFragment(UserInfoFragment.newInstance(userId, true), nickName);
        } else {
            if(mPresenter != null) {
                mPresenter.getUserIdByName(nickName, new OnResponse<Long>() {
                    @Override
                    public void onSuccess(Long aLong, Object data) {
                        ((NavigateCallback)mContext).pushFragment(UserInfoFragment.newInstance(aLong, true), nickName);
                    }

                    // On failure nothing is shown and no navigation happens.
                    @Override
                    public void onFailure(String msg) {

                    }
                });
            }
        }
    }

    @Override
    public void onClickImage(String url) {
        // Wraps the single URL in a one-item list so the image pager opens at position 0, with
        // downloading turned off.
        ArrayList<ImageOptions> list = new ArrayList<>();

        ImageOptions options = new ImageOptions();
        options.url = url;
        list.add(options);

        ((NavigateCallback)mContext).pushFragment(
                new ImagePagerFragment.Builder()
                        .setPagerPosition(0)
                        .setUrls(list)
                        .setForbidDownload(true).create(), "照片");
    }

    @Override
    public void onClickPlug(PlugData plugData) {
        // 合麦中通过事件处理, 非合麦中直接打开
        if(mPresenter.getLiveRoom().isLMing()) {
            // This and onClickMPlug both post event code 9 and differ only in the type of the
            // payload object.
            EventBus.getDefault().post(new MyEventBean(9, plugData));
        } else {
            mPresenter.getLiveRoom().enterPlug(mContext, plugData);
        }
    }

    @Override
    public void onClickMPlug(MPlugInfo mplug) {
        // 合麦中通过事件处理, 非合麦中直接打开
        if(mPresenter.getLiveRoom().isLMing()) {
            EventBus.getDefault().post(new MyEventBean(9, mplug));
        } else {
            mPresenter.getLiveRoom().enterMPlug(mContext, mplug);
        }
    }

    @Override
    public void onLongClick(final LcMsgInfo item) {
        // Captured as final because the delete callback inside the dialog listener needs it later.
        final long phId = mPresenter.getLiveRoom().getPhId();
        // 如果是主播端, 且对方可连麦, 可以邀请他连麦
        boolean inviteLm = mPresenter.getLiveRoom().isPhonePresenter()
                && mPresenter.getLiveRoom().getLiveInfo().isCanLM()
                && !mPresenter.getLiveRoom().isLMingUser(item.userId)
                && !item.isPresenter
                && item.isCanLM;

        // Admin rights count only in a tradition room and only when the user has admin authority
        // for this phId.
        boolean admin = mPresenter.getLiveRoom().isTradition() && UserCenter.getInstance().hasAdminAuthority(phId);

        // Delete and ban use the same rule: the presenter or an admin, and only on CHAT messages.
        boolean delMsg = (mPresenter.getLiveRoom().isPresenter() || admin)
                && item.getType() == LcMsgInfo.CHAT;

        boolean ban = (mPresenter.getLiveRoom().isPresenter() || admin)
                && item.getType() == LcMsgInfo.CHAT;

        // 都可复制; 主播, 电台管理员帐号可禁言, 删除
        ArrayList<String> arrayList = new ArrayList<>();
        // Entries appear in this order: copy, ban or unban, invite, delete. For example, an admin
        // long-pressing a banned user's chat sees copy, unban and delete.
        arrayList.add("复制");
        if(ban) {
            arrayList.add(item.isBan ? "取消禁言" : "禁言");
        }
        if(inviteLm) {
            arrayList.add("合麦");
        }
        if (delMsg) {
            arrayList.add("删除");
        }

        // The array is final so the click listener can map the tapped index back to its label.
        final String[] strings = arrayList.toArray(new String[0]);

        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setItems(strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Guards against an index outside the menu before the label is read.
                if(strings.length > i && i >= 0) {
                    // Actions are chosen by label text, so each label added above must match a
                    // case here exactly.
                    switch (strings[i]) {
                        case "复制":
                            SystemUtils.systemCopy(item.getChat().getM(), mContext);
                            break;

                        case "合麦":
                            inviteLm(item);
                            break;

                        case "取消禁言":
                        case "禁言":
                            // Toggles the ban state: a banned message sends 0 (unban) and any
                            // other sends 1 (ban).
                            banOperate(item, item.isBan ? 0 : 1);
                            break;

                        case "删除":
                            // On success this only shows a toast. The message row is not removed
                            // from this adapter's list here.
                            mPresenter.getLiveRoom().getLiveRoomCall().deleteMsg(phId, item.msgid, new OnResponse2() {
                                        @Override
                                        public void onSuccess() {
                                            ToastUtil.showToast(mContext, "删除成功");
                                        }
                                    });

                            break;

                        default:
                            break;
                    }
                }

                // The dialog is dismissed after every choice, even one that matched no action.
                dialog.dismiss();
            }
        }).create();

        alertDialog.show();
    }

    // 禁言操作, banOperate-禁言操作1禁言, 0解禁
    private void banOperate(final LcMsgInfo item, final int banOperate) {
        // On success the new ban state is applied to every chat message from that user and the
        // whole list is redrawn. Each of those rows then shows or clears the ban overlay drawn by
        // the chat delegate.
        mPresenter.userBan(item.userId, item.msgid, banOperate, new OnResponse<String>() {
                    @Override
                    public void onSuccess(String s, Object data) {
                        ToastUtil.showToast(mContext, banOperate == 1 ? "已成功禁言" : "已成功解除禁言");
                        updateDatasByUserBan(item.userId, banOperate);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // On failure the message text from the callback is shown as a toast.
                        ToastUtil.showToast(mContext, msg);
                    }
                });
    }

    private void inviteLm(LcMsgInfo item) {
        // Refuses once the guest list holds five or more. For example, with 4 guests the invite is
        // sent and with 5 a toast is shown. The invite is sent with no callback.
        if(mPresenter.getLiveRoom().getLiveInfo().getGuestList().size() >= 5) {
            ToastUtil.showToast(mContext, "当前已连麦5人, 超出连麦上限");
        } else {
            mPresenter.getLiveRoom().getLiveRoomCall().inviteGuest(item.userId, null);
        }

    }

    /**
     * Matches on user id, so every CHAT message from that user changes state, not only the one
     * that was pressed. A null list is skipped.
     */
    private void updateDatasByUserBan(long userId, int banOperate) {
        if(mDatas != null) {
            for (LcMsgInfo info : mDatas) {
                if(info.userId == userId && info.getType() == LcMsgInfo.CHAT) {
                    info.isBan = (banOperate == 1);
                }
            }
        }
    }
}
