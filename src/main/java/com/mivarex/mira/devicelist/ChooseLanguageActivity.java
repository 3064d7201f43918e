/*
 * Lists the languages passed as one comma-separated "language" extra. Tapping a row returns that
 * entry under the same key with result code 0 and finishes.
 */
package com.mivarex.mira.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.LanguageAdapter;

public class ChooseLanguageActivity extends RootActivity {

    String[] languages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_language_activity);

        TitleBar topBar = findViewById(R.id.title_bar);
        topBar.setTitle(R.string.language);
        topBar.addBackButton(v -> onBackPressed());

        // The extra must be present. "en,fr", for example, splits into two rows, and the tapped
        // row's index selects the string returned.
        languages = this.getIntent().getStringExtra("language").split(",");

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new LanguageAdapter(this, languages));
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent data = new Intent();
            data.putExtra("language", languages[i]);
            this.setResult(0, data);
            this.finish();
        });
    }
}
