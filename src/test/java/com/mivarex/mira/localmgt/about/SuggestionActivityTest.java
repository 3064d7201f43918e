package com.mivarex.mira.localmgt.about;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    @Test
    public void feedbackIsCutTo256Characters() {
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.content_et);
        TextView left = activity.findViewById(R.id.weibosdk_text_limit);

        content.setText(repeat('a', 200));
        assertEquals("56", left.getText().toString());

        content.setText(repeat('b', 300));
        assertEquals(256, content.getText().length());
        assertEquals(256, content.getSelectionEnd());
        assertEquals("0", left.getText().toString());
    }
}
