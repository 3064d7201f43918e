/*
 * Checks a device model string against a naming rule applied to its dash-separated segments.
 */
package com.mivarex.mira.devicelist;

import android.text.TextUtils;

public class DeviceUtil {

    public static boolean isSupportedModel(String model) {
        if(TextUtils.isEmpty(model)) {
            return false;
        }
        String[] kModels = model.split("-");
        if (kModels != null && kModels.length >= 3) {
            // Example: "P-Q1-R" passes, while "P-QF-R" and "P-Q" fail.
            return !kModels[1].contains("F")
                    && !kModels[1].contains("A")
                    && !kModels[1].contains("C2mini");
        }
        return false;
    }
}
