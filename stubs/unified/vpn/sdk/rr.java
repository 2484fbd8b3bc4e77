package unified.vpn.sdk;

import java.util.List;

/**
 * Stand-in for the VPN SDK's entry point. It builds the client (k) and reports the state of the
 * latest one (n); transports, notification and log level are taken and not used, as no tunnel is
 * made.
 */
public class rr {
    private static ur client;

    public static void w(List<br> transports, v3_2 mode) {
    }

    public static ur k(g3_2 config, zr options) {
        client = new ur(config);
        return client;
    }

    public static void x(an notification) {
    }

    public static void u(int logLevel) {
    }

    public static void n(m0_2<ov> callback) {
        callback.b(client == null ? ov.IDLE : client.state);
    }
}
