// Stand-in for MNProgressHUD's size helper (com.maning.mndialoglibrary), which no registry serves.
package densityutils;

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
