/*
 * Pairs one page of items with its paging details.
 */
package org.velbevik.framework.entity;

import java.util.ArrayList;

public class PageData<T>
{
    public ArrayList<T> data;
    public PageInfo pageInfo;
}
