/*
 * Carries one schema entry: a name, the raw schema, its router information and a format
 * description. It is filled from outside, since it has no setters or constructor.
 */
package com.belnoro.android.base.router;

public class Schema {
    private String name;//名称
    private String schema;//原始schema
    private String router;//路由信息
    private String desc;//格式描述

    /**
     * Each getter returns "" in place of null, so callers never need a null check.
     */
    public String getName() {
        return name==null?"":name;
    }

    public String getSchema() {
        return schema==null?"":schema;
    }

    public String getRouter() {
        return router==null?"":router;
    }

    public String getDesc() {
        return desc==null?"":desc;
    }
}
