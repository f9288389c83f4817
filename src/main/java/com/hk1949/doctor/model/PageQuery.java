/*
 * Creates paging parameters only through getPageQuery, which turns paging on and starts at page 0.
 */
package com.hk1949.doctor.model;

public class PageQuery {
    private boolean isPagination;
    private int pageCount;
    private int pageNo;

    private PageQuery() {
    }

    private PageQuery(boolean isPagination, int pageCount, int pageNo) {
        this.isPagination = isPagination;
        this.pageCount = pageCount;
        this.pageNo = pageNo;
    }

    /**
     * pageCount is kept unchecked, even when zero or negative.
     */
    public static PageQuery getPageQuery(int pageCount) {
        PageQuery pageQuery = new PageQuery(true, pageCount, 0);
        return pageQuery;
    }
}
