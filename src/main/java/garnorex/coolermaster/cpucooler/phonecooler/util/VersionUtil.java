package garnorex.coolermaster.cpucooler.phonecooler.util;

import android.os.Build;

public final class VersionUtil {

    /**
     * Whether the device is running at least Android KitKat: Platform API 19
     *
     * @return true if the device is running at least Android KitKat.
     */
    public static boolean isAtLeastKitKat() {
        // Compares the API level of the running device, not the app's target level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
