package com.torviria.russia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.torviria.russia.app.MyApplication;
import com.torviria.russia.bean.PayResponse;
import com.torviria.russia.bean.User;
import com.torviria.russia.util.HttpsUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: wait for the app's workers and the server stand-in, and call the stand-in's control
 * paths (SMS, bank, lock) as those parties would.
 */
public class Stub {

    /**
     * Robolectric makes a new MyApplication for every test in the same class loader, so the app's
     * once-per-process statics (the init flag, PreferenceUtil's context) are set again for it.
     */
    public static MyApplication freshApp() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Field context = PreferenceUtil.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, app);
        MyApplication.hadInit = false;
        app.checkInit();
        // ButterKnife's click gate reopens by a post, which the last test's looper reset may have dropped
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        return app;
    }

    /**
     * For each test: the app made fresh before it (freshApp) and its workers finished after it
     * (settle), so that their answers do not reach the next test.
     */
    public static TestRule app() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                freshApp();
            }

            /** Takes the test's windows away, so that late image loads lay out nothing in the next test. */
            @Override
            protected void after() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
                for (Stage stage : Stage.values()) {
                    for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                        View decor = activity.getWindow().getDecorView();
                        if (decor.isAttachedToWindow()) activity.getWindowManager().removeViewImmediate(decor);
                    }
                }
                try {
                    settle();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    /** Clicks, then idles so that ButterKnife's debouncer takes the next click. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int phones;

    /** A phone number no earlier test used, 10 digits. */
    public static String newPhone() {
        return String.format("9%03d%06d", ++phones, System.nanoTime() % 1000000);
    }

    /**
     * Registers a new phone with the stand-in and keeps its user logged in, as LoginActivity does.
     * A balance above 0 also pays the deposit and tops the balance up through the bank's control path.
     */
    public static User login(double balance) throws Exception {
        String phone = newPhone();
        HttpsUtil.postMsg("uid=%2B7" + phone + "&codeType=1", "https://api.rental.example/smscode");
        String code = new JSONObject(control("/stub/sms?phone=" + phone)).getString("code");
        HttpsUtil.postMsg("uid=" + phone + "&code=" + code + "&password=secret&regType=1",
                "https://api.rental.example/applogin");
        if (balance > 0) {
            pay("sberbankRegisterSecurityDepositOrder", "uid=" + phone + "&deposit_price=300&language=en");
            pay("sberbankRegisterRechargeBalanceOrder", "uid=" + phone + "&total_price=" + balance + "&language=en");
        }
        User user = JsonParser.getUserResponse(HttpsUtil.postMsg("uid=" + phone,
                "https://api.rental.example/loaduserinfo")).getData();
        ((MyApplication) RuntimeEnvironment.getApplication()).getMyUserManager().storeUserInfo(user);
        return user;
    }

    private static void pay(String order, String body) throws Exception {
        PayResponse r = JsonParser.getPayResponse(HttpsUtil.postMsg(body, "https://api.rental.example/m?xwl=ibike365/webapi/" + order));
        control("/stub/pay?orderId=" + r.getData().getOrderId());
    }

    /**
     * Waits for the app's worker threads to end, and for Picasso's batched delivery (200 ms), and runs
     * what they posted, until that starts no new worker (20 rounds at most), so that their answers do not
     * reach the next test.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            if (i > 0 && !workers()) {
                return;
            }
            for (int j = 0; j < 20 && workers(); j++) {
                Thread.sleep(50);
            }
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean workers() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Thread-"));
    }

    /** Runs the main looper until the value is there (not null, not false), for at most 10 s. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Until closed, the app's HTTPS calls fail as with no network: no server certificate is trusted. */
    public static AutoCloseable offline() throws Exception {
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext none = SSLContext.getInstance("TLS");
        none.init(null, new TrustManager[0], null);
        HttpsURLConnection.setDefaultSSLSocketFactory(none.getSocketFactory());
        return () -> HttpsURLConnection.setDefaultSSLSocketFactory(online);
    }

    /** POSTs to a control path of the stand-in, e.g. "/stub/lock/close?orderId=1", and returns the body. */
    public static String control(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://localhost" + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
