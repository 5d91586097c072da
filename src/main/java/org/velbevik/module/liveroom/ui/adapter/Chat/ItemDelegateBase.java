/*
 * Base delegate that, left as it is, has layout 0, matches no item and binds nothing. Subclasses
 * override those three methods. It holds the skin and font size type that ChatAdapter pushes in,
 * and exposes them through getLiveRoomSkin and getFontSize.
 */
package org.velbevik.module.liveroom.ui.adapter.Chat;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

public class ItemDelegateBase implements ItemViewDelegate<LcMsgInfo> {

    private LiveRoomSkin mSkin;
    private int mFontSizeType;

    @Override
    public int getItemViewLayoutId() {
        return 0;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo chatInfo, int position) {

    }

    public void setLiveRoomSkin(LiveRoomSkin skin) {
        this.mSkin = skin;
    }

    public LiveRoomSkin getLiveRoomSkin() {
        // When no skin has been set, returns a new default LiveRoomSkin on each call; that default
        // is not kept.
        return mSkin == null ? new LiveRoomSkin() : mSkin;
    }

    // 设置字体类型
    public void setFontSizeType(int type) {
        this.mFontSizeType = type;
    }

    // 获取字体大小
    protected int getFontSize(Context context) {
        int fontSize ;
        // Type 1 maps to 14, 2 to 18 and 3 to 22; any other value, including the unset 0, falls
        // back to 14. The result is in pixels, so callers must set the size with COMPLEX_UNIT_PX.
        switch (mFontSizeType) {
            case 1:
                fontSize = context.getResources().getDimensionPixelOffset(R.dimen.text_size_14);
                break;
            case 2:
                fontSize = context.getResources().getDimensionPixelOffset(R.dimen.text_size_18);
                break;
            case 3:
                fontSize = context.getResources().getDimensionPixelOffset(R.dimen.text_size_22);
                break;
            default:
                fontSize = context.getResources().getDimensionPixelOffset(R.dimen.text_size_14);
                break;
        }
        return fontSize;
    }
}
