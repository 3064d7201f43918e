/*
 * Lists every React Native bundle known to BundleManager in a table, one row per bundle showing
 * its name and version. The title bar offers a back button that acts like the system back press.
 */
package com.mivarex.mira.reactnative.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager
import com.videogo.util.Utils
import com.videogo.widget.TitleBar

class ReactNativeBundleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rn_bundle)
        initTitle()
        initView()
    }

    private fun initTitle() {
        findViewById<TitleBar>(R.id.title_bar).setTitle("RN Bundle")
        findViewById<TitleBar>(R.id.title_bar).addBackButton(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    /**
     * Each cell gets 8 dp of padding, converted to pixels, and is centred in the row.
     */
    private fun addTextView(tableRow: TableRow, text: String, contentDescription: CharSequence) {
        val tv = TextView(this)
        val padding = Utils.dip2px(this, 8.0f)
        tv.setPadding(padding, padding, padding, padding)
        tv.gravity = Gravity.CENTER
        tv.text = text
        // Set to the other cell's value, so screen readers announce the version on the name cell
        // and the name on the version cell.
        tv.contentDescription = contentDescription
        tableRow.addView(tv)
    }

    private fun addTableView(name: String, version: String) {
        val row = TableRow(this)
        row.dividerDrawable = resources.getDrawable(R.drawable.line_h)
        // The line_h drawable is drawn before, between and after the two cells.
        row.showDividers = LinearLayout.SHOW_DIVIDER_BEGINNING or LinearLayout.SHOW_DIVIDER_END or LinearLayout.SHOW_DIVIDER_MIDDLE
        row.orientation = LinearLayout.HORIZONTAL
        addTextView(row, name, version)
        addTextView(row, version, name)
        findViewById<TableLayout>(R.id.rn_bundle_table).addView(row)
    }

    private fun initView() {
        val bundleInfoMap = BundleManager.getBundleInfoMap()
        val entrySet = bundleInfoMap.entries
        // Rows follow the map's iteration order, and the keys are ignored. An empty map leaves the
        // table without rows.
        for ((_, value) in entrySet) {
            val name = value.name
            val version = value.version

            addTableView(name, version)
        }
    }
}
