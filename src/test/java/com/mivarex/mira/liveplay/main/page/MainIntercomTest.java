package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.component.intercom.page.IntercomFragment;
import com.mivarex.mira.liveplay.base.core.LivePlayView;
import com.mivarex.mira.liveplay.common.ComponentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.VoiceTalkController;

/**
 * Talk from the main live view: starting a talk on a cloud camera has the player open the talk on
 * the stream stand-in; when it reports the talk started the intercom page opens, and its close
 * button ends the talk and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainIntercomTest extends MainLivePlayTestBase {
    private static final String SERIAL = "LV0000007";

    public MainIntercomTest() {
        super(SERIAL, null, 1, null);
    }

    @Test
    public void talkStartedOnTheStandInOpensTheIntercomPageUntilItIsClosed() throws Exception {
        playOnCloud();
        LivePlayView window = openLiveView();
        VoiceTalkController talk = window.getPlayController().getComponent(ComponentKey.INTERCOM);
        assertNotNull(talk);

        talk.startTalk(0);
        for (int i = 0; i < 50 && page(IntercomFragment.class) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(talk.isTalking);
        IntercomFragment page = page(IntercomFragment.class);
        assertNotNull(page);
        assertEquals(activity.getString(R.string.press_to_talk_release_to_listen),
                ((android.widget.TextView) page.getView().findViewById(R.id.intercom_text)).getText().toString());

        page.getView().findViewById(R.id.close_button).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(talk.isTalking);
        assertNull(page(IntercomFragment.class));
    }
}
