/*
 * Keeps two referer strings in process-wide builders, reached through a singleton created on the
 * first getinstance call. setFirstReferer and setSecondReferer each replace one value, and
 * getReferer joins the two with a comma.
 */
package org.velbevik.utils;

public class Referer {
    private static Referer referer;
    private static StringBuilder firstFragmentBuilder;
    private static StringBuilder nowFragmentBuilder;

    private Referer() {
        firstFragmentBuilder = new StringBuilder();
        nowFragmentBuilder = new StringBuilder();
    }

    public static Referer getinstance() {
        if (referer == null) {
            referer = new Referer();
        }
        return referer;
    }

    public String getReferer() {
        // With both values unset the result is just ",".
        return firstFragmentBuilder.toString() + "," + nowFragmentBuilder.toString();
    }

    public String getFirstReferer() {
        return firstFragmentBuilder.toString();
    }

    public void setFirstReferer(String referer) {
        // Clears the old text before appending, so each call replaces the value rather than adding
        // to it. A null argument is appended as the text "null".
        if (firstFragmentBuilder != null) {
            if (firstFragmentBuilder.length() > 0) {
                firstFragmentBuilder.delete(0, firstFragmentBuilder.length());
            }
            firstFragmentBuilder.append(referer);
        }
    }

    public String getSecondReferer() {
        return nowFragmentBuilder.toString();
    }

    public void setSecondReferer(String referer) {
        if (nowFragmentBuilder != null) {
            if (nowFragmentBuilder.length() > 0) {
                nowFragmentBuilder.delete(0, nowFragmentBuilder.length());
            }
            nowFragmentBuilder.append(referer);
        }
    }
}
