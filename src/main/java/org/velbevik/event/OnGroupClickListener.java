package org.velbevik.event;

import android.view.View;

public interface OnGroupClickListener {

    /**
     * @param v      The view that was clicked
     * @param data   Position data of the clicked item
     */
    public void onGroupClick(View v, int[] data);

}
