/*
 * Shows the wallet screen: balance, deposit state and time-card status. onCreate fills the views
 * from the cached user, and then each onStart launches two background threads that post to the
 * server. The threads hand their parsed responses to MyHandler on the main thread with message
 * codes 3 (user info), 2 (card status) and 5 (request failed). initData sets the isCharge flag,
 * which decides what the deposit button does in onClick.
 */
package com.torviria.russia.ui.personal.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.bean.Card;
import com.torviria.russia.bean.CardResponse;
import com.torviria.russia.bean.User;
import com.torviria.russia.bean.UserResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.ui.register.RechargeActivity;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MyBagActivity extends TitleActivity {
	@Bind(R.id.tv_mybag_money)
	TextView tv_money;
	@Bind(R.id.tv_cash_ammount)
	TextView tvAmmount;
	@Bind(R.id.tv_cash_charge)
	TextView tvCharge;
	@Bind(R.id.tv_buy)
	TextView tvBuy;
	@Bind(R.id.tv_card_type)
	TextView tvCardType;
	@Bind(R.id.tv_valid_period)
	TextView tvValidPeriod;

	/**
	 * True when the user has paid a deposit; onClick then takes the refund path for
	 * tv_cash_charge, and false opens RechargeActivity instead.
	 */
	private boolean isCharge = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bag);
		ButterKnife.bind(this);
		initTitle(getString(R.string.MyWallet));
		initBack();
		initRightButton(getString(R.string.Details), new RightButtonListener() {

			@Override
			public void click() {
				Intent i = new Intent(MyBagActivity.this, MyDetailActivity.class);
				startActivity(i);
			}
		});
		// Without a cached user, the views keep their layout defaults until the user-info message
		// arrives.
		if (getUser_2() != null) {
			initData(getUser_2());
		}
	}

	@OnClick({ R.id.tv_mybag_recharge, R.id.tv_cash_charge, R.id.tv_buy })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_buy:
			Intent intent = new Intent(this, CardDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_mybag_recharge:
			Intent intent3 = new Intent(this, FareChargeActivity.class);
			startActivity(intent3);
			break;
		case R.id.tv_cash_charge:
			// With a deposit paid, a negative balance shows a toast; with a balance of zero or
			// more, this branch takes no further action.
			if (isCharge) {
				if (getUser_2().getAccountBalance() < 0) {
					UIHelper.showToast(this, R.string.CanNotRefundTheDeposit);
					break;
				}
			} else {
				Intent intent4 = new Intent(this, RechargeActivity.class);
				startActivity(intent4);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// These run on every start, including a return from the recharge or card screens, so
		// balance and card status are reloaded each time.
		new Thread(run).start();
		new Thread(card).start();
	}

	/**
	 * Posts the user's mobile as "uid". Any exception leaves response null, which is reported as
	 * message 5 instead of 3.
	 */
	private Runnable run = new Runnable() {
		private UserResponse response;

		@Override
		public void run() {
			response = null;
			try {
				Map<String, String> data = new HashMap<String, String>();
				data.put("uid", getUser_2().getMobile());
				response = JsonParser.getUserResponse(getPostRequst(DataUtil.getData(data),
						"https://api.rideshare.example/loaduserinfo"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (response != null)
				handler.sendMessage(handler.obtainMessage(3, response));
			else
				handler.sendEmptyMessage(5);
		}
	};

	/**
	 * Same pattern as run, but it sends the mobile as "userId" and reports success as message 2.
	 */
	private Runnable card = new Runnable() {
		private CardResponse response;

		@Override
		public void run() {
			response = null;
			try {
				Map<String, String> data = new HashMap<String, String>();
				data.put("userId", getUser_2().getMobile());
				response = JsonParser.getCardResponse(getPostRequst(DataUtil.getData(data),
						"https://api.rideshare.example/getTimeCardStatus"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (response != null)
				handler.sendMessage(handler.obtainMessage(2, response));
			else
				handler.sendEmptyMessage(5);
		}
	};

	/**
	 * For example, with a deposit of 199 the amount reads Deposit, currency symbol, then 199;
	 * without a deposit it always shows 0.00, and the button offers a deposit recharge.
	 */
	private void initData(User user) {
		tv_money.setText(String.valueOf(user.getAccountBalance()));
		if (user.isrecharge()) {
			isCharge = true;
			tvAmmount.setText(getString(R.string.Deposit) + getString(R.string.CurrencySymbol) + user.getAccountDeposit());
			tvCharge.setText(getString(R.string.DepositRefund));
		} else {
			isCharge = false;
			tvAmmount.setText(getString(R.string.Deposit) + getString(R.string.CurrencySymbol) + "0.00");
			tvCharge.setText(getString(R.string.Recharge) + getString(R.string.Deposit));
		}
	}

	/**
	 * The buy button is hidden and the validity row is shown before the null checks, so a null
	 * card or card type still switches to the has-card layout. Types "1" to "4" map to year,
	 * month, week and day card labels; any other value leaves tvCardType unchanged.
	 */
	private void initCard(Card card) {
		tvBuy.setVisibility(View.GONE);
		tvValidPeriod.setVisibility(View.VISIBLE);
		if (card == null)
			return;
		if (card.getCardType() == null) {
			return;
		}
		tvValidPeriod.setText(getString(R.string.ValidUntil));
		switch (card.getCardType()) {
		case "1":
			tvCardType.setText(R.string.YearCardUser);
			break;

		case "2":
			tvCardType.setText(R.string.MonthCardUser);
			break;
		case "3":
			tvCardType.setText(R.string.WeekCardUser);
			break;
		case "4":
			tvCardType.setText(R.string.DayCardUser);
			break;

		default:
			break;
		}
	}

	/**
	 * This is the reverse of initCard's visibility changes, used when the server reports that the
	 * user has no card.
	 */
	private void initNone() {
		tvCardType.setText(R.string.MembershipCards);
		tvBuy.setVisibility(View.VISIBLE);
		tvValidPeriod.setVisibility(View.GONE);
	}

	/**
	 * Created during field initialisation on the main thread, so the Handler uses the main looper
	 * and its callbacks can touch the views.
	 */
	private MyHandler handler = new MyHandler(this);

	private class MyHandler extends Handler {
		private WeakReference<Context> reference;

		public MyHandler(Context context) {
			reference = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has been collected are dropped.
			MyBagActivity activity = (MyBagActivity) reference.get();
			if (activity != null) {
				switch (msg.what) {
				case 2:
					CardResponse cardResponse = (CardResponse) msg.obj;
					if (cardResponse.isSuccess()) {
						initCard(cardResponse.getData());
					} else {
						// Only failure code 1002 switches to the no-card layout; other failures
						// leave the card views as they are.
						if (cardResponse.getSuccess() == 1002)
							initNone();
					}
					break;

				case 3:
					UserResponse userResponse = (UserResponse) msg.obj;
					// On success the screen is refreshed from the fresh user, and the user is then
					// stored through the application's user manager.
					if (userResponse.isSuccess()) {
						User user = userResponse.getData();
						initData(user);
						getMyApplication().getMyUserManager().storeUserInfo(user);
					}
					break;
				case 5:
					// Both threads send 5 on failure, so if both requests fail this toast is shown
					// twice.
					UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
					break;
				default:
					break;
				}
			}

		}
	}

}
