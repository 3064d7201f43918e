package com.mivarex.mira.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.control.devices.qrcode.ScanResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.choose.DeviceConfigTypeChooseActivity;
import com.mivarex.mira.add.choose.DeviceModelChooseActivity;
import com.mivarex.mira.add.choose.SelectDeviceTypeActivity;
import com.mivarex.mira.add.search.SeriesNumSearchActivity;
import com.mivarex.mira.device.w2s.wirelessconfig.W2sWireLessConfigActivity;
import com.mivarex.mira.test.Screens;
import com.videogo.devicemgt.add.AddDeviceType;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AddDeviceData;
import unnamed.QRCodeGenerator;
import unnamed.QrCameraManager;
import unnamed.LocalInfo;
import unnamed.LoginRequest;
import unnamed.UserSession;

/**
 * The add-device scanner: a camera frame holding a device-list QR code is decoded (ZXing, on the
 * scanner's decode thread) and the devices it names open the scan result list.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeCaptureActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // phone on silent: the scanner does not load its beep (a raw sound file descriptor)
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    private CloudStandIn cloud;

    @After
    public void tearDown() {
        DeviceRegistry.remove("LANCAM7101");
        DeviceRegistry.remove("LANNVR7202");
        if (cloud != null) {
            LocalInfo.getInstance().setMessagePush(true, true);
            UserSession.INSTANCE.clearSession();
            AddDeviceData.clear();
            cloud.stop();
        }
    }

    /** The cloud stand-in with the owner's account (push messages off: no push client here). */
    private CloudStandIn cloud() {
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount("owner@example.com", "Secret123");
        LocalInfo.getInstance().setMessagePush(false, true);
        return cloud;
    }

    /** Logs in, opens the add button's route and scans a device's label with it: the search page the scan opens. */
    private static SeriesNumSearchActivity scanAfterLogIn(String label) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginRequest.login(null, "owner@example.com", "Secret123", null).remote();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        ARouter.getInstance().build("/device/add/qrCodeCaptureActivity").navigation();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(QrCodeCaptureActivity.class.getName(), route.getComponent().getClassName());
        QrCodeCaptureActivity activity = openScanner(Robolectric.buildActivity(QrCodeCaptureActivity.class, route).setup());
        Intent next = scan(activity, label, app);
        assertNotNull("the decoded code opened nothing", next);
        assertEquals(SeriesNumSearchActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SeriesNumSearchActivity.class, next).setup().get();
    }

    /** The search page's button, once the cloud's answer shows it. */
    private static View shownButton(SeriesNumSearchActivity search, int id) throws InterruptedException {
        View button = search.findViewById(id);
        Screens.await(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, button.getVisibility());
        return button;
    }

    /** A device-list code another phone made of its devices: they come as the code holds them, the camera's old password too. */
    @Test
    public void scannedDeviceListCodeOpensScanResult() throws Exception {
        StandInDevice camera = new StandInDevice("LANCAM7101", "192.168.71.21", "admin", "Porch2024a");
        DeviceRegistry.add(camera);
        StandInDevice nvr = new StandInDevice("LANNVR7202", "192.168.71.22", "admin", "Garage2024b");
        nvr.channels = 4;
        DeviceRegistry.add(nvr);
        String code = QRCodeGenerator.getInstance().buildContent(Arrays.asList(
                codeInfo("Porch", "192.168.71.21", "Porch2023"), codeInfo("Garage", "192.168.71.22", "Garage2024b")));
        QrCodeCaptureActivity activity = openScanner(Robolectric.buildActivity(QrCodeCaptureActivity.class).setup());
        Intent next = scan(activity, code, activity);
        assertNotNull("the decoded code opened nothing", next);
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<LocalDeviceQRCodeInfo> list = (List<LocalDeviceQRCodeInfo>) next.getSerializableExtra("scanlist");
        assertEquals(2, list.size());
        assertEquals("192.168.71.21", list.get(0).getAddress());
        assertEquals("Porch2023", list.get(0).getPassword());
        assertEquals("192.168.71.22", list.get(1).getAddress());
        assertEquals("Garage", list.get(1).getDeviceName());
    }

    /** A picture of a device-list code picked from the album as a file: its devices open the scan result list. */
    @Test
    public void pictureFileFromTheAlbumOpensScanResult() throws Exception {
        DeviceRegistry.add(new StandInDevice("LANCAM7101", "192.168.71.21", "admin", "Porch2024a"));
        String code = QRCodeGenerator.getInstance().buildContent(Arrays.asList(codeInfo("Porch", "192.168.71.21", "Porch2024a")));
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File picture = File.createTempFile("code", ".png");
        ImageIO.write(image, "png", picture);
        QrCodeCaptureActivity activity = openScanner(Robolectric.buildActivity(QrCodeCaptureActivity.class).setup());
        activity.findViewById(R.id.gallery_btn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), next);
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A device of the other phone's list, as its QR code page picks it. */
    private static LocalDeviceQRCodeInfo codeInfo(String name, String address, String password) {
        LocalDevice device = new LocalDevice();
        device.setDeviceName(name);
        device.address = address;
        device.setUserName("admin");
        device.setPassword(password);
        LocalDeviceQRCodeInfo info = new LocalDeviceQRCodeInfo(device);
        info.setIsSelected(true);
        return info;
    }

    /** A camera's own code (server, serial, verify code), scanned from the add-device route: the add step opens and adds it. */
    @Test
    public void scannedCameraCodeOpensTheAddStepAndTheCameraIsAdded() throws Exception {
        cloud().addCloudDevice("E51234567", "DS-2CD2143G0-I", "HJKLMN", 1);
        SeriesNumSearchActivity search = scanAfterLogIn("www.example.test\r\nE51234567\r\nHJKLMN");
        shownButton(search, R.id.add_device_btn).performClick();
        Screens.await(() -> cloud.deviceSerials("owner@example.com").contains("E51234567"));
        assertTrue(cloud.deviceSerials("owner@example.com").contains("E51234567"));
    }

    /** An offline camera's label (with its model): "Connect to network" opens the config type page of a Wi-Fi camera. */
    @Test
    public void offlineCameraConnectsToTheNetworkOnTheConfigTypePageOfItsModel() throws Exception {
        cloud().addCloudDevice("E61234567", "DS-2CV1021G0-IDW", "HJKLMN", 1);
        cloud.setDeviceOnline("E61234567", false);
        SeriesNumSearchActivity search = scanAfterLogIn("www.example.test\r\nE61234567\r\nHJKLMN\r\nDS-2CV1021G0-IDW");
        shownButton(search, R.id.config_network_btn).performClick();
        Intent types = Screens.awaitStart(DeviceConfigTypeChooseActivity.class);
        assertEquals(AddDeviceType.WIRELESS_IPC.getId(), types.getIntExtra(DeviceConfigTypeChooseActivity.Companion.getDEVICE_TYPE_ID(), 0));
    }

    /** An offline device's label without a model: "Connect to network" opens the kind list; a Wi-Fi camera's row its config type page. */
    @Test
    public void offlineDeviceWithoutModelConnectsThroughTheKindList() throws Exception {
        cloud().addCloudDevice("Q92000001", "DS-2CV1021G0-IDW", "KLMNOP", 1);
        cloud.setDeviceOnline("Q92000001", false);
        SeriesNumSearchActivity search = scanAfterLogIn("www.example.test\r\nQ92000001\r\nKLMNOP");
        shownButton(search, R.id.config_network_btn).performClick();
        SelectDeviceTypeActivity kinds = Screens.start(SelectDeviceTypeActivity.class);
        RecyclerView grid = kinds.findViewById(R.id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(AddDeviceType.getGeneralDeviceList().indexOf(AddDeviceType.WIRELESS_IPC))
                .itemView.performClick();
        Intent types = Screens.awaitStart(DeviceConfigTypeChooseActivity.class);
        assertEquals(AddDeviceType.WIRELESS_IPC.getId(), types.getIntExtra(DeviceConfigTypeChooseActivity.Companion.getDEVICE_TYPE_ID(), 0));
        assertEquals("Q92000001", AddDeviceData.getInstance().deviceSerial);
    }

    /** An offline W2S router's label (model and MAC): its Wi-Fi way opens the W2S page with the router's network. */
    @Test
    public void offlineRouterShowsItsWifiNameOnTheW2sPage() throws Exception {
        cloud().addCloudDevice("W71234567", "CS-W2S-A", "ABCDEF", 1);
        cloud.setDeviceOnline("W71234567", false);
        SeriesNumSearchActivity search = scanAfterLogIn("www.example.test\r\nW71234567\r\nABCDEF\r\nCS-W2S-A\r\nAA:BB:CC:DD:EE:FF");
        shownButton(search, R.id.config_network_btn).performClick();
        Screens.start(DeviceModelChooseActivity.class).findViewById(R.id.wifiConnect).performClick();
        W2sWireLessConfigActivity w2s = Screens.start(W2sWireLessConfigActivity.class);
        assertEquals("vendor_ddeeff", ((TextView) w2s.findViewById(R.id.wifi_name_et)).getText().toString());
    }

    /** A device already on the account: the search page says it is added and offers no add. */
    @Test
    public void deviceOnTheAccountIsShownAsAdded() throws Exception {
        cloud().addDeviceToAccount("owner@example.com", "E81234567", "DS-2CD2143G0-I", 1);
        SeriesNumSearchActivity search = scanAfterLogIn("www.example.test\r\nE81234567\r\nABCDEF");
        TextView info = search.findViewById(R.id.search_result_info);
        String added = search.getString(R.string.kErrorDeviceExist);
        Screens.await(() -> added.contentEquals(info.getText()));
        assertEquals(added, info.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.add_device_btn).getVisibility());
    }

    /** The scanner with its camera open and decoding, as the platform starts it. */
    private static QrCodeCaptureActivity openScanner(ActivityController<QrCodeCaptureActivity> controller) {
        QrCodeCaptureActivity activity = controller.get();
        SurfaceView preview = activity.findViewById(com.mivarex.mira.R.id.preview_view);
        // the platform reports the preview surface; the scanner opens the camera and starts decoding
        activity.surfaceCreated(preview.getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getCaptureHandler());
        return activity;
    }

    /** Shows the scanner's camera a QR code of text; returns the screen that opened (as started from context). */
    private static Intent scan(QrCodeCaptureActivity activity, String text, Context context) throws Exception {
        QrCameraManager camera = QrCameraManager.getInstance();
        assertNotNull("no frame asked for", camera.getCallback());
        camera.getCallback().onPreviewFrame(frameWithCode(text, camera.getPreviewWidth(), camera.getPreviewHeight()), null);
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(activity.getCaptureHandler().getDecodeLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            next = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
                    : shadowOf((Application) context).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
            }
        }
        return next;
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
