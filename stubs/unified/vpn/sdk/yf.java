package unified.vpn.sdk;

/**
 * Stand-in for one of the VPN SDK's transport factories, which offers two transports.
 */
public class yf {
    public static br a() {
        return new br();
    }

    public static br b() {
        return new br();
    }
}
