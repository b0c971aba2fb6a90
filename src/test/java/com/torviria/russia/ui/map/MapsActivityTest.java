/*
 * Starts the app the way the launcher does and checks its first screen. The package's launch
 * intent is resolved, its component class is loaded by name and built by Robolectric, so the test
 * fails unless the launcher entry is MapsActivity. The map must then show the login prompt, and an
 * advertising dialog with the expected title must appear.
 */
package com.torviria.russia.ui.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torviria.russia.R;
import com.torviria.russia.Stub;
import com.torviria.russia.widget.AdvertisingDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    @Rule
    public final TestRule fresh = Stub.app();

    @Test
    public void launcherShowsMapWithLoginButtonAndServerAdvert() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torviria.russia");
        // The class comes from the launch intent rather than from MapsActivity.class, so the
        // instanceof check below tests what the app declares as its launcher.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertTrue(activity instanceof MapsActivity);
        TextView login = activity.findViewById(R.id.tv_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("Log in to ride", login.getText().toString());
        // The advert is the app's request path through getGetRequst, JsonParser and its handler.
        Dialog dialog = Stub.await(() -> ShadowDialog.getLatestDialog());
        assertTrue(dialog instanceof AdvertisingDialog);
        assertEquals("Ride for less", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }
}
