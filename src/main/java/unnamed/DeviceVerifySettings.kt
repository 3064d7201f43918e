/*
 * Declares one PrefMap of nullable strings to nullable strings, created with createSecurity and
 * EncryptType.SYSTEM_LEVEL; the anonymous TypeToken subclass captures the generic HashMap<String?,
 * String?> type that is passed in.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.videogo.data.sharedpreference.EncryptType

object DeviceVerifySettings {
    @JvmField
    val LOCAL_DEVICE_VERIFY_CODE: PrefMap<String?, String?> =
        PrefMap.createSecurity(
            "LOCAL_DEVICE_VERIFY_CODE",
            { null },
            EncryptType.SYSTEM_LEVEL,
            object : TypeToken<HashMap<String?, String?>?>() {
            }.getType()
        )
}
