package unified.vpn.sdk;

/**
 * Stand-in for a transport that the VPN SDK registers through rr.w; it carries nothing here.
 */
public class br {
}
