/*
 * Collects card layout values in one Bundle under fixed string keys, through chainable setters
 * that all end in the setParam overloads. Drawable inputs are first rendered to Bitmaps by
 * drawableToBitmap and then stored through the matching Bitmap overload. Style overloads fall back
 * to a default style when passed null. Card type, priority and the auto-remove flag live in fields
 * outside the bundle and are read through the getters, while build() stamps a version and nests
 * the layout under cardLayout. Setters can be called in any order, and a later write to the same
 * key replaces the earlier one.
 */
package com.huawei.hicarsdk.builder.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.hicarsdk.builder.CardBuilder;
import com.huawei.hicarsdk.constant.ConstantEx;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * CardBuilder接口的默认实现
 */
public abstract class AbstractCardBuilder implements CardBuilder {
    /**
     * 固定属性
     * BUTTONS
     */
    private static final String BUTTONS = "buttons";
    /**
     * 固定属性
     * OPT_TEXT
     */
    private static final String OPT_TEXT = "optText";
    /**
     * 固定属性
     * SUB_TEXT
     */
    private static final String SUB_TEXT = "subText";
    /**
     * Holds every layout value; each setter writes one or two keys here, and build() nests it
     * inside a new outer bundle.
     */
    private Bundle mCardBundle;
    private int mCardType;
    private int mPriority;
    /**
     * Starts false and changes only through setCardAutoRemove; it is never written into the layout
     * bundle.
     */
    private boolean mIsAutoRemove;
    private Context mContext;

    /**
     * 构造方法
     * 初始化mCardBundle，mCardType，mPriority，mIsAutoRemove
     *
     * @param context  Context
     * @param cardType cardType
     * @param priority priority
     */
    public AbstractCardBuilder(Context context, int cardType, int priority) {
        mCardBundle = new Bundle();
        mCardType = 0;
        mPriority = 0;
        mIsAutoRemove = false;
        mContext = context;
        mCardType = cardType;
        mPriority = priority;
    }

    /**
     * Renders a Drawable into a new ARGB_8888 Bitmap. A null input gives null, so the Bitmap
     * setters then store null under their key.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        Rect rect = drawable.getBounds();
        // Uses the current bounds when they are set, and the intrinsic size otherwise; for
        // example, empty bounds with a 48x32 intrinsic size give a 48x32 bitmap.
        int width = rect.isEmpty() ? drawable.getIntrinsicWidth() : rect.width();
        int height = rect.isEmpty() ? drawable.getIntrinsicHeight() : rect.height();
        // Drawables without an intrinsic size report -1, and Bitmap.createBitmap rejects sizes
        // below 1, so both sides are raised to at least 1 pixel; a -1 by -1 drawable yields a 1x1
        // bitmap.
        width = width < 1 ? 1 : width;
        height = height < 1 ? 1 : height;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Stretches the drawable over the whole bitmap; the drawable keeps these new bounds after
        // the call, replacing any bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public Bundle build() {
        // Each call rewrites the version key and wraps the layout bundle under cardLayout in a new
        // outer Bundle.
        mCardBundle.putString("version", "1.0");
        Bundle bundle = new Bundle();
        bundle.putBundle("cardLayout", mCardBundle);
        return bundle;
    }

    /**
     * 获取卡片自动消失标志
     *
     * @return boolean
     */
    @Override
    public boolean getCardAutoRemove() {
        return mIsAutoRemove;
    }

    /**
     * 获取卡片类型
     *
     * @return int
     */
    @Override
    public int getCardType() {
        return mCardType;
    }

    /**
     * 获取卡片优先级
     *
     * @return int
     */
    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public CardBuilder setBackground(int resId) {
        // Sets only the resource id; a backgroundStyle stored by an earlier styled call stays in
        // the bundle.
        return setParam("backgroundId", resId);
    }

    @Override
    public CardBuilder setBackground(int resId, ConstantEx.BackgroundStyle backgroundStyle) {
        ConstantEx.BackgroundStyle temp = backgroundStyle;
        // A null style falls back to IMMERSIVE, and the style is stored as its int value rather
        // than as the enum.
        if (temp == null) {
            temp = ConstantEx.BackgroundStyle.IMMERSIVE;
        }

        return setParam("backgroundId", resId).setParam("backgroundStyle", temp.getValue());
    }

