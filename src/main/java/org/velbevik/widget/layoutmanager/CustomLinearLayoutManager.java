package org.velbevik.widget.layoutmanager;

import android.content.Context;

import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager;

/**
 * The older pages' name for {@link ScrollForbiddenLinearLayoutManager}, which holds the class.
 */
public class CustomLinearLayoutManager extends ScrollForbiddenLinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
