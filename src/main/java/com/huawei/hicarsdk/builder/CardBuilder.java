package com.huawei.hicarsdk.builder;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.hicarsdk.constant.ConstantEx;

import java.util.ArrayList;

/**
 * 卡片信息接口抽象类
 * 提供一些卡片对外提供的接口
 */
public interface CardBuilder {

    /**
     * 构建卡片信息
     *
     * @return Bundle
     */
    Bundle build();

    /**
     * 获取卡片自动消失标志
     *
     * @return boolean
     */
    boolean getCardAutoRemove();

    /**
     * 获取卡片类型
     *
     * @return int
     */
    int getCardType();

    /**
     * 获取卡片优先级
     *
     * @return int
     */
    int getPriority();

    /**
     * 未设置风格
     *
     * @param resId resId
     * @return CardBuilder
     */
    CardBuilder setBackground(int resId);

    /**
     * 已设置风格
     *
     * @param resId           resId
     * @param backgroundStyle BackgroundStyle
     * @return CardBuilder
     */
    CardBuilder setBackground(int resId, ConstantEx.BackgroundStyle backgroundStyle);

    /**
     * Bitmap
     *
     * @param bitmap bitmap
     * @return CardBuilder
     */
    CardBuilder setBackground(Bitmap bitmap);

    /**
     * Bitmap+style
     *
     * @param bitmap          bitmap
     * @param backgroundStyle BackgroundStyle
     * @return CardBuilder
     */
    CardBuilder setBackground(Bitmap bitmap, ConstantEx.BackgroundStyle backgroundStyle);

    /**
     * Drawable类型
     *
     * @param background Drawable
     * @return CardBuilder
     */
    CardBuilder setBackground(Drawable background);

    /**
     * Drawable+style
     *
     * @param background      Drawable
     * @param backgroundStyle BackgroundStyle
     * @return CardBuilder
     */
    CardBuilder setBackground(Drawable background, ConstantEx.BackgroundStyle backgroundStyle);

    /**
     * 新增一个按钮
     *
     * @param button Bundle
     * @return CardBuilder
     */
    CardBuilder setButton(Bundle button);

    /**
     * 设置按钮列表，支持多个按钮
     *
     * @param buttons Bundle[]
     * @return CardBuilder
     */
    CardBuilder setButtons(Bundle... buttons);

    /**
     * 设置卡片是否自动消失
     *
     * @param autoRemove autoRemove
     * @return CardBuilder
     */
    CardBuilder setCardAutoRemove(boolean autoRemove);

    /**
     * 设置放大路口图资源ID
     *
     * @param enlargeRoadResId enlargeRoadResId
     * @return CardBuilder
     */
    CardBuilder setEnlargeRoad(int enlargeRoadResId);

    /**
     * Bitmap类型
     *
     * @param bitmap bitmap
     * @return CardBuilder
     */
    CardBuilder setEnlargeRoad(Bitmap bitmap);

    /**
     * 设置信息图片资源ID
     *
     * @param resId resId
     * @return CardBuilder
     */
    CardBuilder setInfoImage(int resId);

    /**
     * 已设置风格（图片，地图，蒙板）
     *
     * @param resId          resId
     * @param infoImageStyle InfoImageStyle
     * @return CardBuilder
     */
    CardBuilder setInfoImage(int resId, ConstantEx.InfoImageStyle infoImageStyle);

    /**
     * Drawable 类型
     *
     * @param infoImage infoImage
     * @return CardBuilder
     */
    CardBuilder setInfoImage(Drawable infoImage);

    /**
     * Drawable + style
     *
     * @param infoImage      infoImage
     * @param infoImageStyle InfoImageStyle
     * @return CardBuilder
     */
    CardBuilder setInfoImage(Drawable infoImage, ConstantEx.InfoImageStyle infoImageStyle);

    /**
     * Bitmap
     *
     * @param bitmap bitmap
     * @return CardBuilder
     */
    CardBuilder setInfoImage(Bitmap bitmap);

