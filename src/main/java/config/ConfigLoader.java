package config;

import android.content.Context;

import client.VpnClient;

import com.valvotix.keepvpn.MainApp;

public class ConfigLoader {

    /**
     * The chosen country's key in MainApp's preferences; ServerActivity writes it.
     */
    public static final String COUNTRY_KEY = "selected_country";

    public static void configure(VpnClient client, Context context) {
        // The cast holds only while MainApp is the manifest's application class.
        MainApp app = (MainApp) context.getApplicationContext();
        // With nothing stored, this gives "", VpnClient's value for no country.
        client.country = app.getAppPreferences().getString(COUNTRY_KEY, "");
    }
}
