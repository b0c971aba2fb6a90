/*
 * Runs the balance top-up screen. The amount comes either from a preset grid of four values or
 * from a free-text field. Choosing one of the two clears the other, and the charge button is
 * enabled only while an amount is set. Charging posts an order on a background thread, whose
 * result comes back through a handler as code 3 (response) or 5 (no response). A successful order
 * opens PayWebActivity with the form URL and order id.
 */
package com.torviria.russia.ui.personal.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.PayResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.ui.common.WebViewActivity;
import com.torviria.russia.ui.personal.adapter.GirdRechargeAdapter;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.util.manager.ActivityTaskManager;
import com.torviria.russia.widget.MyGridView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;

public class FareChargeActivity extends TitleActivity {
    @Bind(R.id.et_ammount)
    EditText etAmmount;
    @Bind(R.id.grid_view)
    MyGridView gridView;
    @Bind(R.id.btn_charge)
    TextView btnCharge;

    private GirdRechargeAdapter adapter;
    /**
     * Preset values shown in the grid; a tapped index is copied straight into money.
     */
    private String[] ammounts = {"10", "20", "50", "100"};

    private String money = "";
    /**
     * Index of the chosen preset, or -1 when none is chosen or a typed amount took over.
     */
    private int current = -1;
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_charge);
        ActivityTaskManager.getInstance().putActivity(this);
        initTitle(getString(R.string.FareCharge));
        initBack();
        ButterKnife.bind(this);
        hideKeyboard();
        initData();
    }

    private void initData() {
        adapter = new GirdRechargeAdapter(this, Arrays.asList(ammounts));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setCheckItem(position);
                // Clearing the field fires onTextChanged with empty text. If current is still -1,
                // that wipes money and disables the button, so the lines that follow must run
                // after this call to restore them.
                etAmmount.setText("");
                money = ammounts[position];
                btnCharge.setBackgroundResource(R.color.yellow_color);
                btnCharge.setClickable(true);
                // Set last so that the text change triggered above still sees the old index.
                current = position;
            }
        });
        etAmmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typed text cancels the preset choice. For example, typing "35" unchecks the
                // grid and sets money to "35".
                if (s.length() > 0) {
                    current = -1;
                    adapter.setCheckItem(current);
                    money = s.toString().trim();
                    btnCharge.setBackgroundResource(R.color.yellow_color);
                    btnCharge.setClickable(true);
                } else if (current == -1) {
                    money = "";
                    btnCharge.setBackgroundResource(R.color.light_background_color);
                    btnCharge.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.btn_charge, R.id.tv_recharge_agreement})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_charge:
                // Blocks charging only when there is no text and no preset. Whitespace-only text
                // is also refused, since it trims to length 0.
                if (etAmmount.getText().toString().trim().length() < 1 && current == -1) {
                    UIHelper.showToast(this, R.string.PleaseChooseOrEnterYourAmount);
                    return;
                }
                initProgressDialog();
                progress.show();
                progress.setMessage(getString(R.string.IsSubmitting));
                new Thread(pay).start();
                // Re-enabled by the handler as soon as any result message arrives.
                btnCharge.setClickable(false);
                break;
            case R.id.tv_recharge_agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.RechargeAgreement));
                // The agreement page path includes the current language, so each language loads
                // its own page.
                String url = "https://sys.bikeshare.example/html_" + getLanguage() + "/charge_agreement.html";
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the current money value as total_price from a background thread. An exception leaves
     * response null and yields code 5.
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

    private class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            FareChargeActivity activity = (FareChargeActivity) reference.get();
            if (activity != null) {
                if (progress != null && !activity.isFinishing()) {
                    progress.dismiss();
                }
                // The button is re-enabled before the switch, so it is clickable again after a
                // successful order as well as after a failed one.
                btnCharge.setClickable(true);
                switch (msg.what) {
                    case 3:
                        PayResponse payResponse = (PayResponse) msg.obj;
                        if (payResponse.isSuccess()) {
                            String url = payResponse.getData().getFormUrl();
                            Intent intent = new Intent(activity, PayWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", getString(R.string.FareCharge));
                            intent.putExtra("orderId", payResponse.getData().getOrderId());
                            // Unlike the card purchase flow, no card type is passed to the payment
                            // page.
                            startActivity(intent);
                        }
                        break;
                    case 5:
                        UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
                        break;
                }
            }
        }
    }
}
