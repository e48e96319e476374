/*
 * Static pass-throughs to the category, color, lock-screen visibility, public version, sound and
 * person setters of Notification.Builder. Each acts only on the builder argument and returns
 * nothing, so calls cannot be chained.
 */
package notification;

import android.app.Notification;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * Forwards to the Notification.Builder setters of API level 21.
 */
public final class NotificationApi21 {
    public static void setCategory(Notification.Builder builder, String category) {
        builder.setCategory(category);
    }

    public static void setColor(Notification.Builder builder, int argb) {
        builder.setColor(argb);
    }

    public static void setVisibility(Notification.Builder builder, int visibility) {
        builder.setVisibility(visibility);
    }

    public static void setPublicVersion(Notification.Builder builder, Notification publicVersion) {
        builder.setPublicVersion(publicVersion);
    }

    /**
     * The audio attributes travel with the sound URI in this one builder call.
     */
    public static void setSound(Notification.Builder builder, Uri sound, AudioAttributes audioAttributes) {
        builder.setSound(sound, audioAttributes);
    }

    public static void addPerson(Notification.Builder builder, String uri) {
        builder.addPerson(uri);
    }
}
