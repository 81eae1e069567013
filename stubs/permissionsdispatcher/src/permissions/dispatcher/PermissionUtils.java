// A stand-in replacement for PermissionsDispatcher's PermissionUtils (the library isn't served):
// only the three checks the app's *Permissions helpers call.
package permissions.dispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Checks grant results and held permissions; unlike the library, hasSelfPermissions checks every
 * name, even on devices whose API level predates that permission.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** True when every result is PERMISSION_GRANTED (and there is at least one). */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the app already holds every permission named. */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The targetSdkVersion of the app's manifest. */
    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
