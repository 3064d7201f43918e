/*
 * Checks the read and write external-storage permissions and caches the combined result for later
 * synchronous reads.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat

object StoragePermissionChecker {

    /**
     * Stays false until checkStoragePermissions has run at least once.
     */
    private var storagePermissionGranted = false
    private val storagePermissions =
        arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    fun isStoragePermissionGranted(): Boolean {
        return storagePermissionGranted
    }

    @JvmStatic
    fun checkStoragePermissions(context: Context): Boolean {
        var granted = true
        for (permission in storagePermissions) {
            // Below API 23 no per-permission check is made, so granted stays true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    granted = false
                }
            }
        }
        // Overwritten on every check, so a later denial clears an earlier grant.
        storagePermissionGranted = granted
        return storagePermissionGranted
    }
}
