package client;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valvotix.keepvpn.MainApp;

import java.util.List;

import unified.vpn.sdk.bv;
import unified.vpn.sdk.m0_2;
import unified.vpn.sdk.oi;
import unified.vpn.sdk.ov;
import unified.vpn.sdk.rr;
import unified.vpn.sdk.ur;

/**
 * The app's handle on the SDK client. MainApp rebuilds that client when the server settings
 * change, so each call takes the current one from the app instead of keeping a copy.
 */
public class VpnClient {

    /**
     * The application context from VpnClientFactory; connect passes it to the SDK client.
     */
    private final Context context;
    /**
     * The chosen country code, "" when none; ConfigLoader sets it from the stored settings.
     */
    public String country = "";

    public VpnClient(Context context) {
        this.context = context;
    }

    private ur sdk() {
        return MainApp.getInstance().vpnClient;
    }

    public void connect(m0_2<ov> callback) {
        sdk().a(context, country, callback);
    }

    public void disconnect(m0_2<ov> callback) {
        sdk().b(callback);
    }

    /**
     * Asks rr rather than sdk() for the state. Only CONNECTED counts as running, so PAUSED reports
     * false.
     */
    public void isRunning(m0_2<Boolean> callback) {
        rr.n(new m0_2<ov>() {
            @Override
            public void b(@NonNull ov state) {
                callback.b(state == ov.CONNECTED);
            }
            @Override
            public void a(@NonNull bv error) {
                callback.a(error);
            }
        });
    }

    public oi getTraffic() {
        // MainActivity reads d as bytes received and a as bytes sent.
        return sdk().d();
    }

    public void loadCountries(m0_2<List<String>> callback) {
        sdk().c(callback);
    }

    public String getServerAddress() {
        return sdk().e();
    }
}
