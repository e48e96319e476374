package xray.tunnel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class CompatHelpers {

    /**
     * The channel that buildNotification posts to (API 26 and higher).
     */
    public static NotificationChannel createVpnNotificationChannel() {
        // Low importance shows the notification without sound or a heads-up popup.
        return new NotificationChannel("veapon_vpn_connection", "VPN connection", NotificationManager.IMPORTANCE_LOW);
    }
}
