/*
 * Shows the user's deposit amount and starts a deposit payment whose form URL opens in
 * PayWebActivity. onCreate starts two background workers: run loads the project detail that fills
 * tvCash, and info loads the time-card list that decides whether the coupon row shows. Clicks
 * toggle two check icons, start the payment worker, or ask for a coupon card. Each worker makes a
 * blocking request on a new thread and posts its parsed reply to handler under a numeric what
 * code, or code 5 when nothing was parsed. MyHandler then updates the views on the main thread,
 * and a successful coupon add chains into a card-status query.
 */
package com.torviria.russia.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.BaseResponse;
import com.torviria.russia.bean.CardInfo;
import com.torviria.russia.bean.CardInfoResponse;
import com.torviria.russia.bean.CardResponse;
import com.torviria.russia.bean.PayResponse;
import com.torviria.russia.bean.ProjectDetailResponse;
import com.torviria.russia.ui.common.BaseActivity;
import com.torviria.russia.ui.personal.money.MyBagActivity;
import com.torviria.russia.ui.personal.money.PayWebActivity;
import com.torviria.russia.util.AnimationUtil;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.PreferenceUtil;
import com.torviria.russia.util.StatusBarUtils;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.util.manager.ActivityTaskManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields from the layout, so code that reads them has
     * to run after that call.
     */
    @Bind(R.id.tv_cash)
    TextView tvCash;
    /**
     * tvSubmit's clickable flag is cleared while a payment request is in flight and set again by
     * MyHandler.
     */
    @Bind(R.id.tv_submit)
    LinearLayout tvSubmit;
    @Bind(R.id.iv_cash_out)
    ImageView ivCashOut;
    @Bind(R.id.iv_mc)
    ImageView ivMc;
    @Bind(R.id.iv_visa)
    ImageView ivVisa;
    @Bind(R.id.title)
    TextView tvTitle;
    @Bind(R.id.ll_coupon)
    LinearLayout llCoupon;
    @Bind(R.id.iv_coupon)
    ImageView ivCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.yellow_color);
        setContentView(R.layout.activity_recharge);
        ActivityTaskManager.getInstance().putActivity(this);
        // Binding has to follow setContentView, because every bound id must exist in the inflated
        // layout.
        ButterKnife.bind(this);
        // Project details are fetched only when a user is set. Every worker below calls getUser_2(),
        // so a null user throws inside its try and ends as the code-5 network toast.
        if (getUser_2() != null){
            new Thread(run).start();
            new Thread(info).start();
        }
        AnimationUtil.scaleAnimation(ivCashOut);
        tvTitle.setText(R.string.ChargeTheCharge);
    }

    @OnClick({R.id.rl_mc, R.id.rl_visa, R.id.tv_submit, R.id.iv_coupon, R.id.back})
    public void onClick(View view){
        // Each id listed in @OnClick has a case here; any other view id does nothing.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            // rl_mc and rl_visa act as a two-way choice: each checks its own icon and unchecks the
            // other. The choice is only visual, because pay sends no field for it.
            case R.id.rl_mc:
                ivMc.setImageResource(R.mipmap.icon_checked);
                ivVisa.setImageResource(R.mipmap.icon_unchecked);
                break;

            case R.id.rl_visa:
                ivMc.setImageResource(R.mipmap.icon_unchecked);
                ivVisa.setImageResource(R.mipmap.icon_checked);
                break;

            // tvSubmit is disabled right after the worker starts, which blocks a second tap.
            // MyHandler makes it clickable again on every message it receives.
            case R.id.tv_submit://提交
                initProgressDialog();
                progress.show();
                progress.setMessage(getString(R.string.IsSubmitting));
                // pay reads tvCash's current text, normally the deposit set by run, and sends it
                // as the amount.
                new Thread(pay).start();
                tvSubmit.setClickable(false);
                break;

            // ivCoupon stays unclickable until the next message reaches MyHandler.
            case R.id.iv_coupon:
                initProgressDialog();
                progress.show();
                progress.setMessage(getString(R.string.IsSubmitting));
                new Thread(addCoupon).start();
                ivCoupon.setClickable(false);
                break;
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity's fields are set up, so it
     * runs on the main thread and every view change happens there. Workers post what codes 2
     * (project detail), 3 (payment), 5 (failure), 6 (card list), 25 (coupon added) and 1013 (card
     * status).
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the weak reference is cleared, the message is dropped with no UI work.
            RechargeActivity activity = (RechargeActivity) reference.get();
            if (activity != null) {
                // Both buttons are re-enabled before the switch, so any message unlocks them,
                // including the replies to the two workers started in onCreate.
                activity.tvSubmit.setClickable(true);
                activity.ivCoupon.setClickable(true);
                switch (msg.what) {

                    case 2:
                        ProjectDetailResponse response = (ProjectDetailResponse) msg.obj;
                        if (response.isSuccess()) {
                            // Concatenating with "" turns the deposit into text, so setText shows
                            // the value itself.
                            activity.tvCash.setText(response.getData().getAccountDeposit()+"");
                        } else {
                            activity.showErrorToast(response.getMsg());
                        }
                        break;

                    case 5:
                        // Code 5 can come from any worker, including the two started in onCreate
                        // before any dialog is shown, so the dismissal is guarded.
                        if (progress != null && ! activity.isFinishing()) {
                            progress.dismiss();
                        }
                        UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
                        break;

                    case 3:
                        if (progress != null && ! activity.isFinishing()) {
                            progress.dismiss();
                        }
                        // On success the form URL, the screen title and the order id go to
                        // PayWebActivity as the extras url, title and orderId. This screen stays
                        // open underneath.
                        PayResponse payResponse = (PayResponse) msg.obj;
                        if (payResponse.isSuccess()) {
                            String webUrl = payResponse.getData().getFormUrl();
                            Intent intent = new Intent(activity,PayWebActivity.class);
                            intent.putExtra("url",webUrl);
                            intent.putExtra("title",activity.getString(R.string.ChargeTheCharge));
                            intent.putExtra("orderId",payResponse.getData().getOrderId());
                            startActivity(intent);
                        } else {
                            activity.tvSubmit.setClickable(true);
                            activity.showErrorToast(payResponse.getMsg());
                        }
                        break;

                    case 25:
                        if (progress != null && ! activity.isFinishing()) {
                            progress.dismiss();
                        }
                        BaseResponse baseResponse = (BaseResponse) msg.obj;
                        // Only a successful add starts the card-status worker. A failed add posts
                        // no further work, and ivCoupon has already been made clickable again.
                        if (baseResponse.isSuccess()) {
                            new Thread(card).start();
                        }
                        break;

                    case 6:
                        CardInfoResponse cardInfoResponse = (CardInfoResponse) msg.obj;
                        if (cardInfoResponse.isSuccess()) {
                            List<CardInfo> list = cardInfoResponse.getData();
                            // Worked example: card types [3, 5, 5] give index 2, while [5, 3] give
                            // index 0, the same as having no coupon.
                            if (list != null && list.size() > 0) {
                                // index of the last card of type 5 (coupon), 0 if none
                                int couponIndex = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getCardType() == 5) {
                                        couponIndex = i;
                                    }
                                }
                                // The row becomes visible only when the chosen card has isExpire
                                // "1" and its index is not 0. For "1" at index 0 the row keeps its
                                // current visibility, and any other isExpire value hides it.
                                if ("1".equals(list.get(couponIndex).getIsExpire())) {
                                    if (couponIndex != 0) {
                                        activity.llCoupon.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    activity.llCoupon.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;

                    case 1013:
                        CardResponse cardResponse = (CardResponse) msg.obj;
                        if (cardResponse.isSuccess()) {
                            // Card type arrives here as a string. The coupon flag is set only for
                            // "5", but MyBagActivity opens for any successful status. A failed
                            // status clears the flag.
                            if ("5".equals(cardResponse.getData().getCardType())) {//是优惠劵
                                PreferenceUtil.setCouponUsed(true);
                            }
                            Intent intent = new Intent(activity,MyBagActivity.class);
                            activity.startActivity(intent);
                        } else {
                            PreferenceUtil.setCouponUsed(false);
                        }
                        break;
                }
            }
        }
    }

    /**
     * The handler is created while the activity object is being set up, before any worker runs.
     * The workers reach it only when their run methods post.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Every worker follows the same steps: build a parameter map, encode it with DataUtil.getData,
     * make a blocking request, parse it with JsonParser, then post the parsed object or code 5.
     * Any exception inside the try leaves response null, so it ends as code 5.
     */
    private Runnable pay = new Runnable() {
        @Override
        public void run() {
            PayResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<>();
                // The user's mobile number is the uid, and deposit_price is tvCash's text exactly
                // as shown, with no parsing or range check.
                map.put("uid", getUser_2().getMobile());
                map.put("deposit_price", tvCash.getText().toString());
                map.put("language", getLanguage());
                String json = DataUtil.getData(map);
                String post = getPostRequst(json, "https://api.rental.example/m?xwl=ibike365/webapi/sberbankRegisterSecurityDepositOrder");
                response = JsonParser.getPayResponse(post);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(3, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    /**
     * The project id is appended to "" so it is sent as a string; a parsed reply goes to the
     * handler as code 2, where it fills tvCash.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            ProjectDetailResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", getUser_2().getProjectId() + "");
                String json = DataUtil.getData(map);
                response = JsonParser.getProjectDetailResponse(getPostRequst(json, "https://api.rental.example/getProjectDetail"));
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

    /**
     * The fixed cardType "5" is the same coupon type that the code 6 and code 1013 handlers test
     * for.
     */
    private Runnable addCoupon = new Runnable() {
        @Override
        public void run() {
            BaseResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", getUser_2().getMobile());
                map.put("cardType", "5");
                String json = DataUtil.getData(map);
                response = JsonParser.getBaseResponse(getPostRequst(json, "https://api.rental.example/addTimeCard"));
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
     * This worker sends a GET with no parameters and posts the parsed list as code 6.
     */
    private Runnable info = new Runnable() {
        @Override
        public void run() {
            CardInfoResponse response = null;
            try {
                response = JsonParser.getCardInfoResponse(getGetRequst("https://api.rental.example/getTimeCardListInfo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(6, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    /**
     * Started only after a successful coupon add (code 25). response is a field of this Runnable,
     * reset to null at the start of each run, so one run's result is not posted by the next.
     */
    private Runnable card = new Runnable() {
        private CardResponse response;
        @Override
        public void run() {
            response = null;
            try {
                Map<String,String> map = new HashMap<>();
                map.put("userId",getUser_2().getMobile());
                String json = DataUtil.getData(map);
                response = JsonParser.getCardResponse(getPostRequst(json,"https://api.rental.example/getTimeCardStatus"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(1013,response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
}
