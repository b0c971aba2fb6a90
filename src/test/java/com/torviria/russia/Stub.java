package com.torviria.russia;

import android.os.Looper;

import com.torviria.russia.app.MyApplication;
import com.torviria.russia.util.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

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
        return app;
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

    /** POSTs to a control path of the stand-in, e.g. "/stub/lock/close?orderId=1", and returns the body. */
    public static String control(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://localhost" + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
