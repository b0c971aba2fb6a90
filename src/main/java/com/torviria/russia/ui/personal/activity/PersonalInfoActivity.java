/*
 * Shows and edits the signed-in user's profile. onCreate loads the avatar, preferring the intent's
 * "avatar" URL, then the stored avatar, then a default image, and fills the mobile and name fields
 * from the user object. Row clicks open the photo picker, open the nickname editor under request
 * 60, or show a not-available toast; the edited name comes back through onActivityResult. Submit
 * shows a progress dialog and runs the upload on a new thread, and MyHandler carries the result
 * back to dismiss the dialog, toast, and on success finish with RESULT_OK.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.BaseResponse;
import com.torviria.russia.ui.common.MultiSelectPhotoActivity;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.PreferenceUtil;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称：个人信息
 */
public class PersonalInfoActivity extends MultiSelectPhotoActivity {

    @Bind(R.id.iv_header)
    ImageView ivHeader;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_realname)
    TextView tvRealname;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.tv_certificate)
    TextView tvCertificate;

    /**
     * Path of the picked avatar photo. It stays empty until requestImage runs, and submit sends no
     * photo while it is empty.
     */
    private String img_path = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        initBack();
        initTitle(getString(R.string.PersonalInfo));
        // Binding must happen before ivHeader or the text views are used below, since they stay
        // null until the generated binder fills them.
        ButterKnife.bind(this);
        String avatarUrl = getIntent().getStringExtra("avatar");
        if(!TextUtils.isEmpty(avatarUrl)) {
            Picasso.with(this).load(avatarUrl).transform(new CircleTransform()).into(ivHeader);
        }else {
            if(!TextUtils.isEmpty(PreferenceUtil.getAvatar())){
                Picasso.with(this).load(PreferenceUtil.getAvatar()).transform(new CircleTransform()).into(ivHeader);
            }else {
                Picasso.with(this).load(R.mipmap.avatar_default_login).transform(new CircleTransform()).into(ivHeader);
            }
        }
        initData();
    }

    private void initData() {
        // The nickname row shows the user's real name, the same text that submit later sends as
        // realName.
        tvMobile.setText(getUser_2().getMobile());
        tvNickname.setText(getUser_2().getRealName());
    }

    @OnClick({R.id.rl_header,R.id.rl_nickname,R.id.rl_mobile,R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_header:
                // The three flags are set before showWindowSelectList so that the inherited picker
                // reads them for this pick.
                setCropSingleImage(false);
                setSingleImage(true);
                setCropTaskPhoto(false);
                showWindowSelectList(v);
                break;
            case R.id.rl_nickname:
                Intent intent = new Intent(PersonalInfoActivity.this,EditNicknameActivity.class);
                intent.putExtra("nickname",tvNickname.getText().toString());
                // Request code 60 is the one onActivityResult matches when it copies the edited
                // nickname back.
                startActivityForResult(intent,60);
                break;
            case R.id.rl_mobile:
                UIHelper.showToast(this,R.string.BusinessNotOpened);
                break;
            case R.id.btn_submit:
                initProgressDialog();
                progress.show();
                progress.setMessage(getString(R.string.IsSubmitting));
                // The upload must stay off the main thread, and run reports back only through
                // handler, which does the dialog and toast work.
                new Thread(run).start();
                break;
            default:
                break;
        }
    }

    /**
     * Runs off the main thread. Sends the uid, the nickname text as realName and the single photo,
     * if one was picked, under the "photo" field, then reports back through handler.
     */
    private Runnable run = new Runnable() {
        private BaseResponse response;

        @Override
        public void run() {
            // Cleared at the start of each run because the same Runnable instance serves every
            // submit, so an upload that throws reports a failure instead of an earlier response.
            response = null;
            try {
                Map<String, String> data = new HashMap<>();
                data.put("uid", getUser_2().getMobile());
                data.put("realName",tvNickname.getText().toString());
                List<String> list = new ArrayList<>();

                list.add(img_path);
                response = JsonParser.getBaseResponse(upload(data,
                        list, "https://sys.bike-service.example/upMemberInfo", "photo"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null response means the upload or the parsing threw, and it sends what 5 for the
            // network error toast; otherwise what 3 carries the parsed response.
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(
                        3, response));
            } else {
                handler.sendEmptyMessage(5);
            }

        }
    };


    /**
     * 处理上传结果
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(final Message msg) {
            // When the referenced activity is gone, the message is dropped without any UI work.
            PersonalInfoActivity activity = (PersonalInfoActivity) reference
                    .get();
            if (activity != null) {
                if (progress != null && !activity.isFinishing()) {
                    progress.dismiss();
                }
                switch (msg.what) {
                    case 3:
                        final BaseResponse response = (BaseResponse) msg.obj;
                        // Both outcomes toast the server message, but only success also returns
                        // RESULT_OK to the caller and closes this screen.
                        if (response.isSuccess()) {
                            showErrorToast(response.getMsg());
                            Intent i=new Intent();
                            setResult(RESULT_OK, i);
                            activity.finish();
                        } else {
                            showErrorToast(response.getMsg());
                        }
                        break;
                    case 5:
                        UIHelper.showToast(activity,
                                R.string.NetworkConnectionIsAbnormal);
                        break;
                }
            }
        }
    }

    private MyHandler handler = new MyHandler(this);

    @Override
    protected void requestImage(String[] path) {
        // A null or empty array leaves the current path and avatar unchanged; otherwise only the
        // first path is kept.
        if(path != null && path.length > 0){
            File thumbnailPhoto = new File(img_path);
            // The previously picked file is marked for deletion at JVM exit before img_path moves
            // to the new pick.
            thumbnailPhoto.deleteOnExit();
            img_path = path[0];
            Picasso.with(this).load(new File(img_path)).transform(new CircleTransform()).into(ivHeader);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for RESULT_OK, and the returned nickname replaces the shown text that
        // submit sends.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 60:
                    tvNickname.setText(data.getStringExtra("nickname"));
                    break;
                default:
                    break;
            }
        }
    }
}
