/*
 * Debug screen that shows six checkable rows, each bound to one index of
 * DebugSettings.playTypeDisable. A click flips that flag in the shared array and then redraws
 * every row's checkbox icon, so the screen always matches the array. Other readers of the array
 * see the change immediately.
 */
package com.ys.ysplayer.debug

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.ys.ysplayer.R

class PlayTypeSettingActivity : AppCompatActivity(),View.OnClickListener{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.play_type_setting)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "取流方式配置"
        // Called after setContentView so the rows exist and show the current flag values when the
        // screen opens.
        displayCheck()
    }

    /**
     * Row-to-index mapping runs 0 through 5 and must match the mapping in onClick, or a click
     * would flip one flag while the icon of another row changes.
     */
    private fun displayCheck(){
        findViewById<TextView>(R.id.direct_inner_disable)
            .setCompoundDrawablesWithIntrinsicBounds(0,0,getCheckDrawable(DebugSettings.playTypeDisable[0]),0)
        findViewById<TextView>(R.id.direct_outer_disable)
            .setCompoundDrawablesWithIntrinsicBounds(0,0,getCheckDrawable(DebugSettings.playTypeDisable[1]),0)
        findViewById<TextView>(R.id.direct_reverse_disable)
            .setCompoundDrawablesWithIntrinsicBounds(0,0,getCheckDrawable(DebugSettings.playTypeDisable[2]),0)
        findViewById<TextView>(R.id.p2p_disable)
            .setCompoundDrawablesWithIntrinsicBounds(0,0,getCheckDrawable(DebugSettings.playTypeDisable[3]),0)
        findViewById<TextView>(R.id.p2pv3_disable)
            .setCompoundDrawablesWithIntrinsicBounds(0,0,getCheckDrawable(DebugSettings.playTypeDisable[4]),0)
        findViewById<TextView>(R.id.p2pv3_force_enable)
            .setCompoundDrawablesWithIntrinsicBounds(0,0,getCheckDrawable(DebugSettings.playTypeDisable[5]),0)
    }

    override fun onClick(v: View) {
        // Ids not listed here change nothing, but the rows are still redrawn.
        when(v.id){
            R.id.direct_inner_disable -> DebugSettings.playTypeDisable[0] = !DebugSettings.playTypeDisable[0]
            R.id.direct_outer_disable -> DebugSettings.playTypeDisable[1] = !DebugSettings.playTypeDisable[1]
            R.id.direct_reverse_disable -> DebugSettings.playTypeDisable[2] = !DebugSettings.playTypeDisable[2]
            R.id.p2p_disable -> DebugSettings.playTypeDisable[3] = !DebugSettings.playTypeDisable[3]
            R.id.p2pv3_disable -> DebugSettings.playTypeDisable[4] = !DebugSettings.playTypeDisable[4]
            R.id.p2pv3_force_enable -> DebugSettings.playTypeDisable[5] = !DebugSettings.playTypeDisable[5]
        }
        // Redraws all six rows rather than just the clicked one, so nothing can drift out of step.
        displayCheck()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                // The up arrow closes the screen, and the item is still passed on to super, whose
                // result is returned.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns a platform checkbox drawable resource id: checked for true, unchecked for false.
     */
    private fun getCheckDrawable(select:Boolean):Int{
        return if(select)
            android.R.drawable.checkbox_on_background
        else
            android.R.drawable.checkbox_off_background
    }
}
