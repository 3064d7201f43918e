/*
 * An EditText that rejects any inserted chunk of text containing a character matched by a fixed
 * emoji pattern, and moves the cursor to the end whenever it gains focus. The setFilters override
 * copies the filters it is given and appends a freshly built emoji filter as the last entry. The
 * one- and two-argument constructors install that filter by passing the current list back through
 * setFilters(getFilters()).
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Logger2;

public class  NoEmojiEdtiText extends EditText {
    private InputFilter emojiFilter;
    public InputFilter[] filters = new InputFilter[]{emojiFilter};
    public NoEmojiEdtiText(Context context) {
        this(context, null);
    }
    public NoEmojiEdtiText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(getFilters());
    }

    public NoEmojiEdtiText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setFilters(InputFilter[] filters) {

        InputFilter[] newFilters = new InputFilter[filters.length + 1];

        for (int i = 0; i < filters.length; i++) {
            newFilters[i] = filters[i];
        }

        // Built anew on every setFilters call, with its pattern compiled each time, and stored as
        // the last filter after copies of every filter passed in.
        emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile( "(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|[#*0-9]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);


            @Override
            public final CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                // The matcher scans the whole source rather than only start..end. Any match
                // returns an empty replacement, which drops the entire insertion: pasting ten
                // characters with one match keeps none of them. Returning null keeps the input
                // unchanged.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Logger2.debug("NoEmojiEdtiText","有表情输入被拦截");
                    return "";
                }
                return null;
            }
        };

        newFilters[filters.length] = emojiFilter;

        super.setFilters(newFilters);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only on gaining focus: the selection becomes the text length, so the cursor sits after
        // the last character.
        if(focused){
            setSelection(this.getText().length());
        }
    }   
}
