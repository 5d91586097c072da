/*
 * Gives a LinearLayout-based view open and close behaviour, driven either directly or through
 * optional animations whose listener fires the same will/did hooks. Each hook sends a numbered
 * event to weakly held view event listeners. Action events go to a single event handler. Drawing
 * wraps the whole view, or only its children, in an alpha layer and a scale about centerPoint,
 * with flags so the effect is applied once per pass.
 */
package org.velbevik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.velbevik.framework.event.IEventHandler;

/**
 * Simple implementation of the IView interface on top of a LinearLayout.
 * Opening and closing can run through optional animations, and the open/close hooks
 * notify the registered view event listeners. Sub-classes override the open/close hooks
 * and the update method to execute their actual logic; action events are passed to the
 * event handler.
 */
public abstract class LinearLayoutViewImpl extends LinearLayout implements IView {
    protected Animation openAnimation;
    protected Animation closeAnimation;
    protected boolean isOpened = true;
    protected int animationRetain = 0;
    protected IEventHandler eventHandler;
    /**
     * Shared by both animations through the setters, so each callback tells them apart by
     * identity. isOpened stays false for the whole run of either animation and becomes true only
     * when the open animation ends.
     */
    protected Animation.AnimationListener animationListener = new Animation.AnimationListener(){
        @Override
        public void onAnimationStart(Animation animation) {
            if (animation == openAnimation) {
                onViewWillOpen();
                isOpened = false;
            }else if (animation == closeAnimation) {
                onViewWillClose();
                isOpened = false;
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == openAnimation) {
                isOpened = true;
                onViewDidOpen();
            }else if (animation == closeAnimation) {
                isOpened = false;
                onViewDidClose();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * WeakReference does not override equals, so this set cannot spot duplicates by itself;
     * addViewEventListener removes an existing entry first. Entries whose referent has been
     * collected are pruned during remove and dispatch.
     */
    private Set<WeakReference<IViewEventListener>> viewEventListeners = new HashSet<WeakReference<IViewEventListener>>();

    public LinearLayoutViewImpl(Context context) {
        super(context);
    }

    public LinearLayoutViewImpl(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void update(String type, Object param) { }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Object getValue(String type, Object param) {
        return null;
    }

    @Override
    public void setEventHandler(IEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    protected boolean activate = false;
    @Override
    public void setActivate(boolean activate) {
        // Acts only on a real change, so repeated calls with the same value do not request or
        // clear focus again.
        if (this.activate != activate) {
            this.activate = activate;
            setFocusable(activate);
            setFocusableInTouchMode(activate);
            setEnabled(activate);
            if (!activate) {
                clearFocus();
            }else {
                requestFocus();
            }
        }
    }

    @Override
    public boolean getActivate() {
        return activate;
    }

    @Override
    public void open(boolean animation) {
        // Without animation, or with no animation set, the will and did hooks run back to back and
        // the state flips at once.
        if (animation && openAnimation != null) {
            startAnimation(openAnimation);
        }else {
            onViewWillOpen();
            isOpened = true;
            onViewDidOpen();
        }
    }

    @Override
    public void close(boolean animation) {
        if (animation && closeAnimation != null) {
            startAnimation(closeAnimation);
        }else {
            onViewWillClose();
            isOpened = false;
            onViewDidClose();
        }
    }

    @Override
    public boolean isOpened() {
        return isOpened;
    }


    @Override
    public void setOpenAnimation(Animation animation) {
        this.openAnimation = animation;
        // The shared listener has to be attached here, because open and close only start the
        // animation and rely on its callbacks for the hooks and isOpened.
        this.openAnimation.setAnimationListener(animationListener);
    }

    @Override
    public void setCloseAnimation(Animation animation) {
        this.closeAnimation = animation;
        this.closeAnimation.setAnimationListener(animationListener);
    }

    @Override
    public boolean isAnimating() {
        // Counts as animating while animationRetain is positive or the animation attached to this
        // view has not ended yet.
        return animationRetain > 0 || (getAnimation() != null && !getAnimation().hasEnded());
    }

    // view event codes: 0 = will open, 1 = did open, 2 = will close, 3 = did close
    protected void onViewWillOpen() {
        // Subclasses that override these hooks need to call super, or the listeners miss the
        // event.
        dispatchViewEvent(0);
    }

    protected void onViewDidOpen() {
        dispatchViewEvent(1);
    }

    protected void onViewWillClose() {
        dispatchViewEvent(2);
    }

    protected void onViewDidClose() {
        dispatchViewEvent(3);
    }

    protected void dispatchActionEvent(String action, Object param) {
        if (eventHandler != null) {
            eventHandler.onEvent(this, action, param);
        }
    }

    @Override
    public void addViewEventListener(IViewEventListener listener) {
        // Removing first keeps one entry per listener. For example, adding the same listener twice
        // leaves a single weak reference. It also drops any cleared references.
        removeViewEventListener(listener);
        viewEventListeners.add(new WeakReference<IViewEventListener>(listener));
    }

    @Override
    public void removeViewEventListener(IViewEventListener listener) {
        // Matches are collected and removed after the loop rather than during iteration.
        List<WeakReference<IViewEventListener>> removedListener = new ArrayList<WeakReference<IViewEventListener>>();
        Iterator<WeakReference<IViewEventListener>> iter = viewEventListeners.iterator();
        while (iter.hasNext()) {
            WeakReference<IViewEventListener> r = iter.next();
            IViewEventListener addedListener = r.get();
            if (addedListener == null || addedListener == listener) {
                removedListener.add(r);
            }
        }
        viewEventListeners.removeAll(removedListener);
    }

    protected void dispatchViewEvent(int event) {
        ArrayList<WeakReference<IViewEventListener>> removedListener = new ArrayList<WeakReference<IViewEventListener>>();
        ArrayList<WeakReference<IViewEventListener>> allListener = new ArrayList<WeakReference<IViewEventListener>>();
        // Iterates over a snapshot, so a listener can add or remove listeners inside its callback
        // without disturbing this loop.
        allListener.addAll(viewEventListeners);
        Iterator<WeakReference<IViewEventListener>> iter = allListener.iterator();
        while (iter.hasNext()) {
            WeakReference<IViewEventListener> r = iter.next();
            IViewEventListener listener = r.get();
            if (listener == null) {
                removedListener.add(r);
            }else {
                // Codes outside 0 to 3 match no case and reach no listener.
                switch (event) {
                    case 0:
                        listener.viewWillOpen(this);
                        break;
                    case 1:
                        listener.viewDidOpened(this);
                        break;
                    case 2:
                        listener.viewWillClose(this);
                        break;
                    case 3:
                        listener.viewDidClosed(this);
                        break;
                }
            }
        }
        viewEventListeners.removeAll(removedListener);
    }

    private int alpha = 255;
    private float scale = 1.0f;
    private boolean hasScaled = false;
    private boolean hasAlpha = false;
    protected Point centerPoint = new Point(0, 0);
    /**
     * Applies alpha and scale to the children only when draw has not already done so in this pass.
     * The flags set in draw tell this method to just save and restore.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A full alpha of 255 needs no offscreen layer, so a plain save is enough.
        if (hasAlpha || alpha == 255) {
            canvas.save();
        }else {
            RectF rect = new RectF(canvas.getClipBounds());
            canvas.saveLayerAlpha(rect, alpha, Canvas.ALL_SAVE_FLAG);
        }
        if (!hasScaled && scale != 1.0f) {
            canvas.scale(scale, scale, centerPoint.x, centerPoint.y);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // Flags are reset first and set again only if this pass applies an effect, which
        // super.draw then sees when it reaches dispatchDraw.
        hasScaled = false;
        hasAlpha = false;

        if (alpha != 255) {
            hasAlpha = true;
            RectF rect = new RectF(canvas.getClipBounds());
            // The layer covers the current clip bounds and is composited at the given alpha on
            // restore. For example, alpha 128 draws the view at about half opacity.
            canvas.saveLayerAlpha(rect, alpha, Canvas.ALL_SAVE_FLAG);
        }else {
            canvas.save();
        }

        if (scale != 1.0f) {
            hasScaled = true;
            // Scales about centerPoint. A scale of 0.5 with centerPoint (100, 100) shrinks the
            // content halfway toward that point.
            canvas.scale(scale, scale, centerPoint.x, centerPoint.y);
        }

        super.draw(canvas);
        canvas.restore();
        // hasScaled is cleared after the pass but hasAlpha keeps its value until the next draw
        // resets it.
        hasScaled = false;
    }
    @Override
    public void setScale(float scale) {
        // Redraws only when the value changes, so setting the same scale does not invalidate the
        // view.
        if (this.scale != scale) {
            this.scale = scale;
            invalidate();
        }
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public Point getCenterPoint() {
        // Returns a copy, so callers cannot move the scale centre through the returned Point.
        return new Point(centerPoint.x, centerPoint.y);
    }
}
