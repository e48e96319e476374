package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundCompat {

    /**
     * startForeground with the VPN service's foreground type, which API 34 requires.
     */
    public static void startVpnForeground(Service service, Notification notification) {
        // 2617 is also the id that AppHost reads the posted notification by.
        service.startForeground(2617, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
    }
}
