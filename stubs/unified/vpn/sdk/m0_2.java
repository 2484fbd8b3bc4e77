package unified.vpn.sdk;

/**
 * Stand-in for the VPN SDK's result callback: b with the value, a with the error.
 */
public interface m0_2<T> {
    void b(T value);

    void a(bv error);
}
