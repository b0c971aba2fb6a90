/*
 * Shows a menu of customer-service topics, each row opening its own help or history screen.
 * onCreate inflates the layout, sets the title and back button, then binds so that row clicks
 * reach onClick. onClick switches on the clicked view's id and starts the matching activity.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.UnableOpenActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.VehicleFaultActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities.CreditActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities.MoneyInfoActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities.RegActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities.ReturnBikeActivity;

public class OtherQuestionsActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_questions);
        // The title is a fixed literal here, not a string resource.
        initTitle("客户服务");
        initBack();
        // Must come after setContentView, since binding looks the rows up in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_history_journey, R.id.rl_unlock_failed, R.id.rl_bike_broken, R.id.rl_register_and_login,
            R.id.rl_fare_and_cash, R.id.rl_credit, R.id.rl_return_bike, R.id.rl_process_query})
    public void onClick(View view) {
        // Only ids listed in @OnClick reach this switch; an id without a case does nothing.
        switch (view.getId()) {
            case R.id.rl_history_journey: // 历史行程
                Intent intent = new Intent(this, MyDistanceActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_unlock_failed: // 开锁失败
                Intent intent1 = new Intent(this, UnableOpenActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_bike_broken: // 车辆故障
                Intent intent2 = new Intent(this, VehicleFaultActivity.class);
                // This is the only route that passes an extra: identity "1" goes to the fault
                // screen.
                intent2.putExtra("identity","1");
                startActivity(intent2);
                break;
            case R.id.rl_register_and_login: // 注册登录
                Intent intent3 = new Intent(this, RegActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_fare_and_cash: // 押金充值
                Intent intent4 = new Intent(this, MoneyInfoActivity.class);
                startActivity(intent4);
                break;
            case R.id.rl_credit:  // 信用积分
                Intent intent5 = new Intent(this, CreditActivity.class);
                startActivity(intent5);
                break;
            case R.id.rl_return_bike: // 还车流程
                Intent intent6 = new Intent(this, ReturnBikeActivity.class);
                startActivity(intent6);
                break;
            case R.id.rl_process_query: // 流程查询
                // Each case builds a fresh intent and starts its screen without waiting for a
                // result.
                Intent intent7 = new Intent(this, ProcessDescriptionActivity.class);
                startActivity(intent7);
                break;


        }
    }
}
