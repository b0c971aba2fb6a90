/*
 * Builds the service menu and wires all five rows to one click handler. onClick maps the tapped
 * row's id to an activity intent, starts it with the dialog's context, and then dismisses. Cancel
 * matches no case, so it only closes the dialog. Only the vehicle-fault screen gets an extra.
 */
package com.torviria.russia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torviria.russia.R;
import com.torviria.russia.ui.personal.activity.CustomerServiceActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.ReportActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.UnableOpenActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.VehicleFaultActivity;

/** The map's bottom service menu: each row opens a service screen; Cancel just closes. */
public class CustomServiceDialog extends Dialog implements View.OnClickListener {

    public CustomServiceDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_custom_service);
        findViewById(R.id.tv_unable_open).setOnClickListener(this);
        findViewById(R.id.tv_vehicle_fault).setOnClickListener(this);
        findViewById(R.id.tv_report).setOnClickListener(this);
        findViewById(R.id.tv_customer_service).setOnClickListener(this);
        // Cancel is wired as well. It hits no switch case, so intent stays null and onClick just
        // dismisses.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Null means no screen to open, and the check below skips startActivity for that case.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_unable_open:
                intent = new Intent(context, UnableOpenActivity.class);
                break;
            case R.id.tv_vehicle_fault:
                intent = new Intent(context, VehicleFaultActivity.class);
                // VehicleFaultActivity reads this extra unconditionally.
                intent.putExtra("identity", "1");
                break;
            case R.id.tv_report:
                intent = new Intent(context, ReportActivity.class);
                break;
            case R.id.tv_customer_service:
                intent = new Intent(context, CustomerServiceActivity.class);
                break;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
        // Dismiss runs after startActivity for every row, so the dialog closes whichever row was
        // tapped.
        dismiss();
    }
}
