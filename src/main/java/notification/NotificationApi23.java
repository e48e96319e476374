package notification;

import android.app.Notification;
import android.graphics.drawable.Icon;

/**
 * Forwards to the Notification.Builder setters of API level 23.
 */
public final class NotificationApi23 {
    /**
     * This is the Icon overload of setLargeIcon; callers must run on API 23 or higher.
     */
    public static void setLargeIcon(Notification.Builder builder, Icon icon) {
        builder.setLargeIcon(icon);
    }
}
