/*
 * Robolectric tests that drive the main screen through its views and read the connection state
 * back from the SDK through rr.n. setUp builds a resumed MainActivity with the VPN permission
 * already granted. tap clicks a view and drains the main looper, state reads the current
 * connection state, and drawn gives the resource a view's image was loaded from. The tests follow
 * connect and disconnect, the country choice and the drawer, and check the visible text, drawables
 * and colours.
 */
package com.valvotix.keepvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;

import com.valvotix.keepvpn.activities.Faq;
import com.valvotix.keepvpn.activities.MainActivity;
import com.valvotix.keepvpn.activities.ServerActivity;

import config.ConfigLoader;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVpnService;

import unified.vpn.sdk.bv;
import unified.vpn.sdk.m0_2;
import unified.vpn.sdk.ov;
import unified.vpn.sdk.rr;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Robolectric's VpnService.prepare asks for the permission unless told it is granted.
        ShadowVpnService.setPrepareResult(null);
        // setup runs create, start and resume, so onResume has already refreshed the screen before
        // any test starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Clicks, then lets DebouncingOnClickListener re-arm, so the next click counts. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ov state() {
        // A one-slot array, since the anonymous callback can only capture effectively final
        // locals; rr.n answers at once, so the slot is filled before the return.
        ov[] state = new ov[1];
        rr.n(new m0_2<ov>() {
            @Override
            public void b(ov value) {
                state[0] = value;
            }
            @Override
            public void a(bv error) {
            }
        });
        return state[0];
    }

    private static int drawn(ImageView view) {
        // Gives the id of the resource the drawable was created from, so the test can compare it
        // with R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void connectShowsConnectedStateAndServer() {
        // With the permission granted, one tap connects at once; server_ip then shows the host
        // part that ur.e parses from the SDK config's endpoint URL.
        tap(activity.img_connect);
        assertEquals(ov.CONNECTED, state());
        assertEquals(R.drawable.ic_on, drawn(activity.img_connect));
        assertEquals("Connected", activity.connectionStatusTextView.getText().toString());
        assertEquals(activity.getColor(R.color.on), activity.connectionStatusTextView.getCurrentTextColor());
        assertEquals("vpn-endpoint.example", activity.server_ip.getText().toString());
    }

    @Test
    public void permissionIsAskedFirstAndGrantConnects() {
        // A non-null prepare result makes requestVpnPermission open the system prompt instead of
        // connecting, so the state stays IDLE.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        tap(activity.img_connect);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.net.vpn.PREPARE", request.getAction());
        assertEquals(ov.IDLE, state());
        // Sends back RESULT_OK for REQUEST_VPN_PERMISSION, and onActivityResult then calls
        // startVpn, which connects because nothing is running.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(ov.CONNECTED, state());
    }

    @Test
    public void disconnectBringsBackIdleScreen() {
        tap(activity.img_connect);
        // The second tap finds CONNECTED through isRunning and disconnects; the speed labels go
        // back to their plain captions.
        tap(activity.img_connect);
        assertEquals(ov.IDLE, state());
        assertEquals(R.drawable.ic_off, drawn(activity.img_connect));
        assertEquals("Tap to connect", activity.connectionStatusTextView.getText().toString());
        assertEquals("Upload", activity.uploading_speed_textview.getText().toString());
        assertEquals("Download", activity.downloading_speed_textview.getText().toString());
    }

    @Test
    public void connectWithoutNetworkShowsSdkError() {
        // With no active network, ur.a fails with a bv before it changes the state; the dialog
        // shows that message behind an "Error: " prefix.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(activity.img_connect);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error: No network to connect through", shadowOf(dialog).getMessage().toString());
        assertEquals(ov.IDLE, state());
        assertEquals(View.GONE, activity.Circle.getVisibility());
        assertEquals("Tap to connect", activity.connectionStatusTextView.getText().toString());
    }

    @Test
    public void pollShowsTrafficSinceConnect() {
        // Both totals are 5000 at the connect, so that is the starting point the traffic is
        // counted from.
        ShadowTrafficStats.setTotalRxBytes(5000);
        ShadowTrafficStats.setTotalTxBytes(5000);
        tap(activity.img_connect);
        // After the connect, received grows by 3 × 1024 × 1024 = 3145728, which shows as "3.0
        // MiB", and sent grows by 1536, which shows as 1536 / 1024 = "1.5 KiB".
        ShadowTrafficStats.setTotalRxBytes(5000 + 3 * 1024 * 1024);
        ShadowTrafficStats.setTotalTxBytes(5000 + 1536);
        // Runs the looper's delayed tasks for ten seconds so that the polling started on connect
        // updates the labels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("3.0 MiB", activity.downloading_speed_textview.getText().toString());
        assertEquals("1.5 KiB", activity.uploading_speed_textview.getText().toString());
    }

    @Test
    public void storedCountryShowsFlagAndName() {
        // With no stored country, the screen shows its placeholder flag and text.
        assertEquals(R.drawable.earthspeed, drawn(activity.country_flag));
        assertEquals("Select country", activity.selectedServerTextView.getText().toString());
        ((MainApp) activity.getApplication()).getAppPreferences().edit().putString(ConfigLoader.COUNTRY_KEY, "DE").apply();
        // A new activity is built so that its startup reads the stored code; "DE" gives drawable
        // de and "Germany".
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.de, drawn(activity.country_flag));
        assertEquals("Germany", activity.selectedServerTextView.getText().toString());
    }

    @Test
    public void countryChosenInServerListShowsOnReturn() {
        tap(activity.currentServerBtn);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Pausing now lets the later resume act like a return to this screen, which runs onResume
        // and so refreshState.
        controller.pause();
        ServerActivity servers = Robolectric.buildActivity(ServerActivity.class, request).setup().get();
        // The third row, at position 2, is "GB" in the list US, DE, GB, NL, so the tap stores GB.
        tap(servers.regionsRecyclerView.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(Activity.RESULT_OK, shadowOf(servers).getResultCode());
        assertTrue(servers.isFinishing());
        // The result is delivered before the resume, in the same order as on a device, so the
        // country is reloaded before refreshState shows it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals(R.drawable.gb, drawn(activity.country_flag));
        assertEquals("United Kingdom", activity.selectedServerTextView.getText().toString());
    }

    /** Plays the drawer's slide: the host draws no frames, and each frame's draw calls computeScroll. */
    private void slideDrawer() {
        // Twenty steps of 20 ms each, 400 ms in all, let the drawer's slide finish.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.drawerLayout.computeScroll();
        }
    }

    @Test
    public void menuTogglesDrawerAndOpensFaq() {
        activity.ClickMenu(null);
        slideDrawer();
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        activity.ClickMenu(null);
        slideDrawer();
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Goes through the listener that onExtraSetup set on the navigation view, the same as a
        // tap on the FAQ entry.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_faq, 0);
        assertEquals(Faq.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverSettingsRebuildClientAndEmptyValuesRestoreDefaults() {
        MainApp app = (MainApp) activity.getApplication();
        // The carrier is stored under its preference key and the client is rebuilt, so the next
        // connect shows the host parsed from the new URL.
        app.updateServerSettings("https://vpn.settings.test", "carrier-7");
        SharedPreferences preferences = app.getAppPreferences();
        assertEquals("carrier-7", preferences.getString("com.northghost.afvclient.CARRIER_ID_KEY", null));
        tap(activity.img_connect);
        assertEquals("vpn.settings.test", activity.server_ip.getText().toString());
        // An empty host and a null carrier clear both stored keys, and the rebuilt client's
        // endpoint goes back to its default host.
        app.updateServerSettings("", null);
        assertNull(preferences.getString("com.northghost.afvclient.STORED_HOST_KEY", null));
        assertNull(preferences.getString("com.northghost.afvclient.CARRIER_ID_KEY", null));
        assertEquals("vpn-endpoint.example", app.vpnClient.e());
    }
}
