/*
 * Shows a splash screen, then opens MainActivity about three seconds later if a network is
 * available; otherwise it shows an error dialog whose only button closes the splash through the
 * back action. The network check happens once, in onCreate, so nothing retries if the network
 * returns while the dialog is up.
 */
package com.valvotix.keepvpn.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import util.NetworkUtils;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.valvotix.keepvpn.R;

import helper.VpnHelper;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    public VpnHelper vpnHelper;

    public RelativeLayout refreshLayout;
    public LottieAnimationView progressAnimation;

    /**
     * Cancels the dialog first, then runs the back action, which by default finishes this
     * activity, so the app leaves from the splash.
     */
    private void onNetworkDialogCancel(DialogInterface dialog, int id) {
        dialog.cancel();
        this.onBackPressed();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding and before the lookups below, or they find no
        // views.
        setContentView(R.layout.activity_splash);

        // Bind the views
        ButterKnife.bind(this);
        refreshLayout = findViewById(R.id.refresh);
        progressAnimation = findViewById(R.id.progressBar2);

        // Initialize the VPN helper
        vpnHelper = new VpnHelper(this);

        // With a network the delay starts at once; without one only the dialog shows, and
        // MainActivity is never opened from here.
        if (NetworkUtils.isNetworkAvailable(this)) { this.openMainAfterDelay(); }
        else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.network_error))
                    .setMessage(getString(R.string.network_error_message))
                    .setNegativeButton(
                            getString(R.string.ok),
                            (dialog, which) -> {onNetworkDialogCancel(dialog, which);}
                    );
            builder.create().show();
        }

    }

    public final void openMainAfterDelay() {
        // The task runs on the Timer's own background thread about 3000 ms later, not on the UI
        // thread; it still fires if the activity is closed first. The timer stops once it has run.
        final java.util.Timer timer = new java.util.Timer();
        timer.schedule(
            new java.util.TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(
                            getApplicationContext(),
                            MainActivity.class
                    );
                    SplashActivity.this.startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back in MainActivity
                    // does not return here.
                    SplashActivity.this.finish();
                    timer.cancel();
                }
            },
            3000
        );
    }

}
