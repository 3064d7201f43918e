/*
 * Binds a list of CameraInfoEx channels to RecyclerView rows in one of two layouts chosen by
 * editMode: an EditText for renaming, or a read-only row with status text, battery level, a
 * settings arrow and a show/hide icon. Typed names are caught by a NameTextWatcher on each row's
 * EditText and kept in pendingNames by channel number, where the owning screen reads them back.
 * Taps in read-only rows go out through listener. The list starts empty, so setChannels must be
 * called before any rows appear.
 */
package com.mivarex.mira.camera

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.piccache.EzvizImageCache
import com.videogo.util.Utils
import com.videogo.widget.BatteryView
import java.util.regex.Pattern

class MultiChannelAdapter(
        private var context: Context,
        private var deviceInfo: DeviceInfoEx?,
        editMode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced wholesale by setChannels, which stores the caller's list reference directly.
     */
    private var channels: List<CameraInfoEx> = mutableListOf<CameraInfoEx>()
    private var editMode: Boolean = editMode
    /**
     * Receives arrow and visibility-icon taps; while null, those taps do nothing.
     */
    var listener: OnChannelActionListener? = null

    /**
     * Maps channel number to edited name. Binding a row in edit mode also writes here, because
     * setText fires the row's watcher, so every bound channel gains an entry holding its current
     * text. An empty string marks a field the user cleared.
     */
    var pendingNames: HashMap<Int, String> = HashMap<Int, String>()

    /**
     * Fired only from read-only rows: onOpenSettings from the arrow shown for W2S devices,
     * onToggleVisibility from the visibility icon.
     */
    interface OnChannelActionListener {
        fun onToggleVisibility(cameraInfo: CameraInfoEx)
        fun onOpenSettings(cameraInfo: CameraInfoEx)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.multi_channel_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val serialHolder = holder as ViewHolder
        val cameraInfo = channels[position]
        if (editMode) {
            // The watcher is cached in the EditText's tag so a recycled row reuses one watcher
            // instead of stacking a new one on each bind; only its target channel is swapped.
            var textWather = serialHolder.nameEdit.getTag()
            if (textWather == null || textWather !is NameTextWatcher) {
                textWather = NameTextWatcher(serialHolder.nameEdit, cameraInfo)
                serialHolder.nameEdit.addTextChangedListener(textWather)
                serialHolder.nameEdit.setTag(textWather)
            } else {
                (textWather as NameTextWatcher).cameraInfo = cameraInfo
            }

            serialHolder.statusView.visibility = View.GONE
            serialHolder.batteryView.visibility = View.GONE
            serialHolder.arrowView.visibility = View.GONE
            serialHolder.visibilityIcon.visibility = View.GONE
            serialHolder.nameView.visibility = View.GONE
            serialHolder.nameEdit.visibility = View.VISIBLE
            // A missing or empty pending name falls back to the stored name. For example,
            // pendingNames[3] = "" rebinds showing cameraInfo's name, and the watcher then records
            // that name in place of the empty entry.
            val tempName = pendingNames[cameraInfo.getChannelNo()]
            if (tempName == null || tempName.isEmpty()) {
                serialHolder.nameEdit.setText(cameraInfo.getName())
            } else {
                serialHolder.nameEdit.setText(tempName)
            }
        } else {
            serialHolder.nameEdit.visibility = View.GONE
            serialHolder.nameView.text = cameraInfo.getName()
            // Only W2S devices get the settings arrow and a battery level; the battery view's
            // final visibility is settled by the status checks below.
            if (deviceInfo?.getDeviceModel() == DeviceModel.W2S) {
                serialHolder.arrowView.visibility = View.VISIBLE
                serialHolder.batteryView.setPrecent(cameraInfo.batteryPercent.toFloat())
                serialHolder.arrowView.setOnClickListener {
                    listener?.onOpenSettings(cameraInfo)
                }
            } else {
                serialHolder.arrowView.visibility = View.GONE
                serialHolder.batteryView.visibility = View.GONE
            }
            val dvrStatus = cameraInfo.getChannelInfo()
            // A signalStatus of 2 takes priority over online state: the row shows a status message
            // and no battery or visibility toggle, with the wording depending on whether the
            // device type name is HIKDVR.
            if (dvrStatus != null && dvrStatus.signalStatus == 2) {
                serialHolder.statusView.visibility = View.VISIBLE
                serialHolder.batteryView.visibility = View.GONE
                serialHolder.visibilityIcon.visibility = View.GONE
                if ("HIKDVR" == deviceInfo?.getDeviceTypeName()) {
                    serialHolder.statusView.setText(R.string.device_setting_hikdvr_state_unuse)
                } else {
                    serialHolder.statusView.setText(R.string.not_link)
                }
            } else {
                if (cameraInfo.isOnline()) {
                    if (deviceInfo?.getDeviceModel() == DeviceModel.W2S) {
                        serialHolder.batteryView.visibility = View.VISIBLE
                    } else {
                        serialHolder.batteryView.visibility = View.GONE
                    }
                    serialHolder.statusView.visibility = View.GONE
                } else {
                    serialHolder.statusView.setText(R.string.offline_text)
                    serialHolder.statusView.visibility = View.VISIBLE
                    serialHolder.batteryView.visibility = View.GONE
                }

                serialHolder.visibilityIcon.visibility = View.VISIBLE
                if (cameraInfo.isShown()) {
                    serialHolder.visibilityIcon.setBackgroundResource(R.drawable.show_2x)
                } else {
                    serialHolder.visibilityIcon.setBackgroundResource(R.drawable.hidden_2x)
                }
                // The click listener is set again on each bind so a recycled row reports the
                // channel it currently shows.
                serialHolder.visibilityIcon.setOnClickListener {
                    listener?.onToggleVisibility(cameraInfo)
                }
            }
        }
        // The cover is loaded in both modes; my_cover is shown while loading and when the load
        // fails.
        val coverRequest = EzvizImageCache.getInstance(context).load(cameraInfo)
        coverRequest.placeholderResId = R.drawable.my_cover
        coverRequest.errorResId = R.drawable.my_cover
        coverRequest.into(serialHolder.channelBg)
    }

    // 监听名称文本输入
    inner class NameTextWatcher(
            private val editText: EditText,
            var cameraInfo: CameraInfoEx
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        /**
         * A name containing any character from the pattern's set is rejected by dropping its last
         * character, e.g. "Cam1?" becomes "Cam1". That setText re-enters this method with the
         * shorter text, which is checked again and stored, so the call that returns early stores
         * nothing itself.
         */
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            val s = text.toString()
            if (s.isNotEmpty()) {
                // 不能包含一下字符
                val platternCh = "^.*[\\\\/:\\*\\?\"<>\\|'%&]+.*$"
                val pattern = Pattern.compile(platternCh)
                if (pattern.matcher(s).matches()) {
                    editText.setText(s.substring(0, s.length - 1))
                    // Puts the cursor after the last character so typing continues at the end.
                    editText.setSelection(editText.text.toString().length)
                    Utils.showToast(context, R.string.camera_name_contain_illegel_word)
                    return
                }
                pendingNames?.put(cameraInfo.getChannelNo(), text.toString())
            } else {
                // An emptied field is kept as "" rather than removed, so the save step can see the
                // blank name and refuse it.
                pendingNames?.put(cameraInfo.getChannelNo(), "")
            }
        }

    }

    fun setChannels(channelList: List<CameraInfoEx>) {
        // notifyDataSetChanged makes every visible row rebind against the new list.
        this.channels = channelList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    /**
     * In edit mode, onBindViewHolder hides every view here except nameEdit and channelBg.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.camera_name_tv)
        val channelBg: ImageView = itemView.findViewById(R.id.channel_bg)
        val statusView: TextView = itemView.findViewById(R.id.status_tv)
        val batteryView: BatteryView = itemView.findViewById(R.id.battery_view)
        val arrowView: ImageView = itemView.findViewById(R.id.right_arrow)
        val visibilityIcon: ImageView = itemView.findViewById(R.id.hide_show_channel_iv)
        val nameEdit: EditText = itemView.findViewById(R.id.camera_name_et)
    }
}
