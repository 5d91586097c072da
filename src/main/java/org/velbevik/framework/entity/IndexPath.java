/*
 * Locates an item by section and row; equals compares both fields and is false for null.
 */
package org.velbevik.framework.entity;

public class IndexPath
{
    public int row = 0;
    public int section = 0;

    public IndexPath(int section, int row) {
        this.section = section;
        this.row = row;
    }

    public boolean equals(IndexPath indexPath) {
        return indexPath != null && this.section == indexPath.section && this.row == indexPath.row;
    }
}