    @Override
    public CardBuilder setBackground(Bitmap background, ConstantEx.BackgroundStyle backgroundStyle) {
        ConstantEx.BackgroundStyle temp = backgroundStyle;
        if (temp == null) {
            temp = ConstantEx.BackgroundStyle.IMMERSIVE;
        }

        // Bitmap backgrounds use the key background, while resource ids use backgroundId, so
        // setting one kind does not clear the other.
        return setParam("background", background).setParam("backgroundStyle", temp.getValue());
    }

    @Override
    public CardBuilder setBackground(Drawable backgroundDrawable) {
        // A null Drawable becomes a null Bitmap, which is then stored under background.
        return setBackground(drawableToBitmap(backgroundDrawable));
    }

    @Override
    public CardBuilder setBackground(Drawable background, ConstantEx.BackgroundStyle backgroundStyle) {
        return setBackground(drawableToBitmap(background), backgroundStyle);
    }

    @Override
    public AbstractCardBuilder setBackground(Bitmap background) {
        this.setParam("background", background);
        return this;
    }

    /**
     * 新增按钮
     *
     * @param button Bundle
     * @return CardBuilder
     */
    public CardBuilder setButton(Bundle button) {
        // Reads whatever array is already stored under buttons, including one set by setButtons,
        // and appends to it; for example, two existing buttons give a copy of length 3 with the
        // new one at index 2.
        Parcelable[] buttons = mCardBundle.getParcelableArray("buttons");
        Parcelable[] buttonsNew;

        // With no array yet, a one-element array is started; a null button is stored as a null
        // element rather than skipped.
        if (buttons == null) {
            buttonsNew = new Parcelable[1];
            buttonsNew[0] = button;
        } else {
            buttonsNew = Arrays.copyOf(buttons, buttons.length + 1);
            buttonsNew[buttonsNew.length - 1] = button;
        }

        return setParam("buttons", buttonsNew);
    }

    @Override
    public CardBuilder setButtons(Bundle... buttons) {
        // Replaces the whole list instead of appending; a later setButton call appends to this
        // array.
        return setParam("buttons", buttons);
    }

    /**
     * 设置卡片是否自动消失
     *
     * @param isAutoRemove boolean
     * @return CardBuilder
     */
    public CardBuilder setCardAutoRemove(boolean isAutoRemove) {
        // CardMgr.createCard reads this through getCardAutoRemove when it registers the card, so
        // it must be set before the card is created.
        mIsAutoRemove = isAutoRemove;
        return this;
    }

    /**
     * 设置放大路口图资源ID
     *
     * @param resId int
     * @return CardBuilder
     */
    public CardBuilder setEnlargeRoad(int resId) {
        return setParam("enLargeRoadResId", resId);
    }

    @Override
    public CardBuilder setEnlargeRoad(Bitmap bitmap) {
        return setParam("enLargeRoad", bitmap);
    }

    @Override
    public CardBuilder setInfoImage(int resId) {
        return setParam("infoImageId", resId);
    }

    @Override
    public CardBuilder setInfoImage(int resId, ConstantEx.InfoImageStyle infoImageStyle) {
        ConstantEx.InfoImageStyle temp = infoImageStyle;
        if (temp == null) {
            // A null style falls back to IMAGE, the same default that the Bitmap variant uses.
            temp = ConstantEx.InfoImageStyle.IMAGE;
        }

        return setParam("infoImageId", resId).setParam("infoImageStyle", temp.getValue());
    }

    @Override
    public CardBuilder setInfoImage(Drawable infoImage) {
        return setInfoImage(drawableToBitmap(infoImage));
    }

    @Override
    public CardBuilder setInfoImage(Drawable infoImage, ConstantEx.InfoImageStyle infoImageStyle) {
        return setInfoImage(drawableToBitmap(infoImage), infoImageStyle);
    }

