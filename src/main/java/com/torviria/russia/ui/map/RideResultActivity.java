/*
 * Shows the outcome of a finished ride from a Travel passed as the "travel" extra: cost, a payment
 * line, the remaining balance and the ride length. The detail row opens the ride detail screen
 * with the same Travel, and the check view opens the account detail screen. Without the extra, the
 * views keep their layout text and the detail row passes a null Travel.
 */
package com.torviria.russia.ui.map;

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
import com.torviria.russia.ui.personal.money.MyDetailActivity;
import com.torviria.russia.ui.pub.RideDetailActivity;
import com.torviria.russia.util.Utils;

public class RideResultActivity extends TitleActivity {
    @Bind(R.id.tv_ride_result_money)
    TextView tvMoney;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.tv_time)
    TextView tvTime;
    private Travel travel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_result);
        initTitle(getString(R.string.TheRideEnds));
        initBack();
        ButterKnife.bind(this);
        travel = (Travel) getIntent().getSerializableExtra("travel");
        if (travel != null) {
            // Concatenating with "" turns the numeric cost into text.
            tvMoney.setText("" + travel.getCost());
            tvPay.setText(getString(R.string.PaymentSuccessful) + getString(R.string.CurrencySymbol) + travel.getCost());
            // The balance is computed on the spot as the stored account balance minus this ride's
            // cost, e.g. 50 − 3 shows the symbol followed by 47.
            tvBalance.setText(getString(R.string.CurrencySymbol) + (getUser_2().getAccountBalance() - travel.getCost()));
            // Duration is handled as seconds. Below 60 it is shown in seconds, below 3600 in whole
            // minutes (truncated), and otherwise as hours plus minutes.
            int duration = travel.getDuration();
            if (duration<60){
                tvTime.setText(duration+getString(R.string.Second));
            }
            else if (duration>=60&&duration<3600){
                tvTime.setText(duration/60+getString(R.string.Minute));
            }
            else {
                int hour = duration/3600;
                // Holds the seconds left after whole hours. For example, 3725 gives hour 1, sec
                // 125 and min 2; the leftover 5 seconds are not shown.
                int sec = duration - hour*60*60;
                int min = sec/60;
                tvTime.setText(hour+getString(R.string.Hour)+ Utils.getSpace()+min+getString(R.string.Minute));
            }
        }
    }

    @OnClick({R.id.ll_ride_result_detail, R.id.tv_check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ride_result_detail:
                Intent intent = new Intent(this, RideDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("travel", travel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_check:
                Intent myDetailActivity = new Intent(this, MyDetailActivity.class);
                startActivity(myDetailActivity);
                break;
        }
    }
}
