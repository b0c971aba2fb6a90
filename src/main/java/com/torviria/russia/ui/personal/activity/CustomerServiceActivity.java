/*
 * Lets the user report a payment problem: they type a code, pick one photo and submit. On a
 * background thread, the code, the user's mobile number, a fixed cause string and a fixed bike
 * number are uploaded together with the photo. Submit's clickability and colour follow two
 * conditions, a code of at least 26 characters and a non-empty img_path, checked from the text
 * watcher and from requestImage. The worker posts the parsed response as message 3, or message 5
 * when none is obtained. The handler dismisses the shared progress dialog, and on success shows
 * the server's message and closes. The view link opens an order lookup page in a WebView, with the
 * language in its path.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.BaseResponse;
import com.torviria.russia.ui.common.BaseActivity;
import com.torviria.russia.ui.common.MultiSelectPhotoActivity;
import com.torviria.russia.ui.common.WebViewActivity;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerServiceActivity extends MultiSelectPhotoActivity {
    @Bind(R.id.rg_tab)
    RadioGroup rgTab;
    @Bind(R.id.iv_picture)
    ImageView ivPicture;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning instead of resizing keeps the focused input visible when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_customer_service);
        ButterKnife.bind(this);

        initTitle(getString(R.string.CustomerService));
        initBack();

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only with at least 26 characters and a chosen image. This is
                // checked on text edits here and again when an image is picked (requestImage).
                if (s.length() >= 26&&!img_path.equals("")) {
                    tvSubmit.setClickable(true);
                    tvSubmit.setBackgroundResource(R.color.orange_color);
                } else {
                    tvSubmit.setClickable(false);
                    tvSubmit.setBackgroundResource(R.color.background_color);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_picture, R.id.tv_submit, R.id.tv_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_picture:
                // Configures the inherited picker for a single, uncropped image before showing the
                // selection list; the chosen path arrives through requestImage.
                setCropSingleImage(false);
                setSingleImage(true);
                setCropTaskPhoto(false);
                showWindowSelectList(v);
                break;
            case R.id.tv_submit:
                // Only a blank code is rejected here; the 26-character and image rules act through
                // tvSubmit's clickability.
                if (etCode.getText().toString().trim().length() < 1) {
                    UIHelper.showToast(this, R.string.PleaseFillInThePaymentOrderNumber);
                    return;
                }
                // This dialog is the one the handler later dismisses through
                // BaseActivity.progress, whichever result arrives.
                initProgressDialog();
                progress.show();
                progress.setMessage(getString(R.string.IsSubmitting));
                new Thread(run).start();
                break;
            case R.id.tv_view:
                Intent intent = new Intent(CustomerServiceActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.CustomerService));
                // The current language selects the page folder, e.g. "html_" plus the language
                // code.
                intent.putExtra("url", "https://api.bikeshare.example/html_"+getLanguage()+"/query_order.html");
                startActivity(intent);
                break;
        }
    }
    /**
     * An empty string means no image has been chosen yet; the text watcher compares against it.
     */
    private String img_path = "";
    @Override
    protected void requestImage(String[] path) {
        if (null != path && path.length > 0) {
            // Marks the previously chosen path for deletion at VM exit before replacing it; on the
            // first pick that path is empty.
            File file = new File(img_path);
            file.deleteOnExit();
            img_path = path[0];
            // A code typed before the image is picked now counts too.
            if (etCode.getText().length() >= 26) {
                tvSubmit.setClickable(true);
                tvSubmit.setBackgroundResource(R.color.orange_color);
            }

            // Shows the new image in ivPicture through CircleTransform.
            Picasso.with(this).load(new File(img_path)).transform(new CircleTransform()).into(ivPicture);
        }
    }
    /**
     * A new thread runs this on each submit, reading the current code text and img_path at that
     * moment.
     */
    private Runnable run = new Runnable() {
        private BaseResponse response;

        public void run() {
            response = null;
            try {
                Map<String, String> data = new HashMap<>();
                data.put("uid", getUser_2().getMobile());
                data.put("cause", getString(R.string.MoreThan7BusinessDaysAreNotCredited));
                // The cause and bike number are the same for every report sent from this screen.
                data.put("bikeNo", "0000000000");
                data.put("feedContent", etCode.getText().toString().trim());
                List<String> list = new ArrayList<>();
                list.add(img_path);
                // The single chosen image path is uploaded under the form field "photo".
                response = JsonParser.getBaseResponse(upload(data, list,
                        "https://api.bikeshare.example/bikeProblem", "photo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != response) {
                handler.sendMessage(handler.obtainMessage(3, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    private MyHandler handler = new MyHandler(this);

    /**
     * Static, so it holds the activity only through the weak reference and does nothing once that
     * is cleared.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final CustomerServiceActivity activity = (CustomerServiceActivity) reference.get();
            if (activity != null) {
                // Dismissing before the switch closes the dialog for both outcomes; it is skipped
                // if the activity is already finishing.
                if (BaseActivity.progress != null && !activity.isFinishing()) {
                    BaseActivity.progress.dismiss();
                }
                switch (msg.what) {
                    case 3:
                        BaseResponse baseResponse = (BaseResponse) msg.obj;
                        // On success, the server's own message is shown before closing. An
                        // unsuccessful response leaves the screen open with no toast.
                        if (baseResponse.isSuccess()) {
                            activity.showErrorToast(baseResponse.getMsg());
                            activity.finish();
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
