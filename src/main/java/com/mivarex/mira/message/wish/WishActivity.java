package com.mivarex.mira.message.wish;

import com.mivarex.mira.localmgt.about.SuggestionActivity;

/**
 * The Me tab's "opinions and suggestions" entry: the feedback form of SuggestionActivity.
 */
public class WishActivity extends SuggestionActivity {
}
