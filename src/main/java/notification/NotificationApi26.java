/*
 * Static pass-throughs for Notification.Builder features of API 26, the level that brought
 * notification channels. createBuilder is the only member that returns something: a builder bound
 * to the given channel ID, which the setters here then act on.
 */
package notification;

import android.app.Notification;
import android.content.Context;

/**
 * Forwards to the Notification.Builder setters of API level 26.
 */
public final class NotificationApi26 {
    /**
     * The channel should exist before a notification built here is posted.
     */
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void setBadgeIconType(Notification.Builder builder, int icon) {
        builder.setBadgeIconType(icon);
    }

    public static void setSettingsText(Notification.Builder builder, CharSequence text) {
        builder.setSettingsText(text);
    }

    public static void setShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    /**
     * durationMs is in milliseconds; after it passes, the system cancels the notification.
     */
    public static void setTimeoutAfter(Notification.Builder builder, long durationMs) {
        builder.setTimeoutAfter(durationMs);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder, int groupAlertBehavior) {
        builder.setGroupAlertBehavior(groupAlertBehavior);
    }
}
