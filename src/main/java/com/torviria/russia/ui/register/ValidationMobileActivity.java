/*
 * Runs the password-reset screen: the user asks for an SMS code for a phone number, then submits
 * the phone, the code and a new password. onClick checks the input on the UI thread and starts a
 * new Thread running codeRun or authRun. Each runnable posts its parsed reply, or message 5 when
 * nothing was parsed, to MyHandler, which updates the views on the main thread. A successful code
 * request starts a countdown: a TimerTask sends message 25 every second and the handler counts
 * CURRENTDELAYTIME down, relabelling the button until cancelTime re-enables it. The Timer lives
 * from onCreate to onDestroy.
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
import com.torviria.russia.bean.User;
import com.torviria.russia.bean.UserResponse;
import com.torviria.russia.ui.common.BaseActivity;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.util.manager.ActivityTaskManager;
import com.torviria.russia.widget.ClearEditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ValidationMobileActivity extends TitleActivity {
    @Bind(R.id.et_phone)
    EditText et_phone;//手机号码
    @Bind(R.id.et_code)
    EditText et_code;//输入的验证码
    @Bind(R.id.t_obtain_code)
    TextView t_obtain_code;
    @Bind(R.id.et_password)
    ClearEditText etPassword;
    @Bind(R.id.et_repeat)
    ClearEditText etRepeat;
    @Bind(R.id.tv_country_code)
    TextView tvCountryCode;
    /**
     * One Timer per screen. Each successful code request schedules a fresh task on it, and
     * cancelTime stops only that task, so the Timer can be reused for the next request.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left on the countdown; startTime resets it to DELAYTIME, and after that only message
     * 25 changes it.
     */
    private int CURRENTDELAYTIME;
    private final int DELAYTIME = 60;
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation_mobile);
        ActivityTaskManager.getInstance().putActivity(this);
        ButterKnife.bind(this);
        initBack();
        initTitle(getString(R.string.ForgetPassword));
        timer = new Timer();

    }

    @OnClick({R.id.tv_country_code, R.id.btn_register, R.id.t_obtain_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_country_code:
                initPop(view, tvCountryCode);
                break;
            case R.id.btn_register:
                // Checks run in order and only the first failure is shown. A phone whose trimmed
                // text has fewer than 10 characters, such as a nine-digit number, is rejected;
                // there is no upper limit and no digit check.
                if (et_phone.getText().toString().trim().length() < 10) {
                    UIHelper.showToast(this, R.string.NotFormattedCorrectly);
                } else if (et_code.getText().toString().trim().length() < 1) {
                    UIHelper.showToast(this, R.string.PleaseEnterYourVerificationCode);
                } else if (etPassword.getText().toString().trim().length() < 1) {
                    UIHelper.showToast(this, R.string.PleaseEnterYourPassword);
                } else if (etRepeat.getText().toString().trim().length() < 1) {
                    UIHelper.showToast(this, R.string.PleaseRepeatYourPassword);
                } else if (!etRepeat.getText().toString().trim().equals(etPassword.getText().toString().trim())) {
                    UIHelper.showToast(this, R.string.ThePasswordEnteredTwiceIsInconsistent);
                } else {
                    hideKeyboard();
                    // The progress dialog shown here is dismissed by the handler's case 2, 3 or 5,
                    // whichever arrives.
                    initProgressDialog();
                    progress.show();
                    progress.setMessage(getString(R.string.IsSubmitting));
                    new Thread(authRun).start();
                }
                break;
            case R.id.t_obtain_code:
                if (et_phone.getText().toString().trim().length() < 10) {
                    UIHelper.showToast(this, R.string.NotFormattedCorrectly);
                } else {
                    initProgressDialog();
                    progress.show();
                    progress.setMessage(getString(R.string.Sending));
                    new Thread(codeRun).start();
                }
                break;
        }
    }

    /**
     * Stops the running countdown task and restores the button's clickable state, colour and
     * label. It is called only from the tick that finds CURRENTDELAYTIME at zero, after startTime
     * has set task.
     */
    private void cancelTime() {
        task.cancel();
        t_obtain_code.setClickable(true);
        t_obtain_code.setTextColor(getResources().getColor(R.color.orange_color));
        t_obtain_code.setText(getString(R.string.GetVerificationCode));
    }

    private void startTime() {
        // Trace with DELAYTIME 60: the first tick fires at once and shows 59, the 60th tick shows
        // 0 about 59 seconds in, and the 61st, at about 60 seconds, calls cancelTime.
        CURRENTDELAYTIME = DELAYTIME;
        task = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only posts tick code 25 and
                // leaves all view changes to the handler.
                handler.sendEmptyMessage(25);
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Static and holding the screen through a WeakReference, so queued messages do not keep a
     * destroyed activity alive; a message that arrives after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final ValidationMobileActivity activity = (ValidationMobileActivity) reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 2: // password reset result
                        // progress is a static dialog from BaseActivity, so it is checked for null
                        // and left alone once the screen is finishing.
                        if (progress != null && !activity.isFinishing()) {
                            progress.dismiss();
                        }
                        UserResponse userResponse = (UserResponse) msg.obj;
                        // On success the returned User is stored through the application's user
                        // manager and the screen closes; otherwise the server's message is shown.
                        if (userResponse.isSuccess()) {
                            User user = userResponse.getData();
                            activity.getMyApplication().getMyUserManager().storeUserInfo(user);
                            activity.finish();
                        } else {
                            activity.showErrorToast(userResponse.getMsg());
                        }
                        break;
                    case 3: // verification code request result
                        if (progress != null && !activity.isFinishing()) {
                            progress.dismiss();
                        }
                        CodeResponse codeResponse = (CodeResponse) msg.obj;
                        if (codeResponse.isSuccess()) {
                            UIHelper.showToast(activity, R.string.VerificationCodeHasBeenSent);
                            // A reply that comes after the screen is gone finds its Timer cancelled.
                            if (!activity.isDestroyed()) activity.startTime();
                            // The button is disabled while the countdown runs, so no second code
                            // can be requested.
                            activity.t_obtain_code.setClickable(false);
                            activity.t_obtain_code.setTextColor(activity.getResources().getColor(R.color.text_gray_color));
                            // The label shows the full 60 at once; the first tick message is
                            // queued behind this handler call and then replaces it with 59.
                            activity.t_obtain_code.setText(activity.DELAYTIME + activity.getString(R.string.Recovery));
                        } else {
                            activity.showErrorToast(codeResponse.getMsg());
                        }
                        break;
                    case 25: // countdown tick
                        if (activity.CURRENTDELAYTIME <= 0) {
                            activity.cancelTime();
                        } else {
                            activity.CURRENTDELAYTIME--;
                            activity.t_obtain_code.setText(activity.CURRENTDELAYTIME + activity.getString(R.string.Recovery));
                        }
                        break;
                    // Sent by either runnable when no reply was parsed, whether the request threw
                    // or the parser returned null.
                    case 5: // network failure
                        if (progress != null && !activity.isFinishing()) {
                            progress.dismiss();
                        }
                        UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
                        break;
                }
            }
        }
    }

    {
        // The instance initializer runs at construction, before onCreate, so the handler exists
        // before any click or tick.
        handler = new MyHandler(this);
    }

    /**
     * Requests an SMS code. The uid is the country-code label text joined directly to the trimmed
     * phone, with no separator.
     */
    private Runnable codeRun = new Runnable() {
        private CodeResponse response;

        @Override
        public void run() {
            // The same Runnable instance is reused on every click, so the field is cleared here to
            // keep an earlier reply from being reported again after a failure.
            response = null;
            try {
                Map<String, String> data = new HashMap<>();
                data.put("uid", tvCountryCode.getText().toString() + et_phone.getText().toString().trim());
                data.put("codeType", "2");
                String postStr = DataUtil.getData(data);
                String pathUrl = "https://api.example/smscode";
                String responseStr = getPostRequst(postStr, pathUrl);
                response = JsonParser.getCodeResponse(responseStr);
            } catch (Exception e) {
                BaseActivity.progress.dismiss();
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(3,
                        response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    /**
     * Submits the reset. Unlike codeRun, the uid here is the trimmed phone alone, without the
     * country-code label.
     */
    private Runnable authRun = new Runnable() {
        private UserResponse response;

        @Override
        public void run() {
            response = null;
            try {
                Map<String, String> data = new HashMap<>();
                data.put("uid", et_phone.getText().toString().trim());
                data.put("code", et_code.getText().toString().trim());
                data.put("resetpwd",etPassword.getText().toString().trim());
                String postStr = DataUtil.getData(data);
                String pathUrl = "https://api.example/updatePassword";
                String responseStr = getPostRequst(postStr, pathUrl);
                response = JsonParser.getUserResponse(responseStr);
            } catch (Exception e) {
                BaseActivity.progress.dismiss();
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(2,
                        response));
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
