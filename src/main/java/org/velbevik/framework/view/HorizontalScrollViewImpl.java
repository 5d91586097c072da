/*
 * Adapts a HorizontalScrollView to the IView contract by tracking an open or closed state, playing
 * optional open and close animations, switching interaction on and off through an activate flag,
 * and applying a whole-view alpha and scale while drawing. open and close either start the
 * matching animation, or run the will and did hooks at once. When an animation runs, a shared
 * listener fires those hooks at its start and end. Each hook becomes a numbered event sent to
 * weakly held listeners, while action events go to a single handler.
 */
package org.velbevik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.velbevik.framework.event.IEventHandler;

public abstract class HorizontalScrollViewImpl extends HorizontalScrollView implements
        IView {
    protected IEventHandler eventHandler;
    /**
     * Starts true, so a new view reports opened before any open call.
     */
    protected boolean isOpened = true;
    protected Animation openAnimation;
    protected Animation closeAnimation;
    /**
     * While above zero, isAnimating reports true even with no running animation.
     */
    protected int animationRetain = 0;

    public HorizontalScrollViewImpl(Context context) {
        super(context);
    }

    public HorizontalScrollViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void update(String action, Object data) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Object getValue(String action, Object data) {
        return null;
    }

    @Override
    public void setEventHandler(IEventHandler handler) {
        eventHandler = handler;
    }

    /**
     * One listener serves both animations and tells them apart by identity; while either runs
     * isOpened reads false, and only the end of the open animation sets it back to true.
     */
    protected Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            if (animation == openAnimation) {
                onViewWillOpen();
                isOpened = false;
            } else if (animation == closeAnimation) {
                onViewWillClose();
                isOpened = false;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == openAnimation) {
                isOpened = true;
                onViewDidOpen();
            } else if (animation == closeAnimation) {
                isOpened = false;
                onViewDidClose();
            }
        }
    };

    protected boolean activate = false;

    @Override
    public void setActivate(boolean active) {
        // Acts only on a change, so repeated calls with the same value don't re-request focus;
        // focusable, touch-mode focusable and enabled all follow the flag, and deactivating also
        // drops focus.
        if (activate != active) {
            activate = active;
            setFocusable(activate);
            setFocusableInTouchMode(activate);
            setEnabled(activate);

            if (!activate) {
                clearFocus();
            } else {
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
        // When animation is false or none is configured, the hooks run synchronously in will,
        // state change, did order.
        if (animation && openAnimation != null) {
            startAnimation(openAnimation);
        } else {
            onViewWillOpen();
            isOpened = true;
            onViewDidOpen();
        }
    }

    @Override
    public void close(boolean animation) {
        if (animation && closeAnimation != null) {
            startAnimation(closeAnimation);
        } else {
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
        // The argument must be non-null because the shared listener is attached to it right away.
        openAnimation = animation;
        openAnimation.setAnimationListener(animationListener);
    }

    @Override
    public void setCloseAnimation(Animation animation) {
        closeAnimation = animation;
        closeAnimation.setAnimationListener(animationListener);
    }

    @Override
    public boolean isAnimating() {
        // A finished animation still attached to the view counts as idle.
        return animationRetain > 0 || (getAnimation() != null && !getAnimation().hasEnded());
    }

    // Event codes: 0 will open, 1 did open, 2 will close, 3 did close
    protected void onViewWillOpen() {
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

    /**
     * Does nothing when no handler is set; the handler receives this view as the source.
     */
    protected void dispatchActionEvent(String action, Object data) {
        if (eventHandler != null) {
            eventHandler.onEvent(this, action, data);
        }
    }

    /**
     * Held weakly, so a listener that becomes otherwise unreachable drops out without an explicit
     * remove; WeakReference compares by identity, which is why lookups scan by referent.
     */
    private Set<WeakReference<IViewEventListener>> viewEventListeners = new HashSet<WeakReference<IViewEventListener>>();

    @Override
    public void addViewEventListener(IViewEventListener listener) {
        // Removing first keeps at most one entry per listener, since two WeakReferences to the
        // same object are distinct set members.
        removeViewEventListener(listener);
        viewEventListeners.add(new WeakReference<IViewEventListener>(listener));
    }

    @Override
    public void removeViewEventListener(IViewEventListener listener) {
        List<WeakReference<IViewEventListener>> removedListener = new ArrayList<WeakReference<IViewEventListener>>();
        Iterator<WeakReference<IViewEventListener>> iter = viewEventListeners.iterator();
        while (iter.hasNext()) {
            WeakReference<IViewEventListener> r = iter.next();
            IViewEventListener addedListener = r.get();
            // The same scan also prunes references whose listener has been collected.
            if (addedListener == null || addedListener == listener) {
                removedListener.add(r);
            }
        }

        // Removal waits until iteration ends so the set is not modified mid-loop.
        viewEventListeners.removeAll(removedListener);
    }

    protected void dispatchViewEvent(int event) {
        ArrayList<WeakReference<IViewEventListener>> removedListener = new ArrayList<WeakReference<IViewEventListener>>();
        ArrayList<WeakReference<IViewEventListener>> allListener = new ArrayList<WeakReference<IViewEventListener>>();
        // Iterates a snapshot so a listener may add or remove listeners from inside its callback
        // without disturbing the loop.
        allListener.addAll(viewEventListeners);

        Iterator<WeakReference<IViewEventListener>> iter = allListener.iterator();
        while (iter.hasNext()) {
            WeakReference<IViewEventListener> r = iter.next();
            IViewEventListener addedListener = r.get();
            if (addedListener == null) {
                removedListener.add(r);
            } else {
                // Codes outside 0 to 3 are ignored.
                switch (event) {
                    case 0:
                        addedListener.viewWillOpen(this);
                        break;
                    case 1:
                        addedListener.viewDidOpened(this);
                        break;
                    case 2:
                        addedListener.viewWillClose(this);
                        break;
                    case 3:
                        addedListener.viewDidClosed(this);
                        break;
                }
            }
        }

        // Cleared references found during dispatch are pruned afterwards.
        viewEventListeners.removeAll(removedListener);
    }

    /**
     * 255 is fully opaque; any lower value routes drawing through an offscreen layer composited at
     * that alpha.
     */
    private int alpha = 255;
    private float scale = 1f;
    /**
     * Set by draw so that dispatchDraw, which super.draw calls, does not apply the same scale or
     * alpha a second time.
     */
    private boolean hasScaled = false;
    private boolean hasAlpha = false;

    /**
     * Pivot for scaling, defaulting to the top-left corner; with scale 0.5 and pivot (100,50), a
     * child point at (300,50) is drawn at (200,50).
     */
    protected Point centerPoint = new Point(0, 0);

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Applies the layer and scale only when draw has not already done so; each branch saves
        // exactly once so the single restore below balances it.
        if ((hasAlpha == false && alpha != 255)) {
            RectF rect = new RectF(canvas.getClipBounds());
            canvas.saveLayerAlpha(rect, alpha, Canvas.ALL_SAVE_FLAG);
        } else {
            canvas.save();
        }

        if (hasScaled == false && scale != 1f) {
            canvas.scale(scale, scale, centerPoint.x, centerPoint.y);
        }

        super.dispatchDraw(canvas);

        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // Flags are reset first, then raised only for the effects this pass actually applies.
        hasScaled = false;
        hasAlpha = false;
        if ((alpha != 255)) {
            hasAlpha = true;
            RectF rect = new RectF(canvas.getClipBounds());
            canvas.saveLayerAlpha(rect, alpha, Canvas.ALL_SAVE_FLAG);
        } else {
            canvas.save();
        }

        if (scale != 1f) {
            hasScaled = true;
            canvas.scale(scale, scale, centerPoint.x, centerPoint.y);
        }

        super.draw(canvas);

        canvas.restore();
        // Cleared so a later dispatchDraw reached outside draw applies the scale itself.
        hasScaled = false;
    }

    @Override
    public void setScale(float scale) {
        // Invalidates only on a real change, avoiding redundant redraws.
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
        // Returns a copy so callers cannot move the pivot through the returned object.
        return new Point(centerPoint.x, centerPoint.y);
    }
}
