package app.insets;

import android.content.Context;
import android.view.WindowInsets;
import android.view.WindowManager;

import compat.InsetsCompat;

/**
 * Wraps the current window insets of a given Context.
 */
public final class WindowInsetsHelper {

    public static final WindowInsetsHelper INSTANCE = new WindowInsetsHelper();

    /**
     * Builds the wrapped insets from the current WindowMetrics of the given context.
     */
    public final InsetsCompat computeWindowInsets(Context context) {
        // Uses the WindowMetrics API, so this needs API level 30 or higher; a context without a
        // WindowManager service would fail here with a NullPointerException.
        WindowInsets windowInsets = context.getSystemService(WindowManager.class)
                .getCurrentWindowMetrics()
                .getWindowInsets();
        // The second argument to wrap is always null here; only the insets themselves are passed.
        return InsetsCompat.wrap(windowInsets, null);
    }
}
