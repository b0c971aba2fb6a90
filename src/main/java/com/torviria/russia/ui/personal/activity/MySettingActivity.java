/*
 * Settings screen that shows the installed version name, then checks the update endpoint for a
 * newer version. The check posts an empty form on a background thread and compares the server's
 * version with the installed one back on the main thread. version is set in onCreate before the
 * thread starts, so showUpdate can read it.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.torviria.russia.R;
import com.torviria.russia.bean.Update;
import com.torviria.russia.bean.UpdateResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.Url;

import java.util.HashMap;

/**
 * About and settings: shows the installed version and asks the server whether a newer one exists.
 */
public class MySettingActivity extends TitleActivity {
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        initTitle(getString(R.string.Settings));
        initBack();
        try {
            // Looks up this app's own package, which should not fail, so the checked exception is
            // rethrown unchecked.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.CurrentVersion, version));
        // The network call stays off the main thread, as BaseActivity asks.
        new Thread(() -> {
            UpdateResponse response = null;
            try {
                // An empty map yields the base form; any network or parse error leaves response
                // null.
                response = JsonParser.getUpdateResponse(getPostRequst(DataUtil.getData(new HashMap<>()), Url.UPDATE));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied to a final local so the lambda can capture it.
            final UpdateResponse result = response;
            runOnUiThread(() -> showUpdate(result));
        }).start();
    }

    /**
     * Shows the newer version with its notes and download link, or that this one is the latest.
     */
    private void showUpdate(UpdateResponse response) {
        if (response == null || !response.isSuccess()) {
            // A null response passes an empty message, which showErrorToast replaces with its
            // generic error text.
            showErrorToast(response == null ? "" : response.getMsg());
            return;
        }
        Update update = response.getData();
        ((TextView) findViewById(R.id.tv_update)).setText(isNewer(update.getAppVer(), version)
                ? getString(R.string.NewVersion, update.getAppVer(), update.getAppContent(), update.getDlUrl())
                : getString(R.string.LatestVersion));
    }

    /**
     * Compares dotted version numbers part by part; a missing part counts as 0.
     */
    private static boolean isNewer(String server, String local) {
        // Splits on an escaped dot and compares parts as numbers, so "1.10" beats "1.9".
        String[] a = server.split("\\."), b = local.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing parts count as zero: server "1.2" against local "1.2.0" compares 1=1, 2=2,
            // 0=0 and returns false.
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                // The first differing part decides; e.g. "2.0" against "1.9" returns true at the
                // first part.
                return x > y;
            }
        }
        return false;
    }
}