    /**
     * Bitmap + Style
     *
     * @param bitmap         bitmap
     * @param infoImageStyle InfoImageStyle
     * @return CardBuilder
     */
    CardBuilder setInfoImage(Bitmap bitmap, ConstantEx.InfoImageStyle infoImageStyle);

    /**
     * 设置字符串类型的信息文本
     *
     * @param subText subText
     * @return CardBuilder
     */
    CardBuilder setInfoText(String subText);

    /**
     * 设置字符串类型的主文本
     *
     * @param text text
     * @return CardBuilder
     */
    CardBuilder setMainText(String text);

    /**
     * 设置主文本及图标资源ID列表
     *
     * @param mainText        中间文本
     * @param minorIconResIds minorIconResIds
     * @return CardBuilder
     */
    CardBuilder setMainText(String mainText, int... minorIconResIds);

    /**
     * 适用地图：
     * 设置到达信息
     *
     * @param minsInfo        minsInfo
     * @param distanceMinInfo distanceMinInfo
     * @return CardBuilder
     */
    CardBuilder setMapArrivalInfo(ArrayList<String> minsInfo, ArrayList<String> distanceMinInfo);

    /**
     * 资源ID
     *
     * @param mapLaneResId mapLaneResId
     * @return CardBuilder
     */
    CardBuilder setMapLane(int mapLaneResId);

    /**
     * Bitmap
     *
     * @param mapLane mapLane
     * @return CardBuilder
     */
    CardBuilder setMapLane(Bitmap mapLane);

    /**
     * Drawable
     *
     * @param mapLane mapLane
     * @return CardBuilder
     */
    CardBuilder setMapLane(Drawable mapLane);

    /**
     * Dark Mode 资源ID
     *
     * @param mapLaneDarkResId mapLaneDarkResId
     * @return CardBuilder
     */
    CardBuilder setMapLaneDark(int mapLaneDarkResId);

    /**
     * Dark Mode Bitmap
     *
     * @param mapLaneDark mapLaneDark
     * @return CardBuilder
     */
    CardBuilder setMapLaneDark(Bitmap mapLaneDark);

    /**
     * Dark Mode Drawable
     *
     * @param mapLaneDark mapLaneDark
     * @return CardBuilder
     */
    CardBuilder setMapLaneDark(Drawable mapLaneDark);

    /**
     * Light Mode 资源ID
     *
     * @param mapLaneLightResId mapLaneLightResId
     * @return CardBuilder
     */
    CardBuilder setMapLaneLight(int mapLaneLightResId);

    /**
     * Light Mode Bitmap
     *
     * @param mapLaneLight mapLaneLight
     * @return CardBuilder
     */
    CardBuilder setMapLaneLight(Bitmap mapLaneLight);

    /**
     * Light Mode Drawable
     *
     * @param mapLaneLight mapLaneLight
     * @return CardBuilder
     */
    CardBuilder setMapLaneLight(Drawable mapLaneLight);

    /**
     * Dark Mode 转向图标资源ID
     *
     * @param mapTurnDarkIconResId mapTurnDarkIconResId
     * @return CardBuilder
     */
    CardBuilder setMapTurnDark(int mapTurnDarkIconResId);

    /**
     * Dark Mode 转向图标Bitmap
     *
     * @param mapTurnDarkIcon mapTurnDarkIcon
     * @return CardBuilder
     */
    CardBuilder setMapTurnDark(Bitmap mapTurnDarkIcon);

    /**
     * Dark Mode 转向图标Drawable
     *
     * @param mapTurnDarkIcon mapTurnDarkIcon
     * @return CardBuilder
     */
    CardBuilder setMapTurnDark(Drawable mapTurnDarkIcon);

    /**
     * Light Mode 转向图标资源ID
     *
     * @param mapTurnLightIconResId mapTurnLightIconResId
     * @return CardBuilder
     */
    CardBuilder setMapTurnLight(int mapTurnLightIconResId);

    /**
     * Light Mode 转向图标Bitmap
     *
     * @param mapTurnLightIcon mapTurnLightIcon
     * @return CardBuilder
     */
    CardBuilder setMapTurnLight(Bitmap mapTurnLightIcon);

