/*
 * Keeps one app-wide text size level, from -3 to +5, and turns it into pixel or dp sizes for fixed
 * text categories. init loads the saved level or derives one from the system font scale. It also
 * records the shorter screen side, so sizes scale from a 1080 px base. setTextSizeSet saves a new
 * level and notifies registered listeners with the old and new level. Size lookups need init to
 * have run first, because they read the stored context.
 */
package com.belnoro.android.base.input.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.belnoro.android.base.framework.helper.EventListenerManager;

import java.lang.ref.WeakReference;

/**
 * 改变app字体大小的类
 */
public class TextSizeManager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static TextSizeManager instance;
    /**
     * 字体大小类别
     */
    public static final int TEXT_TYPE_HEAD_2 = 0;    //二级标题
    public static final int TEXT_TYPE_HEAD_1 = 1;    //一级标题
    public static final int TEXT_TYPE_HEAD_0 = 2;    //0级标题
    public static final int TEXT_TYPE_CONTENT = 3;   //内容字体
    public static final int TEXT_TYPE_BRIEF = 4;     //简介字体
    public static final int TEXT_TYPE_S = 5;         //s 辅助字体
    public static final int TEXT_TYPE_XS = 6;        //xs
    public static final int TEXT_TYPE_XXS = 7;       //xxs
    public static final int TEXT_TYPE_XXXS = 8;      //xxxs
    public static final int TEXT_TYPE_XXXXS = 9;      //xxxxs
    public static final int TEXT_TYPE_HEAD_1_5 = 10;     //1.5级标题
    public static final int TEXT_TYPE_HEAD_1_0 = 11;     //1.0级标题
    public static final int TEXT_TYPE_S2 = 12;           //s2
    /**
     * 字体大小等级
     */
    public static final int TEXT_SIZE_SET_A_1 = 1;          //最大+1
    public static final int TEXT_SIZE_SET_A_2 = 2;          //最大+2
    public static final int TEXT_SIZE_SET_A_3 = 3;          //最大+3
    public static final int TEXT_SIZE_SET_A_4 = 4;          //最大+4
    public static final int TEXT_SIZE_SET_A_5 = 5;          //最大+5
    public static final int TEXT_SIZE_SET_M_1 = -1;         //最小-1
    public static final int TEXT_SIZE_SET_M_2 = -2;         //最小-2
    public static final int TEXT_SIZE_SET_M_3 = -3;         //最小-3
    public static final int TEXT_SIZE_SET_NORMAL = 0;       //标准字体大小（默认）
    /**
     * Supported levels in ascending order; each level changes sizes by 5 percent.
     */
    public static final int[] availableTextSizeSets = {TEXT_SIZE_SET_M_3, TEXT_SIZE_SET_M_2, TEXT_SIZE_SET_M_1, TEXT_SIZE_SET_NORMAL, TEXT_SIZE_SET_A_1, TEXT_SIZE_SET_A_2, TEXT_SIZE_SET_A_3, TEXT_SIZE_SET_A_4, TEXT_SIZE_SET_A_5};

    /**
     * Base sizes in px for a 1080 px short side, indexed by the TEXT_TYPE_* values 0 to 12; any
     * other type is out of range.
     */
    private final float[] textSize = new float[]{70, 62, 56, 50, 44, 38, 32, 28, 26, 24, 58, 55, 35};
    /**
     * The denominator stays 1080, while init sets the numerator to the screen's shorter side.
     */
    private int textSizeBaseDen = 1080;
    private int textSizeBaseNum = 1080;

    private int currentSizeSet = TEXT_SIZE_SET_NORMAL;
    /**
     * Weak so the manager does not keep the context alive; getTextSize returns 0 once it is gone.
     */
    private WeakReference<Context> contextRef;

    private final EventListenerManager<OnTextSizeChangedListener> eventListenerManager;

    private TextSizeManager() {
        eventListenerManager = new EventListenerManager<OnTextSizeChangedListener>();
    }

    public static TextSizeManager getInstance() {
        if (instance == null) {
            instance = new TextSizeManager();
        }
        return instance;
    }


    @SuppressWarnings("UnusedReturnValue")
    public TextSizeManager init(Context context) {
        // The context is stored before setTextSizeSet is called below, so a derived level gets
        // saved.
        contextRef = new WeakReference<>(context);
        SharedPreferences sp = context.getSharedPreferences("textSize", Context.MODE_PRIVATE);
        if (sp.contains("size")) {
            currentSizeSet = sp.getInt("size", TEXT_SIZE_SET_NORMAL);
        } else {
            // 获取系统字体大小设置
            float fontScale = context.getResources().getConfiguration().fontScale;
            // Each 0.05 of system fontScale is one level, e.g. 1.1 gives 0.1/0.05 =
            // 2; fontScale 1.0 gives 0.
            int textSetSetFromSystem = Math.round((fontScale - 1) / 0.05f);
            if (textSetSetFromSystem > TEXT_SIZE_SET_A_5) {
                textSetSetFromSystem = TEXT_SIZE_SET_A_5;
            }
            if (textSetSetFromSystem < TEXT_SIZE_SET_M_3) {
                textSetSetFromSystem = TEXT_SIZE_SET_M_3;
            }
            // If the derived level is 0, equal to the default, setTextSizeSet returns early and
            // nothing is saved, so the next init derives it again.
            setTextSizeSet(textSetSetFromSystem);
        }
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        // Using the shorter side keeps sizes the same in portrait and landscape.
        textSizeBaseNum = Math.min(outMetrics.heightPixels, outMetrics.widthPixels);
        return this;
    }

    public void setTextSizeSet(int textSizeSet) {
        // An unchanged level returns without saving or notifying.
        if (textSizeSet == currentSizeSet)
            return;

        int sizeSetOld = currentSizeSet;
        currentSizeSet = textSizeSet;
        Context context = contextRef == null ? null : contextRef.get();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("textSize", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("size", currentSizeSet);
            // commit writes synchronously, before the listeners are notified.
            editor.commit();
        }
        eventListenerManager.dispatchEvent("onTextSizeChanged", sizeSetOld, currentSizeSet);
    }


    public int getTextSizeSet() {
        return currentSizeSet;
    }

    public float getTextSizeScale() {
        int textSizeSet = currentSizeSet;
        // Clamps the level to -1..+1, so the scale is only ever 0.95, 1.0 or 1.05.
        if (textSizeSet < TEXT_SIZE_SET_M_1)
            textSizeSet = TEXT_SIZE_SET_M_1;
        else if (textSizeSet > TEXT_SIZE_SET_A_1)
            textSizeSet = TEXT_SIZE_SET_A_1;

        return 1.0f + 0.05f * textSizeSet;
    }


    public float getTextSize(int type) {
        return getTextSize(type, currentSizeSet);
    }

    public float getTextSize(int type, int textSizeSet) {
        Context context = contextRef.get();
        if (context == null)
            return 0;

        float density = context.getResources().getDisplayMetrics().density;
        // Converts px to dp by dividing by density, e.g. 36 px at density 2.0 gives 18.
        return getTextSizePX(type, textSizeSet) / density;
    }

    public int getTextSizePX(int type) {
        return getTextSizePX(type, currentSizeSet);
    }

    public int getTextSizePX(int type, int textSizeSet) {
        // Example: TEXT_TYPE_CONTENT (50) at level 2 on a 720 px short side gives 50 * 1.1 * 720 /
        // 1080 ≈ 36.67, truncated to 36; level -3 gives a factor of 0.85.
        return (int) (textSize[type] * (1.0f + 0.05f * textSizeSet) * textSizeBaseNum / textSizeBaseDen);
    }

    public void addOnTextSizeChangedListener(OnTextSizeChangedListener onTextSizeChangedListener) {
        eventListenerManager.addEventListener(onTextSizeChangedListener);
    }

    public void removeOnTextSizeChangedListener(OnTextSizeChangedListener onTextSizeChangedListener) {
        eventListenerManager.removeEventListener(onTextSizeChangedListener);
    }


    public interface OnTextSizeChangedListener {
        void onTextSizeChanged(int textSizeSetOld, int textSizeSetNew);
    }
}
