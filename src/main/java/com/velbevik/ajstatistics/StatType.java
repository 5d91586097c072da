/*
 * String codes for content type and action kind, shared as constants for statistics parameters.
 */
package com.velbevik.ajstatistics;

public class StatType {
    public static final String TP_P = "p";  //动态
    public static final String TP_T = "t";  //帖子
    public static final String TP_DEF = "def";
    public static final String AT_VIEW = "view";  //浏览
    public static final String AT_CLICK = "click";  //点击
}
