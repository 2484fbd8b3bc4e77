package unified.vpn.sdk;

/**
 * Stand-in for the VPN SDK's transport mode that rr.w takes.
 */
public class v3_2 {
    public static final v3_2 a = new v3_2();
}
