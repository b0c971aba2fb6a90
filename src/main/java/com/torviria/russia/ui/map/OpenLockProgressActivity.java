/*
 * Shows a progress bar while waiting for a lock to open, and polls a server for the lock state. A
 * Timer posts message 1 to the handler every 300 ms, and each tick advances the bar by one
 * percent. Every tenth step starts a background thread that posts the parsed order state as
 * message 3, or message 5 when no response is obtained. A successful state with data 1 closes the
 * screen with RESULT_OK. If 100 ticks (about 30 s) pass without that, the screen closes with a
 * rescan toast. onDestroy cancels the timer and drops pending messages.
 */
package com.torviria.russia.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.bean.LockStateResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class OpenLockProgressActivity extends TitleActivity {
    @Bind(R.id.back)
    ImageView ivBack;
    @Bind(R.id.right)
    TextView tvRight;

    @Bind(R.id.pb_input)
    ProgressBar pb;
    @Bind(R.id.tv_progress)
    TextView tv;

    private Timer timer;
    private TimerTask task;
    /**
     * Counts the ticks left before giving up. At one tick per 300 ms, the starting value of 100
     * allows about 30 seconds.
     */
    private int total = 100;
    /**
     * Rises by one per tick in step with total falling, so it reads 100 exactly when total reaches
     * 0.
     */
    int progress = 0;
    private String lockid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_lock_progress);
        ButterKnife.bind(this);
        // The back and right title buttons are hidden, and onKeyDown ignores the back key, so the
        // screen only closes on unlock or timeout.
        ivBack.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        initTitle(getString(R.string.WaitingForUnlocking));

        // Sent as "orderId" in every state poll.
        lockid = getIntent().getStringExtra("lockid");

        timer = new Timer();
        if (timer != null) {
            startTime();
        }
    }

    private void startTime() {
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // Zero delay gives the first tick at once. The task runs on the Timer's own thread, so it
        // only posts a message and leaves UI work to the handler.
        timer.schedule(task, 0, 300);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Drops queued ticks and any poll result still waiting, so none of them updates this
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps the back key from closing this screen
            // while the unlock is pending.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set once the server reports the lock open; it stops any further polls from being started.
     */
    private boolean isUnlock;
    /**
     * Runs on a new thread for each poll. Any exception during the request or parsing leaves
     * response null, which is reported as message 5.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            LockStateResponse response = null;
            try {
                HashMap<String, String> data = new HashMap<>();
                data.put("orderId", lockid);
                response = JsonParser.getLockStateResponse(getPostRequst(DataUtil.getData(data),
                        "https://api.bikeshare.example/getTravelOrderState"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != response) {
                handler.sendMessage(handler.obtainMessage(3, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    private MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Nothing happens once the weak reference no longer yields the activity.
            final OpenLockProgressActivity activity = (OpenLockProgressActivity) reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Reached on the 101st tick, after total has been counted down from 100 to
                        // 0.
                        if (total <= 0) {
                            task.cancel();
                            activity.finish();
                            UIHelper.showToast(activity, R.string.PleaseRescan);
                        } else {
                            total--;
                            progress += 1;
                            pb.setProgress(progress);
                            String str = getString(R.string.Unlock);
                            // Keeps the part of the Unlock string before its first '0' and appends
                            // the live number. For a string such as "Unlocking 0%", progress 35
                            // shows "Unlocking 35%".
                            String split = str.split("0")[0];
                            tv.setText(split + progress + "%");
                            // Polls at 10, 20, …, 100, so at most ten request threads are started,
                            // and none after isUnlock is set.
                            if (progress % 10 == 0 && !isUnlock) {
                                //查询是否已完成开锁
                                new Thread(run).start();
                            }
                        }
                        break;
                    case 3:
                        LockStateResponse lockStateResponse = (LockStateResponse) msg.obj;
                        if (lockStateResponse.isSuccess()) {
                            // Only data 1 acts here. An unsuccessful response or any other value
                            // leaves the timer running toward the timeout.
                            if (lockStateResponse.getData() == 1) {
                                isUnlock = true;
                                Intent resultIntent = new Intent();
                                activity.setResult(RESULT_OK, resultIntent);
                                activity.finish();
                            }
                        }
                        break;
                }
            }
        }
    }
}
