/*
 * Opens DeviceQRCodeActivity with the intent the account page starts, waits for its load and
 * decodes the shown bitmap with ZXing. setUp starts a CloudStandIn server, adds OWNER and logs in;
 * tearDown restores push, clears the session and stops the server. The await helper alternates
 * sleeping the test thread with advancing the main looper, so results that workers post back to
 * the main thread are delivered.
 */
package com.mivarex.mira.localmgt.deviceshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.accountmgt.AccountMgtActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import unnamed.LocalInfo;
import unnamed.LoginRequest;
import unnamed.UserSession;

/**
 * "My QR code" (/localmgt/device/share, from account management): the page shows a QR code of the
 * share link with the temporary user id the cloud gives the account; when the cloud cannot be
 * reached it offers a retry, which loads the code.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceQRCodeActivityTest {

    private static final String OWNER = "owner@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        // tearDown sets push back to true, so the change does not carry into other tests.
        LocalInfo.getInstance().setMessagePush(false, true); // push messages off: no push client here
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        // Each test therefore opens the page signed in as OWNER.
        LoginRequest.login(null, OWNER, "Secret123", null).remote();
    }

    @After
    public void tearDown() {
        LocalInfo.getInstance().setMessagePush(true, true);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms sleep plus 20 ms of looper time, about ten seconds of wall
        // time. On timeout it returns quietly and leaves the failure to the asserts that follow.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static DeviceQRCodeActivity openFromAccountPage() {
        AccountMgtActivity account = Robolectric.buildActivity(AccountMgtActivity.class).setup().get();
        account.findViewById(R.id.my_qrcode_layout).performClick();
        // The page is launched from the intent the row actually started, so any extras the account
        // page adds reach it.
        Intent start = shadowOf(account).getNextStartedActivity();
        assertEquals(DeviceQRCodeActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceQRCodeActivity.class, start).setup().get();
    }

    private static String decode(ImageView image) throws Exception {
        // Expects the ImageView to hold a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Pixels are read row by row with a stride equal to the width, the packed layout
        // RGBLuminanceSource takes.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void showsTheShareLinkOfTheAccountsTemporaryIdAsQrCode() throws Exception {
        DeviceQRCodeActivity page = openFromAccountPage();
        ImageView image = page.findViewById(R.id.qr_image);
        await(() -> image.getDrawable() != null);

        assertEquals(View.VISIBLE, page.findViewById(R.id.content_layout).getVisibility());
        // The expected text is the share link followed by the temporary id this server issued for
        // OWNER.
        assertEquals("hc://camera.example/device/share?u=" + cloud.tempUserId(OWNER), decode(image));
    }

    @Test
    public void unreachableCloudOffersARetryThatLoadsTheCode() throws Exception {
        // With the server stopped before the page opens, the first load fails and the page must
        // switch to the retry layout.
        cloud.stop();
        DeviceQRCodeActivity page = openFromAccountPage();
        View retry = page.findViewById(R.id.retry_layout);
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.content_layout).getVisibility());

        // A new server starts and the account is added again there, because the earlier login
        // session came from the stopped server.
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        // The session from openSession is saved directly, with no login request, before retry is
        // pressed.
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        retry.performClick();
        ImageView image = page.findViewById(R.id.qr_image);
        await(() -> image.getDrawable() != null);

        // After a successful retry, the retry layout is gone and the content is loaded.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("hc://camera.example/device/share?u=" + cloud.tempUserId(OWNER), decode(image));
    }
}