    @Override
    public AbstractCardBuilder setInfoImage(Bitmap infoImage) {
        this.setParam("infoImage", infoImage);
        return this;
    }

    /**
     * 设置图片信息
     *
     * @param bitmap         infoImage
     * @param infoImageStyle 参数
     * @return CardBuilder
     */
    public AbstractCardBuilder setInfoImage(Bitmap bitmap, ConstantEx.InfoImageStyle infoImageStyle) {
        ConstantEx.InfoImageStyle temp = infoImageStyle;
        if (temp == null) {
            temp = ConstantEx.InfoImageStyle.IMAGE;
        }

        // The Bitmap is stored under infoImage, while resource ids use infoImageId, so both keys
        // can be present at once.
        this.setParam("infoImage", bitmap).setParam("infoImageStyle", temp.getValue());
        return this;
    }

    /**
     * 设置信息文本
     *
     * @param infoText infoText
     * @return CardBuilder
     */
    public AbstractCardBuilder setInfoText(String infoText) {
        this.setParam("infoText", infoText);
        return this;
    }

    /**
     * 设置文本
     *
     * @param mainText mainText
     * @return CardBuilder
     */
    public AbstractCardBuilder setMainText(String mainText) {
        this.setParam("mainText", mainText);
        return this;
    }

    @Override
    public AbstractCardBuilder setMainText(String mainText, int... mainTextImagesId) {
        // Stores the text and the id array under separate keys; calling with no ids stores an
        // empty array.
        this.setParam("mainText", mainText).setParam("mainTextImagesId", mainTextImagesId);
        return this;
    }

    @Override
    public CardBuilder setMapArrivalInfo(ArrayList<String> minsInfo, ArrayList<String> distanceMinInfo) {
        // The two lists go under separate first-line and second-line keys and are stored as given.
        return setParam("mapArrivalInfoFirstLine", minsInfo)
                .setParam("mapArrivalInfoSecondLine", distanceMinInfo);
    }

    @Override
    public CardBuilder setMapLane(int mapLaneResId) {
        return setParam("mapLaneImageId", mapLaneResId);
    }

    @Override
    public CardBuilder setMapLane(Bitmap mapLane) {
        return setParam("mapLaneImage", mapLane);
    }

    @Override
    public CardBuilder setMapLane(Drawable mapLane) {
        // The Drawable is converted and stored under mapLaneImage; a null Drawable stores null
        // there.
        setMapLane(drawableToBitmap(mapLane));
        return this;
    }

    @Override
    public CardBuilder setMapLaneDark(int mapLaneDarkResId) {
        return setParam("mapLaneImageDarkId", mapLaneDarkResId);
    }

    @Override
    public CardBuilder setMapLaneDark(Bitmap mapLaneDark) {
        return setParam("mapLaneImageDark", mapLaneDark);
    }

    @Override
    public CardBuilder setMapLaneDark(Drawable mapLaneDark) {
        return setMapLaneDark(drawableToBitmap(mapLaneDark));
    }

    @Override
    public CardBuilder setMapLaneLight(int mapLaneLightResId) {
        return setParam("mapLaneImageLightId", mapLaneLightResId);
    }

    @Override
    public CardBuilder setMapLaneLight(Bitmap mapLaneLight) {
        return setParam("mapLaneImageLight", mapLaneLight);
    }

    @Override
    public CardBuilder setMapLaneLight(Drawable mapLaneLight) {
        return setMapLaneLight(drawableToBitmap(mapLaneLight));
    }

    @Override
    public CardBuilder setMapTurnDark(int mapTurnDarkIconResId) {
        return setParam("mapTurnImageDarkId", mapTurnDarkIconResId);
    }

    @Override
    public CardBuilder setMapTurnDark(Bitmap mapTurnDarkIcon) {
        return setParam("mapTurnImageDark", mapTurnDarkIcon);
    }

    @Override
    public CardBuilder setMapTurnDark(Drawable mapTurnDarkIcon) {
        return setMapTurnDark(drawableToBitmap(mapTurnDarkIcon));
    }

    @Override
    public CardBuilder setMapTurnLight(int mapTurnLightIconResId) {
        return setParam("mapTurnImageLightId", mapTurnLightIconResId);
    }

