package unified.vpn.sdk;

/**
 * Stand-in for the VPN SDK's client options, built through zr.b().a(); it holds none here.
 */
public class zr {
    public static a b() {
        return new a();
    }

    public static class a {
        public zr a() {
            return new zr();
        }
    }
}
