/*
 * Base screen for the VPN main view: it binds the connect button, status texts, flag and speed
 * labels, and leaves the VPN work to subclasses through abstract methods such as checkVpnRunning,
 * startVpn and loadSelectedCountry. While the activity is resumed and the running check passes
 * true, a main-thread handler refreshes state and traffic every ten seconds, and onPause stops it.
 * refreshState reads the connection state and the chosen country and maps them to icon, texts and
 * flag, using the connected field so the icon animates only on a change. Connect and shield clicks
 * share one decision path, and a connect click may also ask for an in-app review.
 */
package com.valvotix.keepvpn.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import util.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.valvotix.keepvpn.R;

import com.google.android.play.core.review.ReviewManager;

import com.google.android.play.core.review.ReviewManagerFactory;

import config.ConfigLoader;

import java.util.Locale;

import com.google.android.play.core.tasks.Task;

import client.VpnClient;

import unified.vpn.sdk.bv;
import unified.vpn.sdk.m0_2;
import unified.vpn.sdk.oi;
import unified.vpn.sdk.ov;
import unified.vpn.sdk.rr;

import helper.VpnHelper;

import util.TrafficUtils;

import client.VpnClientFactory;

abstract public class UIActivity extends AppCompatActivity implements
        View.OnClickListener
{
    /**
     * The log tag is MainActivity's simple name, so entries from every subclass appear under it.
     */
    public static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.server_ip)
    public TextView server_ip;
    @BindView(R.id.img_connect) @SuppressLint("NonConstantResourceId")
    public ImageView img_connect;
    @BindView(R.id.optimal_server_btn) @SuppressLint("NonConstantResourceId")
    public LinearLayout currentServerBtn;
    @BindView(R.id.selected_server) @SuppressLint("NonConstantResourceId")
    public TextView selectedServerTextView;
    @BindView(R.id.Circle) @SuppressLint("NonConstantResourceId")
    public LottieAnimationView Circle;
    @BindView(R.id.coonnecting) @SuppressLint("NonConstantResourceId")
    public TextView connectionStatusTextView;
    @BindView(R.id.country_flag) @SuppressLint("NonConstantResourceId")
    public ImageView country_flag;
    @BindView(R.id.uploading_speed) @SuppressLint("NonConstantResourceId")
    public TextView uploading_speed_textview;
    @BindView(R.id.downloading_speed) @SuppressLint("NonConstantResourceId")
    public TextView downloading_speed_textview;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ReviewManager reviewManager;
    public Toolbar toolbar;
    /**
     * Last state shown on screen; refreshState compares against it so the icon fade and status
     * text change only when an IDLE or CONNECTED report differs from it.
     */
    public boolean connected = false;
    /**
     * Icon sequences for animateIcons; with one entry each, no further icon follows the first
     * fade-in.
     */
    public int[] onIcons = new int[] {R.drawable.ic_on};
    public int[] offIcons = new int[] {R.drawable.ic_off};
    /**
     * Bound to the main looper, so statsUpdater and its reposts run on the UI thread and may touch
     * views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable statsUpdater = new Runnable() {
        @Override
        public void run() {
            refreshState();
            refreshTraffic();
            // Reposting itself keeps the loop going every 10 s until stopStatsUpdates removes it;
            // each run refreshes before reposting, so the first refresh happens right away.
            handler.postDelayed(this, 10 * 1000);
        }
    };
    public VpnClient vpnClient;
    public VpnHelper vpnHelper;

    public static void onReviewFlowDone(Task task) {
    }
    /**
     * Second step of the review flow: only a successful request yields a ReviewInfo to launch
     * with, and a failed one is dropped without any message.
     */
    private void onReviewInfoReady(Task request) {
        if (request.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) request.getResult();

            Task flow = reviewManager.launchReviewFlow(
                    this,
                    reviewInfo
            );
            // onReviewFlowDone is empty, so the end of the flow leads to no further step.
            flow.addOnCompleteListener(UIActivity::onReviewFlowDone);
        }
    }

    /**
     * Called from onCreate after binding but before vpnHelper, vpnClient and reviewManager are
     * set, so an implementation must not use those fields.
     */
    public abstract void onExtraSetup();

    /**
     * Asynchronous: the request completes later, and onReviewInfoReady decides whether the review
     * flow is launched.
     */
    public void requestInAppReview() {
        Task request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(this::onReviewInfoReady);
    }

    /**
     * Toggles the drawer at the start edge: opens it when closed, closes it when open.
     */
    public void ClickMenu(View view) {
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START);
        }
        else {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    public void startStatsUpdates() {
        // Removing any pending run first keeps a single refresh chain even if updates are started
        // twice.
        stopStatsUpdates();
        handler.post(statsUpdater);
    }

    public void stopStatsUpdates() {
        handler.removeCallbacks(statsUpdater);
        // One last refresh after stopping, so the screen reflects the state at the moment updates
        // stop.
        refreshState();
    }

    private void initLayout() {
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        getSupportActionBar();
    }

    public void reportErrors(oi state) {
        if (! state.e()) {
            TrafficUtils.formatTraffic(state.d());
            TrafficUtils.formatTraffic(state.a());
        }
    }

    /**
     * bytesIn feeds the download label and bytesOut the upload label; both are formatted by
     * TrafficUtils.formatBytes with false as the second argument.
     */
    public void updateSpeed(long bytesIn, long bytesOut) {
        String down = TrafficUtils.formatBytes(bytesIn, false);
        String up = TrafficUtils.formatBytes(bytesOut, false);
        uploading_speed_textview.setText(up);
        downloading_speed_textview.setText(down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which fails on any required view it
        // cannot find.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        onExtraSetup();

        vpnHelper = new VpnHelper(this);

        vpnClient = VpnClientFactory.create(this);
        // Created and configured after onExtraSetup, and held for the activity's lifetime.
        ConfigLoader.configure(vpnClient, this);

        reviewManager = ReviewManagerFactory.create(this);

        initLayout();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates start only when the check passes true to b; false, or a call to a, leaves the
        // loop stopped until a later resume.
        checkVpnRunning(new m0_2<Boolean>() {
            @Override
            public void b(@NonNull Boolean value) {
                if (value) {
                    startStatsUpdates();
                }
            }
            @Override
            public void a(@NonNull bv error) {}
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        stopStatsUpdates();
    }

    public void refreshState() {
        // Queries the connection state; IDLE and CONNECTED change the button only on a transition
        // guarded by connected.
        rr.n(new m0_2<ov>() {
            @Override
            public void b(@NonNull ov value) {
                switch (value) {
                    case IDLE:
                        Log.e(TAG, "success: IDLE");
                        if (UIActivity.this.connected) {
                            UIActivity.this.connected = false;
                            UIActivity.this.animateIcons(UIActivity.this.img_connect, offIcons, 0, false);
                            Circle.setVisibility(View.GONE);
                            connectionStatusTextView.setText(R.string.tap_to_connect);
                        }
                        // Reset on every IDLE report, not only on the transition, so speeds shown
                        // earlier are replaced after a disconnect.
                        UIActivity.this.uploading_speed_textview.setText(R.string.up);
                        UIActivity.this.downloading_speed_textview.setText(R.string.down);
                        break;
                    case CONNECTED:
                        Log.e(TAG, "success: CONNECTED");
                        if (!UIActivity.this.connected) {
                            UIActivity.this.connected = true;
                            UIActivity.this.animateIcons(UIActivity.this.img_connect, onIcons, 0, false);
                            Circle.setVisibility(View.GONE);
                            connectionStatusTextView.setText(R.string.Connected);
                            // getColor(int) on Context exists from API 23, so on older devices the
                            // text keeps its default color.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                UIActivity.this.connectionStatusTextView.setTextColor(getColor(R.color.on));
                            }
                        }
                        break;
                    case PAUSED: {
                        Log.e(TAG, "success: PAUSED");
                        // PAUSED and the error path show the globe drawable and the select-country
                        // prompt; the country callback below may overwrite them.
                        country_flag.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.earthspeed, null));
                        UIActivity.this.selectedServerTextView.setText(R.string.select_country);
                    }
                    break;
                }
            }
            @Override
            public void a(@NonNull bv error) {
                country_flag.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.earthspeed, null));
                UIActivity.this.selectedServerTextView.setText(R.string.select_country);
            }
        });
        // Issued right after the state request; its result sets the flag and server name
        // independently of the state switch.
        loadSelectedCountry(new m0_2<String>() {
            private void showCountry(String country) {
                // Defaults are set first and then replaced when a code is present, so an empty
                // code leaves the globe and the prompt.
                country_flag.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.earthspeed, null));
                UIActivity.this.selectedServerTextView.setText(R.string.select_country);
                if (!country.equals("")) {
                    Locale loc = new Locale("", country);
                    Resources res = getResources();
                    // The flag drawable is looked up by name from the code, e.g. "DE" gives
                    // "drawable/de", and the shown name comes from Locale, e.g. "Germany" in an
                    // English locale.
                    String flagName = "drawable/" + country.toLowerCase();
                    country_flag.setImageResource(res.getIdentifier(flagName, null, getPackageName()));
                    UIActivity.this.selectedServerTextView.setText(loc.getDisplayCountry());
                } else {
                    country_flag.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.earthspeed, null));
                    UIActivity.this.selectedServerTextView.setText(R.string.select_country);
                }
            }
            @Override
            public void b(@NonNull String value) {
                // runOnUiThread runs the view updates on the main thread, at once if already
                // there, wherever b is called from.
                runOnUiThread(() -> {
                    showCountry(value);
                });
            }
            @Override
            public void a(@NonNull bv error) {
                // Posted to the UI thread for the same reason as b.
                runOnUiThread(() -> {
                    country_flag.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.earthspeed, null));
                    UIActivity.this.selectedServerTextView.setText(R.string.select_country);
                });
            }
        });

    }

    public void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(final String error) {
        showMessage("Error: " + error);
    }

    public void showMessage(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder( this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * A failed connect or running check leaves the VPN off, so the spinner and connecting text go
     * again before the error shows.
     */
    public void showConnectError(final bv error) {
        Circle.setVisibility(View.GONE);
        connectionStatusTextView.setText(R.string.tap_to_connect);
        showError(error.getMessage());
    }

    public void setServerIp(final String ip) {
        server_ip.setText(ip);
    }

    public abstract void checkVpnPermission(m0_2<Boolean> callback);
    public abstract void checkVpnRunning(m0_2<Boolean> callback);
    public abstract void requestVpnPermission();
    public abstract void startVpn();
    public abstract void loadSelectedCountry(m0_2<String> callback);
    @OnClick(R.id.optimal_server_btn) @SuppressLint("NonConstantResourceId")
    public void onServerChooserClick(View view) {
        openServerChooser();
    }
    public abstract void openServerChooser();
    public abstract void refreshTraffic();
    public void onSetupComplete() {}
    public void onPrepare() {}

    /**
     * Shows listIcons[nextIconIdx] and fades it in over 500 ms; when the animation ends it moves
     * to the next index, and past the last one it restarts at 0 only when repeat is true. With the
     * one-icon arrays here, index 0 is already last (length 1 - 1 = 0), so no next icon is shown.
     */
    public final void animateIcons(final ImageView imageView, final int[] listIcons,
                              final int nextIconIdx, final boolean repeat) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(listIcons[nextIconIdx]);
        Animation fadeIn;
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        Animation fadeOut;
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(3500);
        fadeOut.setDuration(1000);
        AnimationSet animation;
        animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.setRepeatCount(1);
        imageView.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                if ((listIcons.length - 1) > nextIconIdx) {
                    animateIcons(imageView, listIcons, nextIconIdx + 1, repeat);
                } else {
                    if (repeat) {
                        animateIcons(imageView, listIcons, 0, true);
                    }
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    @OnClick(R.id.img_connect) @SuppressLint("NonConstantResourceId")
    public void onConnectBtnClick(View view) {
        // Gives connecting feedback at once, before the asynchronous running check returns.
        connectionStatusTextView.setText(R.string.startC);
        Circle.setVisibility(View.VISIBLE);
        this.checkVpnRunning(new m0_2<Boolean>() {
            @Override
            public void b(@NonNull Boolean value) {
                // True starts the VPN and asks for a review; false with a network asks for VPN
                // permission; false without a network still calls startVpn.
                if (value) {
                    startVpn();
                    requestInAppReview();
                }
                else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    requestVpnPermission();
                }
                else {
                    startVpn();
                }
            }
            @Override
            public void a(@NonNull bv error) {
                // showConnectError hides the spinner and resets the text set above before showing
                // the error.
                showConnectError(error);
            }
        });
    }

    @OnClick(R.id.Circle) @SuppressLint("NonConstantResourceId")
    public void shield(View view) {
        this.checkVpnRunning(new m0_2<Boolean>() {
            @Override
            public void b(@NonNull Boolean value) {
                if (value) {
                    startVpn();
                }
                else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    requestVpnPermission();
                }
                else {
                    startVpn();
                }
            }
            @Override
            public void a(@NonNull bv error) {
                showConnectError(error);
            }
        });
    }
}
