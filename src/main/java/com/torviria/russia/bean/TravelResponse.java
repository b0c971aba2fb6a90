/*
 * Wraps one page of Travel records, with paging fields from PagerData and the page's list in
 * pageData.
 */
package com.torviria.russia.bean;

import java.util.List;

public class TravelResponse extends BaseResponse{
    private TravelData data;

    public TravelData getData() {
        return data;
    }

    public void setData(TravelData data) {
        this.data = data;
    }

    /**
     * Non-static inner class: creating one needs an enclosing TravelResponse instance.
     */
    public class TravelData extends PagerData{
        private List<Travel> pageData;

        public List<Travel> getPageData() {
            return pageData;
        }

        public void setPageData(List<Travel> pageData) {
            this.pageData = pageData;
        }
    }
}
