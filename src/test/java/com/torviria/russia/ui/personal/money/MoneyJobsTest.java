/*
 * Robolectric tests that drive the money screens end to end: choosing and paying the deposit, the
 * PayWebActivity payment page, the MyBagActivity wallet, top-up, membership cards and the recharge
 * history list. Each test logs in through Stub with a starting amount, builds an activity, clicks
 * its views and follows each started intent with open, which checks the target class before
 * setting up the next screen. Server-side steps, such as marking an order paid or closing a lock,
 * go through Stub.control and direct HttpsUtil posts to API. Stub.await polls until asynchronous
 * loads reach the UI.
 */
package com.torviria.russia.ui.personal.money;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.russia.R;
import com.torviria.russia.Stub;
import com.torviria.russia.bean.User;
import com.torviria.russia.ui.common.WebViewActivity;
import com.torviria.russia.ui.map.BluetoothLeService;
import com.torviria.russia.ui.map.MapsActivity;
import com.torviria.russia.ui.personal.activity.MyActivity;
import com.torviria.russia.ui.register.RechargeActivity;
import com.torviria.russia.util.HttpUtil;
import com.torviria.russia.util.HttpsUtil;
import com.torviria.russia.util.PreferenceUtil;
import com.torviria.russia.widget.pulltorefresh.PagedListView;
import com.torviria.russia.zxing.activity.CaptureActivity;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshPagedListView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static com.torviria.russia.Stub.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deposit, payment page, coupon, wallet, top-up, membership card, recharge history. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    /**
     * Base URL joined with endpoint names for the tests' own requests that set up or read server
     * state alongside the app.
     */
    private static final String API = "https://api.rental.example/";

    @Rule
    public final TestRule fresh = Stub.app();

    /**
     * Waits for the next intent the source activity started, asserts it targets cls, and builds
     * the activity from that same intent so its extras reach it. The intent's toString is the
     * failure message, which shows what was started instead.
     */
    private static <T extends Activity> T open(Class<T> cls, Activity from) throws InterruptedException {
        // The start can come from a callback after a server reply, so the queue is polled rather
        // than read once.
        Intent started = Stub.await(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(started.toString(), new ComponentName(from, cls), started.getComponent());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was loaded from, so checked and unchecked
     * states compare as R.mipmap ids rather than as bitmaps.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The bank's page of the order that PayWebActivity was opened for. */
    private static String bankPage(Activity pay) throws Exception {
        // Fetches the URL the payment screen was given, so assertions read the provider's own page
        // for the order rather than anything the WebView rendered.
        return HttpUtil.getMsg(pay.getIntent().getStringExtra("url"));
    }

    private static void tap(GridView grid, int position) {
        // Idling the main looper lays out the grid first; before that, getChildAt can return null
        // for the tapped position.
        shadowOf(Looper.getMainLooper()).idle();
        // The position doubles as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** The map, on a device whose location is on and allowed (else it opens the settings). */
    private static MapsActivity map() {
        Application app = RuntimeEnvironment.getApplication();
        // Without the permission and both providers enabled, the map leaves for the location
        // settings and tests could not click its views.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return Robolectric.buildActivity(MapsActivity.class).setup().get();
    }

    @Test
    public void depositFromTheMapOpensThePaymentPage() throws Exception {
        // Amount 0 leaves this user with no deposit, so the map's login button leads to the
        // deposit screen.
        Stub.login(0);
        MapsActivity map = map();
        click(map, R.id.tv_login);
        RechargeActivity recharge = open(RechargeActivity.class, map);
        // The deposit amount loads asynchronously; waiting for it ensures the order submitted
        // below is for 300.0.
        Stub.await(() -> text(recharge, R.id.tv_cash).equals("300.0"));
        click(recharge, R.id.rl_visa);
        // The two card rows behave as a single choice: checking one unchecks the other, in either
        // order.
        assertEquals(R.mipmap.icon_unchecked, icon(recharge, R.id.iv_mc));
        assertEquals(R.mipmap.icon_checked, icon(recharge, R.id.iv_visa));
        click(recharge, R.id.rl_mc);
        assertEquals(R.mipmap.icon_checked, icon(recharge, R.id.iv_mc));
        assertEquals(R.mipmap.icon_unchecked, icon(recharge, R.id.iv_visa));
        click(recharge, R.id.tv_submit);
        PayWebActivity pay = open(PayWebActivity.class, recharge);
        assertEquals("Pay the deposit", text(pay, R.id.title));
        // The order id passed to the payment screen must match the one the bank page describes,
        // with the same 300.0 shown on the deposit screen.
        assertTrue(bankPage(pay).contains("Order " + pay.getIntent().getStringExtra("orderId") + ": 300.0 RUB for the deposit"));
    }

    @Test
    public void paymentPageShowsTheOrderState() throws Exception {
        User user = Stub.login(0);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        Stub.await(() -> text(recharge, R.id.tv_cash).equals("300.0"));
        click(recharge, R.id.tv_submit);
        PayWebActivity pay = open(PayWebActivity.class, recharge);
        WebView web = pay.findViewById(R.id.web_view);
        // The WebView loads exactly the URL carried in the intent.
        assertEquals(pay.getIntent().getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // The device's WebView reports the loaded form to the client PayWebActivity set.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Finishing the page load makes the screen ask the server about the order; the title's
        // right-hand button then shows its state.
        Stub.await(() -> text(pay, R.id.right).equals("The order is not paid"));
        String info = HttpsUtil.postMsg("uid=" + user.getMobile(), API + "loaduserinfo");
        // The server agrees: the user's info still has isrecharge false before any payment.
        assertFalse(new JSONObject(info).getJSONObject("data").getBoolean("isrecharge"));

        // Marks the order paid on the stub server, so the next state check finds it paid.
        Stub.control("/stub/pay?orderId=" + pay.getIntent().getStringExtra("orderId"));
        // Tapping the state button rechecks the order; once paid, the screen toasts and closes,
        // and the deposit screen behind it closes too.
        click(pay, R.id.right);
        Stub.await(pay::isFinishing);
        assertEquals("Paid", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void couponOpensTheWalletAndTheMapLetsTheUserScan() throws Exception {
        Stub.login(0);
        MapsActivity map = map();
        click(map, R.id.rl_scan);
        RechargeActivity recharge = open(RechargeActivity.class, map);
        // The coupon row shows only after the deposit screen has loaded the user's data.
        Stub.await(() -> recharge.findViewById(R.id.ll_coupon).getVisibility() == View.VISIBLE);
        click(recharge, R.id.iv_coupon);
        MyBagActivity bag = open(MyBagActivity.class, recharge);
        // Opening the wallet through the coupon records the coupon as used, which is what lets the
        // scan button below open the scanner.
        assertTrue(PreferenceUtil.getCouponUsed());
        // With a coupon card the wallet hides the buy button.
        Stub.await(() -> bag.findViewById(R.id.tv_buy).getVisibility() == View.GONE);
        assertEquals("Valid until", text(bag, R.id.tv_valid_period));

        // Android's part of bindService: it hands the app its own BluetoothLeService.
        Intent ble = new Intent(map, BluetoothLeService.class);
        // Registers the service's binder for its component, so the map's bindService call connects
        // in this environment.
        shadowOf(map.getApplication()).setComponentNameAndServiceForBindService(ble.getComponent(),
                Robolectric.buildService(BluetoothLeService.class, ble).create().get().onBind(ble));
        // The adapter must be on as well; with both in place the scan button opens CaptureActivity
        // instead of the deposit screen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MapsActivity again = map();
        click(again, R.id.rl_scan);
        open(CaptureActivity.class, again);
    }

    @Test
    public void walletFromThePersonalCentre() throws Exception {
        User user = Stub.login(150);
        // Adds a card directly on the server (type 4); the wallet below must show it as a day
        // card.
        HttpsUtil.postMsg("userId=" + user.getMobile() + "&cardType=4", API + "addTimeCard");
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        click(my, R.id.rel_credit_my_bag);
        MyBagActivity bag = open(MyBagActivity.class, my);
        Stub.await(() -> text(bag, R.id.tv_card_type).equals("Day card"));
        // The balance is loaded asynchronously, so it is awaited before the fixed labels are
        // checked.
        Stub.await(() -> text(bag, R.id.tv_mybag_money).equals("51.0"));
        assertEquals("Deposit ₽300.0", text(bag, R.id.tv_cash_ammount));
        assertEquals("Refund the deposit", text(bag, R.id.tv_cash_charge));
        assertEquals("Valid until", text(bag, R.id.tv_valid_period));
        assertEquals(View.GONE, bag.findViewById(R.id.tv_buy).getVisibility());
        // The title's right-hand button opens the recharge history.
        click(bag, R.id.right);
        open(MyDetailActivity.class, bag);
    }

    @Test
    public void depositButtonFollowsDepositAndBalance() throws Exception {
        // A ride of one started minute (3.0) on a balance of 1.0 leaves it negative.
        User user = Stub.login(1);
        // Takes the first bike the server lists near these coordinates; its lock number is needed
        // to unlock it.
        String bike = new JSONObject(HttpsUtil.postMsg("latitude=55.75&longitude=37.61", API + "appGetShareBikeInfo"))
                .getJSONArray("data").getJSONObject(0).getString("lock_no");
        // Unlocking starts a ride; the reply's data is the ride's order id.
        String order = new JSONObject(HttpsUtil.postMsg("uid=" + user.getMobile() + "&lockno=" + bike, API + "unlock"))
                .getString("data");
        // A short pause gives the ride a nonzero duration before the lock is closed.
        Thread.sleep(5);
        // Closing the lock on the stub server ends the ride and charges it: 1.0 - 3.0 = -2.0.
        Stub.control("/stub/lock/close?orderId=" + order);
        MyBagActivity bag = Robolectric.buildActivity(MyBagActivity.class).setup().get();
        Stub.await(() -> text(bag, R.id.tv_mybag_money).equals("-2.0"));
        // With a negative balance the refund button only toasts and starts no activity.
        click(bag, R.id.tv_cash_charge);
        assertEquals("The deposit cannot be refunded while the balance is negative", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bag).getNextStartedActivity());

        // No deposit: the same button opens the deposit screen.
        Stub.login(0);
        MyBagActivity fresh = Robolectric.buildActivity(MyBagActivity.class).setup().get();
        assertEquals("Pay Deposit ", text(fresh, R.id.tv_cash_charge));
        click(fresh, R.id.tv_cash_charge);
        open(RechargeActivity.class, fresh);
    }

    @Test
    public void topUpTakesTheLastChoice() throws Exception {
        Stub.login(50);
        MyBagActivity bag = Robolectric.buildActivity(MyBagActivity.class).setup().get();
        click(bag, R.id.tv_mybag_recharge);
        FareChargeActivity fare = open(FareChargeActivity.class, bag);
        // With neither a grid choice nor a typed amount, the button only toasts.
        click(fare, R.id.btn_charge);
        assertEquals("Choose or enter an amount", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fare).getNextStartedActivity());

        GridView grid = fare.findViewById(R.id.grid_view);
        tap(grid, 2);
        ((EditText) fare.findViewById(R.id.et_ammount)).setText("70");
        click(fare, R.id.btn_charge);
        PayWebActivity pay = open(PayWebActivity.class, fare);
        assertEquals("Top up", text(pay, R.id.title));
        assertTrue(bankPage(pay).contains(": 70.0 RUB for the balance"));

        // Tapping a grid item after typing makes the item the later choice, so the next order
        // takes its 20.0 over the typed 70.
        tap(grid, 1);
        click(fare, R.id.btn_charge);
        assertTrue(bankPage(open(PayWebActivity.class, fare)).contains(": 20.0 RUB for the balance"));

        click(fare, R.id.tv_recharge_agreement);
        WebViewActivity agreement = open(WebViewActivity.class, fare);
        // The agreement opens in a WebViewActivity pointed at the English charge agreement page.
        assertTrue(agreement.getIntent().getStringExtra("url").endsWith("/html_en/charge_agreement.html"));
    }

    @Test
    public void membershipCardBoughtFromTheWallet() throws Exception {
        Stub.login(10);
        ActivityController<MyBagActivity> wallet = Robolectric.buildActivity(MyBagActivity.class).setup();
        MyBagActivity bag = wallet.get();
        Stub.await(() -> text(bag, R.id.tv_mybag_money).equals("10.0"));
        click(bag, R.id.tv_buy);
        CardDetailActivity cards = open(CardDetailActivity.class, bag);
        // The wallet is paused and stopped while the card screen is in front, so that restarting
        // it later checks that it reloads on return.
        wallet.pause().stop();
        GridView grid = cards.findViewById(R.id.grid_view);
        // The card list arrives from the server; clicking before the adapter is set would test
        // nothing.
        Stub.await(() -> grid.getAdapter() != null);
        click(cards, R.id.btn_confirm);                    // no card chosen yet: nothing is ordered
        assertEquals(cards.getString(R.string.PleaseChooseOrEnterYourAmount), ShadowToast.getTextOfLatestToast());
        tap(grid, 2);
        // Position 2 is the week card at 190.0, the amount the bank page must show.
        assertEquals("Week card\n₽190.0", ((TextView) grid.getChildAt(2)).getText().toString());
        click(cards, R.id.btn_confirm);
        PayWebActivity pay = open(PayWebActivity.class, cards);
        assertTrue(bankPage(pay).contains(": 190.0 RUB"));
        // The order is marked paid before the page-finished callback, so the state check it
        // triggers finds it paid and closes both screens.
        Stub.control("/stub/pay?orderId=" + pay.getIntent().getStringExtra("orderId"));
        WebView web = pay.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Stub.await(pay::isFinishing);
        assertTrue(cards.isFinishing());

        // Bringing the wallet back to the front reloads the user's card.
        wallet.restart().resume();
        Stub.await(() -> text(bag, R.id.tv_card_type).equals("Week card"));
        assertEquals("Valid until", text(bag, R.id.tv_valid_period));
        assertEquals(View.GONE, bag.findViewById(R.id.tv_buy).getVisibility());
        // After everything pending has run, the balance is still 10.0: the card was paid through
        // the bank, not from the balance.
        Stub.settle();
        assertEquals("10.0", text(bag, R.id.tv_mybag_money));
    }

    @Test
    public void rechargeHistoryPagesAndReloads() throws Exception {
        // Amount 50 gives the user two orders of their own, the deposit and a top-up.
        User user = Stub.login(50);  // the deposit and a top-up
        // Adds ten top-ups of 1 to 10, each marked paid at once, so the history holds 12 orders.
        for (int i = 1; i <= 10; i++) {
            String r = HttpsUtil.postMsg("uid=" + user.getMobile() + "&total_price=" + i, API
                    + "m?xwl=ibike365/webapi/sberbankRegisterRechargeBalanceOrder");
            Stub.control("/stub/pay?orderId=" + new JSONObject(r).getJSONObject("data").getString("orderId"));
        }
        MyBagActivity bag = Robolectric.buildActivity(MyBagActivity.class).setup().get();
        click(bag, R.id.right);
        MyDetailActivity detail = open(MyDetailActivity.class, bag);
        PullToRefreshPagedListView pull = detail.findViewById(R.id.list_view);
        PagedListView list = pull.getRefreshableView();
        // Rows are the orders plus the pull header and the load-more footer.
        Stub.await(() -> list.getCount() == 12);
        // Position 1 is the first order after the header; the newest is the last loop's top-up of
        // 10.
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("Top up ₽10.0", ((TextView) newest.findViewById(android.R.id.text1)).getText().toString());
        // Selecting the footer's neighbourhood triggers load-more; the 2 remaining orders make 14
        // rows.
        list.setSelection(list.getCount() - 2);
        Stub.await(() -> list.getCount() == 14);

        // Back to the first order, then up to the header: the list's top, where a pull starts.
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling back by half the list's height brings the header fully into view, since a pull
        // only starts at the very top.
        list.scrollListBy(-list.getHeight() / 2);
        long t = SystemClock.uptimeMillis();
        // A downward drag at x 50 from y 10 to y 400, dispatched to the pull container, which
        // decides whether to refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        // Refresh reloads only the first page, so the count falls back to 12.
        Stub.await(() -> list.getCount() == 12);

        Stub.login(0);
        MyDetailActivity empty = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
        PullToRefreshPagedListView none = empty.findViewById(R.id.list_view);
        // With no orders the container holds the list and an empty view, whose text is checked
        // next.
        Stub.await(() -> none.getChildCount() == 2);
        assertEquals("Nothing here yet", ((TextView) none.getChildAt(1)).getText().toString());
    }
}
