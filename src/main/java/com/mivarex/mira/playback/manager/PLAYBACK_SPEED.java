/*
 * Defines the playback speeds, each with an index, a display label and a multiplier. The index
 * climbs by one per step from -2 at SIXTEENTH, with ONE at 2.
 */
package com.mivarex.mira.playback.manager;

import java.util.ArrayList;

public enum PLAYBACK_SPEED {
    SIXTEENTH(-2, "1/16X", 0.0625f),
    OKTA(-1, "1/8X", 0.125f),
    QUARTER(0, "1/4X", 0.25f),
    HALF(1, "1/2X", 0.5f),
    ONE(2, "1X", 1.0f),
    DOUBLE(3, "2X", 2.0f),
    FOURFOLD(4, "4X", 4.0f),
    EIGHTFOLD(5, "8X", 8.0f),
    SIXTEENFOLD(6, "16X", 16.0f);

    public int index;
    public String value;
    public float speed;

    private PLAYBACK_SPEED(int i, String str, float speed) {
        this.index = i;
        this.value = str;
        this.speed = speed;
    }

    /**
     * Returns seven labels, OKTA to EIGHTFOLD, leaving out SIXTEENTH and SIXTEENFOLD. The order
     * matches getSpeedTypeList, so a position in one list names the same speed in the other.
     */
    public static ArrayList<String> getAllSpeedTypeByString() {
        ArrayList<String> list = new ArrayList();
        list.add(OKTA.value);
        list.add(QUARTER.value);
        list.add(HALF.value);
        list.add(ONE.value);
        list.add(DOUBLE.value);
        list.add(FOURFOLD.value);
        list.add(EIGHTFOLD.value);
        return list;
    }

    public static ArrayList<PLAYBACK_SPEED> getSpeedTypeList() {
        ArrayList<PLAYBACK_SPEED> list = new ArrayList();
        list.add(OKTA);
        list.add(QUARTER);
        list.add(HALF);
        list.add(ONE);
        list.add(DOUBLE);
        list.add(FOURFOLD);
        list.add(EIGHTFOLD);
        return list;
    }

}
