/*
 * Form for reporting a vehicle fault. The vehicle code comes from the launching intent or from a
 * scan that returns to onActivityResult, and it is shown in llCode. The user ticks cause
 * checkboxes, may pick one photo and may type a remark. On submit, a worker thread sends the code,
 * the joined causes, the remark and the photo path. MyHandler then takes the reply back on the
 * main thread, re-enables the button and closes the screen on success.
 */
package com.torviria.russia.ui.personal.activity.userguideactivies;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * 发现车辆故障
 *
 */
public class VehicleFaultActivity extends MultiSelectPhotoActivity {
    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * before that call.
     */
    @Bind(R.id.tv_scan)
    TextView tvScan;
    @Bind(R.id.ll_code)
    LinearLayout llCode;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.checkbox1)
    CheckBox cb1;
    @Bind(R.id.checkbox2)
    CheckBox cb2;
    @Bind(R.id.checkbox3)
    CheckBox cb3;
    @Bind(R.id.checkbox4)
    CheckBox cb4;
    @Bind(R.id.checkbox5)
    CheckBox cb5;
    @Bind(R.id.checkbox6)
    CheckBox cb6;
    @Bind(R.id.checkbox7)
    CheckBox cb7;
    @Bind(R.id.checkbox8)
    CheckBox cb8;
    @Bind(R.id.iv_picture)
    ImageView ivPicture;
    @Bind(R.id.et_remark)
    EditText etRemark;
    @Bind(R.id.tv_length)
    TextView tvLength;

    @Bind(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Holds the label of the most recently checked box. It is only a staging value before that
     * label is added to contentsCheckBox.
     */
    private String mContents;//选择内容
    private List<CheckBox> checkBoxes = new ArrayList<>();//多选框
    /**
     * Labels of the boxes checked right now, in the order they were ticked. At submit they are
     * joined with commas to form the cause.
     */
    private List<String> contentsCheckBox = new ArrayList<>();//多选框内容
    /**
     * Stays empty until requestImage receives a photo. The worker still puts it in the upload list
     * when it is empty.
     */
    private String img_path = "";//表单图片
/**
 * Written on the worker thread at submit time, from the current contentsCheckBox.
 */
private String cause = "";//原因
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_PAN the window shifts up to keep the focused remark field above the keyboard
        // instead of being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_vehicle_fault);
        initTitle(getString(R.string.FoundVehicleFailure));
        initBack();
        ButterKnife.bind(this);
        // An identity of "1" opens the screen in scan mode: the scan prompt shows and the code row
        // is hidden. Any other value shows the code row filled from the "code" extra. Submit later
        // treats a visible code row as proof that a code exists.
        Intent intent = getIntent();
        //类型（1：扫码）
        if (intent.getStringExtra("identity").equals("1")) {
            tvScan.setVisibility(View.VISIBLE);
            llCode.setVisibility(View.GONE);
        } else {
            tvScan.setVisibility(View.GONE);
            llCode.setVisibility(View.VISIBLE);
            tvCode.setText(intent.getStringExtra("code"));
        }
    // Runs after bind because it reads the checkbox, button and remark fields.
    initData();
    }

    /**
     * The generated binder sends the clicks of all three views here.
     */
    @OnClick({R.id.iv_picture, R.id.ll_scan, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_picture:
                // Sets the inherited picker to one image with no cropping, then shows the source
                // list anchored on the tapped view. The chosen path comes back through
                // requestImage.
                setCropSingleImage(false);
                setSingleImage(true); // 设置单选多选模式
                setCropTaskPhoto(false);// 截图 true 不截图false
                showWindowSelectList(view);
                break;
            case R.id.ll_scan:
                Intent intent = new Intent(this, CaptureActivity.class);
                // Request code 1 is the case that onActivityResult handles.
                this.startActivityForResult(intent, 1);
                break;
            // Submit is refused while the code row is hidden, as it is after a scan that failed.
            // Otherwise a progress dialog opens and the upload runs off the main thread. The
            // button stays unclickable until MyHandler turns it back on, which stops a second
            // upload thread.
            case R.id.btn_submit:
                /**
                 * 上传服务器
                 */
                if (llCode.getVisibility() == View.GONE) {
                    UIHelper.showToast(this, R.string.PleaseScanTheTwoDimensionalCodeOrManuallyEnterTheCode);
                } else {
                    initProgressDialog();
                    progress.show();
                    progress.setMessage(getString(R.string.IsSubmitting));
                    new Thread(run).start();
                    btnSubmit.setClickable(false);
                }
                break;
        }
    }

    /**
     * Only results with RESULT_OK are handled, so a cancelled scan leaves the form as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A reply whose identity is "1" holds raw scan text under "result" and must be
                    // parsed. Any other reply already holds the code under "code".
                    if (data.getStringExtra("identity").equals("1")) {
                        Bundle bundle = data.getExtras();
                        String result = bundle.getString("result");
                        if (result != null && !result.equals("")) {
                            // Keeps the piece after the first '='. For example, "x=123" gives
                            // "123" and "a=b=c" gives "b"; "x=" has no code.
                            if (result.contains("=") && !result.endsWith("=")) {
                                String[] strs = result.split("=");
                                tvCode.setText(strs[1]);
                                tvScan.setVisibility(View.GONE);
                                llCode.setVisibility(View.VISIBLE);
                            } else {
                                // After an invalid scan the code row stays hidden, so submit keeps
                                // refusing.
                                UIHelper.showToast(this, R.string.InvalidTwoDimensionalCode);
                            }
                        } else {
                            UIHelper.showToast(this, R.string.InvalidTwoDimensionalCode);
                        }
                    } else {
                        tvScan.setVisibility(View.GONE);
                        llCode.setVisibility(View.VISIBLE);
                        tvCode.setText(data.getStringExtra("code"));
                    }
                    break;
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Adds cb1 to cb8 to the list in order, so one listener setup can serve all eight.
        checkBoxes.add(cb1);
        checkBoxes.add(cb2);
        checkBoxes.add(cb3);
        checkBoxes.add(cb4);
        checkBoxes.add(cb5);
        checkBoxes.add(cb6);
        checkBoxes.add(cb7);
        checkBoxes.add(cb8);
        for (final CheckBox mCb : checkBoxes) {
            mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Any tick turns the button orange and clickable, and any untick removes that
                    // label. For example, ticking A and then B gives [A, B]. Unticking A leaves
                    // [B] and the button enabled. Unticking B empties the list and greys the
                    // button out.
                    if (b) {
                        btnSubmit.setBackgroundResource(R.color.orange_color);
                        btnSubmit.setClickable(true);
                        mContents = compoundButton.getText().toString();
                        contentsCheckBox.add(mContents);
                    } else {
                        if (contentsCheckBox.contains(compoundButton.getText().toString())) {
                            contentsCheckBox.remove(compoundButton.getText().toString());
                            if (contentsCheckBox.size() == 0) {
                                btnSubmit.setBackgroundResource(R.color.background_color);
                                btnSubmit.setClickable(false);
                            }
                        }
                    }
                }
            });
        }
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows how much of the 140 characters is left. A 25-character remark gives 140 −
                // 25 = 115, shown as "115/140".
                tvLength.setText((140 - charSequence.length()) + "/140");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void requestImage(String[] photos) {
        // Only the first path is used. A null or empty array keeps the earlier photo.
        if (photos != null && photos.length > 0) {
            File photo = new File(photos[0]);
            // java.io marks the file to be deleted when the VM ends normally. The path stays
            // usable until then.
            photo.deleteOnExit();
            img_path = photos[0];
            // Picasso loads the file in the background and shows it in ivPicture.
            Picasso.with(this).load(new File(img_path)).into(ivPicture);
        }
    }

    /**
     * 线程
     */
    private Runnable run = new Runnable() {
        // Reset at the start of each run so a reply from an earlier submit is never posted again.
        private BaseResponse response;
        @Override
        public void run() {
            response = null;
            // 在这里进行 http request.网络请求相关操作
            try {
                // Form fields: uid is the user's mobile, bikeNo is the shown code and feedContent
                // is the trimmed remark. cause is the checked labels joined with commas, so [A, B]
                // becomes "A,B".
                Map<String, String> data = new HashMap<>();
                data.put("uid", getUser_2().getMobile());
                data.put("bikeNo", tvCode.getText().toString());
                data.put("feedContent", etRemark.getText().toString().trim());
                cause = TextUtils.join(",", contentsCheckBox);
                data.put("cause", cause);
                List<String> list = new ArrayList<>();
                list.add(img_path);
                // Passes the form, the one-path list and the file field name "photo" to the
                // inherited upload, then parses its reply into a BaseResponse.
                response = JsonParser.getBaseResponse(upload(data, list,
                        "https://api.bikeshare.example/bikeProblem", "photo")); // 调用上传方法
            } catch (Exception e) {
                // Any exception leaves response null, which is then reported as message 5.
                e.printStackTrace();
            }
            if (response != null) {
                // Message 3 carries the parsed reply. Message 5 only signals that no reply came
                // back.
                handler.sendMessage(handler.obtainMessage(3, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    /**
     * Created while the activity is being built on the main thread, so handleMessage runs there
     * and may touch the views.
     */
    private MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be freed while a message is still pending. In that
         * case the message is ignored.
         */
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // The button is re-enabled whatever the outcome, so the user can try again. The dialog
            // is dismissed only while the activity is not finishing.
            final VehicleFaultActivity activity = (VehicleFaultActivity) reference.get();
            if (activity != null) {
                btnSubmit.setClickable(true);
                if (progress != null && !activity.isFinishing()) {
                    progress.dismiss();
                }
                switch (msg.what) {
                    case 3:
                        final BaseResponse response = (BaseResponse) msg.obj;
                        // On success the server's message is shown and the screen closes. On
                        // failure it stays open with the form kept as it was.
                        if (response.isSuccess()) {
                            showErrorToast(response.getMsg());
                            activity.finish();
                        } else {
                            showErrorToast(response.getMsg());
                        }
                        break;
                    case 5:
                        // Sent when the request threw or returned nothing to parse.
                        UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
                        break;
                }
            }
        }
    }
}
