package unified.vpn.sdk;

/**
 * Stand-in for the VPN SDK's traffic counters: d the bytes received, a the bytes sent, e when
 * nothing was counted.
 */
public class oi {
    private final long received, sent;

    oi(long received, long sent) {
        this.received = received;
        this.sent = sent;
    }

    public long d() {
        return received;
    }

    public long a() {
        return sent;
    }

    public boolean e() {
        return received == 0 && sent == 0;
    }
}
