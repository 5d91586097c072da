/*
 * Collects the image entries of an HTML body: the segments from HtmlUtil.HtmlDivide whose type is
 * "img", ignoring case, become ImageOptions in the same order.
 */
package org.velbevik.utils;

import java.util.ArrayList;

import org.velbevik.entity.ImageOptions;
import org.velbevik.entity.TextImage;

/**
 * Description:从html内容中提取图片
 */
public class ResetContentAttach {
    public static ArrayList<ImageOptions> name(String bodyString) {
        ArrayList<ImageOptions> images = new ArrayList<>();
        ArrayList<TextImage> divides = HtmlUtil.HtmlDivide(bodyString, "html");
        for (int i = 0; i < divides.size(); i++) {
            if (divides.get(i).type.equalsIgnoreCase("img")) {
                images.add(new ImageOptions(divides.get(i).content));
            }
        }
        return images;
    }
}
