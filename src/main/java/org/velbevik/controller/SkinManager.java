/*
 * Loads skin tables from XML and turns logical names into Android resource ids. setSkinConfig
 * reads each <skin> element's name, valueType, value and hint children into a SkinBean, stored
 * under its name in the olympic table or the default table. getResourceId picks a table from the
 * skin type saved in SP under SHAREDPREFERENCE_KEY. It then looks up the bean's value as a static
 * field of the R class chosen by valueType; the drawable, bitmap, grey bitmap and colour getters
 * all go through it. isErrorImage also stores SP's error-image setting in the static
 * errorImageStr, which errorImageProxy reads, so isErrorImage must run before errorImageProxy.
 */
package org.velbevik.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.velbevik.R;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.BitmapChange;
import org.velbevik.utils.FresoUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @ClassName SkinManager
 * @Description 配置皮肤管理类 用于解析配置文件
 */
public class SkinManager {
    //皮肤布景--单例类
    private static SkinManager instance = null;

    //常规皮肤
    public static final int DEFAULT = 0;
    //奥运皮肤
    public static final int OLYMPIC = 1;
    //灰度图片皮肤
    public static final int GREY = 2;
    //常规皮肤文件夹
    public static final String DEFAULT_SKIN = "default";
    //奥运皮肤文件夹
    public static final String OLYMPIC_SKIN = "olympic";
    //灰度皮肤文件夹
    public static final String GREY_SKIN = "grey";


    /**
     * 奥运皮肤配置文件
     */
    private HashMap<String, SkinBean> olympicSkin;

    /**
     * 常规皮肤配置文件
     */
    private HashMap<String, SkinBean> defaultSkin;

    /**
     * 默认构造器
     */
    private SkinManager() {
        // Both tables start empty, so every lookup gives id 0 until setSkinConfig has loaded one.
        defaultSkin = new HashMap<String, SkinBean>();
        olympicSkin = new HashMap<String, SkinBean>();
    }

