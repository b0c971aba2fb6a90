/*
 * Robolectric tests for login, registration, password reset, country-code choice, the terms page
 * and staying logged in across an app restart. The helpers drain the application's queue of
 * started activities, follow a click into the activity it started, and capture the toast a click
 * produces. SMS codes the app requests are read back from the stub server through Stub.control.
 * registered() creates an account on the server and then clears the local user, so screens start
 * logged out.
 */
package com.torviria.russia.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.russia.R;
import com.torviria.russia.Stub;
import com.torviria.russia.app.MyApplication;
import com.torviria.russia.bean.User;
import com.torviria.russia.ui.common.WebViewActivity;
import com.torviria.russia.ui.map.MapsActivity;
import com.torviria.russia.util.HttpsUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.PreferenceUtil;
import com.torviria.russia.util.manager.MyUserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.torviria.russia.Stub.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Kept so tests can inspect the logged-in user held by its MyUserManager.
     */
    private MyApplication app;

    @Rule
    public final TestRule fresh = Stub.app();

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The app's activities started since the last call (the queue is the application's). */
    private static List<Intent> started(Activity a) {
        // Drains the whole queue, so each call returns only what started since the previous one.
        List<Intent> all = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped, so only the app's own activities count.
            if (i.getComponent() != null) all.add(i);
        }
        return all;
    }

    private static boolean started(Activity a, Class<?> cls) {
        // Drains the queue as a side effect; a second call right after returns false.
        return started(a).stream().anyMatch(i -> i.getComponent().getClassName().equals(cls.getName()));
    }

    /** Clicks the view and opens the activity its click started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, int id) throws Exception {
        // Clears earlier starts first, so index 0 below is the activity this click started; if the
        // click started nothing, get(0) throws.
        started(from);
        click(from, id);
        Intent i = started(from).get(0);
        // The class comes from the intent's component name by reflection, so callers need no class
        // literal.
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** The login screen as a logged-out user reaches it from the map. */
    private LoginActivity openLogin() throws Exception {
        // A freshly built map with no logged-in user, whose login button leads to the login
        // screen.
        return follow(Robolectric.buildActivity(MapsActivity.class).setup().get(), R.id.tv_login);
    }

    private static String toastAfter(Activity a, int id) throws Exception {
        // Resetting first stops the await from returning an older toast left by earlier steps.
        ShadowToast.reset();
        click(a, id);
        return Stub.await(ShadowToast::getTextOfLatestToast);
    }

    /** The countdown is a real Timer at 1 s: let it reach its last second instead of waiting 60 s. */
    private static void endCountdown(Activity a, TextView button) throws Exception {
        // Relies on the activity's private field CURRENTDELAYTIME, which holds the seconds left;
        // setting it to 1 ends the countdown on the next tick.
        Field left = a.getClass().getDeclaredField("CURRENTDELAYTIME");
        left.setAccessible(true);
        left.setInt(a, 1);
        Stub.await(() -> "Get code".equals(button.getText().toString()));
    }

    private static JSONObject sms(String phone) throws Exception {
        // The last SMS the stub server recorded for this phone, as JSON with uid and code fields.
        return new JSONObject(Stub.control("/stub/sms?phone=" + phone));
    }

    /** A registered user, logged out. */
    private User registered() throws Exception {
        User u = Stub.login(0);
        // Clearing the manager logs the user out locally while the account stays on the server.
        app.getMyUserManager().clean();
        return u;
    }

    @Test
    public void logInWithCodeAndPassword() throws Exception {
        String phone = registered().getMobile();
        LoginActivity login = openLogin();
        TextView getCode = login.findViewById(R.id.tv_login_get_code);
        type(login, R.id.login_phone_name, phone.substring(1));
        // One digit short, the get-code button lacks its selector background, which marks it
        // inactive.
        assertFalse(getCode.getBackground() instanceof StateListDrawable);
        type(login, R.id.login_phone_name, phone);
        assertTrue(getCode.getBackground() instanceof StateListDrawable);

        assertEquals("The code has been sent", toastAfter(login, R.id.tv_login_get_code));
        // Without a chosen country code, the server receives the number with +7 in front.
        assertEquals("+7" + phone, sms(phone).getString("uid"));
        Stub.await(() -> getCode.getText().toString().endsWith("s to resend"));
        // During the countdown the button ignores clicks.
        assertFalse(getCode.isClickable());
        // The number is shortened while the countdown runs and made whole after it ends; the
        // button must still come back clickable and active.
        type(login, R.id.login_phone_name, phone.substring(1));   // shortened during the countdown
        endCountdown(login, getCode);
        type(login, R.id.login_phone_name, phone);
        assertTrue(getCode.isClickable());
        assertTrue(getCode.getBackground() instanceof StateListDrawable);
        // Closing the resource restores the network for the steps that follow.
        try (AutoCloseable offline = Stub.offline()) {
            assertEquals(login.getString(R.string.NetworkConnectionIsAbnormal), toastAfter(login, R.id.tv_login_get_code));
        }

        // Reads the code from the last successful send, since the offline attempt sent nothing.
        type(login, R.id.login_edit_yanzheng, sms(phone).getString("code"));
        type(login, R.id.et_password, "secret");
        click(login, R.id.tv_Login_comfirm);
        Stub.await(login::isFinishing);
        assertEquals(phone, app.getMyUserManager().getUser().getMobile());
        assertNotNull(PreferenceUtil.getToken());
        // Not recharged and no coupon card: the deposit screen follows.
        assertTrue(started(login, RechargeActivity.class));
    }

    @Test
    public void loginRefusesMissingFieldsAndWrongCodeAndLetsCouponHoldersRide() throws Exception {
        String phone = registered().getMobile();
        LoginActivity login = openLogin();
        // The clear icon at the right end of a focused field empties it.
        TextView phoneView = login.findViewById(R.id.login_phone_name);
        phoneView.setText(phone);
        assertTrue(phoneView.requestFocus());
        long t = SystemClock.uptimeMillis();
        phoneView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, phoneView.getWidth() - 2, 5, 0));
        assertEquals("", phoneView.getText().toString());
        // The checks run in a fixed order: the code first, then the password, then the phone
        // number, and only then the server's check of the code.
        assertEquals("Enter the verification code", toastAfter(login, R.id.tv_Login_comfirm));
        type(login, R.id.login_edit_yanzheng, "000000");
        assertEquals("Enter your password", toastAfter(login, R.id.tv_Login_comfirm));
        type(login, R.id.et_password, "secret");
        assertEquals("Enter your phone number", toastAfter(login, R.id.tv_Login_comfirm));
        type(login, R.id.login_phone_name, phone);
        assertEquals("Wrong verification code", toastAfter(login, R.id.tv_Login_comfirm));
        assertFalse(login.isFinishing());
        // A refused login leaves no user in the manager.
        assertNull(app.getMyUserManager().getUser());

        // A coupon card (type 5) instead of a deposit: back to the map, coupon marked used.
        assertTrue(JsonParser.getBaseResponse(HttpsUtil.postMsg("uid=" + phone + "&cardType=5",
                "https://api.rental.example/addTimeCard")).isSuccess());
        assertEquals("The code has been sent", toastAfter(login, R.id.tv_login_get_code));
        // The password typed earlier is still in its field, so only the new code is entered.
        type(login, R.id.login_edit_yanzheng, sms(phone).getString("code"));
        click(login, R.id.tv_Login_comfirm);
        Stub.await(login::isFinishing);
        assertFalse(started(login, RechargeActivity.class));
        assertTrue(PreferenceUtil.getCouponUsed());
    }

    @Test
    public void registerWithCode() throws Exception {
        RegisterActivity reg = follow(openLogin(), R.id.btn_register);
        String phone = Stub.newPhone();
        // One digit short, both the send-code and register buttons refuse the number with the same
        // toast.
        type(reg, R.id.et_phone, phone.substring(1));
        assertEquals("The phone number is not valid", toastAfter(reg, R.id.t_obtain_code));
        assertEquals("The phone number is not valid", toastAfter(reg, R.id.btn_register));
        type(reg, R.id.et_phone, phone);
        assertEquals("The code has been sent", toastAfter(reg, R.id.t_obtain_code));
        assertEquals("Enter the verification code", toastAfter(reg, R.id.btn_register));
        type(reg, R.id.et_code, sms(phone).getString("code"));
        assertEquals("Enter your password", toastAfter(reg, R.id.btn_register));
        type(reg, R.id.et_pwd, "secret");
        click(reg, R.id.btn_register);
        Stub.await(reg::isFinishing);
        // The new account now exists on the server.
        assertTrue(JsonParser.getUserResponse(HttpsUtil.postMsg("uid=" + phone,
                "https://api.rental.example/loaduserinfo")).isSuccess());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String phone = registered().getMobile();
        ValidationMobileActivity vm = follow(openLogin(), R.id.btn_forget);
        type(vm, R.id.et_phone, phone);
        assertEquals("The code has been sent", toastAfter(vm, R.id.t_obtain_code));
        // Ending the countdown makes the button usable again, so the offline resend below can
        // reach the network check.
        endCountdown(vm, vm.findViewById(R.id.t_obtain_code));
        try (AutoCloseable offline = Stub.offline()) {
            assertEquals(vm.getString(R.string.NetworkConnectionIsAbnormal), toastAfter(vm, R.id.t_obtain_code));
        }
        type(vm, R.id.et_code, sms(phone).getString("code"));
        type(vm, R.id.et_password, "newpass");
        // The repeat field differs from the new password by one character.
        type(vm, R.id.et_repeat, "newpas");
        assertEquals("The passwords do not match", toastAfter(vm, R.id.btn_register));
        type(vm, R.id.et_repeat, "newpass");
        click(vm, R.id.btn_register);
        Stub.await(vm::isFinishing);
        // A successful reset also logs the user in locally.
        assertEquals(phone, app.getMyUserManager().getUser().getMobile());
        // The old password no longer opens the account.
        assertEquals("Wrong password", JsonParser.getUserResponse(HttpsUtil.postMsg(
                "uid=" + phone + "&code=1&password=secret", "https://api.rental.example/applogin")).getMsg());
    }

    @Test
    public void countryCodeGoesBeforeThePhone() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_country_code);
        // popupWindow is read directly from the activity as a field.
        assertTrue(login.popupWindow.isShowing());
        ListView codes = (ListView) login.popupWindow.getContentView();
        int at = 0;
        while (!"+375".equals(codes.getItemAtPosition(at))) at++;
        codes.performItemClick(null, at, at);
        assertFalse(login.popupWindow.isShowing());
        assertEquals("+375", text(login, R.id.tv_country_code));
        String phone = Stub.newPhone();
        type(login, R.id.login_phone_name, phone);
        assertEquals("The code has been sent", toastAfter(login, R.id.tv_login_get_code));
        // The chosen code replaces the default +7 in what the server receives.
        assertEquals("+375" + phone, sms(phone).getString("uid"));
    }

    @Test
    public void termsOpenInTheAppLanguage() throws Exception {
        // Each case is a locale and the folder its terms page comes from; Chinese has no folder of
        // its own and gets the English page.
        String[][] cases = {{"ru", "html_ru"}, {"zh", "html_en"}};
        for (String[] c : cases) {
            // Changing qualifiers sets the locale for activities built after this line.
            RuntimeEnvironment.setQualifiers(c[0]);
            WebViewActivity web = follow(openLogin(), R.id.tv_rule);
            assertEquals("Terms of service", text(web, R.id.title));
            assertEquals("https://api.scooter-service.example/" + c[1] + "/user_agreement.html",
                    shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void staysLoggedInAfterRestart() throws Exception {
        User user = Stub.login(100);
        MyUserManager before = app.getMyUserManager();
        // Stub.freshApp builds a new user manager, which must restore the user from storage as a
        // new object with the same phone.
        Stub.freshApp();
        assertNotSame(before, app.getMyUserManager());
        User after = app.getMyUserManager().getUser();
        assertNotSame(user, after);
        assertEquals(user.getMobile(), after.getMobile());
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // The restored user makes the map show the scan prompt instead of a login button.
        Stub.await(() -> "Scan the code to ride".equals(text(map, R.id.tv_login)));
    }
}
