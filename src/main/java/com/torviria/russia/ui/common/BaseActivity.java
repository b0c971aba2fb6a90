package com.torviria.russia.ui.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torviria.russia.R;
import com.torviria.russia.app.MyApplication;
import com.torviria.russia.bean.User;
import com.torviria.russia.util.HttpUtil;
import com.torviria.russia.util.HttpsUtil;

/**
 * Base of every screen: network calls (run them off the main thread), the logged-in user, the
 * shared progress dialog, toasts and the country-code picker.
 */
public class BaseActivity extends FragmentActivity {
    private static final String[] COUNTRY_CODES = {"+7", "+375", "+380", "+86"};
    public static ProgressDialog progress;
    public PopupWindow popupWindow;

    protected void initProgressDialog() {
        progress = new ProgressDialog(this);
    }

    /**
     * POSTs the form-encoded data to the full url and returns the body.
     */
    public String getPostRequst(String data, String url) throws Exception {
        return HttpsUtil.postMsg(data, url);
    }

    public String getGetRequst(String url) throws Exception {
        return HttpUtil.getMsg(url);
    }

    /**
     * The logged-in user, or null.
     */
    public User getUser_2() {
        return getMyApplication().getMyUserManager().getUser();
    }

    public MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    /**
     * Shows msg, or a generic error text when it is empty.
     */
    public void showErrorToast(String msg) {
        Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.OperationFailed) : msg,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Two-letter language code of the app's locale, e.g. "ru".
     */
    public String getLanguage() {
        return getResources().getConfiguration().locale.getLanguage();
    }

    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Opens the dialling-code list under anchor; the picked code is written to codeView.
     */
    public void initPop(View anchor, final TextView codeView) {
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, COUNTRY_CODES));
        popupWindow = new PopupWindow(list, dip2px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                codeView.setText(COUNTRY_CODES[position]);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
