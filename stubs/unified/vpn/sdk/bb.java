package unified.vpn.sdk;

/**
 * Stand-in for one of the VPN SDK's transport factories.
 */
public class bb {
    public static br a() {
        return new br();
    }
}
