package unified.vpn.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the VPN SDK's client: it makes no tunnel. A connect (a) needs a connected network
 * and moves the state to CONNECTED, a disconnect (b) back to IDLE; the traffic (d) is the
 * device's own since the connect, and the server (e) is the host of the config's endpoint.
 */
public class ur {
    /** The country codes that the backend offers. */
    private static final List<String> COUNTRIES = Arrays.asList("US", "DE", "GB", "NL");

    private final g3_2 config;
    ov state = ov.IDLE;
    private long receivedAtConnect, sentAtConnect;

    ur(g3_2 config) {
        this.config = config;
    }

    public void a(Context context, String country, m0_2<ov> callback) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.a(new bv("No network to connect through"));
            return;
        }
        receivedAtConnect = TrafficStats.getTotalRxBytes();
        sentAtConnect = TrafficStats.getTotalTxBytes();
        state = ov.CONNECTED;
        callback.b(state);
    }

    public void b(m0_2<ov> callback) {
        state = ov.IDLE;
        callback.b(state);
    }

    public void c(m0_2<List<String>> callback) {
        callback.b(COUNTRIES);
    }

    public oi d() {
        if (state != ov.CONNECTED) {
            return new oi(0, 0);
        }
        return new oi(TrafficStats.getTotalRxBytes() - receivedAtConnect,
                TrafficStats.getTotalTxBytes() - sentAtConnect);
    }

    public String e() {
        return Uri.parse(config.host).getHost();
    }
}
