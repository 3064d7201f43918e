// Stand-in for pub.devrel.easypermissions.EasyPermissions (not served by the registries here): the
// member the app calls, answered by Android's own permission check.
package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class EasyPermissions {
    /**
     * Checks on every API level; EasyPermissions returns true below 23.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
