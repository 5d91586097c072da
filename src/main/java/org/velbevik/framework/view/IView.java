package org.velbevik.framework.view;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;

import org.velbevik.framework.event.IEventHandler;

/**
 * A view of the older framework: it opens and closes (optionally animated, telling its view event
 * listeners), can be activated, scaled about its centre point, updated and queried by type, and
 * passes its actions to an event handler.
 */
public interface IView extends IScaleView {

    void update(String type, Object param);

    View getView();

    Object getValue(String type, Object param);

    void setEventHandler(IEventHandler eventHandler);

    void setActivate(boolean activate);

    boolean getActivate();

    void open(boolean animation);

    void close(boolean animation);

    boolean isOpened();

    void setOpenAnimation(Animation animation);

    void setCloseAnimation(Animation animation);

    boolean isAnimating();

    void addViewEventListener(IViewEventListener listener);

    void removeViewEventListener(IViewEventListener listener);

    Point getCenterPoint();
}
