// Stands in for lib.common's DisplayUtils (not served): dp to px by the system display density.
package lib.common.util.display;

import android.content.res.Resources;

public final class DisplayUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
