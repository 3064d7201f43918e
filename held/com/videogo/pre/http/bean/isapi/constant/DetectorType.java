package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

import unnamed.AppResources2;

/**
 * 探测器类型
 */
public enum DetectorType {
    PANIC_BUTTON("panicButton", AppResources2.string.hostdet_panic_button),
    MAGNETIC_CONTACT("magneticContact", AppResources2.string.magnetic_contact),
    SMOKE_DETECTOR("smokeDetector", AppResources2.string.hostdet_smoke_detector),
    ACTIVE_INFRARED_DETECTOR("activeInfraredDetector", AppResources2.string.hostdet_active_infrared_detector),
    PASSIVE_INFRARED_DETECTOR("passiveInfraredDetector", AppResources2.string.hostdet_passive_infrared_detector),
    GLASS_BREAK_DETECTOR("glassBreakDetector", AppResources2.string.hostdet_glass_break_detector),
    VIBRATION_DETECTOR("vibrationDetector", AppResources2.string.hostdet_vibration_detector),
    DUAL_TECHNOLOGY_PIR_DETECTOR("dualTechnologyPirDetector", AppResources2.string.hostdet_dual_technology_pir_detector),
    TRIPLE_TECHNOLOGY_PIR_DETECTOR("tripleTechnologyPirDetector", AppResources2.string.hostdet_triple_technology_pir_detector),
    HUMIDITY_DETECTOR("humidityDetector", AppResources2.string.hostdet_humidity_detector),
    TEMPERATURE_DETECTOR("temperatureDetector", AppResources2.string.hostdet_temperature_detector),
    COMBUSTIBLE_GAS_DETECTOR("combustibleGasDetector", AppResources2.string.hostdet_combustible_gas_detector),
    DYNAMIC_SWITCH("dynamicSwitch", AppResources2.string.dynamic_switch),
    CONTROL_SWITCH("controlSwitch", AppResources2.string.control_switch),
    SMART_LOCK("smartLock", AppResources2.string.smart_lock),
    WATER_DETECTOR("waterDetector", AppResources2.string.water_detector),
    DISPLACEMENT_DETECTOR("displacementDetector", AppResources2.string.displacement_detector),
    SINGLE_INFRARED_DETECTOR("singleInfraredDetector", AppResources2.string.single_infrared_detector),
    SINGLE_ZONE_MODULE("singleZoneModule", AppResources2.string.single_zone_module),
    CURTAIN_INFRARED_DETECTOR("curtainInfraredDetector", AppResources2.string.curtain_infrared_detector),
    OTHER("other", AppResources2.string.hostdet_other_detector);

    /**
     * The exact string the device reports, so renaming it breaks lookup by getDetectorType.
     */
    private String type;
    private int resId;

    DetectorType(String type, int resId) {
        this.type = type;
        this.resId = resId;
    }

    public final String getValue() {
        return type;
    }

    public final int getResId() {
        return resId;
    }

    /**
     * Matches the wire string exactly and case-sensitively; null or any unknown value maps to
     * OTHER rather than failing.
     */
    public static DetectorType getDetectorType(String type) {
        for (DetectorType detectorType : DetectorType.values()) {
            if (TextUtils.equals(detectorType.type, type)) {
                return detectorType;
            }
        }
        return OTHER;
    }
}
