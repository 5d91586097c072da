/*
 * Callback for a click on an item view, giving the view and its position.
 */
package org.velbevik.widget;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view, int postion);
}
