/*
 * Shows a message with Cancel and Sure buttons that share one onClick. Sure calls the callback
 * given to the constructor and then dismisses; Cancel only dismisses.
 */
package com.torviria.russia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torviria.russia.R;

/** Asks to confirm a message: Cancel dismisses, Sure calls back and then dismisses. */
public class SureOrCancelDialog extends Dialog implements View.OnClickListener {
    private SureButtonClick sureButtonClick;

    public SureOrCancelDialog(Context context, String message, SureButtonClick sureButtonClick) {
        super(context, R.style.loading_dialog);
        // The callback must be non-null: onClick calls it without a check whenever Sure is tapped.
        this.sureButtonClick = sureButtonClick;
        setContentView(R.layout.dialog_sure_or_cancel);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // The callback runs before dismiss, so the dialog is still showing while it runs.
            sureButtonClick.onSureButtonClick();
        }
        dismiss();
    }

    public interface SureButtonClick {
        void onSureButtonClick();
    }
}
