/*
 * Screen that shows the FAQ layout inside the shared title bar. It hides the refresh control,
 * labels the bar and closes when the finish button is tapped.
 */
package com.valvotix.keepvpn.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.valvotix.keepvpn.R;

public class Faq extends AppCompatActivity {

    public TextView titleTextView;
    public ImageView refreshButton, finishButton;
    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ButterKnife.bind(this);
        // Views are looked up directly here, so these fields do not rely on the ButterKnife
        // binding above.
        refreshButton = findViewById(R.id.refresh);
        refreshButton.setVisibility(View.GONE);
        titleTextView = findViewById(R.id.activity_name);
        finishButton = findViewById(R.id.finish_activity);
        titleTextView.setText("Faq");
        finishButton.setOnClickListener(this::onCloseClicked);
    }
    /**
     * Ends only this activity and returns to whatever screen started it.
     */
    private void onCloseClicked(View view){
        finish();
    }
}
