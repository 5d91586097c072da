package com.example.ajhttp.services.communuty.model.anouncementlist;

/**
 * Request of a program's announcement list: program id, page and page size.
 */
public class announceListRequest {

    private long p;
    private int page;
    private int pageSize;

    public long getP() {
        return p;
    }

    public void setP(long p) {
        this.p = p;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
