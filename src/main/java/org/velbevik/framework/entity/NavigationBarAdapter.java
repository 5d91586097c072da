/*
 * Presents one wrapped NavigationBar as itself. Item and view getters forward to the wrapped bar,
 * and the wrapped bar's update, click and back events are raised again to the adapter's own
 * listeners. Swapping the wrapped bar moves the bar view and the listener registration from the
 * old bar to the new one, then fires an update. Every getter returns null while nothing is
 * wrapped.
 */
package org.velbevik.framework.entity;

import android.content.Context;
import android.view.View;

import org.velbevik.framework.view.INavigationBarView;

public class NavigationBarAdapter extends NavigationBar
  implements NavigationBar.INavigationBarListener
{
    private NavigationBar navigationBar;

    public NavigationBarAdapter(Context context) {
        super(context);
    }

    public void setNavigationBar(NavigationBar navigationBar) {
        // Passing the bar that is already wrapped does nothing; otherwise the old bar loses the
        // bar view and this listener before the new bar gains them.
        if (navigationBar != this.navigationBar) {
            if (this.navigationBar != null){
                this.navigationBar.setNavigationBarView(null);
                this.navigationBar.removeListener(this);

            }
            this.navigationBar = navigationBar;
            if (this.navigationBar != null) {
                this.navigationBar.setNavigationBarView(barView);
                // The wrapped bar holds this adapter only weakly, so the adapter must be
                // referenced elsewhere to keep receiving its events.
                this.navigationBar.addListener(this);

            }
            // The update lets listeners rebuild from the newly wrapped bar, or clear their views
            // when the wrapped bar is null.
            invalidate();
        }
    }

    public NavigationBar getNavigationBar(){
        return navigationBar;
    }


    @Override
    public NavigationBarItem getTitleItem(){
        return navigationBar == null ? null : navigationBar.getTitleItem();
    }

    @Override
    public NavigationBarItem getLeftItem()
    {
        return navigationBar == null ? null : navigationBar.getLeftItem();

    }

    @Override
    public NavigationBarItem getRightItem()
    {
        return navigationBar == null ? null : navigationBar.getRightItem();

    }

    @Override
    public  NavigationBarItem getBackItem()
    {

        return navigationBar == null ? null : navigationBar.getBackItem();

    }

    @Override
    public View getTitleView()
    {

        return navigationBar == null ? null : navigationBar.getTitleView();

    }

    @Override
    public View getLeftView(){
        return navigationBar == null ? null : navigationBar.getLeftView();
    }

    @Override
    public View getRightView(){

        return navigationBar == null ? null : navigationBar.getRightView();

    }

    @Override
    public View getBackView(){

        return navigationBar == null ? null : navigationBar.getBackView();

    }
    @Override
    public View getPreviousBackView(){
        return navigationBar == null ? null : navigationBar.getPreviousBackView();

    }
    @Override
    public void setNavigationBarView(INavigationBarView barView){
        // Keeps the view for this adapter and its previous bars, then hands it to the wrapped bar
        // so that its default views can be built.
        super.setNavigationBarView(barView);
        if (navigationBar != null)
            navigationBar.setNavigationBarView(barView);
    }

    @Override
    public  void onNavigationBarUpdate(NavigationBar navigationBar){
        // The identity check drops events from any bar other than the one currently wrapped.
        if (navigationBar == this.navigationBar)
            dispatchUpdateEvent();
    }

    @Override
    public  void onItemClick(int position, NavigationBar navigationBar){
        if (navigationBar == this.navigationBar)
            dispatchClickEvent(position);

    }

    @Override
    public void onBack(NavigationBar navigationBar) {
        if (navigationBar == this.navigationBar)
            dispatchBackEvent();

    }
}
