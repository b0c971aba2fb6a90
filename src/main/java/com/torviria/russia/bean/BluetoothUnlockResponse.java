package com.torviria.russia.bean;

/**
 * Reply of an unlock request for Bluetooth: the order id and the lock's BLE MAC address (simNo).
 */
public class BluetoothUnlockResponse extends BaseResponse {
    private UnlockData data;

    public UnlockData getData() {
        return data;
    }

    public static class UnlockData {
        private long orderId;
        private String simNo;

        public long getOrderId() {
            return orderId;
        }

        public String getSimNo() {
            return simNo;
        }
    }
}
