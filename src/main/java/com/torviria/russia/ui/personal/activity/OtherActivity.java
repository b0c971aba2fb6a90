/*
 * Collects a code, an optional photo and a written description for a customer-service report. The
 * code arrives either as the "code" intent extra on start or from a scan result in
 * onActivityResult; either way the code row replaces the scan prompt. The photo comes back from
 * the parent photo picker through requestImage and is shown as a circle. The remark watcher
 * updates a 140-character counter and toggles the submit button, and onClick checks that a code is
 * shown and that the remark is not blank.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.torviria.russia.ui.common.MultiSelectPhotoActivity;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.widget.CircleTransform;
import com.torviria.russia.zxing.activity.CaptureActivity;
import com.squareup.picasso.Picasso;

import java.io.File;

public class OtherActivity extends MultiSelectPhotoActivity {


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
     * Path of the photo currently shown; replaced on each pick.
     */
    private String img_path = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window pans instead of resizing when the keyboard
        // opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        initTitle(getString(R.string.CustomerService));
        initBack();
        ButterKnife.bind(this);
        initData();
        // Starts with the code row shown, even if the "code" extra is absent.
        tvScan.setVisibility(View.GONE);
        llCode.setVisibility(View.VISIBLE);
        tvCode.setText(getIntent().getStringExtra("code"));
    }

    @OnClick({R.id.iv_picture, R.id.ll_scan, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_picture:  // 上传图片
                // Sets the picker to one uncropped image before opening the selection window at
                // the tapped view.
                setCropSingleImage(false);
                setSingleImage(true);
                setCropTaskPhoto(false);
                showWindowSelectList(view);
                break;
            case R.id.ll_scan:  // 扫描二维码
                Intent intent = new Intent(OtherActivity.this, CaptureActivity.class);
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_submit:
                // A hidden code row means no code has been entered yet.
                if (llCode.getVisibility() == View.GONE) {
                    UIHelper.showToast(OtherActivity.this, R.string.PleaseScanTheTwoDimensionalCodeOrManuallyEnterTheCode);
                    return;
                } else {

                    // The text is trimmed, so a remark of only spaces is rejected even though the
                    // watcher enables the button for it.
                    if (etRemark.getText().toString().trim().length() < 1) // 问题描述
                    {
                        showErrorToast("问题描述不能为空");
                        return;
                    }
                }
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data.getStringExtra("identity").equals("1")) {
                        Bundle bundle = data.getExtras();
                        String result = bundle.getString("result");
                        if (result == null || result.equals("")) {
                            showErrorToast("二维码无效");
                        } else {
                            // Needs a "=" with something after it. "id=123" shows "123", and
                            // "a=1=2" shows "1" because only the second piece is used.
                            if (result.contains("=") && !result.endsWith("=")) {
                                String[] split = result.split("=");
                                tvCode.setText(split[1]);
                                tvScan.setVisibility(View.GONE);
                                llCode.setVisibility(View.VISIBLE);
                            } else {
                                showErrorToast("二维码无效");
                            }
                        }
                    } else {
                        // Other identities carry the code directly in the "code" extra.
                        tvScan.setVisibility(View.GONE);
                        llCode.setVisibility(View.VISIBLE);
                        tvCode.setText(data.getStringExtra("code"));
                    }

                    break;
            }
        }
    }

    private void initData() {
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int length = 140;
                // Example: 20 characters typed gives "120/140".
                int residueLength = length - charSequence.length();
                tvLength.setText(residueLength + "/140");
                // Blank text greys the button and makes it unclickable; any character, even a
                // space, restores it.
                if (charSequence.length() < 1) {
                    btnSubmit.setBackgroundResource(R.color.background_color);
                    btnSubmit.setClickable(false);
                } else {
                    btnSubmit.setBackgroundResource(R.color.yellow_color);
                    btnSubmit.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

    }

    // 获取图片
    @Override
    protected void requestImage(String[] path) {
        // Only the first path is used; a null or empty array leaves the current picture in place.
        if (path != null && path.length > 0) {
            File thumbnailPhoto = new File(img_path);
            // deleteOnExit only schedules the previous file for deletion at VM exit, before its
            // path is overwritten.
            thumbnailPhoto.deleteOnExit();
            img_path = path[0];
            Picasso.with(this).load(new File(img_path)).transform(new CircleTransform()).into(ivPicture);
        }
    }
}
