/*
 * Checks the help and service screens against the stub server. It covers the personal page's user
 * guide with each of its topics, the FAQ pages and the process page; the unlock, fault, parking,
 * other and payment forms, with their rules on codes, text length and photos and the report the
 * server kept; and the map's service menu. The user's steps are helpers at the end: click idles
 * the main looper, scan answers a scanner request directly, typeCode drives the real scanner,
 * pickPhoto chooses the Gallery provider's one photo, and report fetches this user's last report.
 */
package com.torviria.russia.ui.personal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torviria.russia.R;
import com.torviria.russia.Stub;
import com.torviria.russia.bean.Travel;
import com.torviria.russia.bean.User;
import com.torviria.russia.ui.common.WebViewActivity;
import com.torviria.russia.ui.map.MapsActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.ReportActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.UnableOpenActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.VehicleFaultActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities.CreditActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities.MoneyInfoActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities.RegActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities.ReturnBikeActivity;
import com.torviria.russia.ui.register.LoginActivity;
import com.torviria.russia.widget.CustomServiceDialog;
import com.torviria.russia.zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help menu, the FAQ and process pages, the service forms and the map's service menu. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
    /**
     * Set in setUp; its mobile number selects the report that report() reads.
     */
    private User user;

    @Rule
    public final TestRule fresh = Stub.app();

    @Before
    public void setUp() throws Exception {
        user = Stub.login(0);
    }

    @Test
    public void userGuideOpensEachTopic() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        click(my, R.id.re_user_guide);
        Activity menu = open(my, OtherQuestionsActivity.class);
        // rows and screens are parallel arrays; the last row is left out of the loop and tested
        // after it.
        int[] rows = {R.id.rl_history_journey, R.id.rl_unlock_failed, R.id.rl_bike_broken, R.id.rl_register_and_login,
                R.id.rl_fare_and_cash, R.id.rl_credit, R.id.rl_return_bike, R.id.rl_process_query};
        Class<?>[] screens = {MyDistanceActivity.class, UnableOpenActivity.class, VehicleFaultActivity.class,
                RegActivity.class, MoneyInfoActivity.class, CreditActivity.class, ReturnBikeActivity.class,
                ProcessDescriptionActivity.class};
        // Two strings per FAQ page, the title and then the text.
        int[] faq = {R.string.FaqRegTitle, R.string.FaqRegText, R.string.FaqMoneyTitle, R.string.FaqMoneyText,
                R.string.FaqCreditTitle, R.string.FaqCreditText, R.string.FaqReturnTitle, R.string.FaqReturnText};
        // rows.length - 1 is 7, so i runs from 0 to 6.
        for (int i = 0; i < rows.length - 1; i++) {
            click(menu, rows[i]);
            Intent intent = started(menu, screens[i]);
            // Index 2 is the vehicle fault form, which is started with identity "1".
            if (i == 2) assertEquals("1", intent.getStringExtra("identity"));
            // From index 3 on the screens are FAQ pages; worked: i = 3 reads faq[0] and faq[1],
            // and i = 6 reads faq[6] and faq[7].
            if (i >= 3) {
                Activity page = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
                assertEquals(my.getString(faq[2 * i - 6]), text(page, R.id.title));
                assertEquals(my.getString(faq[2 * i - 5]), text(page, R.id.tv_content));
            }
        }
        click(menu, R.id.rl_process_query);
        ProcessDescriptionActivity process = open(menu, ProcessDescriptionActivity.class);
        TextView title = process.findViewById(R.id.tv_title);
        View bar = process.findViewById(R.id.title_layout);
        // dip2px converts 180 dp to pixels; the scroll checks sit at a quarter and at three
        // quarters of that.
        int height = ProcessDescriptionActivity.dip2px(process, 180);
        process.findViewById(R.id.scroll_view).scrollTo(0, height / 4);
        // At a quarter of the way the title keeps its first text, the title colour has alpha 127
        // and the bar background alpha 63.
        assertEquals("法瑞纳单车", title.getText().toString());
        assertEquals(127, Color.alpha(title.getCurrentTextColor()));
        assertEquals(63, Color.alpha(((ColorDrawable) bar.getBackground()).getColor()));
        process.findViewById(R.id.scroll_view).scrollTo(0, height * 3 / 4);
        // At three quarters the title shows the other text.
        assertEquals("个人中心", title.getText().toString());
        click(process, R.id.btn_login);
        started(process, LoginActivity.class);
    }

    @Test
    public void unableOpenPostsLockProblem() throws Exception {
        UnableOpenActivity form = Robolectric.buildActivity(UnableOpenActivity.class).setup().get();
        click(form, R.id.btn_submit);
        assertEquals(form.getString(R.string.PleaseScanTheTwoDimensionalCodeOrManuallyEnterTheCode),
                ShadowToast.getTextOfLatestToast());
        // Codes without "=" or with nothing after it leave the code row hidden.
        scan(form, "1", "result", "1234567890");   // no "=": ignored
        scan(form, "1", "result", "no=");          // nothing after "=": ignored too
        assertEquals(View.GONE, form.findViewById(R.id.ll_code).getVisibility());
        // The part after "no=" becomes the code.
        scan(form, "1", "result", "https://bikeshare.example/bike?no=8123456789");
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_code).getVisibility());
        assertEquals("8123456789", text(form, R.id.tv_code));
        ((EditText) form.findViewById(R.id.et_remark)).setText("Stuck");
        // The counter shows characters left out of 140: "Stuck" has 5, so it reads 135/140.
        assertEquals("135/140", text(form, R.id.tv_length));
        click(form, R.id.btn_submit);
        Stub.await(form::isFinishing);
        // report returns what the server stored for this user.
        JSONObject sent = report();
        assertEquals("/lockProblem", sent.getString("path"));
        assertEquals("8123456789", sent.getString("bikeNo"));
        assertEquals("Stuck", sent.getString("feedContent"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("has been received"));
    }

    @Test
    public void vehicleFaultSendsCheckedLabelsAndPhoto() throws Exception {
        VehicleFaultActivity form = serviceScreen(R.id.tv_vehicle_fault, VehicleFaultActivity.class);
        CheckBox lock = form.findViewById(R.id.checkbox1), tyres = form.findViewById(R.id.checkbox5);
        View submit = form.findViewById(R.id.btn_submit);
        lock.setChecked(true);
        tyres.setChecked(true);
        lock.setChecked(false);
        // With only tyres checked submit stays clickable, and with none checked it is not, so at
        // least one box must be checked.
        assertTrue(submit.isClickable());
        tyres.setChecked(false);
        assertFalse(submit.isClickable());
        tyres.setChecked(true);
        // Tyres is checked again before lock, and the expected cause lists them in that order,
        // "Tyres,Lock".
        lock.setChecked(true);
        scan(form, "1", "result", "no=");
        assertEquals(form.getString(R.string.InvalidTwoDimensionalCode), ShadowToast.getTextOfLatestToast());
        // The number is typed on the real scanner screen.
        typeCode(form, "5550001111");
        assertEquals("5550001111", text(form, R.id.tv_code));
        // a photo whose file is gone: the upload fails, the form stays for another try
        pickPhoto(form, R.id.iv_picture).delete();
        click(form, R.id.btn_submit);
        // A failed upload must leave submit clickable, the form open and no report stored.
        Stub.await(() -> form.getString(R.string.NetworkConnectionIsAbnormal).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(submit.isClickable());
        assertFalse(form.isFinishing());
        assertNull(report());
        // A new photo file; the second submit succeeds.
        pickPhoto(form, R.id.iv_picture);
        click(form, R.id.btn_submit);
        Stub.await(form::isFinishing);
        JSONObject sent = report();
        assertEquals("/bikeProblem", sent.getString("path"));
        assertEquals("Tyres,Lock", sent.getString("cause"));
        assertEquals("5550001111", sent.getString("bikeNo"));
        assertEquals(1, sent.getInt("photos"));
    }

    @Test
    public void reportUploadsToReportPark() throws Exception {
        ReportActivity form = serviceScreen(R.id.tv_report, ReportActivity.class);
        // "no" lacks "=" and "no=" lacks a number, and both must give the toast; reset clears the
        // previous toast so each pass checks its own.
        for (String code : new String[]{"no", "no="}) {
            ShadowToast.reset();
            scan(form, "1", "result", code);
            assertEquals(form.getString(R.string.InvalidTwoDimensionalCode), ShadowToast.getTextOfLatestToast());
        }
        scan(form, "1", "result", "no=7000000001");
        ((EditText) form.findViewById(R.id.et_remark)).setText("Parked on the pavement");
        pickPhoto(form, R.id.iv_picture);
        click(form, R.id.btn_submit);
        Stub.await(form::isFinishing);
        JSONObject sent = report();
        assertEquals("/reportPark", sent.getString("path"));
        assertEquals("7000000001", sent.getString("bikeNo"));
        assertEquals("Parked on the pavement", sent.getString("feedContent"));
        assertEquals(1, sent.getInt("photos"));
    }

    @Test
    public void otherProblemChecksCodeAndRemark() throws Exception {
        // Gson's lenient parsing accepts the unquoted keys; only lockNo and the two timestamps are
        // set.
        Travel travel = new Gson().fromJson("{lockNo:'4440002222',borrowTimeStamp:1,returnTimeStamp:2}", Travel.class);
        HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class,
                new Intent().putExtra("travel", travel)).setup().get();
        click(detail, R.id.rl_fault);
        VehicleFaultActivity fault = open(detail, VehicleFaultActivity.class);
        // Both forms opened from the detail page are filled with the ride's lock number.
        assertEquals("4440002222", text(fault, R.id.tv_code));
        click(detail, R.id.rl_other);
        OtherActivity form = open(detail, OtherActivity.class);
        assertEquals("4440002222", text(form, R.id.tv_code));
        click(form, R.id.btn_submit);
        // The expected toast texts are compared exactly as the app shows them.
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());
        scan(form, "1", "result", "no=");
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        scan(form, "1", "result", "no=4440003333");
        assertEquals("4440003333", text(form, R.id.tv_code));
        ((EditText) form.findViewById(R.id.et_remark)).setText("Bell missing");
        // "Bell missing" has 12 characters, and 140 - 12 = 128.
        assertEquals("128/140", text(form, R.id.tv_length));
        // The toast count is taken so the next tap can be shown to add none.
        int toasts = ShadowToast.shownToastCount();
        click(form, R.id.btn_submit);   // as written: nothing is sent
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(form.isFinishing());
        assertNull(report());
    }

    @Test
    public void customerServiceNeedsOrderNumberAndPhoto() throws Exception {
        CustomerServiceActivity form = serviceScreen(R.id.tv_customer_service, CustomerServiceActivity.class);
        click(form, R.id.tv_view);
        // The view link opens a web page whose url ends with /query_order.html.
        assertTrue(started(form, WebViewActivity.class).getStringExtra("url").endsWith("/query_order.html"));
        click(form, R.id.tv_submit);
        assertEquals(form.getString(R.string.PleaseFillInThePaymentOrderNumber), ShadowToast.getTextOfLatestToast());
        EditText code = form.findViewById(R.id.et_code);
        // 26 characters; the 25-character substring below disables submit again.
        String order = "12345678901234567890123456";
        code.setText(order);
        // A code alone does not enable submit; the photo is needed as well.
        assertFalse(form.findViewById(R.id.tv_submit).isClickable());
        pickPhoto(form, R.id.iv_picture);
        // The cursor the gallery served must be closed after the pick.
        assertTrue(Gallery.served.isClosed());
        assertTrue(form.findViewById(R.id.tv_submit).isClickable());   // the code came first
        code.setText(order.substring(1));
        assertFalse(form.findViewById(R.id.tv_submit).isClickable());
        code.setText(order);
        assertTrue(form.findViewById(R.id.tv_submit).isClickable());
        click(form, R.id.tv_submit);
        Stub.await(form::isFinishing);
        JSONObject sent = report();
        assertEquals("/bikeProblem", sent.getString("path"));
        assertEquals(order, sent.getString("feedContent"));
        // The cause sent is the app's fixed string, and the order number travels in feedContent.
        assertEquals(form.getString(R.string.MoreThan7BusinessDaysAreNotCredited), sent.getString("cause"));
        assertEquals(1, sent.getInt("photos"));
    }

    @Test
    public void mapServiceMenuOpensEachForm() throws Exception {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        int[] rows = {R.id.tv_unable_open, R.id.tv_vehicle_fault, R.id.tv_report, R.id.tv_customer_service};
        Class<?>[] screens = {UnableOpenActivity.class, VehicleFaultActivity.class, ReportActivity.class,
                CustomerServiceActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Dialog dialog = menu(maps);
            assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
            // The menu sits at the bottom at 95% of the display width, cast to int; for example,
            // 480 px gives 456.
            assertEquals((int) (maps.getWindowManager().getDefaultDisplay().getWidth() * 0.95),
                    dialog.getWindow().getAttributes().width);
            click(dialog.findViewById(rows[i]));
            // Tapping a row dismisses the menu before the form starts.
            assertFalse(dialog.isShowing());
            Intent intent = started(maps, screens[i]);
            // Only the vehicle fault row, index 1, passes identity "1"; the others pass none.
            assertEquals(i == 1 ? "1" : null, intent.getStringExtra("identity"));
        }
    }

    // --- the user's steps ---

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes the next click after a frame
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Takes the next activity the screen started and checks its class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Builds the started screen from the exact intent the previous screen sent.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    private static Dialog menu(MapsActivity maps) {
        click(maps, R.id.iv_map_menu);
        // The advert may open after the menu, so the menu is looked up among the shown dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomServiceDialog) {
                return dialog;
            }
        }
        throw new AssertionError("no service menu");
    }

    /** The map's service menu row, opened as the user does from the map. */
    private static <T extends Activity> T serviceScreen(int row, Class<T> screen) {
        // A new map on each call, so the form opens from a fresh menu.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        click(menu(maps).findViewById(row));
        return Robolectric.buildActivity(screen, started(maps, screen)).setup().get();
    }

    /** Taps the scan row; the scanner answers with identity and key=value. */
    private static void scan(Activity form, String identity, String key, String value) {
        click(form, R.id.ll_scan);
        // The scanner is not built; its result goes straight back with RESULT_OK.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(form).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("identity", identity).putExtra(key, value));
    }

    /** Taps the scan row and types the number on the scanner screen. */
    private static void typeCode(Activity form, String code) {
        click(form, R.id.ll_scan);
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        // The scanner is built from the form's own request intent.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        ((EditText) capture.findViewById(R.id.et_code)).setText(code);
        click(capture, R.id.btn_confirm);
        assertTrue(capture.isFinishing());
        // Passes on the scanner's own result code and intent.
        shadowOf(form).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** Picks the gallery's one photo through the picture view's chooser. */
    private static File pickPhoto(Activity form, int picture) throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // The file holds the first four bytes of the PNG signature.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Registered under the "media" authority, so the app's MediaStore queries reach Gallery.
        ShadowContentResolver.registerProviderInternal("media", new Gallery(photo.getPath()));
        click(form, picture);
        PopupMenu chooser = ShadowPopupMenu.getLatestPopupMenu();
        // The chooser item with id 2 is clicked through the menu's own listener.
        shadowOf(chooser).getOnMenuItemClickListener().onMenuItemClick(chooser.getMenu().findItem(2));
        // The photo picker is an alert dialog holding a grid, and position 0 is the one photo.
        GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        grid.performItemClick(null, 0, 0);
        // The file is returned so a test can delete it and make the upload fail.
        return photo;
    }

    /** The last report this test's user sent, as the server keeps it, or null. */
    private JSONObject report() throws Exception {
        try {
            // The body Stub.control returns is the stored report as JSON.
            return new JSONObject(Stub.control("/stub/report?uid=" + user.getMobile()));
        } catch (java.io.FileNotFoundException none) {   // 404
            return null;
        }
    }

    /** MediaStore's images: one file. */
    static class Gallery extends ContentProvider {
        /**
         * The last cursor served, kept so that a test can check it was closed.
         */
        static Cursor served;
        private final String path;

        Gallery(String path) {
            this.path = path;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same single row, whatever the uri or selection: id 1 and the
         * photo path in _data.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            c.addRow(new Object[]{1, path});
            return served = c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
