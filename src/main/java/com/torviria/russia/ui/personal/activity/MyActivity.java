/*
 * Runs the personal-center screen: it shows the cached user at once, then refreshes the profile
 * and the avatar on worker threads whose results come back through one Handler as message codes.
 * Message 3 redraws the user and registration progress, message 2 loads the avatar, and message 5
 * reports a network problem from either worker. onScrollChanged fades the title text and bar with
 * scroll distance, and onClick routes each tapped row to its screen or to logout. The profile
 * reload runs in onStart, so it repeats whenever the screen becomes visible again.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.BaseResponse;
import com.torviria.russia.bean.User;
import com.torviria.russia.bean.UserResponse;
import com.torviria.russia.ui.common.BaseActivity;
import com.torviria.russia.ui.personal.money.MyBagActivity;
import com.torviria.russia.ui.register.RechargeActivity;
import com.torviria.russia.util.AnimationUtil;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.PreferenceUtil;
import com.torviria.russia.util.StatusBarUtils;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.util.Utils;
import com.torviria.russia.util.manager.ActivityTaskManager;
import com.torviria.russia.widget.CircleTransform;
import com.torviria.russia.widget.ObservableScrollView;
import com.torviria.russia.widget.SureOrCancelDialog;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的页面
 */
public class MyActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {

