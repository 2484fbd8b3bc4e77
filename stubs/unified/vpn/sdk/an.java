package unified.vpn.sdk;

/**
 * Stand-in for the VPN SDK's notification config, built through an.l().w(title).m(channel).l();
 * the stand-in shows no notification, so it keeps none of it.
 */
public class an {
    public static a l() {
        return new a();
    }

    public static class a {
        public a w(String title) {
            return this;
        }

        public a m(String channel) {
            return this;
        }

        public an l() {
            return new an();
        }
    }
}
