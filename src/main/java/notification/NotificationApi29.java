/*
 * Static pass-throughs to the Notification.Builder setters for system-generated contextual actions
 * and bubble metadata, each acting only on the builder it is given.
 */
package notification;

import android.app.Notification;

/**
 * Forwards to the Notification.Builder setters of API level 29.
 */
public final class NotificationApi29 {
    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void setBubbleMetadata(Notification.Builder builder, Notification.BubbleMetadata data) {
        builder.setBubbleMetadata(data);
    }
}
