/*
 * Edits a nickname and returns it to the caller. The input starts with the "nickname" extra, and
 * the Confirm button returns the trimmed text as the "nickname" result with RESULT_OK. A blank or
 * whitespace-only entry shows a toast and keeps the screen open.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.util.UIHelper;

public class EditNicknameActivity extends TitleActivity {
    @Bind(R.id.right)
    TextView tvRight;
    @Bind(R.id.et_input)
    EditText etInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        initTitle(getString(R.string.Nickname));
        initBack();
        // Binding must happen after setContentView and before initData, which reads and writes
        // etInput.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        initRightButton(getString(R.string.Confirm), new RightButtonListener() {
            @Override
            public void click() {
                if (etInput.getText().toString().trim().length() < 1) {
                    UIHelper.showToast(EditNicknameActivity.this, R.string.PleaseEnterYourNickname);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("nickname", etInput.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    EditNicknameActivity.this.finish();
                }
            }
        });
        // A missing extra yields null, which TextView shows as empty text.
        etInput.setText(getIntent().getStringExtra("nickname"));
    }
}
