/*
 * A draggable label that shows a router name next to the app's version name. init turns on
 * position saving, inflates the layout, binds the two text fields through the generated binder,
 * and fills in the version text once.
 */
package org.velbevik.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.DraggableLayout;
import com.belnoro.android.support.frame.utils.SystemUtils;

import org.velbevik.R;

/**
 * 可拖动的路由名称与版本号显示
 */
public class RouterDragView extends DraggableLayout {
    TextView mTvRouterName;
    TextView mTvVersion;

    public RouterDragView(Context context) {
        super(context);
        init();
    }

    public RouterDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RouterDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Turned on before inflation, so the DraggableLayout base keeps the last dragged position.
        setNeedSaveLastPosition(true);
        View rootView = inflate(getContext(), R.layout.layout_router_drag, this);
        ButterKnife.bind(this, rootView);
        // Filled only here. Later calls change only the router name and the colors.
        mTvVersion.setText(SystemUtils.getVersionName(getContext()));
    }

    public void setRouterName(String routerName) {
        mTvRouterName.setText(routerName);
    }


    /**
     * The color argument is a color resource id, which getResources().getColor resolves. It is not
     * a raw ARGB value.
     */
    public void setRouterColor(int color) {
        mTvVersion.setTextColor(getResources().getColor(color));
        mTvRouterName.setTextColor(getResources().getColor(color));
    }
}
