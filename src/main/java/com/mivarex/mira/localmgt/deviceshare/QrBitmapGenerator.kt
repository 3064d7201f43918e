/*
 * Encodes the content with ZXing into a square bit matrix and copies it into an ARGB bitmap. As a
 * Callable, it runs when the Observable built from it is subscribed, and a WriterException reaches
 * the subscriber's onError.
 */
package com.mivarex.mira.localmgt.deviceshare

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable
import java.util.concurrent.Callable

/**
 * Renders the content as a black-on-white QR code bitmap without margin.
 */
class QrBitmapGenerator(private val content: String) : Callable<Any> {
    /**
     * The output is 240 by 240 pixels; the same value is the requested matrix size and the
     * bitmap's size and stride.
     */
    private val size = 240
    @Throws(WriterException::class)
    override fun call(): Any {
        val hints = Hashtable<EncodeHintType, Any>()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        hints[EncodeHintType.MARGIN] = "0"
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                // Pixels are stored row by row, so (x, y) = (3, 2) lands at index 2 * 240 + 3 =
                // 483. -0x1000000 is opaque black and -0x1 is opaque white.
                pixels[y * size + x] = if (matrix[x, y]) -0x1000000 else -0x1
            }
        }
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, size, 0, 0, size, size)
        }

    }
}
