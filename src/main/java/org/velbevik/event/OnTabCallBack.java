/*
 * Callback that delivers a loaded list of NewHotListTab entries.
 */
package org.velbevik.event;

import java.util.ArrayList;

import org.velbevik.entity.NewHotListTab;

public interface OnTabCallBack {
    public void onTabCallBack(ArrayList<NewHotListTab> rsTabEntityArrayList);
}