    /**
     * 获取皮肤管理类单例
     *
     * @return
     */
    public static synchronized SkinManager getInstance() {
        // Lazy creation is synchronized, so concurrent first calls still get one shared instance.
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /**
     * 设置皮肤配置文件
     *
     * @param inputStream
     * @param type
     */
    public void setSkinConfig(InputStream inputStream, int type) {

        // Holds the element being built: a new bean starts at each <skin> tag and is stored and
        // reset at its end tag.
        SkinBean skinBean = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(inputStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = xmlPullParser.getName();
                        if (name.equals("skin")) {
                            skinBean = new SkinBean();
                        } else if (name.equals("name")) {
                            // Steps to the text event so that getText returns the element body;
                            // the loop's own next() then moves past it.
                            eventType = xmlPullParser.next();
                            skinBean.name = xmlPullParser.getText();
                        } else if (name.equals("valueType")) {
                            eventType = xmlPullParser.next();
                            skinBean.valueType = xmlPullParser.getText();
                        } else if (name.equals("value")) {
                            eventType = xmlPullParser.next();
                            skinBean.value = xmlPullParser.getText();
                        } else if (name.equals("hint")) {
                            eventType = xmlPullParser.next();
                            skinBean.hint = xmlPullParser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xmlPullParser.getName().equals("skin")) {
                            // Any type other than OLYMPIC, GREY included, fills the default table,
                            // and a repeated name replaces the earlier bean.
                            if (type == OLYMPIC) {
                                olympicSkin.put(skinBean.name, skinBean);
                            } else {
                                defaultSkin.put(skinBean.name, skinBean);
                            }
                            skinBean = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * SP key whose int value, DEFAULT if unset, selects the table that getResourceId uses.
     */
    public static final String SHAREDPREFERENCE_KEY = "skinType";

    /**
     * Reads the named public static int from the given R class by reflection; for a static field
     * the argument given to getInt is ignored, and a missing or inaccessible field gives 0.
     */
    private int getResource(String fieldName, Class fieldClass) {
        int resourceId = 0;
        try {
            Field field = fieldClass.getField(fieldName);
            resourceId = field.getInt(fieldName);
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }
        return resourceId;
    }

    /**
     * Compared with valueType ignoring case by getResourceClass; ERRORIMAGE_KEY is instead the SP
     * key read by isErrorImage.
     */
    public static final String ICON_KEY = "icon";
    public static final String TEXT_COLOR_KEY = "textcolor";
    public static final String BACK_KEY = "back";
    public static final String BACK_COLOR_KEY = "backcolor";
    public static final String ERRORIMAGE_KEY = "errorImage";

    /**
     * icon maps to mipmap, both colour types map to color, and back maps to drawable; any other
     * valueType falls back to mipmap.
     */
    private Class getResourceClass(String valueType) {
        Class resourceClass;
        if (valueType.equalsIgnoreCase(ICON_KEY)) {
            resourceClass = R.mipmap.class;
        } else if (valueType.equalsIgnoreCase(TEXT_COLOR_KEY)) {
            resourceClass = R.color.class;
        } else if (valueType.equalsIgnoreCase(BACK_COLOR_KEY)) {
            resourceClass = R.color.class;
        } else if (valueType.equalsIgnoreCase(BACK_KEY)) {
            resourceClass = R.drawable.class;
        } else {
            resourceClass = R.mipmap.class;
        }
        return resourceClass;
    }

    /**
     * 获取对应的资源ID
     *
     * @param name
     * @return
     */
    public int getResourceId(String name) {
        int resourceId = 0;
        SkinBean mSkinBean = null;
        // Only OLYMPIC selects the olympic table; DEFAULT, GREY and any other stored value use the
        // default table.
        int resource_type = SP.getInstance().readInt(SHAREDPREFERENCE_KEY, DEFAULT);
        if (resource_type == OLYMPIC) {
            mSkinBean = olympicSkin.get(name);
        } else {
            mSkinBean = defaultSkin.get(name);
        }
        // A name missing from the selected table gives 0.
        if (mSkinBean != null) {
            resourceId = getResource(mSkinBean.value, getResourceClass(mSkinBean.valueType));
        }
        return resourceId;
    }

    /**
     * 获取图片资源
     *
     * @param context
     * @param name
     * @return
     */
    public Drawable getResourceDrawable(Context context, String name) {
        // The name must be mapped in the active table, because the resolved id goes straight to
        // Resources.
        return context.getResources().getDrawable(getResourceId(name));
    }

    /**
     * 获取图片资源
     *
     * @param context
     * @param name
     * @return
     */
    public Bitmap getResourceBitmap(Context context, String name) {
        Bitmap resource = BitmapFactory.decodeResource(context.getResources(), getResourceId(name));
        return Bitmap.createBitmap(resource);
    }

    /**
     * 获取灰度bitmap
     *
     * @param context
     * @param name
     * @return
     */
    public Bitmap getGrayBitmap(Context context, String name) {
        Bitmap resource = BitmapFactory.decodeResource(context.getResources(), getResourceId(name));
        Bitmap newBitmap = Bitmap.createBitmap(resource);
        // Greyscale conversion is applied to the bitmap returned by createBitmap.
        return BitmapChange.toGrayscale(newBitmap);
    }

    /**
     * 获取颜色资源
     *
     * @param context
     * @param name
     * @return
     */
    public int getResourceColor(Context context, String name) {
        return context.getResources().getColor(getResourceId(name));
    }

    public static final String DEFAULT_ERRORIMAGE = "";
    public static String errorImageStr;

    /**
     * Refreshes errorImageStr from SP, then returns true only when that setting differs from
     * DEFAULT_ERRORIMAGE (ignoring case) and StringUtils.isEmptyData does not flag imageUrl.
     */
    public static boolean isErrorImage(String imageUrl) {
        errorImageStr = SP.getInstance().readString(ERRORIMAGE_KEY, DEFAULT_ERRORIMAGE);
        if (!errorImageStr.equalsIgnoreCase(DEFAULT_ERRORIMAGE)
                && !StringUtils.isEmptyData(imageUrl)) {
            return true;
        }
        return false;
    }

    public static String errorImageProxy() {
        String proxyImage;
        // Uses the errorImageStr left by the last isErrorImage call, keeping only entries that
        // FresoUtils reports as already in memory.
        String[] errorImages = StringUtils.splitomma(errorImageStr);
        ArrayList<String> errorList = new ArrayList<String>();
        for (int i = 0; i < errorImages.length; i++) {
            if (FresoUtils.isImageInMemory(errorImages[i])) {
                errorList.add(errorImages[i]);
            }
        }
        // If no entry qualifies, no random pick is made; with three entries of which two are in
        // memory, nextInt(2) picks one of those two with equal chance.
        if (errorList.size() == 0) {
            proxyImage = "";
        } else {
            Random random = new Random();
            int position = random.nextInt(errorList.size());
            proxyImage = errorList.get(position);
        }
        return proxyImage;
    }

    /**
     * 皮肤包配置文件
     */
    class SkinBean {

        /**
         * icon:图标资源
         * textcolor:字体颜色
         */
        public String name;
        /**
         * valueType selects the R class, value names the field in it, and hint is stored but never
         * used for lookups.
         */
        public String valueType;
        public String value;
        public String hint;

        @Override
        public String toString() {
            // Lists all four fields, for logging.
            return "SkinBean{" +
                    "name='" + name + '\'' +
                    ", valueType='" + valueType + '\'' +
                    ", value='" + value + '\'' +
                    ", hint='" + hint + '\'' +
                    '}';
        }
    }
}
