/*
 * Extends the IView contract with a ListAdapter that supplies its items.
 */
package org.velbevik.framework.view;

import android.widget.ListAdapter;

public interface IListView extends IView {

    void setAdapter(ListAdapter adapter);

    ListAdapter getAdapter();
}
