package helper;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;

public class VpnHelper {

    private final Activity activity;

    public VpnHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The intent that asks the user to allow the VPN, or null when it is already allowed.
     */
    public Intent prepare() {
        // Each call asks the system again, so a permission revoked since the last check is
        // noticed.
        return VpnService.prepare(activity);
    }
}
