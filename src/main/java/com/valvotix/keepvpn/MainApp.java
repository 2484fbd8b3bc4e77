/*
 * Application subclass that, on process start, publishes itself through static fields and creates
 * a notification channel. It then configures the unified.vpn.sdk classes from a host and carrier
 * id read from private shared preferences. updateServerSettings rewrites or removes those two
 * entries and reruns the same setup, so vpnClient is replaced by a newly built object.
 * getAppPreferences is the one place naming the preferences file, shared by the read and write
 * paths.
 */
package com.valvotix.keepvpn;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import java.util.ArrayList;
import java.util.List;

import unified.vpn.sdk.an;
import unified.vpn.sdk.bb;
import unified.vpn.sdk.br;
import unified.vpn.sdk.g3_2;
import unified.vpn.sdk.rr;
import unified.vpn.sdk.ur;
import unified.vpn.sdk.v3_2;
import unified.vpn.sdk.yf;
import unified.vpn.sdk.zr;

public class MainApp extends MultiDexApplication {


    @SuppressLint("StaticFieldLeak")
    public static MainApp instance;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public ur vpnClient;
    public ur vpnClientBackup;

    /**
     * Returns null until onCreate has assigned the field.
     */
    public static synchronized MainApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Does nothing below API 26. The channel id is fixed, so repeated calls from initVpnSdk reuse
     * one channel rather than adding new ones.
     */
    public final void initNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getResources().getString(R.string.app_name);
            // The app name and the notify string are joined with no separator.
            String description = getResources().getString(R.string.app_name)
                    + getString(R.string.notify);

            // The channel id is the package name
            NotificationChannel mChannel = new NotificationChannel(getPackageName(), name, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription(description);

            NotificationManager notificationManager = getSystemService(
                    NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Runs from onCreate and again after every settings change, so it can run several times in one
     * process.
     */
    public void initVpnSdk() {
        initNotificationChannel();
        SharedPreferences preferences = getAppPreferences();

        // A missing key yields the literal default. updateServerSettings removes keys instead of
        // storing empty strings, so clearing a value brings the default back.
        g3_2 config = g3_2.d()
                .c(preferences.getString("com.northghost.afvclient.STORED_HOST_KEY", "https://vpn-endpoint.example"))
                .f(preferences.getString("com.northghost.afvclient.CARRIER_ID_KEY", "YOUR_CARRIER_ID"))
                .e();

        List<br> networks = new ArrayList<>();
        networks.add(bb.a());
        networks.add(yf.a());
        networks.add(yf.b());
        rr.w(networks, v3_2.a);

        // Each run overwrites vpnClient, so references to the earlier object held elsewhere are
        // not updated.
        vpnClient = rr.k(config, zr.b()
                .a());

        rr.x(an.l().w(getResources().getString(R.string.app_name)).m(getPackageName()).l());
        rr.u(Log.VERBOSE);
    }

    /**
     * A null or empty argument removes its key. apply() updates the in-memory preferences at once,
     * so the initVpnSdk call at the end already reads the new values.
     */
    public void updateServerSettings(String endpointBaseUrl,
                                     String carrierId) {

        SharedPreferences preferences = getAppPreferences();
        if (TextUtils.isEmpty(endpointBaseUrl)) {
            preferences.edit()
                    .remove("com.northghost.afvclient.STORED_HOST_KEY")
                    .apply();
        } else {
            preferences.edit()
                    .putString("com.northghost.afvclient.STORED_HOST_KEY", endpointBaseUrl)
                    .apply();
        }
        if (TextUtils.isEmpty(carrierId)) {
            preferences.edit()
                    .remove("com.northghost.afvclient.CARRIER_ID_KEY")
                    .apply();
        } else {
            preferences.edit()
                    .putString("com.northghost.afvclient.CARRIER_ID_KEY", carrierId)
                    .apply();
        }
        initVpnSdk();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before initVpnSdk, so getInstance and getAppContext are non-null
        // during setup.
        appContext = this;
        instance = this;
        initVpnSdk();
    }



    public SharedPreferences getAppPreferences() {
        return getSharedPreferences("NORTHGHOST_SHAREDPREFS", Context.MODE_PRIVATE);
    }

}
