package com.torviria.russia.bean;

/**
 * A registered payment order: the payment page to open and the order id to ask its state with.
 */
public class PayResponse extends BaseResponse {
    private PayData data;

    public PayData getData() {
        return data;
    }

    public static class PayData {
        private String formUrl;
        private String orderId;

        public String getFormUrl() {
            return formUrl;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
