/*
 * Checks that the account safety screen shows the terminal binding state read from
 * PreferenceKeys.TERMINAL_BIND_ENABLE. It also checks that the screen refreshes that state when a
 * TerminalBindEvent is posted on the default EventBus. No cloud or looper idling is used, and the
 * state view is read right after the post.
 */
package com.mivarex.mira.accountmgt.terminalbind;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mivarex.mira.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceKeys;
import unnamed.TerminalBindEvent;

/** Account safety page: the terminal binding state, shown again when a binding changes. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {

    @Test
    public void bindingChangeIsShown() {
        // Set before the activity is built, so the first label must be the off text.
        PreferenceKeys.TERMINAL_BIND_ENABLE.setValue(false);
        AccountSafeActivity activity = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.terminal_bind_state_tv);
        assertEquals(activity.getString(R.string.account_safe_terminal_bind_off), state.getText().toString());

        // The preference is changed before the event is posted, so the screen reads the new value
        // when it handles the event.
        PreferenceKeys.TERMINAL_BIND_ENABLE.setValue(true);
        EventBus.getDefault().post(new TerminalBindEvent());
        assertEquals(activity.getString(R.string.account_safe_terminal_bind_on), state.getText().toString());
    }
}
