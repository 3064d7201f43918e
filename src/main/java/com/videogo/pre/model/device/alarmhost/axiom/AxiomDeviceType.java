/*
 * Maps a hybrid alarm panel or hub model string to a constant that carries a small and a big
 * drawable id. Models ending in P use rectangle icons, models ending in M or B use square icons,
 * and the hub has its own pair. getDeviceTypeByModel resolves a model with a prefix test for the
 * hub, then exact matching, then a fallback.
 */
package com.videogo.pre.model.device.alarmhost.axiom;

import android.text.TextUtils;

import com.mivarex.mira.R;

public enum AxiomDeviceType {
    DS_PHA20_P("DS-PHA20-P", R.drawable.ic_hybrid_small_rectangle, R.drawable.ic_hybrid_big_rectangle),
    DS_PHA36_P("DS-PHA36-P", R.drawable.ic_hybrid_small_rectangle, R.drawable.ic_hybrid_big_rectangle),
    DS_PHA64_P("DS-PHA64-P", R.drawable.ic_hybrid_small_rectangle, R.drawable.ic_hybrid_big_rectangle),
    DS_PHA20_W2P("DS-PHA20-W2P", R.drawable.ic_hybrid_small_rectangle, R.drawable.ic_hybrid_big_rectangle),
    DS_PHA36_W3P("DS-PHA36-W3P", R.drawable.ic_hybrid_small_rectangle, R.drawable.ic_hybrid_big_rectangle),
    DS_PHA64_W4P("DS-PHA64-W4P", R.drawable.ic_hybrid_small_rectangle, R.drawable.ic_hybrid_big_rectangle),

    DS_PHA20_M("DS-PHA20-M", R.drawable.ic_hybrid_small_square, R.drawable.ic_hybrid_big_square),
    DS_PHA36_M("DS-PHA36-M", R.drawable.ic_hybrid_small_square, R.drawable.ic_hybrid_big_square),
    DS_PHA64_M("DS-PHA64-M", R.drawable.ic_hybrid_small_square, R.drawable.ic_hybrid_big_square),
    DS_PHA20_W2M("DS-PHA20-W2M", R.drawable.ic_hybrid_small_square, R.drawable.ic_hybrid_big_square),
    DS_PHA64_W4M("DS-PHA64-W4M", R.drawable.ic_hybrid_small_square, R.drawable.ic_hybrid_big_square),

    DS_PHA20_B("DS-PHA20-B", R.drawable.ic_hybrid_small_square, R.drawable.ic_hybrid_big_square),
    DS_PHA36_B("DS-PHA36-B", R.drawable.ic_hybrid_small_square, R.drawable.ic_hybrid_big_square),
    DS_PHA64_B("DS-PHA64-B", R.drawable.ic_hybrid_small_square, R.drawable.ic_hybrid_big_square),
    DS_PHA20_W2B("DS-PHA20-W2B", R.drawable.ic_hybrid_small_square, R.drawable.ic_hybrid_big_square),
    DS_PHA36_W3B("DS-PHA36-W3B", R.drawable.ic_hybrid_small_square, R.drawable.ic_hybrid_big_square),
    DS_PHA64_W4B("DS-PHA64-W4B", R.drawable.ic_hybrid_small_square, R.drawable.ic_hybrid_big_square),

    AXIOM_HUB("DS-PWA32-H", R.drawable.ic_axiom_hub_small, R.drawable.ic_axiom_hub_big),
    ;

    public String model;//型号
    public int smallResId;
    public int bigResId;

    AxiomDeviceType(String model, int smallResId, int bigResId) {
        this.model = model;
        this.smallResId = smallResId;
        this.bigResId = bigResId;
    }

    public static AxiomDeviceType getDeviceTypeByModel(String model) {
        // The hub is tested by prefix before anything else, so any model that starts with
        // "DS-PWA32-H", with or without a suffix, maps to AXIOM_HUB. model must not be null,
        // because startsWith is called on it before the null-tolerant TextUtils.equals.
        if (model.startsWith(AXIOM_HUB.model)) { return AXIOM_HUB; }
        for (AxiomDeviceType axiomDeviceType : values()) {
            if (TextUtils.equals(axiomDeviceType.model, model)) { return axiomDeviceType; }
        }
        // A model matching no constant, such as "DS-PHA99-X", falls back to DS_PHA20_P and its
        // rectangle icons, so this method never returns null.
        return DS_PHA20_P;
    }

}
