/*
 * Builds a 240-pixel Wi-Fi QR bitmap directly with the presenter's task, without the screen. It
 * then decodes the bitmap with ZXing and checks the exact text: the type name at the WPA index of
 * encryptTypeNames, then the name and the password.
 */
package com.mivarex.mira.add.wificonfig.qrcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivarex.mira.add.wificonfig.constants.WiFiEncyptType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QR-code Wi-Fi configuration: the code the camera reads carries the network's type, name and password. */
@RunWith(RobolectricTestRunner.class)
public class WiFiQRGeneratePresenterTest {

    @Test
    public void qrCodeCarriesTheWifiNetwork() throws Exception {
        // qrSize is static, so this also sets it for anything else in the same process; the pixel
        // array below assumes this size.
        WiFiQRGeneratePresenter.qrSize = 240;
        Bitmap bitmap = new WiFiQRGeneratePresenter.QrBitmapTask(
                WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA, "HomeWiFi", "secret123").call();

        int[] pixels = new int[240 * 240];
        bitmap.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(240, 240, pixels)))).getText();

        // The type string is looked up from encryptTypeNames by the WPA ordinal rather than
        // written out, so the test follows the table.
        assertEquals("WIFI:T:" + WiFiEncyptType.encryptTypeNames[WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA.ordinal()]
                + ";S:HomeWiFi;P:secret123;", text);
    }
}
