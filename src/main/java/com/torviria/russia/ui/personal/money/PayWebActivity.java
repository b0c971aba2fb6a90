package com.torviria.russia.ui.personal.money;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torviria.russia.R;
import com.torviria.russia.bean.BaseResponse;
import com.torviria.russia.ui.common.WebViewActivity;
import com.torviria.russia.ui.register.RechargeActivity;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.util.Url;
import com.torviria.russia.util.manager.ActivityTaskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The bank's payment form ("url" extra). After each page load it asks the state of the "orderId"
 * order: a success reply means paid and closes the payment screens, any other shows its message on
 * the right button, which asks again. A paid membership card ("cardType" extra) is then added to the
 * user, bought from the balance that the payment topped up.
 */
public class PayWebActivity extends WebViewActivity {

    private final Runnable stateRun = new Runnable() {
        @Override
        public void run() {
            BaseResponse response = null;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("orderId", String.valueOf(getIntent().getExtras().get("orderId")));
                response = JsonParser.getBaseResponse(getPostRequst(DataUtil.getData(map), Url.RECHARGE_STATE));
                if (response.isSuccess() && getIntent().hasExtra("cardType")) {
                    map.clear();
                    map.put("userId", getUser_2().getMobile());
                    map.put("cardType", String.valueOf(getIntent().getIntExtra("cardType", 0)));
                    response = JsonParser.getBaseResponse(getPostRequst(DataUtil.getData(map), Url.TIME_CARD));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final BaseResponse state = response;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showState(state);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                new Thread(stateRun).start();
            }
        });
    }

    private void showState(BaseResponse response) {
        if (response == null) {
            UIHelper.showToast(this, R.string.NetworkConnectionIsAbnormal);
        } else if (response.isSuccess()) {
            showErrorToast(response.getMsg());
            ActivityTaskManager.getInstance().removeActivity(RechargeActivity.class);
            ActivityTaskManager.getInstance().removeActivity(FareChargeActivity.class);
            ActivityTaskManager.getInstance().removeActivity(CardDetailActivity.class);
            finish();
        } else {
            initRightButton(response.getMsg(), new RightButtonListener() {
                @Override
                public void click() {
                    new Thread(stateRun).start();
                }
            });
        }
    }
}
