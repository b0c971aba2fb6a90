/*
 * Drives the personal-centre screens end to end under Robolectric. Each test logs a user in
 * through Stub, builds an activity, taps views, and follows every intent a screen starts by
 * building the next activity from it. Rides come from posting to the bike service through
 * HttpsUtil and steering the lock with Stub.control, which gives the trip list and ride details
 * data to show. Loading is asynchronous, so assertions go through await, which advances the main
 * looper's clock and polls a condition. The nested Media provider, created under the media
 * authority, holds the files that the gallery and camera choices read and write.
 */
package com.torviria.russia.ui.personal.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.torviria.russia.R;
import com.torviria.russia.Stub;
import com.torviria.russia.bean.Travel;
import com.torviria.russia.bean.User;
import com.torviria.russia.ui.map.MapsActivity;
import com.torviria.russia.ui.personal.activity.userguideactivies.VehicleFaultActivity;
import com.torviria.russia.ui.personal.money.MyBagActivity;
import com.torviria.russia.ui.pub.RideDetailActivity;
import com.torviria.russia.ui.register.RechargeActivity;
import com.torviria.russia.util.HttpsUtil;
import com.torviria.russia.util.PreferenceUtil;
import com.torviria.russia.util.TimeUtil;
import com.torviria.russia.widget.ObservableScrollView;
import com.torviria.russia.widget.SureOrCancelDialog;
import com.torviria.russia.widget.pulltorefresh.PagedListView;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {
    /**
     * Base point of every ride; moving 0.01 degree north from it is about 1112 m, the distance the
     * route test expects.
     */
    private static final double LAT = 59.93, LON = 30.31;

    /**
     * JUnit applies this rule around every test method.
     */
    @Rule
    public final TestRule fresh = Stub.app();

    @Test
    public void myPageShowsUserAvatarTitleFadeAndLogsOut() throws Exception {
        // The argument comes back as the balance: 100 shows below as ₽100.0.
        Stub.login(100);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Tapping iv_next on the map starts the personal centre, which next checks by class name.
        click(maps, R.id.iv_next);
        MyActivity my = next(maps, MyActivity.class);
        await(() -> text(my, R.id.tv_credit_my_bag).equals("₽100.0"));
        // With a positive balance the deposit pulse is hidden; the deposit test logs in with 0 and
        // sees it shown.
        assertEquals(View.GONE, my.findViewById(R.id.iv_cash_out).getVisibility());
        avatar(my, R.id.iv_person_head, 64);          // the stand-in's 64x64 avatar, not the 48x48 default
        assertTrue(PreferenceUtil.getAvatar().matches("https://bikeshare.example/upload/avatar/\\d+\\.png"));

        ObservableScrollView scroll = my.findViewById(R.id.scroll_view);
        TextView title = my.findViewById(R.id.tv_title);
        scroll.scrollTo(0, 45);                           // the fade runs over 180dp, 180 px here
        assertEquals(my.getString(R.string.app_name), title.getText().toString());
        // The text colour's top byte is its alpha, read unsigned with >>> 24, so the title is
        // still part-transparent at these offsets.
        assertEquals(127, title.getCurrentTextColor() >>> 24);
        scroll.scrollTo(0, 150);
        assertEquals(my.getString(R.string.PersonalCenter), title.getText().toString());
        assertEquals(170, title.getCurrentTextColor() >>> 24);

        // Logging out needs a confirmation, and only the sure button ends both screens.
        click(my, R.id.tv_exit);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof SureOrCancelDialog);
        ask.findViewById(R.id.tv_sure).performClick();
        assertTrue(my.isFinishing());
        assertTrue(maps.isFinishing());
        assertEquals("", PreferenceUtil.getAvatar());
        assertNull(Stub.freshApp().getMyUserManager().getUser());   // the next start reads the stored user
        // A map built after logout shows the login entry again.
        MapsActivity again = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_login).getVisibility());
    }

    @Test
    public void depositStepDecidesDotsAndWallet() throws Exception {
        Stub.login(0);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // With a zero balance the register row appears once loading finishes, so await polls for
        // it instead of asserting at once.
        await(() -> my.findViewById(R.id.ll_register).getVisibility() == View.VISIBLE);
        ImageView pulse = my.findViewById(R.id.iv_cash_out);
        assertTrue(pulse.getVisibility() == View.VISIBLE && pulse.getAnimation() != null);
        click(my, R.id.rel_credit_my_bag);
        assertEquals(RechargeActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        // Only activities built after this flag is set show the wallet state, so a new MyActivity
        // is created instead of reusing the first.
        PreferenceUtil.setCouponUsed(true);
        MyActivity after = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(View.GONE, after.findViewById(R.id.iv_cash_out).getVisibility());
        click(after, R.id.rel_credit_my_bag);
        assertEquals(MyBagActivity.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
    }

    /** Personal centre -> avatar -> personal info, the centre stopped behind it. */
    private static PersonalInfoActivity info(ActivityController<MyActivity> myc) {
        click(myc.get(), R.id.iv_person_head);
        IntentForResult toInfo = shadowOf(myc.get()).getNextStartedActivityForResult();
        // The centre is paused and stopped as Android would stop it behind the started screen, so
        // that save can restart it.
        myc.pause().stop();
        return Robolectric.buildActivity(PersonalInfoActivity.class, toInfo.intent).setup().get();
    }

    /** Save, then back to the personal centre with the result, as Android hands it. */
    private static void save(ActivityController<MyActivity> myc, PersonalInfoActivity info) throws Exception {
        click(info, R.id.btn_submit);
        await(info::isFinishing);
        assertEquals("Your details have been saved", ShadowToast.getTextOfLatestToast());
        // Restart, then deliver the result, then resume: Android calls onActivityResult before
        // onResume, and the centre reloads its data in that order.
        myc.restart();
        shadowOf(myc.get()).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        myc.resume();
    }

    @Test
    public void personalInfoSavesNicknameAndPhotoApart() throws Exception {
        User user = Stub.login(0);
        ActivityController<MyActivity> myc = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity my = myc.get();
        avatar(my, R.id.iv_person_head, 64);

        // the nickname alone
        PersonalInfoActivity info = info(myc);
        // The nickname editor is built from the request intent, so it opens with what the info
        // screen passed.
        click(info, R.id.rl_nickname);
        IntentForResult toEdit = shadowOf(info).getNextStartedActivityForResult();
        EditNicknameActivity edit = Robolectric.buildActivity(EditNicknameActivity.class, toEdit.intent).setup().get();
        EditText input = edit.findViewById(R.id.et_input);
        assertEquals("", input.getText().toString());      // no nickname yet
        // A blank nickname is refused with a toast; " Masha " below is accepted and shown trimmed
        // as "Masha".
        input.setText(" ");
        edit.findViewById(R.id.right).performClick();
        assertEquals(edit.getString(R.string.PleaseEnterYourNickname), ShadowToast.getTextOfLatestToast());
        input.setText(" Masha ");
        edit.findViewById(R.id.right).performClick();
        assertTrue(edit.isFinishing());
        // Activities built separately do not route results to each other, so the editor's code and
        // data are handed to the info screen by hand.
        shadowOf(info).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Masha", text(info, R.id.tv_nickname));
        save(myc, info);
        await(() -> text(my, R.id.tv_personal_phoneno).equals("Masha"));

        // the photo alone keeps the nickname
        info = info(myc);
        assertEquals("Masha", text(info, R.id.tv_nickname));
        // Created under the media authority, this provider answers the MediaStore image URIs the
        // gallery queries.
        Media media = Robolectric.buildContentProvider(Media.class).create("media").get();
        media.add(png(new File(info.getCacheDir(), "me.png"), 40, 30));
        // Menu item 2 is the gallery choice; item 1, used in the camera test, opens the camera.
        choose(info, 2);
        GridView gallery = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The gallery is a GridView inside an alert dialog, and its single cell is the one file
        // just added.
        assertEquals(1, gallery.getCount());
        gallery.performItemClick(null, 0, 0);
        avatar(info, R.id.iv_header, 30);                  // 40x30 cut round to 30x30
        save(myc, info);
        avatar(my, R.id.iv_person_head, 30);               // the uploaded photo, reloaded
        // The server record still holds the nickname after the photo-only save, so the two saves
        // do not overwrite each other.
        String saved = HttpsUtil.postMsg("uid=" + user.getMobile(), "https://api.rental.example/loaduserinfo");
        assertEquals("Masha", new JSONObject(saved).getJSONObject("data").getString("realName"));
    }

    @Test
    public void cameraPhotoAndCancelledCamera() throws Exception {
        Stub.login(0);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Media media = Robolectric.buildContentProvider(Media.class).create("media").get();
        // With the camera permission already granted, choosing the camera starts the capture
        // intent at once instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        choose(info, 1);
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The first choice inserted an entry through Media.insert for the camera to fill; a
        // cancelled result has to delete it.
        shadowOf(info).receiveResult(camera.intent, RESULT_CANCELED, null);
        assertEquals(0, media.rows.size());                // the empty entry is dropped

        choose(info, 1);
        camera = shadowOf(info).getNextStartedActivityForResult();
        // The earlier entry was deleted, so this capture's entry is row 0, and its second column
        // is the file path the app expects the photo at.
        png(new File((String) media.rows.get(0)[1]), 50, 60);    // the camera writes the photo
        shadowOf(info).receiveResult(camera.intent, RESULT_OK, null);
        // The 50x60 photo is expected back square at 50x50, the shorter side, as the gallery case
        // cut 40x30 to 30x30.
        avatar(info, R.id.iv_header, 50);
    }

    @Test
    public void tripsPageByPageAndRideDetailWithRoute() throws Exception {
        User user = Stub.login(100);
        // Eleven rides fill one page of 10 plus one more, so the second page holds exactly one
        // row.
        for (int i = 0; i < 10; i++) {
            ride(user, LAT, LON, LAT, LON + 0.01);
        }
        ride(user, LAT, LON, LAT + 0.01, LON);             // the newest ride, first in the list
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        click(my, R.id.re_my_distance);
        MyDistanceActivity trips = next(my, MyDistanceActivity.class);
        PullToRefreshPagedListView pull = trips.findViewById(R.id.list_view);
        PagedListView list = pull.getRefreshableView();
        await(() -> rows(list) == 10);
        list.setSelection(list.getCount() - 2);           // the last ride shown loads the next page
        await(() -> rows(list) == 11);
        // Pull-to-refresh works only with the list at its top, so the list is scrolled up at most
        // 30 times until the first row is visible.
        for (int i = 0; i < 30 && list.getFirstVisiblePosition() > 0; i++) {
            list.scrollListBy(-200);                       // the user scrolls back up
        }
        long t = SystemClock.uptimeMillis();               // pull down: page 1 again
        // The three events share one timestamp and move the finger from y 10 to 60 and then 200,
        // far enough to trigger the refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 60, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
        await(() -> rows(list) == 10);

        // Position 1 opens the newest ride, the northward one, as the route checks below confirm.
        list.performItemClick(null, 1, 0);
        RideDetailActivity detail = next(trips, RideDetailActivity.class);
        List<LatLng> line = await(() -> line(detail));
        assertEquals(LAT, line.get(0).latitude, 1e-5);
        assertEquals(LAT + 0.01, line.get(line.size() - 1).latitude, 1e-5);
        assertTrue(text(detail, R.id.tv_lock_num).startsWith("Bike No. 1"));
        // The ride started and ended at once, so its riding time shows as 0.
        assertEquals("0", text(detail, R.id.tv_ride_result_time));
        // 0.01 degree of latitude is 0.01 × about 111195 m, which is 1111.95, shown rounded to
        // 1112.
        assertEquals("1112", text(detail, R.id.tv_distance));
        assertEquals(24f, ((TextView) detail.findViewById(R.id.tv_distance)).getTextSize(), 0.01);
    }

    @Test
    public void rideDetailDrawsALongerTrackAsRecorded() throws Exception {
        User user = Stub.login(100);
        // Three points: unlock at the first, a position report at the second, the close at the
        // third.
        ride(user, LAT, LON, LAT + 0.1, LON, LAT + 0.1, LON + 0.1);
        MyDistanceActivity trips = Robolectric.buildActivity(MyDistanceActivity.class).setup().get();
        PagedListView list = ((PullToRefreshPagedListView) trips.findViewById(R.id.list_view)).getRefreshableView();
        await(() -> rows(list) == 1);
        list.performItemClick(null, 1, 0);
        RideDetailActivity detail = next(trips, RideDetailActivity.class);
        List<LatLng> line = await(() -> line(detail));
        assertEquals(3, line.size());                      // no route asked: the points as the lock sent them
        assertEquals(LON + 0.1, line.get(2).longitude, 1e-9);
        // 0.1 degree north is about 11120 m; 0.1 degree east at latitude 60.03 is about 11120 ×
        // cos 60.03°, or 5555 m; together about 16674.
        assertEquals("16674", text(detail, R.id.tv_distance));   // metres, 5 digits
        assertEquals(24f, ((TextView) detail.findViewById(R.id.tv_distance)).getTextSize(), 0.01);
    }

    @Test
    public void needHelpOpensFaultAndOtherForTheRide() throws Exception {
        User user = Stub.login(100);
        ride(user, LAT, LON, LAT, LON + 0.01);
        MyDistanceActivity trips = Robolectric.buildActivity(MyDistanceActivity.class).setup().get();
        // The right-hand title button on the trip list opens the help screen for a ride.
        click(trips, R.id.right);
        NeedHelpActivity help = next(trips, NeedHelpActivity.class);
        PagedListView list = ((PullToRefreshPagedListView) help.findViewById(R.id.list_view)).getRefreshableView();
        await(() -> rows(list) == 1);
        list.performItemClick(null, 1, 0);
        HelpDetailActivity detail = next(help, HelpDetailActivity.class);
        String lock = text(detail, R.id.tv_code);
        assertTrue(lock.matches("\\d+"));
        Travel ride = (Travel) detail.getIntent().getSerializableExtra("travel");
        assertEquals(TimeUtil.getDate(ride.getBorrowTimeStamp()), text(detail, R.id.tv_start));
        assertEquals(TimeUtil.getDate(ride.getReturnTimeStamp()), text(detail, R.id.tv_end));
        // A return time above zero shows the ride was closed by the lock's final report.
        assertTrue(ride.getReturnTimeStamp() > 0);

        click(detail, R.id.rl_fault);
        Intent fault = shadowOf(detail).getNextStartedActivity();
        // The fault screen is started with identity "2" and, as the next line checks, the same
        // lock number.
        assertEquals("2", fault.getStringExtra("identity"));
        assertEquals(lock, text(Robolectric.buildActivity(VehicleFaultActivity.class, fault).setup().get(), R.id.tv_code));
        click(detail, R.id.rl_other);
        assertEquals(lock, text(next(detail, OtherActivity.class), R.id.tv_code));
    }

    @Test
    public void messagesAndCreditEndAsWritten() throws Exception {
        Stub.login(0);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        click(my, R.id.re_my_info);
        // The unread marker is checked before the message screen is built from the started intent.
        assertEquals(View.INVISIBLE, my.findViewById(R.id.iv_personal_isnews).getVisibility());
        next(my, MyInfoActivity.class);
        // The message request fails for this user, and the failure shows as an OperationFailed
        // toast.
        await(() -> my.getString(R.string.OperationFailed).equals(ShadowToast.getTextOfLatestToast()));

        // Clearing toasts lets the null check below see only what the credit screen shows.
        ShadowToast.reset();
        click(my, R.id.bt_longin_credit);
        MyCreditActivity credit = next(my, MyCreditActivity.class);
        PagedListView list = ((PullToRefreshPagedListView) credit.findViewById(R.id.list_view)).getRefreshableView();
        assertEquals(0, rows(list));
        // About half a second of looper runs and real sleeps gives the credit request time to
        // fail.
        for (int i = 0; i < 10; i++) { idle(); Thread.sleep(50); }
        assertNull(ShadowToast.getTextOfLatestToast());     // its failure only stops load-more
    }

    @Test
    public void settingsShowVersionAndUpdateCheck() throws Exception {
        Stub.login(0);
        // This release matches the installed "Version 1.0", so the check reports the latest
        // version.
        Stub.control("/stub/release?appVer=1.0&appContent=The+first+release");
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        click(my, R.id.re_setting);
        MySettingActivity settings = next(my, MySettingActivity.class);
        assertEquals("Version 1.0", text(settings, R.id.tv_version));
        await(() -> text(settings, R.id.tv_update).equals(my.getString(R.string.LatestVersion)));

        Stub.control("/stub/release?appVer=1.1&appContent=Faster+unlocking");
        click(my, R.id.re_setting);
        MySettingActivity later = next(my, MySettingActivity.class);
        await(() -> text(later, R.id.tv_update).startsWith("New version 1.1"));
        // (?s) lets .* cross line breaks, since the update text holds the release notes and then
        // the download path.
        assertTrue(text(later, R.id.tv_update).matches("(?s).*Faster unlocking.*/download/russia-1.1.apk"));
        // The release is set back to 1.0 once the test has checked the update.
        Stub.control("/stub/release?appVer=1.0&appContent=The+first+release");
    }

    /** A ride: the nearest bike unlocked at the first point, the lock reporting the rest (lat, lon pairs). */
    private static void ride(User user, double... at) throws Exception {
        // The first bike in the nearby list is the one unlocked; the unlock reply's data field is
        // the order id the lock reports go to.
        String lock = new JSONObject(HttpsUtil.postMsg("latitude=" + at[0] + "&longitude=" + at[1],
                "https://sys.bikeshare.example/appGetShareBikeInfo")).getJSONArray("data").getJSONObject(0).getString("lock_no");
        long order = new JSONObject(HttpsUtil.postMsg("lockno=" + lock + "&uid=" + user.getMobile() + "&location=" + at[0] + "," + at[1],
                "https://sys.bikeshare.example/unlock")).getLong("data");
        // Pairs after the first are sent in order, and only the last one closes the lock. With six
        // values: i=2 sends a position, and at i=4 the check 6 < 6 fails, so it sends the close.
        // With two values the loop does not run and the ride stays open.
        for (int i = 2; i < at.length; i += 2) {
            Stub.control("/stub/lock/" + (i + 2 < at.length ? "position" : "close") + "?orderId=" + order + "&lat=" + at[i] + "&lon=" + at[i + 1]);
        }
    }

    private static void choose(Activity a, int item) {
        // Tapping the header opens a popup menu, and its listener is called directly with the menu
        // item whose id is given.
        click(a, R.id.rl_header);
        PopupMenu chooser = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(chooser).getOnMenuItemClickListener().onMenuItemClick(chooser.getMenu().findItem(item));
    }

    @SuppressWarnings("unchecked")
    private static List<LatLng> line(RideDetailActivity a) {
        try {
            GoogleMap map = (GoogleMap) field(a, "mMap");
            List<Object> lines = map == null ? null : (List<Object>) field(map, "polylines");
            return lines == null || lines.isEmpty() ? null : (List<LatLng>) field(lines.get(0), "points");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static int rows(PagedListView list) {
        // Header and footer views, such as the refresh header and the load-more footer, count as
        // list items, so they are taken off.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Waits for the image view to show a picture of that size, as Picasso delivers it. */
    private static void avatar(Activity a, int id, int size) throws Exception {
        ImageView v = a.findViewById(id);
        // A picture counts only at the exact intrinsic size asked for, so await keeps polling past
        // any other drawable shown first.
        await(() -> v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() == size && v.getDrawable().getIntrinsicHeight() == size);
    }

    /** Like Stub.await, but lets the clock run too (Picasso batches its results after 200 ms). */
    private static <T> T await(Supplier<T> value) throws Exception {
        // Up to 100 rounds, each moving the clock 100 ms: about 10 s of looper time. A null or
        // Boolean.FALSE result keeps polling, and any other value is returned, so both true
        // conditions and found lists end the wait.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = value.get();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void idle() {
        // Runs the main looper's due tasks without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view; ButterKnife ignores a tap until the one before it has been handled. */
    private static void click(Activity a, int id) {
        idle();
        a.findViewById(id).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Each call takes the next started intent in order and fails if it names another activity
        // class.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // setup takes the new activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String png(File f, int w, int h) throws Exception {
        // A blank RGB image of the given size, since the tests only measure sizes; the path is
        // returned for Media.add.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    /** MediaStore's images: rows of id and file; an insert makes the entry a camera writes to. */
    public static class Media extends ContentProvider {
        final List<Object[]> rows = new ArrayList<>();

        void add(String path) {
            rows.add(new Object[]{rows.size() + 1, path});
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // Without a projection both columns are returned; any column named other than _id gets
            // the file path.
            String[] columns = projection != null ? projection : new String[]{"_id", "_data"};
            MatrixCursor c = new MatrixCursor(columns);
            for (Object[] r : rows) {
                // The images collection lists every row, and any other URI matches only the row
                // whose id is its last segment.
                if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && !uri.getLastPathSegment().equals(r[0] + "")) continue;
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) row[i] = columns[i].equals("_id") ? r[0] : r[1];
                c.addRow(row);
            }
            return c;
        }
        @Override public Uri insert(Uri uri, ContentValues v) {
            // The new entry's file does not exist yet; the camera, or the test for it, writes it
            // later.
            add(new File(getContext().getCacheDir(), "IMG_" + (rows.size() + 1) + ".png").getPath());
            // After add, rows.size() equals the new row's id, so the returned URI points at that
            // entry.
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public int delete(Uri uri, String s, String[] a) {
            // Reports 1 if any row had the URI's id, else 0.
            return rows.removeIf(r -> uri.getLastPathSegment().equals(r[0] + "")) ? 1 : 0;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
