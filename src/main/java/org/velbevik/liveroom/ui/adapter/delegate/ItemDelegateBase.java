/*
 * Base for the chat-list item delegates. It holds the room skin and the font-size type set from
 * outside, and gives subclasses getLiveRoomSkin and getFontSize. Its own delegate methods match no
 * item and bind nothing, so rows render only through subclasses that override them.
 */
package org.velbevik.liveroom.ui.adapter.delegate;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class ItemDelegateBase implements ItemViewDelegate<LcMsgInfo> {
    private LiveRoomSkin mSkin;
    private int mFontSizeType; //字体大小的类型

    public void setLiveRoomSkin(LiveRoomSkin skin) {
        mSkin = skin;
    }

    /**
     * Never returns null. With no skin set, each call builds a new default LiveRoomSkin instead of
     * caching one.
     */
    public LiveRoomSkin getLiveRoomSkin() {
        if (mSkin == null) {
            return new LiveRoomSkin();
        }

        return mSkin;
    }

    public void setFontSizeType(int fontSizeType) {
        mFontSizeType = fontSizeType;
    }

    public int getFontSizeType() {
        return mFontSizeType;
    }

    /**
     * Types 1, 2 and 3 map to the 14, 18 and 22 text-size dimensions in pixels. Any other value,
     * including the unset 0, falls back to 14.
     */
    protected int getFontSize(Context context) {
        int fontSize;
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
        }

        return fontSize;
    }

    /**
     * Layout id 0 together with isForViewType always returning false keeps this base from claiming
     * rows if it is registered directly.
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
    public void convert(ViewHolder holder, LcMsgInfo lcMsgInfo, int position) {

    }
}
