/*
 * Static one-line calls onto Notification.Builder's local-only, group, sort-key and group-summary
 * setters, so callers that check the API level elsewhere can reach them; each changes only the
 * builder it is passed.
 */
package notification;

import android.app.Notification;

/**
 * Forwards to the Notification.Builder setters of API level 20.
 */
public final class NotificationApi20 {
    public static void setLocalOnly(Notification.Builder builder, boolean localOnly) {
        builder.setLocalOnly(localOnly);
    }

    public static void setGroup(Notification.Builder builder, String groupKey) {
        builder.setGroup(groupKey);
    }

    public static void setSortKey(Notification.Builder builder, String sortKey) {
        builder.setSortKey(sortKey);
    }

    public static void setGroupSummary(Notification.Builder builder, boolean isGroupSummary) {
        builder.setGroupSummary(isGroupSummary);
    }
}
