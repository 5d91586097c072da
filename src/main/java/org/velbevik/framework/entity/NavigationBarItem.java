/*
 * Describes one bar slot by a title or a custom view; NavigationBar uses the custom view when one
 * is set and otherwise builds a default view showing the title.
 */
package org.velbevik.framework.entity;

import android.view.View;

public class NavigationBarItem
{
    protected View customeView = null;
    protected String title = null;

    public NavigationBarItem(View customeView)
    {
        this.customeView = customeView;
    }

    public NavigationBarItem(String title)
    {
        this.title = title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setCustomeView(View customeView)
    {
        this.customeView = customeView;
    }

    public View getCustomeView() {
        return customeView;
    }

    /**
     * An item with neither value yields no title, left or right view.
     */
    public boolean available() {
        return (title != null) || (customeView != null);
    }
}
