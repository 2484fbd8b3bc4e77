package unified.vpn.sdk;

/**
 * Stand-in for the VPN SDK's error type.
 */
public class bv extends Exception {
    public bv(String message) {
        super(message);
    }
}
