package com.torviria.russia.ui.common;

import android.view.View;
import android.widget.TextView;

import com.torviria.russia.R;

/**
 * Screens with the title bar of include_title_bar (back, title, right). Call the init methods
 * after setContentView.
 */
public class TitleActivity extends BaseActivity {

    public interface RightButtonListener {
        void click();
    }

    protected void initBack() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    /**
     * Shows the right button with text; a tap calls listener.click().
     */
    protected void initRightButton(String text, final RightButtonListener listener) {
        TextView right = (TextView) findViewById(R.id.right);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click();
            }
        });
    }
}
