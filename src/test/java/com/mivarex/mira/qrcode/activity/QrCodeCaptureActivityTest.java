package com.mivarex.mira.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;

import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.control.devices.qrcode.ScanResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;
import java.util.List;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.QrCameraManager;

/**
 * The add-device scanner: a camera frame holding a device-list QR code is decoded (ZXing, on the
 * scanner's decode thread) and the devices it names open the scan result list.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeCaptureActivityTest {

    @After
    public void tearDown() {
        DeviceRegistry.remove("Q12345678");
    }

    @Test
    public void scannedDeviceListCodeOpensScanResult() throws Exception {
        StandInDevice device = new StandInDevice();
        device.serial = "Q12345678";
        device.address = "192.168.1.64";
        device.password = "Abc12345";
        DeviceRegistry.add(device);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // phone on silent: the scanner does not load its beep (a raw sound file descriptor)
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);

        ActivityController<QrCodeCaptureActivity> controller = Robolectric.buildActivity(QrCodeCaptureActivity.class).setup();
        QrCodeCaptureActivity activity = controller.get();
        SurfaceView preview = activity.findViewById(com.mivarex.mira.R.id.preview_view);
        // the platform reports the preview surface; the scanner opens the camera and starts decoding
        activity.surfaceCreated(preview.getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getCaptureHandler());

        QrCameraManager camera = QrCameraManager.getInstance();
        int width = camera.getPreviewWidth();
        int height = camera.getPreviewHeight();
        assertNotNull("no frame asked for", camera.getCallback());
        camera.getCallback().onPreviewFrame(frameWithCode("Q12345678", width, height), null);

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(activity.getCaptureHandler().getDecodeLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull("the decoded code opened nothing", next);
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<LocalDeviceQRCodeInfo> list = (List<LocalDeviceQRCodeInfo>) next.getSerializableExtra("scanlist");
        assertEquals(1, list.size());
        assertEquals("192.168.1.64", list.get(0).getAddress());
        assertEquals("Abc12345", list.get(0).getPassword());
    }

    /** An NV21 preview frame of the given size whose luminance shows a QR code of text. */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && matrix.get(x - left, y - top);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }
}
