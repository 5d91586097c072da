/*
 * Named group of DocumentFilter options, held in a list.
 */
package org.velbevik.entity;

import java.util.ArrayList;

/**
 * 资讯筛选集合
 */

public class DocumentFilterGroup {

    public String name;
    public ArrayList<DocumentFilter> values;
}
