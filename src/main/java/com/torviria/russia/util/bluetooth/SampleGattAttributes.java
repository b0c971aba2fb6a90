package com.torviria.russia.util.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

import java.util.UUID;

/**
 * The lock's GATT layout, its shared secrets and the broadcast actions of the Bluetooth unlock.
 */
public class SampleGattAttributes {
    public static final UUID SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Stands for the AES-128 key the lock shares with the app. */
    public static byte[] key = {0x3A, 0x60, 0x43, 0x2A, 0x5C, 0x01, 0x21, 0x1F,
            0x29, 0x1E, 0x0F, 0x4E, 0x0C, 0x13, 0x28, 0x25};
    /** Stands for the lock's 6-byte open password. */
    public static byte[] password = {0x30, 0x30, 0x30, 0x30, 0x30, 0x30};

    public static final String ACTION_GATT_CONNECTED = "com.torviria.russia..ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.torviria.russia..ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.nokelock..ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_BLE_REAL_DATA = "com.torviria.russia..ACTION_BLE_REAL_DATA";
    /** Sent by LockStateService when the ride has ended. */
    public static final String ACTION_END = "com.torviria.russia..ACTION_END";

    public static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(ACTION_BLE_REAL_DATA);
        filter.addAction(ACTION_END);
        return filter;
    }
}
