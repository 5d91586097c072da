/*
 * Builds and inspects image URLs that carry processing parameters after an "@" marker. build
 * switches http to https and returns the URL untouched if it already has an "@". Otherwise it
 * appends width, height, quality and format parts, but only for URLs containing AJMD_IMG that ask
 * for some size or quality and whose format is not gif. getPicSize reads a "WxH" size back out of
 * the file name, and replaceGifFormat appends a jpg request to gif URLs. getOriginFormat supplies
 * the extension that build falls back to when no format is given, and no method keeps state.
 */
package com.belnoro.android.support.frame.utils;

import android.text.TextUtils;

import com.belnoro.android.base.extension.OssImageInfoUtil;
import com.belnoro.android.base.extension.OssImageSize;
import com.belnoro.android.support.frame.listener.OnResponse;

/**
 * Oss 相关工具类
 */
public class OssUtil {
    /**
     * .com域名
     **/
    private static final String AJMD_IMG = "belnoro.com";
    /**
     * .webp 文件
     */
    public final static String WEBP = "webp";
    public final static String JPG = "jpg";
    public final static String PNG = "png";
    public final static String GIF = "gif";

    /**
     * 获取图片原格式
     *
     * @param path 图片路径
     * @return 图片格式（扩展名），没有则返回空串
     */
    public static String getOriginFormat(String path) {
        if (path == null) {
            return "";
        }
        // The last "." anywhere in the path is used, e.g. "a/b.png" gives "png" and "h.com/img"
        // gives "com/img". A path ending in "." or without any "." gives an empty string.
        int index = path.lastIndexOf(".");
        return path.length() > index + 1 && index >= 0 ? path.substring(index + 1) : "";
    }


    public static void fetchPicSizeAsync(String imgUrl,OnResponse<OssImageSize> response){
        // Only forwards to OssImageInfoUtil; the size arrives through the callback, not as a
        // return value.
        OssImageInfoUtil.fetchPicSize(imgUrl,response);
    }

    /**
     * 获取图片分辨率
     *
     * @param imgUrl 图片url
     * @return length == 0 则失败
     */
    public static String[] getPicSize(String imgUrl) {
        try {
            if (TextUtils.isEmpty(imgUrl)) {
                return new String[0];
            }
            // Parameters after "@" are dropped first so they are not mistaken for the size part;
            // an "@" at index 0 is left in place.
            int index = imgUrl.indexOf('@');
            if (index > 0) {
                imgUrl = imgUrl.substring(0, index);
            }
            // Trace: "img/abc_750x500.jpg@100w" becomes "img/abc_750x500.jpg", whose last "_"
            // piece is "750x500.jpg", then "750x500", then {"750", "500"}. The "x" may be either
            // case.
            if (imgUrl.contains("_")) {
                String[] imgUrlSplit = imgUrl.split("_");
                if (imgUrlSplit[imgUrlSplit.length - 1].contains(".")) {
                    String picSize = imgUrlSplit[imgUrlSplit.length - 1].split("\\.")[0];//"_"截取后数组中最后一位中分辨率
                    if (picSize.matches("(?i)\\d+x\\d+")) {//检测是否符合 5x5这种形式
                        return picSize.split("(?i)x");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[0];
    }

    /**
     * 加载图片
     *
     * @param uri    源图片路径
     * @param format 图片格式，不传使用原图片格式
     * @param width  图片宽度
     * @param height 图片高度
     * @param q      图片质量
     * @return oss图
     */
    public static String build(String uri, int width, int height, int q, String format) {
        //强制替换成https
        if (uri != null && !uri.startsWith("https") && uri.startsWith("http")) {
            // Only the scheme is replaced, so "http" later in the path stays as it is.
            uri = "https" + uri.substring(4);
        }
        // Checked after the https rewrite, so a URL that already has "@" parameters still gets its
        // scheme changed but nothing appended.
        if (StringUtils.getStringData(uri).contains("@")) {
            return uri;
        }
        // Read from the uri before any suffix is added; it also drives the gif branch below,
        // independently of the format argument.
        String originFormat = getOriginFormat(uri);
        if (TextUtils.isEmpty(format)) {
            format = originFormat;
        }

        // 判断Url是否支持
        if (!isSupportOss(uri, width, height, q, format)) {
            return uri;
        }
        if (isContainOss(uri)) {
            return uri;
        }

        // Example: a uri containing AJMD_IMG and ending in "a.png", with width 300, height 0, q 80
        // and no format, becomes that uri + "@300w_80Q_1l_2o.png".
        StringBuilder url = new StringBuilder(uri);
        url.append("@");

        //宽
        if (width != 0) {
            // Any nonzero width or height is written, though isSupportOss only let the call
            // through if width, height or q is positive.
            url.append(width).append("w_");
        }
        //高
        if (height != 0) {
            url.append(height).append("h_");
        }
        //质量
        if (q > 0 && q < 100) {
            // Quality is written only for 1 to 99; 0, negative values and 100 or more add nothing.
            url.append(q).append("Q");
        }
        url.append("_1l");
        url.append("_2o");

        // A gif original keeps ".gif" even when another format was passed, e.g. format "png" on a
        // ".gif" uri. Format "gif" itself never gets here, because isSupportOss rejects it.
        if (TextUtils.equals(originFormat, GIF)) {
            url.append(".").append(GIF);
            return url.toString();
        }

        // Formats other than jpg, png and webp, such as "bmp", fall back to ".jpg".
        if (!isSupportFormat(format)) {
            url.append(".").append(JPG);

        } else {
            url.append(".").append(format);
        }
        return url.toString();

    }


    /**
     * 判断Url是否支持oss裁剪
     *
     * @param imgUrl uri
     * @param width  宽
     * @param height 高
     * @param q      质量
     * @param format 格式
     * @return
     */
    private static boolean isSupportOss(String imgUrl, int width, int height, int q, String format) {
        // This is a plain substring test, so AJMD_IMG counts anywhere in the URL, including its
        // path or query.
        boolean isBelnoroCom = imgUrl != null && imgUrl.contains(AJMD_IMG);
        boolean isSupportGif = format != null && format.equals(GIF);
        boolean isSize = false;
        // Width, height or quality alone is enough; if all three are zero or negative, no suffix
        // is built.
        if (width > 0 || height > 0 || q > 0) {
            isSize = true;
        }
        return isBelnoroCom && isSize && !isSupportGif;
    }

    /**
     * 图片格式是否支持oss裁剪
     *
     * @param format format
     * @return
     */
    private static boolean isSupportFormat(String format) {
        return format != null && (format.equals(JPG) || format.equals(PNG) || format.equals(WEBP));
    }

    /**
     * 是否已经使用Oss
     *
     * @param uri
     * @return
     */
    private static boolean isContainOss(String uri) {
        return !TextUtils.isEmpty(uri) && uri.contains("@");
    }

    /**
     * 解析gif获取第一帧
     *
     * @param imageUrl imageurl
     * @return url
     */
    public static String replaceGifFormat(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        // The string is split on every "." and only the last piece is compared, ignoring case. So
        // "a.GIF" becomes "a.GIF@jpg", while "a.gif?x=1" is returned unchanged.
        String[] imageSplit = imageUrl.split("\\.");
        if(imageSplit.length<2){
            return imageUrl;
        }
        String imageFormat = imageSplit[imageSplit.length - 1];
        if (StringUtils.getStringData(imageFormat).equalsIgnoreCase(GIF)) {
            imageUrl += "@jpg";
        }
        return imageUrl;
    }
}
