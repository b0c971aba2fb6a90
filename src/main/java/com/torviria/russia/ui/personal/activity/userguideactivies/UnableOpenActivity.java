/*
 * Collects a bike code and a remark and posts them as a lock problem report, with no photo.
 * onActivityResult checks and shows a scanned or passed-in code, and submit refuses to run until
 * the code row is visible. A worker thread then posts the form, parses the reply and sends message
 * 3 or 5 to MyHandler. MyHandler dismisses the progress dialog on the main thread and toasts the
 * outcome, closing the screen on success.
 */
package com.torviria.russia.ui.personal.activity.userguideactivies;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.BaseResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.zxing.activity.CaptureActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UnableOpenActivity extends TitleActivity {

    @Bind(R.id.tv_scan)
    TextView tvScan;
    @Bind(R.id.ll_code)
    LinearLayout llCode;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.et_remark)
    EditText etRemark;
    @Bind(R.id.tv_length)
    TextView tvLength;

    @Bind(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Created on the main thread with the activity, so handleMessage runs there while run posts
     * from its own thread.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unable_open);

        initTitle(getString(R.string.UnableOpenLock));
        initBack();

        // Must come after setContentView and before initData, which uses etRemark.
        ButterKnife.bind(this);

        initData();
    }

    @OnClick({R.id.ll_scan, R.id.btn_submit})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_scan:
                intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.btn_submit:
                // Only onActivityResult makes the code row visible in this class, so a hidden row
                // means no code has been captured yet.
                if (llCode.getVisibility() == View.GONE) {
                    UIHelper.showToast(this, R.string.PleaseScanTheTwoDimensionalCodeOrManuallyEnterTheCode);
                    return;
                }

                // 显示提示信息
                initProgressDialog();
                progress.show();
                progress.setMessage(getString(R.string.IsSubmitting));
                // The dialog opened above closes only when MyHandler gets message 3 or 5 from this
                // thread.
                new Thread(run).start();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1:
                    // For identity "1" the code is parsed out of the scanner's result string;
                    // otherwise the "code" extra is shown without checks.
                    if (data.getStringExtra("identity").equals("1")) {
                        String result = data.getExtras().getString("result");
                        // A missing or empty result is reported as an invalid code and changes
                        // nothing.
                        if (result == null || result.equals("")) {
                            UIHelper.showToast(this, R.string.InvalidTwoDimensionalCode);
                            return;
                        }

                        // A non-empty result without '=', or with nothing after its last '=',
                        // leaves the form unchanged and shows no message.
                        if (result.contains("=") && !result.endsWith("=")) {
                            // The second '='-separated field is the code, so "id=42" gives "42".
                            String[] arr = result.split("=");
                            tvCode.setText(arr[1]);
                            tvScan.setVisibility(View.GONE);
                            llCode.setVisibility(View.VISIBLE);
                            btnSubmit.setBackgroundResource(R.drawable.login_code_ver_selector);
                        }
                    } else {
                        tvScan.setVisibility(View.GONE);
                        llCode.setVisibility(View.VISIBLE);
                        tvCode.setText(data.getStringExtra("code"));
                        btnSubmit.setBackgroundResource(R.drawable.login_code_ver_selector);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void initData() {
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts down from 140, so a 40-character remark shows "100/140".
                int length = 140 - charSequence.length();
                tvLength.setText(length + "/140");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private Runnable run = new Runnable() {

        // Set only when the reply parses. An exception while building, posting or parsing skips
        // the assignment, so each run starts from null.
        private BaseResponse response;

        @Override
        public void run() {
            response = null;
            try {
                Map<String, String> param = new HashMap<>();
                // uid is the user's mobile, bikeNo is the displayed code and feedContent is the
                // trimmed remark.
                param.put("uid", getUser_2().getMobile());
                param.put("bikeNo", tvCode.getText().toString());
                param.put("feedContent", etRemark.getText().toString().trim());

                // The map goes through DataUtil.getData before being posted; the call runs on this
                // worker thread, off the main thread.
                String json = getPostRequst(DataUtil.getData(param),
                        "https://sys.service.example/lockProblem");

                response = JsonParser.getBaseResponse(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Message 3 carries the parsed reply as obj; message 5 carries nothing and means the
            // post or parse failed.
            if (response != null)
                handler.sendMessage(handler.obtainMessage(3, response));
            else
                handler.sendEmptyMessage(5);
        }
    };

    /**
     * Being static, this handler keeps no hidden link to the activity and reaches it only through
     * the weak reference.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            UnableOpenActivity activity = (UnableOpenActivity) reference.get();
            if (activity == null)
                return;

            // A static nested class can use progress without an instance only if it is a static
            // field, so every instance of the activity shares this one dialog field.
            if (progress != null && !activity.isFinishing())
                progress.dismiss();
            switch (msg.what) {
                case 3:
                    BaseResponse response = (BaseResponse) msg.obj;
                    // Either way the server's msg is shown; only success closes the screen.
                    if (response.isSuccess()) {
                        activity.showErrorToast(response.getMsg());

                        activity.finish();
                    } else {
                        activity.showErrorToast(response.getMsg());
                    }
                    break;

                case 5:
                    UIHelper.showToast(activity, activity.getString(R.string.NetworkConnectionIsAbnormal));
                    break;

            }
        }
    }
}
