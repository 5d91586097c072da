/*
 * One filter option with a name and two query strings.
 */
package org.velbevik.entity;

/**
 * 相关资讯筛选参数
 */

public class DocumentFilter {

    public String name;
    public String q;
    public String qt;

    public DocumentFilter(String name, String q, String qt) {

        this.name = name;
        this.q = q;
        this.qt = qt;
    }
}
