package notification;

import android.app.Notification;

/**
 * Forwards to the Notification.Builder setters of API level 24.
 */
public final class NotificationApi24 {
    /**
     * Callers must run on API 24 or higher; the array is passed on as given.
     */
    public static void setRemoteInputHistory(Notification.Builder builder, CharSequence[] text) {
        builder.setRemoteInputHistory(text);
    }
}