    @Override
    public CardBuilder setMapTurnLight(Bitmap mapTurnLightIcon) {
        return setParam("mapTurnImageLight", mapTurnLightIcon);
    }

    @Override
    public CardBuilder setMapTurnLight(Drawable mapTurnLightIcon) {
        return setMapTurnLight(drawableToBitmap(mapTurnLightIcon));
    }

    @Override
    public CardBuilder setOptText(String optText) {
        return setParam("optText", optText);
    }

    @Override
    public CardBuilder setOptText(String optText, int... optTextImagesId) {
        return setParam("optText", optText).setParam("optTextImagesId", optTextImagesId);
    }

    @Override
    public CardBuilder setOptText(String optText, Bitmap... iconRes) {
        return setParam("optText", optText).setParam("optTextImages", iconRes);
    }

    @Override
    public CardBuilder setParam(String key, int value) {
        // Every setParam overload writes into mCardBundle and returns this; a key written again,
        // even with a value of another type, keeps only the last value.
        mCardBundle.putInt(key, value);
        return this;
    }

    @Override
    public CardBuilder setParam(String key, Parcelable bitmap) {
        mCardBundle.putParcelable(key, bitmap);
        return this;
    }

    @Override
    public CardBuilder setParam(String key, String value) {
        mCardBundle.putString(key, value);
        return this;
    }

    @Override
    public CardBuilder setParam(String key, ArrayList<String> minorIconResIds) {
        mCardBundle.putStringArrayList(key, minorIconResIds);
        return this;
    }

    @Override
    public CardBuilder setParam(String key, boolean value) {
        mCardBundle.putBoolean(key, value);
        return this;
    }

    @Override
    public CardBuilder setParam(String key, int[] value) {
        mCardBundle.putIntArray(key, value);
        return this;
    }

    @Override
    public CardBuilder setParam(String key, Parcelable[] bitmaps) {
        mCardBundle.putParcelableArray(key, bitmaps);
        return this;
    }

    public CardBuilder setPendingIntent(PendingIntent pendingIntent) {
        return setParam("activityIntent", pendingIntent);
    }

    public CardBuilder setPendingIntent(Intent activityIntent) {
        return setParam("pendingIntent", activityIntent);
    }

    public CardBuilder setReBuild(boolean reBuild) {
        return setParam("renew", reBuild);
    }

    public CardBuilder setSubText(String subText) {
        return setParam("subText", subText);
    }

    public CardBuilder setSubText(String subText, int... subMinorIconId) {
        return setParam("subText", subText).setParam("subTextImagesId", subMinorIconId);
    }

    @Override
    public CardBuilder setSubText(String subText, Bitmap... iconRes) {
        return setParam("subText", subText).setParam("subTextImages", iconRes);
    }

    @Override
    public CardBuilder setSubText(String subTextTags, Drawable... iconRes) {
        // Converts each Drawable in order, so the icon positions match the input; a null entry
        // becomes a null Bitmap, and the Bitmap overload then stores the array under
        // subTextImages.
        Bitmap[] iconBitmaps = new Bitmap[iconRes.length];
        int index = 0;
        for (Drawable icon : iconRes) {
            iconBitmaps[index++] = drawableToBitmap(icon);
        }
        return setSubText(subTextTags, iconBitmaps);
    }

    @Override
    public CardBuilder setTitle(int iconResId, String titleText) {
        // The icon id and the text go under cardIconId and cardTitle; the Bitmap variant uses
        // cardIcon, so both icon keys can be present at once.
        return setParam("cardIconId", iconResId).setParam("cardTitle", titleText);
    }

    @Override
    public CardBuilder setTitle(Bitmap cardIcon, String titleText) {
        return setParam("cardIcon", cardIcon).setParam("cardTitle", titleText);
    }

    @Override
    public CardBuilder setTitle(Drawable cardIcon, String titleText) {
        // The Drawable is rendered through drawableToBitmap, and the Bitmap title overload then
        // stores it together with the text.
        return setTitle(drawableToBitmap(cardIcon), titleText);
    }
}
