package compat;

import android.view.View;
import android.view.WindowInsets;

/**
 * Window insets as the app passes them on.
 */
public final class InsetsCompat {
    /**
     * Kept as given; nothing here copies or changes the insets.
     */
    public final WindowInsets insets;

    private InsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * The view is not used.
     */
    public static InsetsCompat wrap(WindowInsets insets, View view) {
        return new InsetsCompat(insets);
    }
}
