package com.belnoro.android.base.input.ui.callback;

/**
 * 输入框文字颜色选择的回调
 */
public interface OnTextColorChoiceListener {
    void onColorChoice(int color);

    /**
     * 点击了上锁 (会员) 的颜色
     * @return true when the purchase page was opened
     */
    boolean onBuyVip();
}
