/*
 * Collects a bike code, a photo and a remark and uploads them as a report. onActivityResult fills
 * in and reveals the code row, and requestImage keeps the chosen photo's path in img_path. Once
 * the code row is showing, submit opens the progress dialog and starts a worker thread. That
 * thread uploads the form with the photo, parses the reply and posts message 3 or 5 to MyHandler,
 * which closes the dialog on the main thread and shows the outcome.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.BaseResponse;
import com.torviria.russia.ui.common.MultiSelectPhotoActivity;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.zxing.activity.CaptureActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends MultiSelectPhotoActivity {

    @Bind(R.id.tv_scan)
    TextView tvScan;
    @Bind(R.id.ll_code)
    LinearLayout llCode;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.iv_picture)
    ImageView ivPicture;
    @Bind(R.id.et_remark)
    EditText etRemark;
    @Bind(R.id.tv_length)
    TextView tvLength;

    @Bind(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Created with the activity on the main thread, so its messages are handled there; the worker
     * thread only posts to it.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Path of the photo chosen last; requestImage replaces it and run sends it as the only file.
     */
    private String img_path = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        initTitle(getString(R.string.ReportViolation));
        initBack();

        // Binding must follow setContentView so the views exist, and must precede initData, which
        // attaches a watcher to etRemark.
        ButterKnife.bind(this);

        initData();
    }

    @OnClick({R.id.ll_scan, R.id.btn_submit, R.id.iv_picture})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_scan:
                intent = new Intent(this, CaptureActivity.class);
                // Request code 1 is the one onActivityResult handles; the scanner's reply arrives
                // there.
                startActivityForResult(intent, 1);
                break;

            case R.id.iv_picture:
                // The three inherited selection flags are set each time before the chooser opens;
                // the chosen image comes back through requestImage.
                setCropSingleImage(false);
                setSingleImage(true);
                setCropTaskPhoto(false);
                showWindowSelectList(view);
                break;

            case R.id.btn_submit:
                // This class makes the code row visible only once a code has arrived in
                // onActivityResult, so a hidden row means there is nothing to submit.
                if (llCode.getVisibility() == View.GONE) {
                    UIHelper.showToast(this, R.string.PleaseScanTheTwoDimensionalCodeOrManuallyEnterTheCode);
                    return;
                }

                // 显示提示信息
                initProgressDialog();
                progress.show();
                progress.setMessage(getString(R.string.IsSubmitting));
                // Each submit starts a new thread running the same run object; the dialog shown
                // above stays up until MyHandler dismisses it.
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
                    // An identity of "1" means the scanner returned a result string that still has
                    // to be parsed; any other value means the code arrived ready in the "code"
                    // extra and is shown as is.
                    if (data.getStringExtra("identity").equals("1")) {
                        String result = data.getExtras().getString("result");
                        if (result.contains("=") && !result.endsWith("=")) {
                            // The code is the second '='-separated field, e.g. "no=8123" gives
                            // "8123" and "a=b=c" gives "b"; "no=" has no code.
                            String[] arr = result.split("=");
                            tvCode.setText(arr[1]);
                            tvScan.setVisibility(View.GONE);
                            llCode.setVisibility(View.VISIBLE);
                            btnSubmit.setBackgroundResource(R.drawable.login_code_ver_selector);
                        } else {
                            UIHelper.showToast(this, R.string.InvalidTwoDimensionalCode);
                            return;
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
                // Shows the characters left out of 140: a 25-character remark gives "115/140", and
                // 150 characters give "-10/140", since nothing here caps the length.
                int length = 140 - charSequence.length();
                tvLength.setText(length + "/140");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void requestImage(String[] imgPaths) {
        // A null or empty selection keeps the current photo and path.
        if (imgPaths != null && imgPaths.length > 0) {
            // 退出时删除前一个文件
            File photo = new File(img_path);
            // The previous file is only marked for removal when the VM exits, so it stays on disk
            // while the app runs.
            photo.deleteOnExit();

            // Only the first path is used, even if several are passed.
            img_path = imgPaths[0];
            Picasso.with(this).load(new File(img_path)).into(ivPicture);
        }
    }

    private Runnable run = new Runnable() {

        // Set only when the reply parses. An exception while building, uploading or parsing skips
        // the assignment, so each run starts from null.
        private BaseResponse response;

        @Override
        public void run() {
            response = null;
            try {
                Map<String, String> param = new HashMap<>();
                // The form carries the user's mobile as uid, the displayed code as bikeNo and the
                // trimmed remark; upload also gets the photo path as a one-item list, with "photo"
                // as its last argument.
                param.put("uid", getUser_2().getMobile());
                param.put("bikeNo", tvCode.getText().toString());
                param.put("feedContent", etRemark.getText().toString().trim());

                List<String> filePaths = new ArrayList<>();
                filePaths.add(img_path);

                String json = upload(param, filePaths,
                        "https://sys.service.example/reportPark", "photo");
                response = JsonParser.getBaseResponse(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Message 3 carries the parsed reply as obj; message 5, sent after any failure,
            // carries nothing. MyHandler relies on this pairing.
            if (response != null)
                handler.sendMessage(handler.obtainMessage(3, response));
            else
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
            // The activity is held weakly, so a message arriving after it has been collected is
            // dropped.
            ReportActivity activity = (ReportActivity) reference.get();
            if (activity == null)
                return;

            if (progress != null && !activity.isFinishing())
                progress.dismiss();
            switch (msg.what) {
                case 3:
                    BaseResponse response = (BaseResponse) msg.obj;
                    // Both outcomes show the server's msg; only success closes the screen.
                    if (response.isSuccess()) {
                        showErrorToast(response.getMsg());

                        activity.finish();
                    } else {
                        showErrorToast(response.getMsg());
                    }
                    break;

                case 5:
                    UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
                    break;

            }
        }
    }
}
