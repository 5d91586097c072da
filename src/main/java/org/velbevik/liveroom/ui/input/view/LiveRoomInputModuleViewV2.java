/*
 * Live-room variant of the shared input panel that restyles it from a LiveRoomSkin and reports
 * hiding through OnLiveRoomInputHideCallBack. Construction applies the skin, stores the callback,
 * then runs resetView, which puts fixed colors and visibility on several inherited views. The
 * panel hides itself when the keyboard closes while the picture panel is gone, or when bankView is
 * clicked. In both cases it becomes invisible and then notifies the callback.
 */
package org.velbevik.liveroom.ui.input.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.belnoro.android.base.input.ui.adapter.GifPagerAdapter;
import com.belnoro.android.base.input.ui.view.LiveRoomInputModuleView;
import com.analysys.allgro.plugin.ASMProbeHelp;

import java.io.IOException;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class LiveRoomInputModuleViewV2 extends LiveRoomInputModuleView {
    /**
     * May be null; every hide path checks it before calling.
     */
    protected OnLiveRoomInputHideCallBack mCallBack;

    public LiveRoomInputModuleViewV2(Context context, OnLiveRoomInputHideCallBack callBack, LiveRoomSkin skin) {
        super(context);
        // The skin is applied before resetView, so the fixed backgrounds set in resetView are the
        // ones left in place.
        setSkin(skin);
        mCallBack = callBack;
        resetView();
    }

    public void resetView() {
        inputPanelAdapter.setInputType(4);
        picManagerView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        backView.setVisibility(View.VISIBLE);
        // Replaced by transparent once setGifClickListener is called.
        emojiView.setBackgroundColor(getResources().getColor(R.color.input_text_background));

        //修改快捷回复按钮
        fastReplyAdapter.setTextColor(R.color.white);
        fastReplyAdapter.setLineColor(R.color.white_mask);
        inputViewV2.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setGifClickListener(final GifPagerAdapter.GifClickListener listener) {
        emojiView.setGifClickListener(listener);
        // Clears the background that resetView set, so the emoji panel is transparent once a GIF
        // listener is attached.
        emojiView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 设置输入面板各部分的皮肤，数值从LiveRoomSkin中取
     *
     * @param liveRoomSkin
     */
    public void setSkin(LiveRoomSkin liveRoomSkin) {
        backView.setBackgroundColor(liveRoomSkin.getDialogBgColor());//dialog背景

        // An IOException from any skin resource lookup skips the remaining setters and commitSkin.
        // The adapters and views after this block are still skinned.
        try {
            inputViewV2.setSkinDialogTextColor(liveRoomSkin.getDialogTextColor());//dialog字体
            inputViewV2.setSkinDialogLineColor(liveRoomSkin.getDialogLineColor());//dialog分割线
            inputViewV2.setSkinInputEditHintColor(liveRoomSkin.getInputEditHintColor());//输入框提示文字颜色
            inputViewV2.setSkinInputEmojiResName(liveRoomSkin.getInputEmojiResName(context));//切到表情按钮
            inputViewV2.setSkinInputMoreResName(liveRoomSkin.getInputMoreResName(context));//切到更多按钮
            inputViewV2.setSkinInputCommentDrawable(liveRoomSkin.getInputCommentDrawable(context));//评论按钮
            inputViewV2.setSkinColorChoiceResName(liveRoomSkin.getColorChoiceResName(context));//选颜色
            inputViewV2.setSkinInputEmojiChoiceResName(liveRoomSkin.getInputEmojiChoiceResName(context));//切到表情
            inputViewV2.setSkinInputMoreChoiceResName(liveRoomSkin.getInputMoreChoiceResName(context));//切到更多按钮
            inputViewV2.setSkinInputQuickReplyChoiceResName(liveRoomSkin.getInputQuickReplyChoiceResName(context));//切到快捷回复
            // Applies the values gathered by the setters above, so it must stay last in this
            // block.
            inputViewV2.commitSkin();//提交皮肤
        } catch (IOException e) {
            e.printStackTrace();
        }

        fastReplyAdapter.setSkin(liveRoomSkin.getDialogTextColor(), liveRoomSkin.getDialogLineColor());//快捷回复字体与分割线颜色
        inputPanelAdapter.setSkin(liveRoomSkin.getInputAddPicResName(), liveRoomSkin.getDialogTextColor());//右侧更多按钮，名称和图片
        emojiView.setSkin(liveRoomSkin.getEmojiToolBackColor(), liveRoomSkin.getEmojiToolUnCheckBackColor(), liveRoomSkin.getIndicatorColor(), liveRoomSkin.getIndicatorChoiceColor(),
                liveRoomSkin.getEmojiBack(), liveRoomSkin.getGifBack());//表情面板的皮肤
        colorChoiceView.setSkin(liveRoomSkin.getColorChoiceHintColor(),liveRoomSkin.getColorChoiceBackground(),liveRoomSkin.getColorCommonBackground(),liveRoomSkin.isWhiteSkin());//颜色选择
    }

    /**
     * 图片面板未显示且高度变大（键盘收起）时，直接隐藏输入面板
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A growing height while the picture panel is gone is taken as the keyboard closing, e.g.
        // a height going from 800 to 1400. A shrinking height, or a visible picture panel, keeps
        // the panel shown.
        if (picManagerView.getVisibility() == GONE && oldh < h) {
            // INVISIBLE rather than GONE, so the panel keeps its layout space while hidden.
            setVisibility(View.INVISIBLE);
            if (mCallBack != null) {
                mCallBack.onInputViewHide();
            }
        }
    }

    /**
     * 点击bankView时隐藏输入面板
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The base click handling runs first, then the bankView check.
        super.onClick(view);

        if (view == bankView) {
            setVisibility(View.INVISIBLE);
            if (mCallBack != null) {
                mCallBack.onInputViewHide();
            }
        }
        // Every Throwable from tracking is swallowed, so analytics never breaks click handling.
        try {
            ASMProbeHelp.getInstance().trackViewOnClick(view, false);
        } catch (Throwable e) {}
    }

    /**
     * VIP标识
     *
     * @param isVip
     * @param isBlack
     */
    public void setVipAndLevel(boolean isVip, boolean isBlack) {

        // The flags are stored in inherited fields, then the same two values are forwarded to
        // colorChoiceView.
        this.isVip = isVip;

        this.isBlackGoldUser = isBlack;

        colorChoiceView.setVipAndLevel(isVip, isBlackGoldUser);
    }

    /**
     * 输入面板隐藏回调
     */
    public interface OnLiveRoomInputHideCallBack {
        void onInputViewHide();
    }
}
