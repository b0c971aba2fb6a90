/*
 * Runs as a started service that polls a travel-order state endpoint for the order id given in the
 * start intent. Five seconds after creation, a Timer posts CHECK_LOCK_STATE to the main-thread
 * handler every ten seconds. For each tick, the handler starts a background thread when an order
 * id is set, and that thread posts the parsed response or a failure back. When the response
 * reports state 2 or 8, polling stops and an end broadcast is sent; onDestroy clears pending
 * messages and cancels the timer.
 */
package com.torviria.russia.ui.map;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.torviria.russia.bean.LockStateResponse;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.HttpsUtil;
import com.torviria.russia.util.JsonParser;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LockStateService extends Service {
    private Runnable run;
    private TimerTask task;
    private Timer timer;
    private MyHandler handler;
    /**
     * Starts empty, so ticks are skipped until onStartCommand supplies a non-empty id; it is
     * written on the main thread and read by each poll thread.
     */
    private String orderId = "";
    private static final int CHECK_LOCK_STATE = 77;
    private static final int NETWORK_SUCCESS = 78;
    private static final int NETWORK_FAIL = 79;
    private static int LOOP_WHAT = 10;
    private static int interval = 10 * 1000 * 3;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler binds to the looper of the thread running onCreate, the main thread, so
        // handleMessage and the delayed timer setup run there.
        handler = new MyHandler(this);
        // The poll body makes a blocking network call, so it runs on its own thread; any exception
        // leaves lockStateResponse null.
        run = new Runnable() {
            @Override
            public void run() {
                LockStateResponse lockStateResponse = null;
                try {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("orderId", orderId);
                    String content = DataUtil.getData(data);
                    // Either a thrown exception or a null from the parser ends in NETWORK_FAIL
                    // below.
                    String result = HttpsUtil.postMsg(content,
                            "https://service.example/getTravelOrderState");
                    lockStateResponse = JsonParser.getLockStateResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lockStateResponse != null) {
                    // Results go back through the handler so they are handled on the main thread,
                    // not this worker.
                    handler.sendMessage(handler.obtainMessage(NETWORK_SUCCESS, lockStateResponse));
                } else {
                    handler.sendEmptyMessage(NETWORK_FAIL);
                }
            }
        };
        timer = new Timer();
        // Scheduling waits 5,000 ms; the first tick then fires at once and repeats every 10,000
        // ms, e.g. at about 5 s, 15 s and 25 s after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // The timer thread only posts a message; the decision to poll is made on
                        // the handler's thread.
                        handler.sendEmptyMessage(CHECK_LOCK_STATE);
                    }
                };
                timer.schedule(task, 0, 1000 * 10);
            }
        }, 1000 * 5);
        handler.sendEmptyMessageDelayed(LOOP_WHAT, interval);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without a non-empty orderId leaves the current id in place, so polling
        // continues on the previous order.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("orderId"))) {
            orderId = intent.getStringExtra("orderId");
        }
        // START_REDELIVER_INTENT makes the system restart the service with the last delivered
        // intent after it is killed, which restores the order id.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including the delayed timer
        // setup if it has not run yet.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
    }

    /**
     * As an inner class it reads orderId and run directly; the service used for broadcasting comes
     * from the weak reference.
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast holds because onCreate passes the service itself to the constructor.
            LockStateService service = (LockStateService) reference.get();
            if (service != null) {
                switch (msg.what) {
                    case CHECK_LOCK_STATE:
                        // Each tick with an order id starts a fresh thread, so a slow request can
                        // overlap the next one.
                        if (!TextUtils.isEmpty(orderId)) {
                            new Thread(run).start();
                        }
                        break;
                    case NETWORK_SUCCESS:
                        LockStateResponse lockStateResponse = (LockStateResponse) msg.obj;
                        // 2 或 8 表示行程已结束，停止轮询并广播
                        if (lockStateResponse.isSuccess()) {
                            // Any other state value, or a response whose isSuccess() is false,
                            // leaves the timer ticking.
                            if (lockStateResponse.getData() == 2 || lockStateResponse.getData() == 8) {
                                // Cancelling the task, then purging and cancelling the timer stops
                                // further ticks; a poll thread already in flight can still post
                                // one more result, which would run this block again.
                                task.cancel();
                                timer.purge();
                                timer.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("com.torviria.russia..ACTION_END");
                                service.sendBroadcast(intent);
                            }
                        }
                        break;
                    case NETWORK_FAIL:
                        // Failures are dropped; the next timer tick tries again.
                        break;
                }
            }
        }
    }
}
