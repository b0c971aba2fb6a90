package com.torviria.russia.bean;

/**
 * Paging fields of a list reply: the page returned and the number of pages.
 */
public class PagerData {
    private int pageNumber;
    private int totalPage;

    public boolean hasMore() {
        return pageNumber < totalPage;
    }
}
