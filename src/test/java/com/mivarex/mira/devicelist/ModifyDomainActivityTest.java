/*
 * Checks the HiDDNS domain page, opened with an empty current domain. confirm types a domain and
 * taps the last button of the title bar. A domain that passes the page's checks finishes the page
 * and is returned under "modify_name". Otherwise the page stays open and a toast gives the reason.
 */
package com.mivarex.mira.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The HiDDNS domain page of the ports-and-domain settings: a domain that passes its checks goes
 * back to the caller, one that does not is refused with the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyDomainActivityTest {

    private ModifyDomainActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ModifyDomainActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_DOMAIN", "")
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "C12345678");
        return Robolectric.buildActivity(ModifyDomainActivity.class, intent).setup().get();
    }

    private static void confirm(ModifyDomainActivity activity, String domain) {
        ((EditText) activity.findViewById(R.id.device_domain_et)).setText(domain);
        // The confirm action is the title bar's last button, found with TitleBars.lastButton.
        TitleBars.lastButton(activity.findViewById(R.id.title_bar)).performClick();
    }

    @Test
    public void aValidDomainGoesBackToTheCaller() {
        ModifyDomainActivity activity = open();
        confirm(activity, "frontdoor01");

        assertTrue(activity.isFinishing());
        assertEquals("frontdoor01", shadowOf(activity).getResultIntent().getStringExtra("modify_name"));
    }

    @Test
    public void anEmptyDomainIsRefused() {
        ModifyDomainActivity activity = open();
        // Spaces alone count as empty, which shows the input is trimmed before the check.
        confirm(activity, "   ");

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.domain_port_error1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDomainEndingInAHyphenIsRefused() {
        ModifyDomainActivity activity = open();
        // A trailing hyphen gives domain_port_error2, a different message from the empty case's
        // domain_port_error1.
        confirm(activity, "frontdoor-");

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.domain_port_error2), ShadowToast.getTextOfLatestToast());
    }
}
