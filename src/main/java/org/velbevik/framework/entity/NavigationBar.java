/*
 * Models a navigation bar with title, left, right and back items. It builds their views through a
 * shared INavigationBarView and reports updates, clicks and back presses to weakly held listeners.
 * Each view getter wraps the item's custom view, or a default view titled from the item, in a
 * lazily created BarItemContainer, and onItemClick maps that container back to an item type. Bars
 * link through previousNavigationBar: the next bar shows the previous bar's back view via
 * getPreviousBackView and turns clicks on it into its own back event. Listener references are
 * queued once collected and pruned before each dispatch.
 */
package org.velbevik.framework.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.velbevik.framework.view.INavigationBarView;

public class NavigationBar
  implements IItemClickListener
{
    /**
     * Event types read by dispatchEvent; the dispatch helpers pass the literal values 1, 2 and 3
     * for update, item click and back.
     */
    public static final int EVENT_TYPE_BACK = 3;
    public static final int EVENT_TYPE_ITEM_CLICK = 2;
    public static final int EVENT_TYPE_NAVIGATION_BAR_UPDATE = 1;
    /**
     * Item types sent with an item click: onItemClick reports 1 for the title container, 2 for the
     * left one and 3 for the right one.
     */
    public static final int ITEM_TYPE_LEFT = 2;
    public static final int ITEM_TYPE_RIGHT = 3;
    public static final int ITEM_TYPE_TITLE = 1;
    protected INavigationBarView barView;
    protected BarItemContainer leftContainer;
    protected BarItemContainer rightContainer;
    protected BarItemContainer titleContainer;
    protected String defaultBackTitle = "返回";
    protected NavigationBarItem titleItem = null;
    protected NavigationBarItem leftItem = null;
    protected NavigationBarItem rightItem = null;
    protected NavigationBarItem backItem = null;
    /**
     * Weak references let a listener be collected without removing itself; each reference
     * registers with listenerReferenceQueue so that cleared ones can be found and dropped.
     */
    protected HashSet<WeakReference<INavigationBarListener>> listeners = new HashSet();
    protected ReferenceQueue<INavigationBarListener> listenerReferenceQueue = new ReferenceQueue();
    protected boolean backEnable = true;
    protected boolean isHidden = false;
    protected BarItemContainer backContainer;
    protected NavigationBar previousNavigationBar;
    /**
     * Container holding the previous bar's back view that this bar currently listens to; it is
     * detached whenever the previous bar changes or the view is fetched again.
     */
    protected BarItemContainer previousBackView;
    /**
     * Held weakly, so the bar does not keep the context alive.
     */
    private WeakReference<Context> contextRef;

    public NavigationBar(Context context) {
      contextRef = new WeakReference(context);
    }

    public NavigationBar getPreviousNavigationBar(){
        return previousNavigationBar;

    };

    /**
     * Passes the view down the chain of previous bars so each of them can build default back
     * views; the self check stops direct recursion when a bar is its own predecessor.
     */
    public void setNavigationBarView(INavigationBarView navigationBarView)
    {
        barView = navigationBarView;
        if (previousNavigationBar != null) {
          if (previousNavigationBar != this) {
              previousNavigationBar.setNavigationBarView(navigationBarView);
          }
        }
    }

    public void setNavigationHidden(boolean hidden) {
        isHidden = hidden;
    }

    public boolean getNavigationHidden() {
        return isHidden;
    }

    public boolean getBackEnable()
    {
        return backEnable;
    }

    public void setBackEnable(boolean backEnable)
    {
        this.backEnable = backEnable;
        dispatchUpdateEvent();
    }

    public void setPreviousNavigationBar(NavigationBar previousNavigationBar)
    {
        // Unhooks the old back container first, so clicks on it no longer raise back events on
        // this bar.
        if (previousBackView != null)
        {
            previousBackView.setOnItemClickListener(null);
            previousBackView = null;
        }
        this.previousNavigationBar = previousNavigationBar;
        // The previous bar is given this bar's view so that its getBackView can build a default
        // view.
        if (previousNavigationBar != null)
            previousNavigationBar.setNavigationBarView(barView);
    }

    public void setTitleItem(NavigationBarItem titleItem)
    {
        this.titleItem = titleItem;
    }

    public NavigationBarItem getTitleItem() {
        return titleItem;
    }

    public void setLeftItem(NavigationBarItem leftItem) {
        this.leftItem = leftItem;
    }

    public NavigationBarItem getLeftItem() {
        return leftItem;
  }

    public void setRightItem(NavigationBarItem rightItem) {
        this.rightItem = rightItem;
    }

    public NavigationBarItem getRightItem() {
        return rightItem;
    }

    public void setBackItem(NavigationBarItem backItem) {
        this.backItem = backItem;
    }

    public NavigationBarItem getBackItem() {
        return backItem;
    }

    /**
     * The item setters announce nothing; call this afterwards to send listeners an update event.
     */
    public void invalidate() {
        dispatchUpdateEvent();
    }

    // Drops references whose listeners have been garbage collected
    protected void clearReleasedListener() {
        while (true)
        {
            Reference<? extends INavigationBarListener> ref = listenerReferenceQueue.poll();
            if (ref == null)
                break;
            // This works because WeakReference keeps identity equality, so the polled reference is
            // the same object stored as a key in the set.
            listeners.remove(ref);
        }
    }

    public void addListener(INavigationBarListener listener) {
        // Removing first keeps at most one reference per listener, because two WeakReference
        // objects pointing to the same listener are distinct set entries.
        removeListener(listener);
        listeners.add(new WeakReference(listener, listenerReferenceQueue));
        clearReleasedListener();
    }

    /**
     * Walks the set comparing referents by identity. The continue jumps to the loop condition,
     * which advances the iterator, so the loop stops either on a match, which is removed through
     * the iterator, or when entries run out.
     */
    public void removeListener(INavigationBarListener removedListener) {
        Iterator iter = listeners.iterator();
        do
        {
            if (iter.hasNext())
                continue;
            clearReleasedListener();
            return;
        }
        while (((INavigationBarListener)((WeakReference)iter.next()).get()) != removedListener);
        iter.remove();
        clearReleasedListener();
    }

    protected void dispatchUpdateEvent()
    {
        dispatchEvent(1, this, 0);
    }

    protected void dispatchClickEvent(int type) {
        dispatchEvent(2, this, type);
    }

    protected void dispatchBackEvent() {
        dispatchEvent(3, this, 0);
    }

    protected void dispatchEvent(int eventType, NavigationBar navigationBar, int type) {
        if (listeners.size() != 0) {

            clearReleasedListener();
            // Iterates a snapshot, so a listener may add or remove listeners from inside a
            // callback without disturbing the set being walked.
            Iterator<WeakReference<INavigationBarListener>> iter = new ArrayList<WeakReference<INavigationBarListener>>(listeners).iterator();
            while (iter.hasNext()) {
                // A referent collected after pruning yields null and is skipped.
                INavigationBarListener listener = iter.next().get();
                if (listener == null)
                    continue;
                switch (eventType) {
                    case EVENT_TYPE_NAVIGATION_BAR_UPDATE:
                        listener.onNavigationBarUpdate(navigationBar);
                        break;
                    case EVENT_TYPE_ITEM_CLICK:
                        listener.onItemClick(type, navigationBar);
                        break;
                    case EVENT_TYPE_BACK:
                        listener.onBack(navigationBar);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Returns null when the item is missing or has neither a title nor a custom view, and also
     * when a default view is needed but no bar view or default view is available. A custom view
     * takes precedence over the default view. Example: new NavigationBarItem("Home") with a bar
     * view set yields the default title view showing Home inside titleContainer.
     */
    public View getTitleView() {
        View itemView = null;
        if ((titleItem == null) || (!titleItem.available()))
            return itemView;
        itemView = titleItem.getCustomeView();
        INavigationItemDefaultView defaultView;
        if (itemView == null){
            if (barView == null)
                return null;
            defaultView = barView.getDefaultTitleView();
            if (defaultView == null)
                return null;
            defaultView.setTitle(titleItem.getTitle());
            itemView = defaultView.getView();
        }
        // Created once and reused so that onItemClick can recognise it by identity; its child is
        // replaced on every call.
        if (titleContainer == null)
        {
            titleContainer = new BarItemContainer(contextRef.get());
            titleContainer.setOnItemClickListener(this);
        }
        titleContainer.addItemView(itemView);
        return titleContainer;
    }

    /**
     * Same steps as getTitleView, using the left item and the default left view.
     */
    public View getLeftView() {
        View itemView = null;
        if ((leftItem == null) || (!leftItem.available()))
            return itemView;
        itemView = leftItem.getCustomeView();
        INavigationItemDefaultView defaultView;
        if (itemView == null){
            if (barView == null)
                return null;
            defaultView = barView.getDefaultLeftView();
            if (defaultView == null)
                return null;
            defaultView.setTitle(leftItem.getTitle());
            itemView = defaultView.getView();
        }
        if (leftContainer == null)
        {
            leftContainer = new BarItemContainer(contextRef.get());
            leftContainer.setOnItemClickListener(this);
        }
        leftContainer.addItemView(itemView);
        return leftContainer;
    }

    /**
     * Same steps as getTitleView, using the right item and the default right view.
     */
    public View getRightView() {
        View itemView = null;
        if ((rightItem == null) || (!rightItem.available()))
            return itemView;
        itemView = rightItem.getCustomeView();
        INavigationItemDefaultView defaultView;
        if (itemView == null){
            if (barView == null)
                return null;
            defaultView = barView.getDefaultRightView();
            if (defaultView == null)
                return null;
            defaultView.setTitle(rightItem.getTitle());
            itemView = defaultView.getView();
        }
        if (rightContainer == null)
        {
            rightContainer = new BarItemContainer(contextRef.get());
            rightContainer.setOnItemClickListener(this);
        }
        rightContainer.addItemView(itemView);
        return rightContainer;
    }

    /**
     * Unlike the other getters, this builds a view even with no back item, falling back to
     * defaultBackTitle. Its container gets no click listener here, because the following bar
     * attaches one through getPreviousBackView.
     */
    public View getBackView() {
        View itemView = null;
        if (backItem != null)
            itemView = backItem.getCustomeView();
        INavigationItemDefaultView defaultView;
        if (itemView == null) {
            if (barView == null)
                return null;
            defaultView = barView.getDefaultBackView();
            if (defaultView == null)
                return null;
            // Example: a back item with a null title still shows defaultBackTitle.
            defaultView.setTitle(((backItem == null) || (backItem.getTitle() == null)) ? defaultBackTitle : backItem.getTitle());
            itemView = defaultView.getView();
        }
        if (backContainer == null)
            backContainer = new BarItemContainer(contextRef.get());
        backContainer.addItemView(itemView);
        return backContainer;
    }

    /**
     * Fetches the previous bar's back view and listens to it, so its clicks become this bar's back
     * event. With backEnable false the listener is still attached but null is returned; with no
     * previous bar the result is null.
     */
    public View getPreviousBackView()
    {
        View view = null;

        if (previousBackView != null) {
            // Detaches the old container before fetching again, so only the current one reports to
            // this bar.
            previousBackView.setOnItemClickListener(null);
        previousBackView = null;
        }
        if (previousNavigationBar != null){
            view = previousNavigationBar.getBackView();
            if ((view instanceof BarItemContainer)) {
              previousBackView = ((BarItemContainer)view);
              previousBackView.setOnItemClickListener(this);
            }

            if (!backEnable)
              view = null;
            return view;
          }
          return view;
        }

    @Override
    public  void onItemClick(View view){
        if(view == titleContainer ){
            dispatchClickEvent(1);
        }else if(view == leftContainer){
            dispatchClickEvent(2);
        }else if(view == rightContainer){
            dispatchClickEvent(3);
        }else if(view == previousBackView)
            dispatchBackEvent();
    }


    /**
     * Each callback receives the bar that raised the event, so a listener attached to several bars
     * can tell them apart.
     */
    public static interface INavigationBarListener
    {
      public abstract void onNavigationBarUpdate(NavigationBar navigationBar);

      public abstract void onItemClick(int position, NavigationBar navigationBar);

      public abstract void onBack(NavigationBar navigationBar);
    }

   /**
    * Implemented by the bar view's default item views; getView supplies the view that is placed in
    * a container.
    */
   public static  interface INavigationItemDefaultView {
        public abstract void setTitle(String paramString);

        public abstract void setIcon(Drawable paramDrawable);

        public abstract View getView();
    }
}
