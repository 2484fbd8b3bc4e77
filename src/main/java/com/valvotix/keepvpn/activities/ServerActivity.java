/*
 * Shows the countries that the SDK client lists as a list of rows, each with a flag and a
 * localised name. onCreate builds the list and loads it at once. The refresh button reloads it,
 * with the progress bar showing until either callback answers. A tap on a row writes that code to
 * MainApp's preferences under ConfigLoader.COUNTRY_KEY and closes the screen with RESULT_OK.
 */
package com.valvotix.keepvpn.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import client.VpnClient;
import client.VpnClientFactory;

import com.valvotix.keepvpn.MainApp;
import com.valvotix.keepvpn.R;

import config.ConfigLoader;

import java.util.List;
import java.util.Locale;

import unified.vpn.sdk.bv;
import unified.vpn.sdk.m0_2;

/**
 * Lists the countries that the VPN backend offers; a tap stores the chosen one and returns
 * RESULT_OK to the main screen.
 */
public class ServerActivity extends AppCompatActivity {

    /**
     * These are used right after ButterKnife.bind in onCreate, so that call must come before any
     * use of them.
     */
    public RecyclerView regionsRecyclerView;
    public ProgressBar regionsProgressBar;
    public VpnClient vpnClient;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        ButterKnife.bind(this);
        TextView titleTextView = findViewById(R.id.activity_name);
        titleTextView.setText("Servers");
        findViewById(R.id.finish_activity).setOnClickListener(view -> finish());
        regionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The client reads the SDK client from MainApp on each call, so a client rebuilt after new
        // server settings is used here too.
        vpnClient = VpnClientFactory.create(this);
        // The View parameter is never read, so null works here and the same method can serve as
        // the refresh button's click handler.
        refresh(null);
    }

    public void refresh(View view) {
        regionsProgressBar.setVisibility(View.VISIBLE);
        vpnClient.loadCountries(new m0_2<List<String>>() {
            @Override
            public void b(@NonNull List<String> countries) {
                // Each load puts a new adapter in place, replacing the rows of the one before.
                regionsRecyclerView.setAdapter(new RegionAdapter(countries));
                regionsProgressBar.setVisibility(View.GONE);
            }
            @Override
            public void a(@NonNull bv error) {
                regionsProgressBar.setVisibility(View.GONE);
                // On failure the error message shows as a toast, and the list keeps whatever
                // adapter it had.
                Toast.makeText(ServerActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void chooseCountry(String country) {
        MainApp app = (MainApp) getApplication();
        // apply writes to disk later but updates the in-memory preferences at once, so
        // ConfigLoader can read the value in MainActivity's onActivityResult right after finish.
        app.getAppPreferences().edit().putString(ConfigLoader.COUNTRY_KEY, country).apply();
        // Only a row tap sets RESULT_OK; leaving with back or the close button gives the caller a
        // cancelled result, and it keeps its old country.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * One row a country: its flag (drawable named by the lower-cased code) and its display name.
     */
    public class RegionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Keeps the callback's list as given, without a copy.
         */
        private final List<String> countries;

        RegionAdapter(List<String> countries) {
            this.countries = countries;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass; each bind finds the
            // row's views by id.
            return new RecyclerView.ViewHolder(row) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String country = countries.get(position);
            ImageView flag = holder.itemView.findViewById(R.id.region_flag);
            // For "DE" this looks up drawable/de; getIdentifier gives 0 when no drawable has that
            // name.
            flag.setImageResource(getResources().getIdentifier("drawable/" + country.toLowerCase(), null, getPackageName()));
            TextView name = holder.itemView.findViewById(R.id.region_name);
            // A Locale with only a region gives that region's name in the device's language, e.g.
            // "DE" shows as "Germany" in English.
            name.setText(new Locale("", country).getDisplayCountry());
            // Each bind sets a new listener holding that row's own code, so a reused row never
            // selects the country it showed before.
            holder.itemView.setOnClickListener(view -> chooseCountry(country));
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }
    }
}
