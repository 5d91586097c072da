/*
 * Plain paging fields: page number, page size and total count.
 */
package org.velbevik.framework.entity;

public class PageInfo
{
    public int pageNo;
    public int pageSize;
    public int total;
}
