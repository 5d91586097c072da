/*
 * Rewrites image URLs on one host by appending a resize and quality suffix such as
 * "@100w_100h_80Q.png", and reads extension, size and gif details out of URL strings. Both
 * builders use the same gate: isSupportOss must accept the URL, numbers and format, and
 * isContainOss must find no '@' yet. A URL that already carries a suffix is therefore not suffixed
 * again, and any rejected input comes back unchanged.
 */
package com.dalvofen.ajframe.utils;

import android.text.TextUtils;

public class AvatarUrl {

    private final static String OSS_IMG = "http://img-ossimg.imagehost.example";
    private final static String OSS_IMG_TEST = "http://img-ossimg-test.imagehost.example";
    /**
     * isOssImage looks for OSS_IMG or OSS_IMG_TEST, while isSupportOss requires AJMD_IMG before
     * any suffix is added.
     */
    private final static String AJMD_IMG = "imagehost.example";


    /**
     * Plain substring test on either host; a null avatar throws inside the try and yields false.
     */
    public static boolean isOssImage(String avatar) {
        boolean result = false;
        try {
            if (avatar.contains(OSS_IMG) || avatar.contains(OSS_IMG_TEST))
                result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the text after the last dot: "a/b.png" gives "png", while a URL with no dot or
     * ending in a dot gives "".
     */
    public static String getOriginFormat(String url) {
        String format = "";
        if (url != null) {
            int pos = url.lastIndexOf(".");
            if (url.length() > pos + 1 && pos >= 0) {
                format = url.substring(pos + 1);
            }
        }
        return format;
    }

    /**
     * Takes the part after the last '_', keeps what precedes its first dot and splits that on 'x',
     * so "p_640x480.jpg" gives ["640","480"]. The pieces are not checked as numbers, and any
     * missed step, or a null URL caught by the try, gives an empty array.
     */
    public static String[] getPicSize(String url) {
        String[] sizes;
        try {
            if (url.contains("_")) {
                String[] strings = url.split("_");
                if (strings[strings.length - 1].contains(".")) {
                    String[] bufferStrings = strings[strings.length - 1].split("\\.");
                    if (bufferStrings[0].contains("x")) {
                        sizes = bufferStrings[0].split("x");
                    } else {
                        sizes = new String[0];
                    }
                } else {
                    sizes = new String[0];
                }
            } else {
                sizes = new String[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            sizes = new String[0];
        }
        return sizes;
    }

    /**
     * 头像压缩地址生成
     */
    public static String avatarUrlBuild(String oldAvatar, int width, int height, int quality, String format) {
        if (TextUtils.isEmpty(format))
            format = getOriginFormat(oldAvatar);
        if (isSupportOss(oldAvatar, width, height, quality, format) && !isContainOss(oldAvatar)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(oldAvatar).append("@");
            if (width != 0)
                stringBuilder.append(width).append("w_");
            if (height != 0)
                stringBuilder.append(height).append("h_");
            if (quality > 0 && quality < 100)
                stringBuilder.append(quality).append("Q");
            // Quality 100 with both sides zero still passes isSupportOss but adds no size or
            // quality part, which gives a suffix like "@.png".
            if (!isSupportFormat(format)) {
                stringBuilder.append(".jpg");
            } else {
                stringBuilder.append(".").append(format);
            }
            oldAvatar = stringBuilder.toString();
        }
        return oldAvatar;
    }

    public static String avatarUrlBuildSimple(String oldAvatar, int width, int height, int quality, String format) {
        if (TextUtils.isEmpty(format))
            format = getOriginFormat(oldAvatar);
        if (isSupportOss(oldAvatar, width, height, quality, format) && !isContainOss(oldAvatar)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(oldAvatar).append("@");
            if (width != 0)
                stringBuilder.append(width).append("w_");
            if (height != 0)
                stringBuilder.append(height).append("h_");
            if (quality > 0 && quality < 100)
                stringBuilder.append(quality).append("Q");
            stringBuilder.append("_1l");
            if (!isSupportFormat(format)) {
                stringBuilder.append(".jpg");
            } else {
                stringBuilder.append(".").append(format);
            }
            oldAvatar = stringBuilder.toString();
        }
        return oldAvatar;
    }

    /**
     * Both sides asked for (width and height), without the long-side limit of avatarUrlBuildSimple.
     */
    public static String avatarUrlBuildSimpleSize(String oldAvatar, int width, int height, int quality, String format) {
        // Delegates unchanged, so the output equals avatarUrlBuild's for the same arguments.
        return avatarUrlBuild(oldAvatar, width, height, quality, format);
    }

    /**
     * True only when the URL contains AJMD_IMG, at least one of width, height or quality is above
     * zero, and the format is not exactly "gif"; the test is case-sensitive, so "GIF" passes.
     */
    private static boolean isSupportOss(String avatar, int width, int height, int quality, String format) {
        boolean result = true;
        boolean isAjmd = false;
        boolean isGif = false;
        boolean correctParam = false;
        if (avatar != null)
            isAjmd = avatar.contains(AJMD_IMG);
        if (format != null)
            isGif = format.equals("gif");
        if (width > 0 || height > 0 || quality > 0)
            correctParam = true;
        if (!isAjmd || !correctParam || isGif)
            result = false;
        return result;
    }

    private static boolean isSupportFormat(String format) {
        // Case-sensitive, so "PNG" is rejected and the builders fall back to ".jpg".
        return format != null && (format.equals("jpg") || format.equals("png") || format.equals("webp"));
    }

    private static boolean isContainOss(String res) {
        // Any '@' in a non-empty string counts as an existing suffix.
        return !StringUtils.isEmptyData(res) && res.contains("@");
    }


    //处理阿里OSS gif图片返回静态图
    public static String replaceGifFormat(String res) {
        if (StringUtils.isEmptyData(res)) {
            res = "";
        } else {
            String[] strings = res.split("\\.");
            if (strings != null && strings.length >= 2
                    && StringUtils.getStringData(strings[strings.length - 1]).equalsIgnoreCase("gif")) {
                res = res + "@jpg";
            }
        }
        return res;
    }
}
