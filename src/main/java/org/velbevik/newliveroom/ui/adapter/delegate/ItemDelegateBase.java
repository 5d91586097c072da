/*
 * Shared base for the chat-list item delegates. It holds the room state that every row needs when
 * it is bound: the room type, the presenter's user id, the banned-user list with the admin flag,
 * and the font-size type. Subclasses supply the layout id, the matching rule and the binding
 * logic. They read this state through isShowBanImage, the room-type checks and
 * getFontSize/getSubFontSize. The owner must call the setters before rows are bound, because these
 * fields are read at bind time.
 */
package org.velbevik.newliveroom.ui.adapter.delegate;

import android.content.Context;

import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;
import org.velbevik.newliveroom.ui.LiveRoomType;

public class ItemDelegateBase implements ItemViewDelegate<LcMsgInfo> {
    /**
     * 直播间类型
     */
    private LiveRoomType liveRoomType;
    /**
     * 特殊身份用户（主播）
     */
    private long presenterUserId;//主播平台id

    /**
     * 判断是否展示禁言图标
     */
    private List<String> bannedUsers;
    /**
     * Set only together with bannedUsers, through setBannedUsers.
     */
    private boolean isAdmin;
    /**
     * 是否字体大小类型(小、中、大、超大)
     */
    private int mFontSizeType;

    public LiveRoomType getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(LiveRoomType liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    public long getPresenterUserId() {
        return presenterUserId;
    }

    public void setPresenterUserId(long presenterUserId) {
        this.presenterUserId = presenterUserId;
    }

    public List<String> getBannedUsers() {
        return bannedUsers;
    }

    /**
     * True only when ListUtil.exist accepts the ban list, the viewer is an admin or is the
     * presenter, and the uid's decimal string is in the list. Example: the list is ["42"] and
     * isAdmin is true; uid 42 gives true and uid 43 gives false. The same uid 42 gives false for a
     * non-admin viewer who is not the presenter.
     */
    public boolean isShowBanImage(long uid) {
        return ListUtil.exist(getBannedUsers()) &&
                (isAdmin ||
                        UserCenter.getInstance().getUser().getUserId() == presenterUserId)
                && getBannedUsers().contains(String.valueOf(uid));
    }

    public void setBannedUsers(List<String> bannedUsers, boolean isAdmin){
        this.bannedUsers = bannedUsers;
        this.isAdmin = isAdmin;
    }

    public boolean isPhoneViewer(){
        return liveRoomType == LiveRoomType.PHONE_VIEWER_LIVE_ROOM;
    }

    public boolean isPhonePresenter(){
        return liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM;
    }

    public boolean isTradition(){
        return liveRoomType == LiveRoomType.TRADITION_LIVE_ROOM;
    }

    public void setFontSizeType(int fontSizeType) {
        this.mFontSizeType = fontSizeType;
    }

    public int getFontSizeType(){
        return mFontSizeType;
    }

    /**
     * The base returns 0 here and false from isForViewType, so a plain base instance never claims
     * a row.
     */
    @Override
    public int getItemViewLayoutId() {
        return 0;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {

    }

    /**
     * Maps the font-size type to a pixel size: 2 gives x_16_00, 3 gives x_20_00, and any other
     * value, including the default 0, gives x_13_00. The result is in pixels, so callers pass
     * COMPLEX_UNIT_PX.
     */
    protected int getFontSize(Context context) {
        switch (mFontSizeType) {
            case 2:
                return context.getResources().getDimensionPixelOffset(R.dimen.x_16_00);
            case 3:
                return context.getResources().getDimensionPixelOffset(R.dimen.x_20_00);
            default:
                return context.getResources().getDimensionPixelOffset(R.dimen.x_13_00);
        }
    }

    /**
     * Uses the same mapping as getFontSize but with the text_size dimensions: 2 gives 16, 3 gives
     * 22, and anything else gives 13.
     */
    protected int getSubFontSize(Context context) {
        switch (mFontSizeType) {
            case 2:
                return context.getResources().getDimensionPixelOffset(R.dimen.text_size_16);
            case 3:
                return context.getResources().getDimensionPixelOffset(R.dimen.text_size_22);
            default:
                return context.getResources().getDimensionPixelOffset(R.dimen.text_size_13);
        }
    }
}
