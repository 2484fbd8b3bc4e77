package client;

import android.content.Context;

public class VpnClientFactory {

    /**
     * A client bound to the application, so it outlives the screen that asks for it.
     */
    public static VpnClient create(Context context) {
        // Holding the application context rather than the screen keeps a destroyed activity from
        // being kept alive.
        return new VpnClient(context.getApplicationContext());
    }
}
