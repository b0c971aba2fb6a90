package com.torviria.russia.ui.map;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.torviria.russia.util.bluetooth.HexUtils;
import com.torviria.russia.util.bluetooth.SampleGattAttributes;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the GATT connection to one lock: writes commands encrypted with the shared key and
 * broadcasts the connection events and the lock's notifications (still encrypted, as hex).
 */
public class BluetoothLeService extends Service {
    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** True when the device has a Bluetooth adapter. */
    public boolean initBluetooth() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            mBluetoothAdapter = manager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    public BluetoothAdapter getmBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /** Connects to the lock with this MAC address, dropping any earlier connection. */
    public boolean connect(String address) {
        close();
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return mBluetoothGatt != null;
    }

    /** Drops the connection; a later connect() opens a new one. */
    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /** Encrypts the 16-byte command and writes it to the lock. */
    public boolean writeCharacteristic(byte[] value) {
        BluetoothGattCharacteristic c = mBluetoothGatt.getService(SampleGattAttributes.SERVICE)
                .getCharacteristic(SampleGattAttributes.WRITE);
        c.setValue(aes(Cipher.ENCRYPT_MODE, value, SampleGattAttributes.key));
        return mBluetoothGatt.writeCharacteristic(c);
    }

    /** AES/ECB/NoPadding decryption of one 16-byte block; null if the cipher refuses it. */
    public static byte[] Decrypt(byte[] data, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void broadcast(String action, String data) {
        sendBroadcast(new Intent(action).putExtra("data", data));
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(SampleGattAttributes.ACTION_GATT_CONNECTED, null);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(SampleGattAttributes.ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Turn on the lock's notifications; the app is told once the lock has taken that.
            BluetoothGattCharacteristic notify = gatt.getService(SampleGattAttributes.SERVICE)
                    .getCharacteristic(SampleGattAttributes.NOTIFY);
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor ccc = notify.getDescriptor(SampleGattAttributes.CCC);
            ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(ccc);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            broadcast(SampleGattAttributes.ACTION_GATT_SERVICES_DISCOVERED, null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcast(SampleGattAttributes.ACTION_BLE_REAL_DATA, HexUtils.bytesToHexString(characteristic.getValue()));
        }
    };
}
