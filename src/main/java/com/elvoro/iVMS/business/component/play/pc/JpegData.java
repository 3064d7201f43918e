/*
 * The array may be longer than the picture, so readers must use only the first size bytes.
 */
package com.elvoro.iVMS.business.component.play.pc;

/**
 * A captured picture: JPEG bytes (the first {@link #size} of {@link #data}) and the picture size.
 */
public class JpegData {
    public byte[] data;
    public int size;
    public int width;
    public int height;
}
