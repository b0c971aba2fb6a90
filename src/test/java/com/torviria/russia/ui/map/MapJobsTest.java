/*
 * Robolectric tests of the map screen. Each test starts MapsActivity at a fixed home location and
 * checks the bikes, the closest bike's info window, the route, back-key handling, search results,
 * login routing and how far the map must pan before bikes reload. The Stub.app rule makes the app
 * fresh before each test and waits out its workers afterwards, and setUp grants location
 * permission and sets HOME as the last known GPS fix. Private map state is read by reflection
 * through field, and waits go through Stub.await, which idles the main looper until a condition
 * holds.
 */
package com.torviria.russia.ui.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.torviria.russia.R;
import com.torviria.russia.Stub;
import com.torviria.russia.bean.MarkerInfo;
import com.torviria.russia.ui.personal.activity.MyActivity;
import com.torviria.russia.ui.register.LoginActivity;
import com.torviria.russia.util.HttpsUtil;
import com.torviria.russia.util.PreferenceUtil;
import com.torviria.russia.widget.AdvertisingDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * This is the fix set in setUp. Tests compare the camera target and the route start against
     * it.
     */
    private static final LatLng HOME = new LatLng(55.7512, 37.6184);

    @Rule
    public final TestRule fresh = Stub.app();

    @Before
    public void setUp() throws Exception {
        // Granted before the activity exists, because every test builds MapsActivity after setUp.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(HOME.latitude);
        here.setLongitude(HOME.longitude);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // would throw NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static GoogleMap map(MapsActivity a) throws Exception {
        return (GoogleMap) field(a, "mMap");
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> bikesNear(MapsActivity a, LatLng p) throws Exception {
        // Returns the list object the field holds right now. Callers keep that reference and watch
        // it empty and refill.
        List<Marker> markers = (List<Marker>) field(map(a), "markers");
        // Waits for at least one marker; otherwise an empty list would pass the loop below without
        // checking anything.
        Stub.await(() -> !markers.isEmpty());
        for (Marker m : markers) {
            // 0.01 degrees of latitude is about 1.1 km. 0.02 degrees of longitude near 55.75 N is
            // about 1.25 km, since one degree is about 111 km * cos 55.75, roughly 62.6 km.
            assertEquals(p.latitude, m.getPosition().latitude, 0.01);
            assertEquals(p.longitude, m.getPosition().longitude, 0.02);
        }
        return markers;
    }

    /**
     * Starts the map and waits for its bikes and its advert with the image, so that no worker of
     * this test reaches the views after it ends.
     */
    private static MapsActivity start() throws Exception {
        // Counts the dialogs already shown, so the wait below needs a new one. loginText calls
        // start several times in one test.
        int ads = ShadowDialog.getShownDialogs().size();
        MapsActivity a = Robolectric.buildActivity(MapsActivity.class).setup().get();
        bikesNear(a, HOME);
        // Waiting for the drawable means the advert image has finished loading before the test
        // goes on.
        Stub.await(() -> ShadowDialog.getShownDialogs().size() > ads
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_advertising)).getDrawable() != null);
        return a;
    }

    private static Marker closest(List<Marker> bikes) {
        // The flag is a string, so it is compared with "true". The test fails if no marker has it.
        for (Marker m : bikes) if ("true".equals(((MarkerInfo) m.getTag()).getIsClosest())) return m;
        throw new AssertionError("no closest bike");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsBikesNearMeTheAdvertAndLogIn() throws Exception {
        MapsActivity a = start();
        List<Marker> bikes = bikesNear(a, HOME);
        assertEquals(HOME.latitude, map(a).getCameraPosition().target.latitude, 1e-9);
        assertEquals(HOME.longitude, map(a).getCameraPosition().target.longitude, 1e-9);
        // Every bike marker must use the single-bike icon.
        for (Marker m : bikes) assertEquals(R.mipmap.stable_cluster_marker_one_normal, m.getIcon().resourceId);
        assertTrue(closest(bikes).isInfoWindowShown());
        // The info view must be attached directly under the map view.
        assertSame(field(a, "mapView"), ((View) field(a, "infoView")).getParent());

        AdvertisingDialog ad = (AdvertisingDialog) ShadowDialog.getLatestDialog(); // start() saw its image load
        assertEquals("Ride for less", ((TextView) ad.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) ad.findViewById(R.id.tv_content)).getText().toString().startsWith("Day card 99 RUB"));
        assertEquals("Log in to ride", text(a, R.id.tv_login));
    }

    @Test
    public void tapOnBikeShowsRouteAndBackHidesPanelThenExits() throws Exception {
        MapsActivity a = start();
        Marker bike = closest(bikesNear(a, HOME));
        View mapView = (View) field(a, "mapView");
        Point p = map(a).getProjection().toScreenLocation(bike.getPosition());
        long t = SystemClock.uptimeMillis();
        // The tap lands 10 px above the marker's projected point, and the down and up events 50 ms
        // apart make a single tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));

        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bike).getVisibility());
        assertEquals(((MarkerInfo) bike.getTag()).getLock_no(), text(a, R.id.tv_bicycle_number));
        // Robolectric's Geocoder knows no address, so the address comes from the geocode stand-in
        String address = String.format(Locale.ROOT, "Block %.2f, %.2f", bike.getPosition().latitude, bike.getPosition().longitude);
        // The time text is checked by the next assertions, so the wait covers it as well as the
        // address.
        Stub.await(() -> address.equals(text(a, R.id.tv_current_address)) && text(a, R.id.tv_bike_time).length() > 0);
        assertTrue(text(a, R.id.tv_bike_time).matches("\\d+ mins?"));
        assertTrue(text(a, R.id.tv_bike_distance).matches("\\d+ m"));
        List<?> lines = (List<?>) field(map(a), "polylines");
        assertEquals(1, lines.size());
        @SuppressWarnings("unchecked")
        List<LatLng> route = (List<LatLng>) field(lines.get(0), "points");
        assertEquals(HOME.latitude, route.get(0).latitude, 1e-5);
        assertEquals(HOME.longitude, route.get(0).longitude, 1e-5);
        assertEquals(bike.getPosition().latitude, route.get(route.size() - 1).latitude, 1e-5);
        assertEquals(bike.getPosition().longitude, route.get(route.size() - 1).longitude, 1e-5);
        Marker start = (Marker) field(a, "startMarker");
        assertEquals(R.mipmap.search_center_ic, start.getIcon().resourceId);
        // assertSame requires the start marker to hold the exact LatLng object that begins the
        // route, not just an equal one.
        assertSame(route.get(0), start.getPosition());

        // The same event is sent three times: the first hides the bike panel, the second shows the
        // exit toast, and the third finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertEquals(View.GONE, a.findViewById(R.id.ll_bike).getVisibility());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void panFarReloadsBikesAndPositionButtonRecentres() throws Exception {
        MapsActivity a = start();
        LatLng far = new LatLng(HOME.latitude + 0.05, HOME.longitude + 0.05);
        // A move of 0.05 degrees in both axes is far more than half a screen at zoom 16, so bikes
        // must reload around the new point.
        map(a).moveCamera(CameraUpdateFactory.newLatLngZoom(far, 16));
        assertTrue(bikesNear(a, far).size() > 0);

        // Recentring returns to the planted fix, and HOME's bikes come back.
        a.findViewById(R.id.iv_position).performClick();
        assertEquals(HOME.latitude, map(a).getCameraPosition().target.latitude, 1e-9);
        bikesNear(a, HOME);
    }

    @Test
    public void searchMovesToThePlaceOrToastsTheError() throws Exception {
        MapsActivity a = start();
        a.findViewById(R.id.iv_top_search).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PlaceAutocomplete.ACTION, picker.intent.getAction());

        LatLng place = new LatLng(HOME.latitude - 0.03, HOME.longitude + 0.04);
        // receiveResult replays the picker's answer as onActivityResult. Only the target's
        // longitude is compared here.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("place", new Place(place)));
        assertEquals(place.longitude, map(a).getCameraPosition().target.longitude, 1e-9);
        bikesNear(a, place);

        // The error status carries its message, and the screen toasts that message unchanged.
        shadowOf(a).receiveResult(picker.intent, PlaceAutocomplete.RESULT_ERROR,
                new Intent().putExtra("status", new Status(13, "Search is not available", null)));
        assertEquals("Search is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOpenLoginWithoutUserAndMyCentreWithOne() throws Exception {
        MapsActivity a = start();
        for (int id : new int[] {R.id.iv_next, R.id.tv_login, R.id.rl_scan, R.id.iv_map_menu}) {
            a.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // login(0) stores a user without paying anything, so iv_next now opens MyActivity from the
        // same activity.
        Stub.login(0);
        a.findViewById(R.id.iv_next).performClick();
        assertEquals(MyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Recharged or coupon: scan to ride; neither: complete the registration. */
    @Test
    public void loginTextFollowsTheUser() throws Exception {
        // login(100) pays the deposit and adds a balance of 100, so the prompt becomes the scan
        // text.
        Stub.login(100);
        assertEquals("Scan the code to ride", loginText());

        // A new user with nothing paid. Each loginText builds a fresh MapsActivity, so the text
        // follows the user stored most recently.
        String phone = Stub.login(0).getMobile();
        assertEquals("Pay the deposit to ride", loginText());

        // Adds a time card for this phone through the app's own HTTP helper before the coupon flag
        // is set.
        HttpsUtil.postMsg("uid=" + phone + "&cardType=5", "https://api.rental.example/addTimeCard");
        PreferenceUtil.setCouponUsed(true); // as LoginActivity does for a coupon holder
        assertEquals("Scan the code to ride", loginText());
    }

    private static String loginText() throws Exception {
        MapsActivity a = start();
        // "Log in to ride" is shown before the user loads, so it counts as not ready (null) and
        // the wait continues.
        return Stub.await(() -> "Log in to ride".equals(text(a, R.id.tv_login)) ? null : text(a, R.id.tv_login));
    }

    /** Web Mercator at zoom 16: the point dx, dy screen pixels from c. */
    private static LatLng offset(LatLng c, double dx, double dy) {
        // The world is 256 * 2^16 = 16,777,216 pixels wide at zoom 16.
        double size = 256 * Math.pow(2, 16), sin = Math.sin(Math.toRadians(c.latitude));
        double x = (c.longitude / 360 + 0.5) * size + dx;
        // dx and dy are added in pixel space after projecting to Mercator, and the result is
        // turned back into a LatLng below.
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size + dy;
        // This is the inverse projection. For example, dx = 100 px changes longitude by 100 /
        // 16,777,216 * 360, about 0.00215 degrees.
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))), (x / size - 0.5) * 360);
    }

    /** Bikes reload only when the centre moves more than half the screen's width or height from the last one. */
    @Test
    public void panReloadsOnlyPastHalfTheScreen() throws Exception {
        MapsActivity a = start();
        List<Marker> bikes = bikesNear(a, HOME);
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These are integer halves of the display. The moves below land 5 px on each side of them
        // to bracket the reload threshold.
        int halfW = dm.widthPixels / 2, halfH = dm.heightPixels / 2;

        map(a).moveCamera(CameraUpdateFactory.newLatLngZoom(offset(HOME, halfW - 5, 0), 16));
        // halfW - 5 stays under the threshold, so the old markers are kept.
        assertFalse(bikes.isEmpty());
        map(a).moveCamera(CameraUpdateFactory.newLatLngZoom(offset(HOME, halfW + 5, 0), 16));
        // halfW + 5 crosses it, and the marker list is already empty before the reload fills it
        // again.
        assertTrue(bikes.isEmpty());
        LatLng east = offset(HOME, halfW + 5, 0);
        bikesNear(a, east);
        // Vertical moves are measured from east, the centre after the reload. A negative dy moves
        // north.
        map(a).moveCamera(CameraUpdateFactory.newLatLngZoom(offset(east, 0, -halfH + 5), 16));
        assertFalse(bikes.isEmpty());
        map(a).moveCamera(CameraUpdateFactory.newLatLngZoom(offset(east, 0, -halfH - 5), 16));
        assertTrue(bikes.isEmpty());
        bikesNear(a, offset(east, 0, -halfH - 5));
    }
}
