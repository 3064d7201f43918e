package com.elvoro.iVMS.ui.control.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.control.main.RootActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivarex.mira.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import unnamed.LocalDeviceManager2;

/**
 * The devices added by address, in the page that makes a QR code of some of them (RootActivity,
 * page 1, GENERATE_QRCODE): nothing picked asks for a device; a picked device gives a QR picture, saved with the device's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceListFragmentTest {

    @Before
    public void setUp() {
        freshDeviceList();
        LocalDevice d = new LocalDevice();
        d.setDeviceName("Garage NVR");
        d.address = "nvr.example.invalid";
        d.setPort(8000);
        d.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        d.setUserName("admin");
        d.setPassword("pw12345");
        LocalDeviceManager2.getInstance().addDevices(Collections.singletonList(d));
    }

    @Test
    public void aPickedDeviceGivesAQrCode() throws Exception {
        Intent intent = new Intent().putExtra("switch_to_fragment", 1).putExtra("GENERATE_QRCODE", true);
        RootActivity activity = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.device_generateQR_ll).performClick();
        assertEquals(activity.getString(R.string.kSelectAtLeastOneDevice), ShadowToast.getTextOfLatestToast());

        ListView list = activity.findViewById(R.id.local_device_listview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("(1)", ((TextView) activity.findViewById(R.id.tv_scan_result_num)).getText().toString());

        activity.findViewById(R.id.device_generateQR_ll).performClick();
        LocalDeviceListFragment page = (LocalDeviceListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page.qrCodeDialog.isShowing());
        ImageView qr = page.qrCodeImageView;
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals(300, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        // saved, the code holds the picked device (the toast ends with the saved file's path)
        page.qrCodeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(activity.getString(R.string.kSaveSucess)));
        String saved = toast.substring(activity.getString(R.string.kSaveSucess).length());
        String code = decode(new File(saved));
        assertTrue(code, code.contains("\"address\":\"nvr.example.invalid\"") && code.contains("\"password\":\"pw12345\""));
    }

    /** The text of the QR code in a PNG file. */
    private static String decode(File png) throws Exception {
        BufferedImage image = ImageIO.read(png);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        return new QRCodeReader().decode(bitmap).getText();
    }

    /** A new run of the app: the device manager is made again from the (empty) stored list. */
    private static void freshDeviceList() {
        try {
            java.lang.reflect.Field f = LocalDeviceManager2.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
