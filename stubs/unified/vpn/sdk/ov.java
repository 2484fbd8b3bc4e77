package unified.vpn.sdk;

/**
 * Stand-in for the VPN SDK's connection states.
 */
public enum ov {
    IDLE, CONNECTED, PAUSED
}