    @Bind(R.id.title_layout)
    LinearLayout title_layout;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_person_head)
    ImageView iv_head;
    @Bind(R.id.iv_personal_isnews)
    ImageView iv_isnews;
    @Bind(R.id.bt_longin_credit)
    Button btn_credit;
    @Bind(R.id.tv_personal_phoneno)
    TextView tv_phoneNo;
    @Bind(R.id.tv_personal_total_distance)
    TextView tv_total_distance;
    @Bind(R.id.tv_personal_total_carbon)
    TextView tv_total_carbon;
    @Bind(R.id.tv_personal_sports)
    TextView tv_total_sports;
    @Bind(R.id.tv_credit_my_bag)
    TextView tv_balance;
    @Bind(R.id.scroll_view)
    ObservableScrollView scrollView;

    @Bind(R.id.ll_register)
    LinearLayout llRegister;
    @Bind(R.id.iv_cash_center)
    ImageView ivCashCenter;
    @Bind(R.id.iv_cash_out)
    ImageView ivCashOut;
    @Bind(R.id.iv_certificate_center)
    ImageView ivCertificateCenter;
    @Bind(R.id.iv_certificate_out)
    ImageView ivCertificateOut;
    @Bind(R.id.iv_register)
    ImageView ivRegister;

    /**
     * Pixel height of 180 dp, set in onCreate. onScrollChanged uses it and its integer half as the
     * fade thresholds.
     */
    private int height;

    /**
     * Empty until a successful avatar reply arrives; the head click passes whatever value it holds
     * at that moment.
     */
    private String avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.light_blue_color);
        setContentView(R.layout.activity_personal);
        // Registering here lets the logout path close this screen through closeAllActivity.
        ActivityTaskManager.getInstance().putActivity(this);
        ButterKnife.bind(this);
        height = dip2px(this, 180);
        scrollView.setScrollViewListener(this);
        // Cached user data fills the screen before the network reply, which calls initData again.
        if (getUser_2() != null) {
            initData(getUser_2());
        }
        // The default round avatar shows until the fetched one replaces it through message 2.
        Picasso.with(this)
                .load(R.mipmap.avatar_default_login)
                .transform(new CircleTransform())
                .into(iv_head);
        new Thread(avatar).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        new Thread(run).start();
    }

    /**
     * 刷新数据
     */
    private void initData(User user) {
        tv_phoneNo.setText(user.getRealName());
        tv_balance.setText(getString(R.string.CurrencySymbol) + String.valueOf(user.getAccountBalance()));
        // Having recharged and having PreferenceUtil.getCouponUsed() both mark the step complete. The wallet
        // click in onClick applies the same rule.
        if (user.isrecharge()) {
            ivCashCenter.setImageResource(R.mipmap.register_progress_complete_dot);
            ivCashOut.setVisibility(View.GONE);
            // Hiding the view does not stop a running scale animation, so it is cancelled
            // explicitly.
            if (ivCashOut.getAnimation() != null) {
                ivCashOut.getAnimation().cancel();
            }
            ivRegister.setImageResource(R.mipmap.register_progress_complete_dot);
        } else {
            if (PreferenceUtil.getCouponUsed()) {
                ivCashCenter.setImageResource(R.mipmap.register_progress_complete_dot);
                ivCashOut.setVisibility(View.GONE);
                if (ivCashOut.getAnimation() != null) {
                    ivCashOut.getAnimation().cancel();
                }
                ivRegister.setImageResource(R.mipmap.register_progress_complete_dot);
            } else {
                ivCashCenter.setImageResource(R.mipmap.register_progress_undergoing_dot_foreground);
                ivCashOut.setVisibility(View.VISIBLE);
                AnimationUtil.scaleAnimation(ivCashOut);
                ivRegister.setImageResource(R.mipmap.register_progress_next_dot);
            }
        }
    }

    private void initAvatar(String url) {
        // The load runs only when Utils.checkActivityNoValid returns false, so a reply that
        // arrives after the screen has gone draws nothing.
        if (!Utils.checkActivityNoValid(this)) {
            Picasso.with(this)
                    .load(url)
                    .transform(new CircleTransform())
                    .into(iv_head);

        }
    }

    @OnClick({R.id.iv_person_head, R.id.bt_longin_credit, R.id.rel_credit_my_bag, R.id.re_my_info, R.id.re_user_guide,
            R.id.re_setting, R.id.tv_exit, R.id.re_my_distance, R.id.iv_return, R.id.re_invite_fre, R.id.ll_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_person_head:  //点击头像
                Intent intent = new Intent(this, PersonalInfoActivity.class);
                intent.putExtra("avatar", avatarUrl);
                // Request code 1 is not checked on return: onActivityResult refetches the avatar
                // for any RESULT_OK.
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_longin_credit:  //我的信用
                nextIntent(MyCreditActivity.class);
                break;
            case R.id.rel_credit_my_bag:  //我的钱包
                if (getUser_2().isrecharge()) {
                    Intent intent_credit = new Intent(this, MyBagActivity.class);
                    startActivity(intent_credit);
                } else {
                    if (PreferenceUtil.getCouponUsed()) {
                        Intent intent_credit = new Intent(this, MyBagActivity.class);
                        startActivity(intent_credit);
                    } else {
                        Intent intent_recharge = new Intent(this, RechargeActivity.class);
                        startActivity(intent_recharge);
                    }
                }
                break;
            case R.id.re_my_distance:   //我的里程
                Intent intent_distance = new Intent(this, MyDistanceActivity.class);
                startActivity(intent_distance);
                break;
            case R.id.re_my_info:  //我的消息
                // The unread marker is hidden before the messages screen opens; only this tap
                // hides it.
                iv_isnews.setVisibility(View.INVISIBLE);
                Intent intent_info = new Intent(this, MyInfoActivity.class);
                startActivity(intent_info);
                break;
            case R.id.re_user_guide: //用户须知
                nextIntent(OtherQuestionsActivity.class);
                break;
            case R.id.re_setting: //关于设置
                nextIntent(MySettingActivity.class);
                break;
            case R.id.tv_exit://退出登录
                SureOrCancelDialog logoutDialog = new SureOrCancelDialog(this, getString(R.string.WhetherToLogOut), new SureOrCancelDialog.SureButtonClick() {
                    @Override
                    public void onSureButtonClick() {
                        // The dialog runs this only on confirm. User data is cleared, every
                        // registered activity is closed, and then stored preferences are cleared.
                        getMyApplication().getMyUserManager().clean();
                        ActivityTaskManager.getInstance().closeAllActivity();
                        PreferenceUtil.clear();
                    }
                });
                logoutDialog.show();
                break;

            case R.id.iv_return:
                this.finish();
                break;
        }
    }


    public void nextIntent(Class type) {
        Intent intent = new Intent(this, type);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            new Thread(avatar).start();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The title text fades out over the first half of height and back in over the second,
        // switching from the app name to the personal-center title at the midpoint. With height
        // 540, y = 135 gives scale (270 - 135) / 270 = 0.5 and alpha 127 on the app name. y = 405
        // gives (405 - 270) / 270 = 0.5 and alpha 127 on the new title.
        if (y <= 0) {   //设置标题的文字颜色
            tv_title.setTextColor(Color.argb(255, 254, 254, 254));
            tv_title.setText(R.string.app_name);
        } else if (y > 0 && y <= height / 2) { //滑动到banner下面设置普通颜色
            float scale = (float) (height / 2 - y) / (height / 2);
            float alpha = (255 * scale);
            tv_title.setText(R.string.app_name);
            tv_title.setTextColor(Color.argb((int) alpha, 254, 254, 254));
        } else if (y > height / 2 && y < height) {
            float scale = (float) (y - height / 2) / (height / 2);
            float alpha = (255 * scale);
            tv_title.setTextColor(Color.argb((int) alpha, 254, 254, 254));
            tv_title.setText(R.string.PersonalCenter);
        } else {
            tv_title.setTextColor(Color.argb(255, 254, 254, 254));
            tv_title.setText(R.string.PersonalCenter);
        }
        if (y <= 0) {   //设置标题的背景颜色
            title_layout.setBackgroundColor(Color.argb(0, 152, 200, 232));
        } else if (y > 0 && y < height) { //滑动到banner下面设置普通颜色
            // The bar background's alpha grows linearly to full at height. With height 540, y =
            // 270 gives 270 / 540 = 0.5 and alpha 127.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            // 只是layout背景透明
            title_layout.setBackgroundColor(Color.argb((int) alpha, 152, 200, 232));
        } else {
            title_layout.setBackgroundColor(Color.argb(255, 152, 200, 232));
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views even though the senders are worker threads.
     */
    private MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            // handleMessage acts only while this reference still returns the activity.
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            MyActivity activity = (MyActivity) reference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Code 2 carries a BaseResponse from the avatar worker and code 3 a
                    // UserResponse from the profile worker. A reply whose isSuccess is false is
                    // dropped with no message to the user.
                    case 2:
                        BaseResponse response = (BaseResponse) msg.obj;
                        if (response.isSuccess()) {
                            // The reply's message is a path appended to the service host. The full
                            // URL is both drawn and saved through PreferenceUtil.setAvatar.
                            avatarUrl = "https://bikeshare.example" + response.getMsg();
                            initAvatar(avatarUrl);
                            PreferenceUtil.setAvatar(avatarUrl);
                        }
                        break;
                    case 3:
                        UserResponse userResponse = (UserResponse) msg.obj;
                        if (userResponse.isSuccess()) {
                            // The registration-progress row shows only after a successful profile
                            // load and is hidden again by code 5.
                            llRegister.setVisibility(View.VISIBLE);
                            User user = userResponse.getData();
                            initData(user);
                            // The fresh user is handed to the user manager after the screen is
                            // redrawn.
                            getMyApplication().getMyUserManager().storeUserInfo(user);
                        }
                        break;
                    case 5:
                        // Code 5 comes from either worker, so an avatar problem also hides the
                        // registration row.
                        llRegister.setVisibility(View.GONE);
                        UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
                        break;
                }
            }
        }
    }

    private Runnable run = new Runnable() {
        // Kept in the Runnable and reset to null at the start of each run. An exception therefore
        // leaves it null and yields code 5 instead of resending an earlier reply.
        private UserResponse response;

        @Override
        public void run() {
            response = null;
            try {
                Map<String, String> data = new HashMap<>();
                data.put("uid", getUser_2().getMobile());
                // A random number is added so each request body differs, even for the same uid.
                data.put("random", "" + Math.random());
                response = JsonParser.getUserResponse(getPostRequst(DataUtil.getData(data),
                        "https://bikeshare.example/loaduserinfo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A reply that parses but is unsuccessful still goes out as code 3; only a null
            // response becomes code 5.
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(3, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    //加载头像
    private Runnable avatar = new Runnable() {
        // Same pattern as run: the field is reset on each run, any non-null reply is sent as code
        // 2, and code 5 is sent when nothing came back.
        private BaseResponse response;

        @Override
        public void run() {
            response = null;
            try {
                Map<String, String> data = new HashMap<>();
                data.put("uid", getUser_2().getMobile());
                response = JsonParser.getBaseResponse(getPostRequst(DataUtil.getData(data),
                        "https://bikeshare.example/loadHeadPhoto"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(2, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
}
