/*
 * Hosts a plain AppCompatActivity and asks ARouter's ActivityUtilsService to start playback on it,
 * which shows the dialog fragment tagged "show protocols". The test finds the privacy statement
 * text inside the dialog's tips and invokes the ClickableSpan there. It then polls the
 * application's started-activity queue for the web page intent.
 */
package com.mivarex.mira.localmgt.main;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.discovery.CommonWebActivity;
import com.videogo.arouter.ActivityUtilsService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LocalInfo;

/** The protocol dialog's privacy link opens the privacy policy on the app's web page at the server's address. */
@RunWith(RobolectricTestRunner.class)
public class HcProtocolFragmentDialogTest {

    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void thePrivacyLinkOpensThePolicyPage() throws Exception {
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is set on the built activity before the dialog is created on it.
        activity.setTheme(R.style.AppTheme);
        ARouter.getInstance().navigation(ActivityUtilsService.class).startPlayBackActivity(activity);
        // Running pending transactions and idling the looper add and show the dialog before the
        // tag lookup.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("show protocols");
        assertTrue(((DialogFragment) dialog).getDialog().isShowing());

        TextView tips = dialog.getView().findViewById(R.id.protocol_tips);
        Spanned text = (Spanned) tips.getText();
        // at is where the privacy statement text starts in the tips, and a span over its first
        // character is the link. If the text is absent, at is -1, getSpans finds nothing and [0]
        // throws.
        int at = text.toString().indexOf(activity.getString(R.string.about_page_privacy_statement));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tips);

        Intent web = nextRouterStart();
        // Up to 200 tries 25 ms apart (about five seconds), idling the looper so the router's
        // posted start can run.
        for (int i = 0; i < 200 && web == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            web = nextRouterStart();
        }
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        assertTrue(url, url.startsWith(LocalInfo.getServerAddress()));
        // A stricter check than the prefix one above: the url must equal the privacy_url string
        // with {H5Server} replaced by the server address.
        assertEquals(activity.getString(R.string.privacy_url).replace("{H5Server}", LocalInfo.getServerAddress()), url);
    }

    /** The next page the router started. */
    private static Intent nextRouterStart() {
        // Removes and returns the head of the application's started-activity queue, or null when
        // it is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
