/*
 * Holds one menu entry with its icons, its type and optional nested sub-entries. Each constructor
 * sets a different subset of fields, and the rest keep Java defaults: numbers read 0, and strings
 * and the sub-list read null. MenuList matches entries by tag alone.
 */
package org.velbevik.framework.entity;

import java.util.ArrayList;

public class MenuValue
{
    public int iconResourceHighlight;
    public int iconResourceNormal;
    public int id;
    public int tag;
    public String title;
    public int type;
    public ArrayList<MenuValue> subMenuValues;
    public String subTitle;

    /**
     * Only constructor that sets id; it also fixes tag to 0, so MenuList treats every entry built
     * this way as the same entry.
     */
    public MenuValue(int id, String title, String subTitle, int type , int iconResourceNormal, int iconResourceHighlight, ArrayList<MenuValue> subMenuValues)
    {
        this.id = id;
        this.subTitle = subTitle;
        this.tag = 0;
        this.title = title;
        this.type = type;
        this.iconResourceNormal = iconResourceNormal;
        this.iconResourceHighlight = iconResourceHighlight;
        // Stores the given list itself, so later addSubMenuValue calls also add to the caller's
        // list.
        this.subMenuValues = subMenuValues;
    }

    public MenuValue(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public MenuValue(int tag, String title, int type, int iconResourceNormal, int iconResourceHighlight, ArrayList<MenuValue> subMenuValues) {
        this.tag = tag;
        this.title = title;
        this.type = type;
        this.iconResourceNormal = iconResourceNormal;
        this.iconResourceHighlight = iconResourceHighlight;
        this.subMenuValues = subMenuValues;
    }

    public MenuValue(int tag, String title, int iconResourceNormal, int iconResourceHighlight, ArrayList<MenuValue> subMenuValues)
    {
        this.tag = tag;
        this.title = title;
        this.iconResourceNormal = iconResourceNormal;
        this.iconResourceHighlight = iconResourceHighlight;
        this.subMenuValues = subMenuValues;
    }

    public MenuValue(int tag, String title, int type, ArrayList<MenuValue> subMenuValues)
    {
        this.tag = tag;
        this.title = title;
        this.type = type;
        this.subMenuValues = subMenuValues;
    }

    public void setIconResource(int iconResourceNormal, int iconResourceHighlight)
    {
        this.iconResourceNormal = iconResourceNormal;
        this.iconResourceHighlight = iconResourceHighlight;
    }

    /**
     * Creates the list on first use, so a value built without sub-menus can still receive them;
     * getSubMenuValueCount likewise reports 0 for a null list.
     */
    public void addSubMenuValue(MenuValue subMenuValue)
    {
        if (this.subMenuValues == null)
            this.subMenuValues = new ArrayList();
        this.subMenuValues.add(subMenuValue);
    }

    public int getSubMenuValueCount()
    {
        return this.subMenuValues == null ? 0 : this.subMenuValues.size();
    }
}
