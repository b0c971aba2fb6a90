/*
 * Wraps one page of RechargeOrder records: data holds the paging fields inherited from PagerData
 * plus the current page's list.
 */
package com.torviria.russia.bean;

import java.util.List;

public class RechargeOrderResponse extends BaseResponse{
    private RechargeListData data;

    public RechargeListData getData() {
        return data;
    }

    public void setData(RechargeListData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing RechargeOrderResponse and
     * cannot be created without one.
     */
    public class  RechargeListData extends PagerData{
        private List<RechargeOrder> pageData;

        public List<RechargeOrder> getPageData() {
            return pageData;
        }

        public void setPageData(List<RechargeOrder> pageData) {
            this.pageData = pageData;
        }
    }
}
