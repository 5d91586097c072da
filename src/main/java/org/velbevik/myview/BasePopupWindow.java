package org.velbevik.myview;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable popup over a content view: the constructor runs initViews, initEvents and init in
 * that order, so a subclass finds its views (findViewById looks in the content view) before its
 * own constructor goes on. An empty background lets a touch outside or back close it.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected View mContentView;

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        mContentView = contentView;
        setBackgroundDrawable(new BitmapDrawable());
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
