package unified.vpn.sdk;

/**
 * Stand-in for the VPN SDK's client config: the endpoint's address and the carrier id, built
 * through g3_2.d().c(host).f(carrier).e().
 */
public class g3_2 {
    final String host, carrier;

    g3_2(String host, String carrier) {
        this.host = host;
        this.carrier = carrier;
    }

    public static a d() {
        return new a();
    }

    public static class a {
        private String host, carrier;

        public a c(String host) {
            this.host = host;
            return this;
        }

        public a f(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public g3_2 e() {
            return new g3_2(host, carrier);
        }
    }
}
