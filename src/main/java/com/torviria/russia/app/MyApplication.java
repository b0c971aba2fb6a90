/*
 * Sets up configuration when the process starts and keeps a static handle to the Application
 * instance. It creates one MyUserManager and asks it to check user info. It also holds a
 * BluetoothLeService reference that other code sets and reads; nothing here creates it.
 */
package com.torviria.russia.app;

import android.app.Application;

import com.torviria.russia.ui.map.BluetoothLeService;
import com.torviria.russia.util.Configure;
import com.torviria.russia.util.manager.MyUserManager;

/**
 * 用来保存MyUserBeanManager实例
 *
 */

public class MyApplication extends Application {
    private static MyApplication context = null;//上下文唯一实例
    private MyUserManager myUserBeanManager;//登录用户信息管理
    public static boolean hadInit = false;//是否已经执行过初始化
    private BluetoothLeService bluetoothLeService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Configure.init runs before context is assigned, so getContext() still returns null while
        // it runs.
        Configure.init(this);
        context = this;
        checkInit();
    }

    public static MyApplication getContext() {
        return context;
    }

    /**
     * 判断MyUserManager是否已经被初始化
     */
    public void checkInit() {
        // hadInit is static, so the manager is built at most once per process; getMyUserManager
        // returns null until this body has run.
        if (!hadInit) {
            myUserBeanManager = new MyUserManager(this);
            myUserBeanManager.checkUserInfo();
            hadInit = true; // 这里表示为此已经被初始化出来一个实例
        }
    }

    public MyUserManager getMyUserManager() {
        return myUserBeanManager;
    }

    public BluetoothLeService getBluetoothLeService() {
        return bluetoothLeService;
    }

    public void setBluetoothLeService(BluetoothLeService blScanLeService) {
        this.bluetoothLeService = blScanLeService;
    }
}
