/*
 * One web page address, held in a public static field that is not final.
 */
package org.velbevik.data;

public class HtmlLocation {
    public static String DANMU_LOCATION = "http://m.radio.example/danmu/danmu_android.htm";
}
