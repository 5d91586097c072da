package org.velbevik.myview;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the older pop-up menus: a focusable PopupWindow over the content view given, closed by a
 * tap outside; the constructor calls initViews, initEvents and init in that order, so a subclass
 * finds its views (findViewById) before its own constructor goes on.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected View mContentView;

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        mContentView = contentView;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        initViews();
        initEvents();
        init();
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();
}
