/*
 * A phone-number sign-up screen: the user asks for an SMS verification code, then submits the
 * phone, code and password. Asking for a code starts codeRun and a 60-second countdown. The
 * countdown runs on a Timer whose ticks post message 25 to handler, and the handler decrements
 * CURRENTDELAYTIME on the main thread and restores t_obtain_code at zero. The register button runs
 * registerRun, whose reply arrives as message 2 and finishes the screen on success. A failure in
 * either worker arrives as message 5 and shows a network toast.
 */
package com.torviria.russia.ui.register;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.CodeResponse;
import com.torviria.russia.bean.UserResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.util.manager.ActivityTaskManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends TitleActivity {
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.t_obtain_code)
    TextView t_obtain_code;
    @Bind(R.id.et_pwd)
    EditText et_pwd;

    @Bind(R.id.tv_country_code)
    TextView tvCountryCode;

    /**
     * Countdown length in seconds, since the task fires once every 1000 ms.
     */
    private final int DELAYTIME = 60;
    /**
     * Seconds left. Only startTime and the handler change it, both on the main thread, never the
     * Timer thread.
     */
    private int CURRENTDELAYTIME;

    /**
     * task holds the running countdown so that cancelTime can stop it. timer is created in
     * onCreate and runs each scheduled task on its single background thread.
     */
    private TimerTask task;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ActivityTaskManager.getInstance().putActivity(this);
        timer = new Timer();
        ButterKnife.bind(this);
        initBack();
        initTitle(getString(R.string.PhoneRegistration));
        // The dialog is created once here, so the click handlers can show it directly.
        initProgressDialog();
    }

    @OnClick({R.id.tv_country_code, R.id.btn_register, R.id.t_obtain_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_country_code:
                initPop(view, tvCountryCode);
                break;

            case R.id.btn_register:
                // Validation checks trimmed lengths only: the phone needs at least 10 characters,
                // and the code and password at least one each. The first check that fails shows
                // its toast and returns.
                if (et_phone.getText().toString().trim().length() < 10) {
                    UIHelper.showToast(this, R.string.NotFormattedCorrectly);
                    return;
                }
                if (et_code.getText().toString().trim().length() < 1) {
                    UIHelper.showToast(this, R.string.PleaseEnterYourVerificationCode);
                    return;
                }
                if (et_pwd.getText().toString().trim().length() < 1) {
                    UIHelper.showToast(this, R.string.PleaseEnterYourPassword);
                    return;
                }
                hideKeyboard();
                progress.show();
                progress.setMessage(getString(R.string.IsSubmitting));
                new Thread(registerRun).start();
                break;

            case R.id.t_obtain_code:
                // The code request is guarded by the same 10-character phone check.
                if (et_phone.getText().toString().trim().length() < 10) {
                    UIHelper.showToast(this, R.string.NotFormattedCorrectly);
                    return;
                }
                progress.show();
                progress.setMessage(getString(R.string.Sending));
                new Thread(codeRun).start();
                // The countdown and the disabled state start at once, before codeRun answers, and
                // a failed send does not undo them.
                startTime();
                t_obtain_code.setClickable(false);
                t_obtain_code.setTextColor(getResources().getColor(R.color.text_gray_color));
                // The label shows 60 straight away; the first tick, at delay 0, then changes it to
                // 59.
                t_obtain_code.setText(DELAYTIME + " " + getString(R.string.Recovery));
                break;
        }
    }

    /**
     * Called by the handler when the count reaches zero. Only the task is cancelled, so timer
     * stays usable for the next startTime.
     */
    private void cancelTime() {
        task.cancel();
        t_obtain_code.setClickable(true);
        t_obtain_code.setTextColor(getResources().getColor(R.color.orange_color));
        t_obtain_code.setText(getString(R.string.GetVerificationCode));
    }

    /**
     * Each call resets the count and schedules a new task. The button is made unclickable right
     * after, so no second task is scheduled until cancelTime re-enables it.
     */
    private void startTime() {
        CURRENTDELAYTIME = DELAYTIME;
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(25);
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Static, so the activity is reached only through the WeakReference, and a message is dropped
     * once that reference is cleared.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity activity = (RegisterActivity) reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 2:
                        progress.dismiss();
                        UserResponse userResponse = (UserResponse) msg.obj;
                        if (userResponse.isSuccess()) {
                            activity.finish();
                        } else {
                            UIHelper.showToast(activity, userResponse.getMsg());
                        }
                        break;

                    case 5:
                        if (progress != null && !activity.isFinishing()) {
                            progress.dismiss();
                        }
                        UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
                        break;

                    case 3:
                        progress.dismiss();
                        CodeResponse response = (CodeResponse) msg.obj;
                        if (response.isSuccess()) {
                            UIHelper.showToast(activity, R.string.VerificationCodeHasBeenSent);
                        } else {
                            activity.showErrorToast(response.getMsg());
                        }
                        break;

                    case 25:
                        // Trace from 60: ticks at 0 through 59 s move the label from 59 down to 0,
                        // and the tick at 60 s finds 0 and calls cancelTime.
                        if (activity.CURRENTDELAYTIME <= 0) {
                            activity.cancelTime();
                        } else {
                            activity.CURRENTDELAYTIME--;
                            activity.t_obtain_code.setText(activity.CURRENTDELAYTIME + " " + activity.getString(R.string.Recovery));
                        }
                        break;
                }
            }
        }
    }

    private MyHandler handler = new MyHandler(this);

    private Runnable registerRun = new Runnable() {
        private UserResponse response;

        @Override
        public void run() {
            response = null;
            try {
                Map<String, String> map = new HashMap<>();
                // The uid here is the trimmed phone alone, while codeRun puts tvCountryCode's text
                // in front of it.
                map.put("uid", et_phone.getText().toString().trim());
                map.put("code", et_code.getText().toString().trim());
                map.put("password", et_pwd.getText().toString().trim());
                map.put("regType", "1");
                String data = DataUtil.getData(map);
                String post = getPostRequst(data, "https://api.rental.example/applogin");
                response = JsonParser.getUserResponse(post);
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(2, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    private Runnable codeRun = new Runnable() {
        private CodeResponse response;

        @Override
        public void run() {
            response = null;
            try {
                Map<String, String> map = new HashMap<>();
                // uid is the country-code label's text followed by the trimmed number; a label
                // reading +1 and the number 5551234567 give +15551234567.
                map.put("uid", tvCountryCode.getText().toString() + et_phone.getText().toString().trim());
                String post = DataUtil.getData(map);
                response = JsonParser.getCodeResponse(getPostRequst(post, "https://api.rental.example/smscode"));
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(3, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown's Timer thread ends with the screen.
        timer.cancel();
    }
}
