/*
 * Drives the ride flow on Robolectric against the stub server that HttpsUtil and Stub.control
 * reach. A logged-in user scans or types a bike number on the map. The app then unlocks the bike
 * either over the network, through the progress screen and then LockStateService, or through a
 * simulated Bluetooth GATT lock whose commands are AES-decrypted and answered. Closing the lock on
 * the server ends the ride. setUp fixes a location, turns Bluetooth off and binds
 * BluetoothLeService; screens opened through open are stopped in tearDown, and ridingMap fills the
 * shared fields bike and orderId that later steps read.
 */
package com.torviria.russia.ui.map;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torviria.russia.R;
import com.torviria.russia.Stub;
import com.torviria.russia.app.MyApplication;
import com.torviria.russia.bean.User;
import com.torviria.russia.ui.personal.money.MyDetailActivity;
import com.torviria.russia.ui.pub.RideDetailActivity;
import com.torviria.russia.ui.register.RechargeActivity;
import com.torviria.russia.util.HttpsUtil;
import com.torviria.russia.util.PreferenceUtil;
import com.torviria.russia.util.bluetooth.SampleGattAttributes;
import com.torviria.russia.widget.SureOrCancelDialog;
import com.torviria.russia.zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Scan or type a bike, unlock it by network or Bluetooth, ride, end the ride; the checks. */
@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {
    /**
     * HERE is the same point setUp gives the GPS provider, so bike lists and unlocks use the
     * user's position; LOCK is the address whose GATT connection scanWithBluetooth intercepts.
     */
    static final String HERE = "latitude=55.77&longitude=37.62", LOCK = "C0:FF:EE:00:00:01";
    /**
     * Action of the broadcast that carries a lock notification; bluetoothUnlock expects its data
     * extra to be the notification's bytes as hex.
     */
    static final String NOTIFY = "com.torviria.russia..ACTION_BLE_REAL_DATA";
    MyApplication app;
    String bike, orderId;
    /**
     * Every activity built through open is kept here so that tearDown can close it.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Rule
    public final TestRule fresh = Stub.app();

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Location and camera permissions are granted before any screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.77);
        here.setLongitude(37.62);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        // Both providers are on and GPS has a last fix at 55.77, 37.62;
        // savedPositionAloneFindsBikesAndUnlocks clears that fix to reach the saved-position path.
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Bluetooth starts off, so a scan first asks to enable it; scanWithBluetooth turns it on
        // for the Bluetooth tests.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Android's part of bindService: it hands the app its own BluetoothLeService.
        Intent ble = new Intent(app, BluetoothLeService.class);
        // The binder handed out comes from a BluetoothLeService that Robolectric builds and
        // creates here, so the app's bindService reaches real service code.
        shadowOf(app).setComponentNameAndServiceForBindService(ble.getComponent(),
                Robolectric.buildService(BluetoothLeService.class, ble).create().get().onBind(ble));
    }

    /** Closes the screens, so that their timers post nothing into the next test. */
    @After
    public void tearDown() throws Exception {
        // Each screen goes through pause, stop and destroy, in lifecycle order.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() carries the screen through create, start and resume, so it is live when
        // returned; its controller is kept for tearDown.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    MapsActivity map() {
        // With a null intent Robolectric builds a default intent for MapsActivity.
        return open(MapsActivity.class, null);
    }

    static String freeBikes() throws Exception {
        // Posts the fixed position and returns the server's raw JSON text of nearby bikes.
        return HttpsUtil.postMsg(HERE, "https://sys.bikeshare.example/appGetShareBikeInfo");
    }

    static String freeBike() throws Exception {
        // Takes lock_no of the first entry in data; an empty list throws a JSON exception and
        // fails the test.
        return new JSONObject(freeBikes()).getJSONArray("data").getJSONObject(0).getString("lock_no");
    }

    /**
     * more is appended to the form body unchanged, so it must begin with "&", as "&isEnable=true"
     * does; the location sent is the same fixed point.
     */
    static String unlock(User user, String bike, String more) throws Exception {
        return HttpsUtil.postMsg("lockno=" + bike + "&uid=" + user.getMobile() + "&location=55.77,37.62" + more,
                "https://sys.bikeshare.example/unlock");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean riding(Activity map) {
        // The riding panel's visibility is the test's sign that the map shows a ride.
        return map.findViewById(R.id.ll_map_riding_math).getVisibility() == View.VISIBLE;
    }

    static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    /** The next service of this class the app started (Android would create it). */
    Intent started(Class<?> service) {
        // Each call takes intents off the app's started-service queue until the class matches, so
        // earlier non-matching ones are dropped and a second call for the same class needs a
        // second start; an empty queue fails the test.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) if (name(i).equals(service.getName())) return i;
        throw new AssertionError(service + " not started");
    }

    static IntentForResult next(Activity a) throws Exception {
        // Waits through Stub.await until the screen has started an activity for result.
        return Stub.await(() -> shadowOf(a).getNextStartedActivityForResult());
    }

    static void idleFor(int seconds) {
        // Moves the main looper's clock forward, running every task posted for that span, such as
        // LockStateService's poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A user whose ride began before the app (re)started, and the map that starts. */
    MapsActivity ridingMap(double balance) throws Exception {
        // Sets the fields bike and orderId, which later asserts and Stub.control calls read.
        User user = Stub.login(balance);
        bike = freeBike();
        // The ride is created on the server before the map exists, so the map has to find it by
        // itself when it starts.
        orderId = new JSONObject(unlock(user, bike, "")).getString("data");
        MapsActivity map = map();
        // The map counts as riding once its riding panel is visible.
        Stub.await(() -> riding(map));
        return map;
    }

    /** Scan with Bluetooth off, refusing to turn it on: the scanner opens. */
    IntentForResult scanWithoutBluetooth(MapsActivity map) throws Exception {
        map.findViewById(R.id.rl_scan).performClick();
        IntentForResult ask = next(map);
        // With Bluetooth off, the first screen requested is the system enable request; answering
        // it with RESULT_CANCELED is the user's refusal.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        shadowOf(map).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        // Read directly rather than through next, because the scanner is expected to be requested
        // while the refusal is handled.
        IntentForResult scan = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), name(scan.intent));
        return scan;
    }

    /** Shows the scanner a QR code of the text, and hands its result to the map, as Android does. */
    void showCode(MapsActivity map, IntentForResult scan, String qr) throws Exception {
        CaptureActivity capture = open(CaptureActivity.class, scan.intent);
        // The scanner's camera is a private field, read by reflection so the test can feed a frame
        // into its preview callback.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn at the preview size, so each matrix cell is one frame pixel.
        BitMatrix code = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, size.width, size.height);
        // For example, a 640 by 480 preview needs 460800 bytes: 307200 for the luminance plane and
        // the rest for chroma.
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: the Y plane, then chroma
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        // A single frame is delivered, and the assertions after it expect the scanner to have
        // decoded it and finished by the time the call returns.
        shadowOf(camera).invokePreviewCallback(frame);
        Intent scanned = shadowOf(capture).getResultIntent();
        assertTrue(capture.isFinishing());
        // identity "1" marks a scanned code; scanWithBluetooth expects "2" for a typed number.
        assertEquals("1", scanned.getStringExtra("identity"));
        assertEquals(qr, scanned.getStringExtra("result"));
        // The map receives the scanner's own result code and intent, as Android would deliver them
        // when the scanner finishes.
        shadowOf(map).receiveResult(scan.intent, shadowOf(capture).getResultCode(), scanned);
    }

    @Test
    public void scanToRideByNetwork() throws Exception {
        Stub.login(100);
        String bike = freeBike();
        MapsActivity map = map();
        IntentForResult scan = scanWithoutBluetooth(map);
        // Bluetooth was refused, yet the scan still has to start BluetoothLeService; started fails
        // the test if it did not.
        started(BluetoothLeService.class);
        showCode(map, scan, "https://bike.example/r?no=" + bike);
        // The next screen the map asks for is the unlock progress screen, which is built from the
        // map's own intent.
        IntentForResult wait = next(map);
        OpenLockProgressActivity progress = open(OpenLockProgressActivity.class, wait.intent);
        Stub.await(progress::isFinishing);
        // The percentage must start with a nonzero digit, so "Unlocking 37%" passes and "Unlocking
        // 0%" fails.
        assertTrue(text(progress, R.id.tv_progress).matches("Unlocking [1-9]\\d*%"));
        // The progress screen's result is handed back to the map by hand, just as the scanner's
        // was.
        shadowOf(map).receiveResult(wait.intent, shadowOf(progress).getResultCode(), shadowOf(progress).getResultIntent());
        assertTrue(riding(map));
        assertEquals(bike, text(map, R.id.tv_bike_num));
        // Waits until the fare reads like "₽1.0", a ruble sign, digits, a dot and one digit, and
        // the timer reads like "12s".
        Stub.await(() -> text(map, R.id.tv_money).matches("₽\\d+\\.\\d") && text(map, R.id.tv_map_time).matches("\\d+s"));
        // The lockid the map gave the progress screen must be the orderId that LockStateService is
        // started with.
        assertEquals(wait.intent.getStringExtra("lockid"), started(LockStateService.class).getStringExtra("orderId"));
    }

    @Test
    public void savedPositionAloneFindsBikesAndUnlocks() throws Exception {
        // There is no GPS fix at all, so the map's only position is the stored one.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        PreferenceUtil.setRecordLatlng("55.77,37.62");    // no fix yet: where the map was left
        Stub.login(100);
        String bike = freeBike();
        MapsActivity map = map();
        Stub.settle();
        // No toast was shown in this test, so the bike request did not fail.
        assertNull(ShadowToast.getTextOfLatestToast());  // the bikes there came, no network error
        showCode(map, scanWithoutBluetooth(map), "https://bike.example/r?no=" + bike);
        assertEquals(OpenLockProgressActivity.class.getName(), name(next(map).intent));
    }

    @Test
    public void stoppedLockServicePollsNoMore() throws Exception {
        User user = Stub.login(100);
        orderId = new JSONObject(unlock(user, freeBike(), "")).getString("data");
        // The service goes through create, one start command and destroy before the lock is
        // closed, so any poll that still ran after destroy would show up as ACTION_END.
        Robolectric.buildService(LockStateService.class, new Intent().putExtra("orderId", orderId))
                .create().startCommand(0, 1).destroy();
        // Closing the lock on the stub server is what a poll would notice.
        Stub.control("/stub/lock/close?orderId=" + orderId);
        idleFor(5);
        Stub.settle();
        // ACTION_END must not be among any of the broadcasts sent so far.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) assertNotEquals("com.torviria.russia..ACTION_END", sent.getAction());
    }

    @Test
    public void rideEndShowsResult() throws Exception {
        MapsActivity map = ridingMap(100);
        // The service is built from the intent the map started, so it polls the same orderId.
        Robolectric.buildService(LockStateService.class, started(LockStateService.class)).create().startCommand(0, 1);
        Stub.control("/stub/lock/close?orderId=" + orderId);
        idleFor(5); // LockStateService's first poll
        // The ride result screen is the next activity the map starts once the poll sees the closed
        // lock.
        Intent result = Stub.await(() -> shadowOf(map).getNextStartedActivity());
        assertFalse(riding(map));
        assertEquals("--", text(map, R.id.tv_map_time));
        RideResultActivity ride = open(RideResultActivity.class, result);
        // Worked: a 3.0 fare on a balance of 100 leaves 97.0.
        assertEquals("3.0", text(ride, R.id.tv_ride_result_money));
        assertEquals("Paid ₽3.0", text(ride, R.id.tv_pay));
        assertEquals("₽97.0", text(ride, R.id.tv_balance));
        assertTrue(text(ride, R.id.tv_time).matches("\\d+s"));
        ride.findViewById(R.id.ll_ride_result_detail).performClick();
        Intent detail = shadowOf(ride).getNextStartedActivity();
        assertEquals(RideDetailActivity.class.getName(), name(detail));
        // The detail screen receives the same travel extra that the map passed to the result
        // screen.
        assertEquals(result.getSerializableExtra("travel"), detail.getSerializableExtra("travel"));
        // Runs posted main-thread work before the next click, as HelpJobsTest's click helper does.
        shadowOf(Looper.getMainLooper()).idle();
        ride.findViewById(R.id.tv_check).performClick();
        assertEquals(MyDetailActivity.class.getName(), name(shadowOf(ride).getNextStartedActivity()));
    }

    @Test
    public void restartDuringRideBringsPanelBack() throws Exception {
        MapsActivity map = ridingMap(100);
        // After the restart the panel shows the ride's bike and a ruble amount, and
        // LockStateService is started again with the server's orderId.
        assertEquals(bike, text(map, R.id.tv_bike_num));
        assertTrue(text(map, R.id.tv_money).startsWith("₽"));
        assertEquals(orderId, started(LockStateService.class).getStringExtra("orderId"));
    }

    /** Bluetooth on: scan, type the bike number; the app connects to the lock that /unlock names. */
    BluetoothGatt scanWithBluetooth(MapsActivity map) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // One-element array: the interceptor lambda cannot assign a local variable, so it stores
        // the connected GATT here.
        BluetoothGatt[] gatt = new BluetoothGatt[1];
        // When the app connects to LOCK, the interceptor gives the GATT one service with a write
        // characteristic and a notify characteristic carrying the CCC descriptor, for discovery to
        // find.
        shadowOf(adapter.getRemoteDevice(LOCK)).setGattConnectionInterceptor(g -> {
            BluetoothGattService s = new BluetoothGattService(SampleGattAttributes.SERVICE, 0);
            s.addCharacteristic(new BluetoothGattCharacteristic(SampleGattAttributes.WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
            BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(SampleGattAttributes.NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            n.addDescriptor(new BluetoothGattDescriptor(SampleGattAttributes.CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
            s.addCharacteristic(n);
            shadowOf(g).addDiscoverableService(s);
            gatt[0] = g;
        });
        map.findViewById(R.id.rl_scan).performClick();
        IntentForResult scan = next(map);
        CaptureActivity capture = open(CaptureActivity.class, scan.intent);
        ((EditText) capture.findViewById(R.id.et_code)).setText(freeBike());
        // The bike number is typed on the scanner instead of scanned.
        capture.findViewById(R.id.btn_confirm).performClick();
        Intent typed = shadowOf(capture).getResultIntent();
        assertEquals("2", typed.getStringExtra("identity"));
        // The map receives RESULT_OK with the typed result and then connects to the lock, which
        // fills gatt[0].
        shadowOf(map).receiveResult(scan.intent, Activity.RESULT_OK, typed);
        // Returns once the interceptor has run, that is, once the app has opened a GATT connection
        // to LOCK.
        return Stub.await(() -> gatt[0]);
    }

    static byte[] aes(int mode, byte[] block) throws Exception {
        // ECB without padding accepts only whole 16-byte blocks, so every command and answer here
        // is 32 hex digits.
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(SampleGattAttributes.key, "AES"));
        return c.doFinal(block);
    }

    /** The lock: the last command it got, decrypted; then its encrypted answer (a notification). */
    static byte[] lock(BluetoothGatt gatt, String expected, String answer) throws Exception {
        // The app's latest write is decrypted with the shared key and compared as lowercase hex.
        assertEquals(expected, HexFormat.of().formatHex(aes(Cipher.DECRYPT_MODE, shadowOf(gatt).getLatestWrittenBytes())));
        BluetoothGattCharacteristic n = gatt.getService(SampleGattAttributes.SERVICE).getCharacteristic(SampleGattAttributes.NOTIFY);
        // The answer is encrypted with the same key and delivered through the app's GATT callback
        // as a notification.
        n.setValue(aes(Cipher.ENCRYPT_MODE, HexFormat.of().parseHex(answer)));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, n);
        // Returns the encrypted bytes exactly as the app received them.
        return n.getValue();
    }

    @Test
    public void bluetoothUnlock() throws Exception {
        Stub.login(100);
        MapsActivity map = map();
        BluetoothGatt gatt = scanWithBluetooth(map);
        // Once connected, the app must discover the service and subscribe, leaving
        // ENABLE_NOTIFICATION_VALUE in the CCC descriptor.
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, gatt.getService(SampleGattAttributes.SERVICE)
                .getCharacteristic(SampleGattAttributes.NOTIFY).getDescriptor(SampleGattAttributes.CCC).getValue());
        // Sixteen hex zeros are 8 bytes; "06010101" plus 16 zeros plus 8 zeros makes 32 hex
        // digits, one AES block.
        String zeros = "00".repeat(8);
        // The GATT callbacks may run on another thread: the map's 2 s wait starts when it gets this.
        Stub.await(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.nokelock..ACTION_GATT_SERVICES_DISCOVERED".equals(i.getAction())));
        shadowOf(Looper.getMainLooper()).idle();
        // Two seconds of clock time for the map's wait before its first command.
        idleFor(2);
        // token keeps the first answer as the app received it, still encrypted.
        byte[] token = lock(gatt, "06010101" + zeros + zeros.substring(8), "06020412345678" + zeros + "00");
        idleFor(1);
        lock(gatt, "050e010112345678" + zeros, "050f0101" + zeros + zeros.substring(8));
        shadowOf(Looper.getMainLooper()).idle();
        lock(gatt, "05010630303030303012345678000000", "05020100" + zeros + zeros.substring(8));
        idleFor(3);
        // The ride is shown only after the third exchange and the three further seconds.
        Stub.await(() -> riding(map));
        started(LockStateService.class);
        List<String> sent = new ArrayList<>();
        // Collects the distinct app actions in first-seen order, skipping system ones; only the
        // first NOTIFY broadcast is compared with token, so its data must be the still-encrypted
        // bytes as hex.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (sent.contains(i.getAction()) || i.getAction().startsWith("android.")) continue;
            sent.add(i.getAction());
            if (NOTIFY.equals(i.getAction())) assertEquals(HexFormat.of().formatHex(token), i.getStringExtra("data"));
        }
        // Exactly these three app actions, in this order.
        assertEquals(List.of("com.torviria.russia..ACTION_GATT_CONNECTED", "com.nokelock..ACTION_GATT_SERVICES_DISCOVERED", NOTIFY), sent);
    }

    @Test
    public void silentLockFallsBackToNetworkUnlock() throws Exception {
        Stub.login(100);
        MapsActivity map = map();
        BluetoothGatt gatt = scanWithBluetooth(map);
        // The lock never reports a connection; after 10 seconds the map opens the network progress
        // screen and the GATT must be closed.
        idleFor(10);
        assertEquals(OpenLockProgressActivity.class.getName(), name(next(map).intent));
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void lockNotChargingReport() throws Exception {
        MapsActivity map = ridingMap(100);
        map.findViewById(R.id.rl_lock_no_charge).performClick();
        Dialog ask = null;
        // Keeps the last SureOrCancelDialog among the shown dialogs, which may include the advert.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof SureOrCancelDialog) ask = d;
        assertEquals("Report a problem with this order?", ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ask.findViewById(R.id.tv_sure).performClick();
        // The toast text is compared exactly as the app shows it.
        Stub.await(() -> ShadowToast.showedToast("Аномальная информация представляется успешно"));
        // The server's order record must now have its feedback flag set.
        String order = HttpsUtil.postMsg("orderId=" + orderId, "https://sys.bikeshare.example/getTravelOrder");
        assertTrue(new JSONObject(order).getJSONObject("data").getBoolean("feedback"));
    }

    @Test
    public void checksBeforeScanning() throws Exception {
        // With a balance of 0, tapping scan opens the recharge screen instead of the scanner.
        Stub.login(0);
        MapsActivity map = map();
        map.findViewById(R.id.rl_scan).performClick();
        assertEquals(RechargeActivity.class.getName(), name(shadowOf(map).getNextStartedActivity()));

        // Worked: a balance of 1 minus the 3.0 fare leaves -2, below zero.
        ridingMap(1); // a ride of 3 RUB on a balance of 1
        Stub.control("/stub/lock/close?orderId=" + orderId);
        MapsActivity broke = map();
        // Waits until the app's user shows the negative balance before tapping scan.
        Stub.await(() -> app.getMyUserManager().getUser().getAccountBalance() < 0);
        broke.findViewById(R.id.rl_scan).performClick();
        assertEquals("Your balance is too low", ShadowToast.getTextOfLatestToast());

        // A third map with a ride in progress refuses to scan.
        ridingMap(100).findViewById(R.id.rl_scan).performClick();
        assertEquals("You have a ride in progress", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedTextRules() throws Exception {
        Stub.login(100);
        String bike = freeBike();
        MapsActivity map = map();
        IntentForResult scan = scanWithoutBluetooth(map);
        // The same intent is reused, and each putExtra replaces "result".
        Intent scanned = new Intent().putExtra("identity", "1");
        shadowOf(map).receiveResult(scan.intent, Activity.RESULT_OK, scanned.putExtra("result", ""));
        assertEquals("Invalid QR code", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // The code with nothing after "=" shows no toast and the plain text does, so these two
        // codes add exactly one toast between them.
        showCode(map, scan, "https://go.example/unlock?lockno="); // no number after "=": skipped
        showCode(map, scan, "SERVICE TAG 77");
        assertEquals("Invalid QR code", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount() - toasts);
        Stub.settle();
        assertFalse(map.isFinishing());
        // Neither code made the map request another screen.
        assertNull(shadowOf(map).getNextStartedActivityForResult());
        // A bare number is accepted as well.
        shadowOf(map).receiveResult(scan.intent, Activity.RESULT_OK, scanned.putExtra("result", bike)); // 10 digits
        assertEquals(OpenLockProgressActivity.class.getName(), name(next(map).intent));
    }

    @Test
    public void progressRunningOutAsksToRescan() throws Exception {
        // a Bluetooth order whose lock never opens
        String order = new JSONObject(unlock(Stub.login(100), freeBike(), "&isEnable=true")).getJSONObject("data").getString("orderId");
        OpenLockProgressActivity progress = open(OpenLockProgressActivity.class,
                new Intent(app, OpenLockProgressActivity.class).putExtra("lockid", order));
        Field total = OpenLockProgressActivity.class.getDeclaredField("total");
        total.setAccessible(true);
        // Worked: 100 ticks in 30 s is 300 ms a tick; the countdown is set to 12 by reflection.
        total.setInt(progress, 12); // of 100 ticks (30 s), past the poll at tick 10
        Stub.await(progress::isFinishing);
        assertTrue(ShadowToast.showedToast("Unlocking failed, please scan again"));
        // The screen must finish with RESULT_CANCELED after showing the rescan toast.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(progress).getResultCode());
    }
}
