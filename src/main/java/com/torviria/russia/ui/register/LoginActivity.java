/*
 * Runs the phone login screen: text watchers recolor the login and get-code buttons as the fields
 * fill, and onClick dispatches bound taps by view id. Code, login and card-status requests each
 * run on a new thread and report to MyHandler by message code: 1 countdown tick, 2 login result, 3
 * code result, 5 failure, 25 card status. Sending a code starts a countdown on the shared Timer
 * that keeps the get-code button disabled until cancelTime restores it. A successful login stores
 * the user and token, then either finishes at once or first checks card status to choose recharge.
 */
package com.torviria.russia.ui.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.CardResponse;
import com.torviria.russia.bean.CodeResponse;
import com.torviria.russia.bean.User;
import com.torviria.russia.bean.UserResponse;
import com.torviria.russia.ui.common.BaseActivity;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.ui.common.WebViewActivity;
import com.torviria.russia.ui.personal.activity.ProcessDescriptionActivity;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.PreferenceUtil;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.util.Utils;
import com.torviria.russia.util.manager.ActivityTaskManager;
import com.torviria.russia.widget.ClearEditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录界面
 */

public class LoginActivity extends TitleActivity {

    @Bind(R.id.tv_Login_comfirm)
    TextView login;
    @Bind(R.id.tv_login_get_code)
    TextView tv_get_code;
    @Bind(R.id.login_phone_name)
    ClearEditText phone_num;
    @Bind(R.id.login_edit_yanzheng)
    ClearEditText ed_put_code;
    @Bind(R.id.et_password)
    ClearEditText etPassword;
    @Bind(R.id.tv_country_code)
    TextView tvCountryCode;
    /**
     * Countdown task currently scheduled; replaced by each startTime call and cancelled by
     * cancelTime or onDestroy.
     */
    private TimerTask task;
    /**
     * Created in onCreate and cancelled in onDestroy; its tasks run on the timer's own thread,
     * which is why ticks are posted to handler instead of touching views directly.
     */
    private Timer timer;
    /**
     * True from sending a code until the countdown ends; while set, the phone watcher leaves the
     * get-code button grey.
     */
    private boolean isClick;
    /**
     * Countdown length in ticks; with the 1000 ms period in startTime this is about one minute.
     */
    private final int DELAYTIME = 60;
    /**
     * Ticks left in the running countdown, reset to DELAYTIME by startTime and lowered only by
     * message 1 in the handler.
     */
    private int CURRENTDELAYTIME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initBack();
        initTitle(getString(R.string.LogInWithPhone));
        // Binding must follow setContentView, which inflates the views it looks up, and precede
        // initListener, which attaches watchers to the bound fields.
        ButterKnife.bind(this);
        // The timer must exist before checkPhoneAndGetCode can call startTime.
        timer = new Timer();
        initListener();
    }

    private void initListener() {
        ed_put_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Login turns yellow only when the code has at least 3 characters and the trimmed
                // phone at least 10, e.g. code "12" with a 10-digit phone stays grey; this is
                // recomputed only on code edits, so changing the phone alone leaves the login
                // color as it was.
                if (s.length() >= 3 && phone_num.getText().toString().trim().length() >= 10) {
                    login.setBackgroundResource(R.color.yellow_color);
                } else {
                    login.setBackgroundResource(R.color.background_color);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With 10 or more characters and no countdown running, the get-code button gets
                // yellow for both pressed and default states; shorter input, or any edit during a
                // countdown, sets the grey background.
                if (s.length() >= 10 && !isClick) {
                    GradientDrawable press = new GradientDrawable();
                    press.setColor(getResources().getColor(R.color.yellow_color));

                    GradientDrawable normal = new GradientDrawable();
                    normal.setColor(getResources().getColor(R.color.yellow_color));

                    StateListDrawable stateListDrawable = new StateListDrawable();
                    // StateListDrawable matches states in insertion order, so the pressed entry
                    // must come before the empty catch-all state set.
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, normal);
                    stateListDrawable.addState(new int[]{}, press);
                    tv_get_code.setBackgroundDrawable(stateListDrawable);

                } else {
                    tv_get_code.setBackgroundColor(getResources().getColor(R.color.background_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_country_code, R.id.tv_login_get_code, R.id.tv_rule, R.id.tv_Login_comfirm,
            R.id.btn_register, R.id.btn_forget})
    public void onClick(View view) {
        // Each case matches one id listed in @OnClick; any other id falls to default and does
        // nothing.
        switch (view.getId()) {
            //国家区号
            case R.id.tv_country_code:
                initPop(view, tvCountryCode);
                break;
            //获取验证码
            case R.id.tv_login_get_code:
                checkPhoneAndGetCode();
                break;
            //服务条款规章
            case R.id.tv_rule:
                Intent ruleIntent = new Intent(this, WebViewActivity.class);
                ruleIntent.putExtra("title", getString(R.string.TermsOfService));
                // Language zh opens the agreement page under the html_en path; any other language
                // code is inserted into the path as html_ followed by the code.
                if ("zh".equals(getLanguage())) {
                    ruleIntent.putExtra("url", "https://api.scooter-service.example/html_en/user_agreement.html");
                } else {
                    ruleIntent.putExtra("url", "https://api.scooter-service.example/" + "html_" +
                            getLanguage() + "/user_agreement.html");
                }

                startActivity(ruleIntent);
                break;
            //登陆
            case R.id.tv_Login_comfirm:
                doLogin();
                break;
            //注册用户
            case R.id.btn_register:
                // The country-code popup, if initPop has created it, is dismissed before the next
                // activity starts.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            //忘记密码
            case R.id.btn_forget:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent_f = new Intent(this, ValidationMobileActivity.class);
                startActivity(intent_f);
                break;
            default:
                break;
        }
    }

    //登陆
    private void doLogin() {
        // Checks run in order code, password, phone, and only the first failing one shows a toast;
        // the code and password are trimmed before checking, but the phone check uses the
        // untrimmed text.
        if (ed_put_code.getText().toString().trim().length() == 0) {
            UIHelper.showToast(this, getString(R.string.PleaseFillInTheVerificationCode));
        } else if (etPassword.getText().toString().trim().length() < 1) {
            UIHelper.showToast(LoginActivity.this, getString(R.string.PleaseEnterYourPassword));
        } else if (phone_num.getText().toString().length() == 0) {
            UIHelper.showToast(this, R.string.PleaseEnterYourPhoneNumber);
        } else {
            // The dialog stays up until MyHandler receives message 2 or 5 from loginRun.
            initProgressDialog();
            progress.show();
            progress.setMessage(getString(R.string.loggingIn));
            new Thread(loginRun).start();
        }
    }

    //检测手机号码并发送验证码
    private void checkPhoneAndGetCode() {
        // Uses the untrimmed length: 0 characters shows the enter-number toast, 1 to 9 the format
        // toast, and 10 or more sends the request.
        if (phone_num.getText().toString().length() == 0) {
            UIHelper.showToast(this, R.string.PleaseEnterYourPhoneNumber);
        } else if (phone_num.getText().toString().length() < 10) {
            UIHelper.showToast(this, R.string.NotFormattedCorrectly);
        } else {
            initProgressDialog();
            progress.show();
            progress.setMessage(getString(R.string.Sending));
            // The button is disabled, flagged and greyed before the request starts, so the
            // countdown runs whether or not sending succeeds; only cancelTime re-enables it.
            tv_get_code.setClickable(false);
            isClick = true;
            tv_get_code.setBackgroundResource(R.color.background_color);
            startTime();
            //获取验证码
            new Thread(codeRun).start();
        }
    }

    //取消倒计时
    private void cancelTime() {
        // Stops further ticks from the task scheduled in startTime; the Timer itself stays usable
        // for the next countdown.
        task.cancel();

        tv_get_code.setText(getString(R.string.GetVerificationCode));
        tv_get_code.setClickable(true);
        isClick = false;
        // The button turns yellow again only if the phone field still holds at least 10
        // characters; otherwise the phone watcher turns it yellow once the number is complete.
        if (phone_num.getText().toString().trim().length() >= 10) {
            tv_get_code.setBackgroundResource(R.color.yellow_color);
        } else {
            tv_get_code.setBackgroundResource(R.color.Login_comfirm);
        }
    }

    //开始倒计时
    private void startTime() {

        // Resetting the counter here lets every new countdown start from the full DELAYTIME.
        CURRENTDELAYTIME = DELAYTIME;
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // Initial delay 0 and period 1000 ms: the first tick shows 59 at once, the 60th shows 0,
        // and the 61st, about a minute in, calls cancelTime.
        timer.schedule(task, 0, 1000);
    }

    private Runnable codeRun = new Runnable() {
        private CodeResponse response;

        @Override
        public void run() {
            response = null;
            try {
                Map<String, String> params = new HashMap<>();
                // uid joins whatever text the country-code label shows directly to the trimmed
                // phone, with no separator; codeType is sent as 1.
                params.put("uid", tvCountryCode.getText().toString() + phone_num.getText().toString().trim());
                params.put("codeType", "1");
                response = JsonParser.getCodeResponse(getPostRequst(DataUtil.getData(params),
                        "https://api.scooter-service.example/smscode"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception leaves response null, so network and parse failures both become
            // message 5; a non-null response goes out as message 3 carrying the object.
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(3, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    //登陆请求
    private Runnable loginRun = new Runnable() {

        private UserResponse response;

        @Override
        public void run() {
            response = null;
            try {

                Map<String, String> params = new HashMap<>();
                // Unlike codeRun, uid here is the trimmed phone alone, without the country-code
                // label text.
                params.put("uid", phone_num.getText().toString().trim());
                params.put("code", ed_put_code.getText().toString().trim());
                params.put("password", etPassword.getText().toString().trim());
                response = JsonParser.getUserResponse(getPostRequst(DataUtil.getData(params),
                        "https://api.scooter-service.example/applogin"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posts message 2 with the parsed response, or 5 when the request or parsing threw.
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(2, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    //登录返回的是否绑定信息
    private Runnable card = new Runnable() {
        private CardResponse response;


        @Override
        public void run() {
            // Started only from message 2 after storeUserInfo and setToken; the result goes out as
            // message 25, or 5 on failure.
            response = null;
            try {
                Map<String, String> params = new HashMap<>();
                params.put("userId", getUser_2().getMobile());
                response = JsonParser.getCardResponse(getPostRequst(DataUtil.getData(params),
                        "https://api.scooter-service.example/getTimeCardStatus"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(25, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * The no-argument Handler constructor binds to the creating thread's looper; this field
     * initializer runs as the activity is constructed, so handleMessage runs on the main thread.
     */
    private MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {
        /**
         * Holds the activity weakly; once it has been collected, handleMessage ignores the
         * message.
         */
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = (LoginActivity) reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // A counter at 0 ends the countdown; otherwise it drops by one before
                        // display, so the label shows 59 down to 0 followed by the recovery text.
                        if (CURRENTDELAYTIME <= 0) {
                            cancelTime();
                        } else {
                            CURRENTDELAYTIME--;
                            tv_get_code.setText(CURRENTDELAYTIME + Utils.getSpace()
                                    + getString(R.string.Recovery));
                        }
                        break;
                    case 2:
                        // The dialog is dismissed only while the activity is not finishing.
                        if (progress != null && !activity.isFinishing()) {
                            progress.dismiss();
                        }
                        UserResponse response = (UserResponse) msg.obj;
                        if (response.isSuccess()) {
                            User user = response.getData();
                            activity.getMyApplication().getMyUserManager().storeUserInfo(user);
                            PreferenceUtil.setToken(response.getToken());
                            // A user without the recharge flag needs the card check before
                            // leaving; one with it finishes straight away.
                            if (!user.isrecharge()) {
                                new Thread(card).start();
                            } else {
                                toMap(activity);
                            }
                        } else {
                            // A failed login keeps the user on this screen and shows the server's
                            // message.
                            activity.showErrorToast(response.getMsg());
                        }
                        break;
                    case 3:
                        if (progress != null && !activity.isFinishing()) {
                            progress.dismiss();
                        }
                        CodeResponse codeResponse = (CodeResponse) msg.obj;
                        // Only success shows a toast; a failed send shows nothing and the
                        // countdown keeps running.
                        if (codeResponse.isSuccess()) {
                            UIHelper.showToast(activity, R.string.VerificationCodeHasBeenSent);
                        }
                        break;

                    case 5:
                        if (progress != null && !activity.isFinishing()) {
                            progress.dismiss();
                        }
                        UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
                        break;
                    case 25:
                        CardResponse cardResponse = (CardResponse) msg.obj;
                        if (cardResponse.isSuccess()) {
                            // Card type 5 goes to the map and records the coupon as used; any
                            // other type, or an unsuccessful response, opens recharge.
                            if ("5".equals(cardResponse.getData().getCardType())) {
                                toMap(activity);
                                PreferenceUtil.setCouponUsed(true);
                            } else {
                                toRecharge(activity);
                            }
                        } else {
                            toRecharge(activity);
                        }
                        break;
                }
            }
        }
    }

    //跳转充值
    private void toRecharge(LoginActivity activity) {
        // RechargeActivity is started before toMap finishes this activity.
        Intent intent2 = new Intent(activity, RechargeActivity.class);
        startActivity(intent2);
        toMap(activity);
    }

    //跳转地图
    private void toMap(LoginActivity activity) {
        // Finishes this activity and drops ProcessDescriptionActivity through ActivityTaskManager;
        // no map activity is started here.
        activity.finish();
        ActivityTaskManager.getInstance().removeActivity(ProcessDescriptionActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the task and the timer are cancelled and nulled so no tick is scheduled after the
        // activity is gone; Timer.cancel also ends the timer's thread.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
