/*
 * Plain mutable holder for the six values of a topic-list query, each with one getter and setter
 * and no checks. The numeric fields start at 0 and the strings, including filter and cookie, at
 * null until set. Nothing here builds the request; callers read the values back when they send it.
 */
package com.example.ajhttp.services.communuty.model.topiclist;

/**
 * Request of a program's topic list: program id, version, count, index, filter, and the cookie
 * sent as a header.
 */
public class TopListRequest {

    private long p;
    private String v;
    private int c;
    private long i;
    private String filter;
    private String cookie;

    public long getP() {
        return p;
    }

    public void setP(long p) {
        this.p = p;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public long getI() {
        return i;
    }

    public void setI(long i) {
        this.i = i;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