    /**
     * Light Mode 转向图标Drawable
     *
     * @param mapTurnLightIcon mapTurnLightIcon
     * @return CardBuilder
     */
    CardBuilder setMapTurnLight(Drawable mapTurnLightIcon);

    /**
     * 设置字符串类型的可选文本
     *
     * @param optText 可选文本
     * @return CardBuilder
     */
    CardBuilder setOptText(String optText);

    /**
     * 设置可选文本及图标资源ID列表
     *
     * @param optText         可选文本
     * @param minorIconResIds 图标列表
     * @return CardBuilder
     */
    CardBuilder setOptText(String optText, int... minorIconResIds);

    /**
     * 设置可选文本及图标Bitmap列表
     *
     * @param optText         可选文本
     * @param minorIconResIds 图标列表
     * @return CardBuilder
     */
    CardBuilder setOptText(String optText, Bitmap... minorIconResIds);

    /**
     * 传入整型参数
     *
     * @param key   参数名
     * @param value value
     * @return CardBuilder
     */
    CardBuilder setParam(String key, int value);

    /**
     * 参数传入具体实例
     *
     * @param key    参数名
     * @param bitmap bitmap
     * @return CardBuilder
     */
    CardBuilder setParam(String key, Parcelable bitmap);

    /**
     * 传入参数value
     *
     * @param key   参数名
     * @param value value
     * @return CardBuilder
     */
    CardBuilder setParam(String key, String value);

    /**
     * 传入参数列表
     *
     * @param key             参数名
     * @param minorIconResIds minorIconResIds
     * @return CardBuilder
     */
    CardBuilder setParam(String key, ArrayList<String> minorIconResIds);

    /**
     * 设置是否参数
     *
     * @param key   参数名
     * @param value value
     * @return CardBuilder
     */
    CardBuilder setParam(String key, boolean value);

    /**
     * 参数为整型数组
     *
     * @param key   参数名
     * @param value 整型数组
     * @return CardBuilder
     */
    CardBuilder setParam(String key, int[] value);

    /**
     * 参数为Parcelable数组
     *
     * @param key    参数名
     * @param bitmap bitmap
     * @return CardBuilder
     */
    CardBuilder setParam(String key, Parcelable[] bitmap);

    /**
     * 通过PendingIntent进行跳转
     *
     * @param pendingIntent pendingIntent
     * @return CardBuilder
     */
    CardBuilder setPendingIntent(PendingIntent pendingIntent);

    /**
     * 设置意图，启动界面
     *
     * @param activityIntent Intent
     * @return CardBuilder
     */
    CardBuilder setPendingIntent(Intent activityIntent);

    /**
     * 设置是否重建卡片
     *
     * @param renew renew
     * @return CardBuilder
     */
    CardBuilder setReBuild(boolean renew);

    /**
     * 设置字符串类型的次文本
     *
     * @param subText subText
     * @return CardBuilder
     */
    CardBuilder setSubText(String subText);

    /**
     * 次文本列表
     *
     * @param subText        次文本
     * @param subMinorIconId 次文本id列表
     * @return CardBuilder
     */
    CardBuilder setSubText(String subText, int... subMinorIconId);

    /**
     * 次文本bitmap列表
     *
     * @param subText 次文本
     * @param iconRes 图标列表
     * @return CardBuilder
     */
    CardBuilder setSubText(String subText, Bitmap... iconRes);

    /**
     * 次文本drawable列表
     *
     * @param subText 次文本
     * @param iconRes 图标列表
     * @return CardBuilder
     */
    CardBuilder setSubText(String subText, Drawable... iconRes);

    /**
     * set Card title
     *
     * @param iconResId resourceID
     * @param titleText title text
     * @return CardBuilder
     */
    CardBuilder setTitle(int iconResId, String titleText);

    /**
     * set Card title
     *
     * @param cardIcon  card Icon
     * @param titleText title text
     * @return CardBuilder
     */
    CardBuilder setTitle(Bitmap cardIcon, String titleText);

    /**
     * set Card title
     *
     * @param cardIcon  cardIcon
     * @param titleText titleText
     * @return CardBuilder
     */
    CardBuilder setTitle(Drawable cardIcon, String titleText);

}
