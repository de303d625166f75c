package mediakit.video.editor.app.shared.common.core.screen;

import android.content.res.Resources;

public final class DisplayUtils {

    /**
     * dp times the display density, in whole pixels.
     */
    public static int dpToPx(double dp) {
        // Uses the system's density rather than an activity's. Examples: 1.5 dp at density 2.0
        // gives 3 px, and 2.5 dp at 1.0 rounds up to 3.
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
