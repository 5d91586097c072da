/*
 * Keeps an ordered list of MenuValue entries in which the tag field acts as the key: adding skips
 * a tag that is already present, and removing drops every entry with that tag. The list-wide
 * operations iterate snapshots taken from getAllMenus, so the argument may be this same list.
 */
package org.velbevik.framework.entity;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuList
{
    private ArrayList<MenuValue> menuValues;

    public MenuList() { this.menuValues = new ArrayList(); }

    /**
     * Scans for an equal tag, and the loop adds only when the scan reaches the end. Example: with
     * tags 1 and 2 stored, adding tag 2 changes nothing, while tag 3 is appended.
     */
    public void addMenu(MenuValue menuValue) {
        Iterator iter = this.menuValues.iterator();
        do {
            if (!iter.hasNext()) {
                this.menuValues.add(menuValue);
                return;
            }
        }
        while (((MenuValue)iter.next()).tag != menuValue.tag);
    }

    public void addMenuList(MenuList menuList) {
        Iterator iter = menuList.getAllMenus().iterator();
        while (true) {
            if (!iter.hasNext())
                return;
            MenuValue menuValue = (MenuValue)iter.next();
            addMenu(menuValue);
        }
    }

    public ArrayList<MenuValue> getAllMenus() {
        ArrayList newMenus = new ArrayList();
        newMenus.addAll(this.menuValues);
        return newMenus;
    }

    public int count() {
        return this.menuValues.size();
    }

    /**
     * Returns the live iterator, so calling its remove changes this list.
     */
    public Iterator<MenuValue>  iterator() {
        return this.menuValues.iterator();
    }

    public void removeAllMenus() {
        this.menuValues.clear();
    }

    /**
     * Keeps scanning after a match, so every entry with the same tag is removed.
     */
    public void removeMenu(MenuValue menuValue) {
        Iterator iter = this.menuValues.iterator();
        do
        {
            if (!iter.hasNext())
                return;
            MenuValue addValue = (MenuValue)iter.next();
            if (addValue.tag != menuValue.tag)
                continue;
            iter.remove();
        }
        while (true);
    }

    public void removeMenuList(MenuList menuList) {
        Iterator iter = menuList.getAllMenus().iterator();
        while (true) {
            if (!iter.hasNext())
                return;
            MenuValue menuValue = (MenuValue)iter.next();
            removeMenu(menuValue);
        }
    }
}
