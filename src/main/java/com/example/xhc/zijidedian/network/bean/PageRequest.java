/*
 * A minimal paging body of page index and page size, passed as strings and fixed at construction.
 * FollowersPageRequest adds coordinates to the same two fields.
 */
package com.example.xhc.zijidedian.network.bean;

public class PageRequest {
    private String pageIndex;
    private String pageSize;

    public PageRequest(String pageIndex, String pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }
}
