/*
 * Runs the membership-card purchase screen. On create it shows a progress dialog and fetches the
 * card list on a background thread, then fills the grid when the result arrives. Tapping a card
 * records its price and type. Confirming posts a recharge order on another thread. Both threads
 * report back through one handler with codes 2 (card list), 3 (order response) and 5 (no
 * response). A successful order opens PayWebActivity with the form URL, order id and chosen card
 * type.
 */
package com.torviria.russia.ui.personal.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.CardInfo;
import com.torviria.russia.bean.CardInfoResponse;
import com.torviria.russia.bean.PayResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.ui.personal.money.adapter.GirdCardAdapter;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.util.manager.ActivityTaskManager;
import com.torviria.russia.widget.MyGridView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class CardDetailActivity extends TitleActivity {
    @Bind(R.id.grid_view)
    MyGridView gridView;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    private List<CardInfo> list;
    private GirdCardAdapter adapter;

    /**
     * Stays empty until a card is tapped; onClick treats empty as nothing chosen.
     */
    private String money = "";
    /**
     * Only forwarded to PayWebActivity after a successful order; it is not sent in the order
     * request.
     */
    private int cardType;
    /**
     * Created during construction on the activity's thread, so the background runnables deliver
     * their results to the UI thread through it.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        ActivityTaskManager.getInstance().putActivity(this);
        initTitle(getString(R.string.BuyMembershipCard));
        initBack();
        ButterKnife.bind(this);
        initProgressDialog();
        progress.show();
        // The grid gets no adapter until message 2 arrives with a successful response.
        new Thread(info).start();
    }

    private void initData() {
        // Called from the handler only after list has been set from the server response.
        adapter = new GirdCardAdapter(this, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setCheckItem(position);
                // The price becomes a string because it is sent as the total_price form value.
                money = list.get(position).getCardPrice() + "";
                cardType = list.get(position).getCardType();
            }
        });
    }

    @OnClick({R.id.btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // No card chosen yet (or no list): nothing to pay.
                if (money.isEmpty()) {
                    UIHelper.showToast(this, R.string.PleaseChooseOrEnterYourAmount);
                    return;
                }
                initProgressDialog();
                progress.show();
                progress.setMessage(getString(R.string.IsSubmitting));
                new Thread(pay).start();
                // Stays unclickable until message 5 or an unsuccessful order response re-enables
                // it.
                btnConfirm.setClickable(false);
                break;
        }
    }

    /**
     * Runs off the UI thread. Any exception during the request or parsing leaves response null,
     * which is reported as code 5.
     */
    private Runnable pay = () -> {
        PayResponse response = null;
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", getUser_2().getMobile());
            map.put("total_price", money);
            map.put("language", getLanguage());
            String data = DataUtil.getData(map);
            String url = "https://sys.bikeshare.example/m?xwl=ibike365/webapi/sberbankRegisterRechargeBalanceOrder";
            response = JsonParser.getPayResponse(getPostRequst(data, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != response) {
            handler.sendMessage(handler.obtainMessage(3, response));
        } else {
            handler.sendEmptyMessage(5);
        }
    };

    /**
     * A failed fetch sends code 5, which shows a network toast; the grid then stays empty.
     */
    private Runnable info = () -> {
        CardInfoResponse response = null;
        try {
            String url = "https://sys.bikeshare.example/getTimeCardListInfo";
            response = JsonParser.getCardInfoResponse(getGetRequst(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != response) {
            handler.sendMessage(handler.obtainMessage(2, response));
        } else {
            handler.sendEmptyMessage(5);
        }
    };

    private class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the handler skip its work once the activity has been
            // garbage-collected.
            CardDetailActivity activity = (CardDetailActivity) reference.get();
            if (activity != null) {
                if (progress != null && !activity.isFinishing()) {
                    progress.dismiss();
                }
                switch (msg.what) {
                    case 2:
                        CardInfoResponse response = (CardInfoResponse) msg.obj;
                        // An unsuccessful list response dismisses the dialog and shows nothing
                        // else.
                        if (response.isSuccess()) {
                            list = response.getData();
                            initData();
                        }
                        break;
                    case 3:
                        PayResponse payResponse = (PayResponse) msg.obj;
                        // On success the button is left unclickable, so returning to this screen
                        // does not allow a second order.
                        if (payResponse.isSuccess()) {
                            String url = payResponse.getData().getFormUrl();
                            Intent intent = new Intent(activity, PayWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", getString(R.string.FareCharge));
                            intent.putExtra("orderId", payResponse.getData().getOrderId());
                            intent.putExtra("cardType", cardType);
                            startActivity(intent);
                        } else {
                            btnConfirm.setClickable(true);
                        }
                        break;
                    case 5:
                        UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
                        btnConfirm.setClickable(true);
                        break;
                }
            }
        }
    }
}
