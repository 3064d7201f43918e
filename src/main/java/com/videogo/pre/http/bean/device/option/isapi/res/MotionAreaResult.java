/*
 * Sized once in the constructor to columnNum times rowNum bytes, all 0 until a caller marks cells;
 * cell (r, c) sits at index r times columnNum plus c.
 */
package com.videogo.pre.http.bean.device.option.isapi.res;

/**
 * A motion detection area unpacked: the grid size and one byte a cell (1: the cell detects
 * motion), row by row.
 */
public class MotionAreaResult {
    public int columnNum;
    public int rowNum;
    public byte[] mapArray;

    public MotionAreaResult(int columnNum, int rowNum) {
        this.columnNum = columnNum;
        this.rowNum = rowNum;
        // Math.max turns a negative product, such as -1 columns by 5 rows, into an empty array
        // instead of a NegativeArraySizeException.
        this.mapArray = new byte[Math.max(0, columnNum * rowNum)];
    }
}
