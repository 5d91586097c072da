/*
 * Callback that delivers a single integer total.
 */
package org.velbevik.event;

public interface OnTotalCallBack {
    public void onTotalCallBack(int total);

}
