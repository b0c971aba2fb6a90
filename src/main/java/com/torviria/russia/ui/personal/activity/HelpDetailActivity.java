/*
 * Shows one trip's lock number and its borrow and return times, taken from the Travel passed in
 * the launching intent, and offers two help paths. onCreate binds the views before filling them.
 * onClick then forwards the displayed lock number to the fault screen or the other-issue screen.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.Travel;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.VehicleFaultActivity;
import com.torviria.russia.util.TimeUtil;

public class HelpDetailActivity extends TitleActivity {


    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.tv_start)
    TextView tvStart;
    @Bind(R.id.tv_end)
    TextView tvEnd;

    private Travel travel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        initTitle(getString(R.string.CustomerService));
        initBack();
        ButterKnife.bind(this);

        // The Travel must be present under the key "travel", because its fields are read at once
        // with no fallback; both timestamps are formatted by TimeUtil.getDate.
        travel = (Travel) getIntent().getSerializableExtra("travel");
        tvCode.setText(travel.getLockNo());
        tvStart.setText(TimeUtil.getDate(travel.getBorrowTimeStamp()));
        tvEnd.setText(TimeUtil.getDate(travel.getReturnTimeStamp()));
    }

    @OnClick({R.id.rl_fault, R.id.rl_other})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_fault:   //车辆故障
                Intent intent = new Intent(this, VehicleFaultActivity.class);
                // The code sent on is read back from tvCode, so it is whatever onCreate displayed
                // from travel.getLockNo(). Only the fault screen also receives the fixed identity
                // value "2".
                intent.putExtra("code", tvCode.getText().toString());
                intent.putExtra("identity","2");
                startActivity(intent);
                break;
            case R.id.rl_other:  //其他问题
                Intent intentOther = new Intent(this, OtherActivity.class);
                intentOther.putExtra("code", tvCode.getText().toString());
                startActivity(intentOther);
                break;
        }
    }

}
