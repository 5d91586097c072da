package com.huawei.hicarsdk.builder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hicarsdk.constant.ConstantEx;

/**
 * 通用按钮构造类
 * 提供设置按钮文本、图标、颜色、样式、意图、图形规格等方法
 */
public class ButtonBuilder {
    private Bundle mButtonBundle;
    private Context mContext;

    /**
     * 构造方法
     *
     * @param context Context
     */
    public ButtonBuilder(Context context) {
        mButtonBundle = new Bundle();
        mContext = context;
    }

    /**
     * 构造方法
     *
     * @param context Context
     * @param bundle  bundle
     */
    public ButtonBuilder(Context context, Bundle bundle) {
        mButtonBundle = new Bundle();
        mContext = context;

        // A null bundle falls back to a fresh empty Bundle; a non-null one is used as is, so later
        // setters write into the caller's own Bundle.
        if (bundle != null) {
            mButtonBundle = bundle;
        }
    }

    /**
     * 设置按钮的Action
     *
     * @param action Bundle
     * @return ButtonBuilder
     */
    public ButtonBuilder action(Bundle action) {
        mButtonBundle.putParcelable("action", action);
        return this;
    }

    /**
     * 设置跳转Intent
     *
     * @param intent Intent
     * @return ButtonBuilder
     */
    public ButtonBuilder activityIntent(Intent intent) {
        mButtonBundle.putParcelable("activityIntent", intent);
        return this;
    }

    /**
     * Button 构建完成
     *
     * @return Bundle
     */
    public Bundle build() {
        // The live Bundle is returned, so setters called after build() still change what the
        // caller holds.
        return mButtonBundle;
    }

    /**
     * 设置挂断
     *
     * @return ButtonBuilder
     */
    public ButtonBuilder hangUp() {
        // The no-argument form always stores true under "hangUp".
        return hangUp(true);
    }

    /**
     * 设置按钮是否挂断
     *
     * @param hangUp hangUp
     * @return ButtonBuilder
     */
    public ButtonBuilder hangUp(boolean hangUp) {
        mButtonBundle.putBoolean("hangUp", hangUp);
        return this;
    }

    /**
     * 设置图标资源ID
     *
     * @param iconId iconId
     * @return ButtonBuilder
     */
    public ButtonBuilder icon(int iconId) {
        // "iconId" and "icon" are separate keys; setting one overload does not clear the other.
        mButtonBundle.putInt("iconId", iconId);
        return this;
    }

    /**
     * 设置按钮展示的图标
     *
     * @param bitmap bitmap
     * @return ButtonBuilder
     */
    public ButtonBuilder icon(Bitmap bitmap) {
        mButtonBundle.putParcelable("icon", bitmap);
        return this;
    }

    /**
     * 设置按钮展示图标颜色
     *
     * @param iconColor iconColor
     * @return ButtonBuilder
     */
    public ButtonBuilder iconColor(int iconColor) {
        mButtonBundle.putInt("iconColor", iconColor);
        return this;
    }

    /**
     * 设置按钮文本展示图标
     *
     * @param iconText iconText
     * @return ButtonBuilder
     */
    public ButtonBuilder iconText(String iconText) {
        mButtonBundle.putString("iconText", iconText);
        return this;
    }

    /**
     * 设置按钮当前索引
     *
     * @param index 按钮索引
     * @return ButtonBuilder
     */
    public ButtonBuilder index(int index) {
        mButtonBundle.putInt("index", index);
        return this;
    }

    /**
     * 设置按钮风格，为空时使用CHIPS
     *
     * @param buttonStyle ButtonStyle
     * @return ButtonBuilder
     */
    public ButtonBuilder style(ConstantEx.ButtonStyle buttonStyle) {
        ConstantEx.ButtonStyle temp = buttonStyle;
        // A null style falls back to CHIPS, so "style" always receives an int value.
        if (buttonStyle == null) {
            temp = ConstantEx.ButtonStyle.CHIPS;
        }

        int buttonStyleValue = temp.getValue();
        mButtonBundle.putInt("style", buttonStyleValue);
        return this;
    }

    /**
     * 设置按钮展示文本(如：同意)
     *
     * @param text text
     * @return ButtonBuilder
     */
    public ButtonBuilder text(String text) {
        mButtonBundle.putString("text", text);
        return this;
    }
}
