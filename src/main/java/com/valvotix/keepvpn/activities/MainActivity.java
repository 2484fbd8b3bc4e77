/*
 * Fills UIActivity's hooks with the VPN calls: the permission checks ask the inherited vpnHelper,
 * the running check asks VpnClient, and startVpn connects or disconnects depending on the state
 * the SDK reports at that moment. A connect or disconnect result then starts or stops the traffic
 * polling, and any failure goes to showConnectError. The server list runs as an activity for
 * result. On RESULT_OK, ConfigLoader reloads the stored country into vpnClient, and the onResume
 * that follows shows it through refreshState.
 */
package com.valvotix.keepvpn.activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.navigation.NavigationView;
import com.valvotix.keepvpn.R;

import config.ConfigLoader;

import unified.vpn.sdk.bv;
import unified.vpn.sdk.m0_2;
import unified.vpn.sdk.oi;
import unified.vpn.sdk.ov;

/**
 * The main screen: UIActivity's layout and logic, with the VPN calls going through the app's
 * VpnClient.
 */
public class MainActivity extends UIActivity {

    /**
     * Both request codes are compared in onActivityResult to tell the permission prompt from the
     * server list, so they must differ.
     */
    public static final int REQUEST_VPN_PERMISSION = 1;
    public static final int REQUEST_SERVER = 2;

    @Override
    public void onExtraSetup() {
        NavigationView navigation = findViewById(R.id.navigationView);
        // Menu taps in the drawer go to onMenuItemSelected; it sets this listener once, when
        // UIActivity calls onExtraSetup.
        navigation.setNavigationItemSelectedListener(this::onMenuItemSelected);
    }

    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_faq) {
            startActivity(new Intent(this, Faq.class));
        }
        // Returns true for any item, so the navigation view treats each one as handled, even one
        // that starts nothing.
        return true;
    }

    /**
     * UIActivity_ViewBinding routes the screen's clicks; no view has this activity as its listener.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the state and the chosen country as soon as the screen is in front.
        refreshState();
    }

    @Override
    public void checkVpnPermission(m0_2<Boolean> callback) {
        // prepare gives null once the user has allowed the VPN, so true means allowed; the
        // callback runs before this method returns.
        callback.b(vpnHelper.prepare() == null);
    }

    @Override
    public void checkVpnRunning(m0_2<Boolean> callback) {
        vpnClient.isRunning(callback);
    }

    @Override
    public void requestVpnPermission() {
        Intent intent = vpnHelper.prepare();
        // With no intent to show, the permission is already held and the connect runs right away;
        // otherwise the system prompt opens and its answer comes back under
        // REQUEST_VPN_PERMISSION.
        if (intent == null) {
            startVpn();
        } else {
            startActivityForResult(intent, REQUEST_VPN_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A denied prompt or a server list left with back returns without a change, so the stored
        // country is not reloaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_VPN_PERMISSION) {
            startVpn();
        } else if (requestCode == REQUEST_SERVER) {
            // onResume, which follows, shows the newly chosen country.
            ConfigLoader.configure(vpnClient, this);
        }
    }

    /**
     * Connects when the VPN is not running and disconnects it when it runs.
     */
    @Override
    public void startVpn() {
        // Shared by connect and disconnect: a disconnect reports IDLE, which takes the else branch
        // and stops the polling.
        m0_2<ov> done = new m0_2<ov>() {
            @Override
            public void b(@NonNull ov state) {
                if (state == ov.CONNECTED) {
                    setServerIp(vpnClient.getServerAddress());
                    startStatsUpdates();
                } else {
                    stopStatsUpdates();
                }
            }
            @Override
            public void a(@NonNull bv error) {
                showConnectError(error);
            }
        };
        // The direction comes from the SDK's current state, not from a flag on the screen, so a
        // tap after the state changed elsewhere still does the right thing.
        checkVpnRunning(new m0_2<Boolean>() {
            @Override
            public void b(@NonNull Boolean running) {
                if (running) {
                    vpnClient.disconnect(done);
                } else {
                    vpnClient.connect(done);
                }
            }
            @Override
            public void a(@NonNull bv error) {
                showConnectError(error);
            }
        });
    }

    @Override
    public void refreshTraffic() {
        // The SDK client's counters run from the moment of the connect and are 0 and 0 when it is
        // not connected; bytes received (d) go first, bytes sent (a) second.
        oi traffic = vpnClient.getTraffic();
        updateSpeed(traffic.d(), traffic.a());
    }

    @Override
    public void loadSelectedCountry(m0_2<String> callback) {
        // Gives "" when no country has been chosen, and answers before returning.
        callback.b(vpnClient.country);
    }

    @Override
    public void openServerChooser() {
        // The REQUEST_SERVER code is what makes onActivityResult reload the country when this list
        // returns.
        startActivityForResult(new Intent(this, ServerActivity.class), REQUEST_SERVER);
    }
}
