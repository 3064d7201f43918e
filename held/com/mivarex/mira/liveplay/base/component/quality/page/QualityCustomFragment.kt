/*
 * Shows an expandable list for editing one camera channel's stream type, resolution, frame rate
 * and bitrate, and passes the chosen settings to a callback after a confirmation dialog.
 * bindCameraData fills two setting slots, one per stream, from the channel's current compression
 * values and picks the active slot from the camera's quality level. buildGroups turns the applied
 * slot into four groups in the groupInfos list that the adapter displays. A child click writes the
 * picked index into the active slot and rebuilds the groups. Because rebuilding dereferences the
 * adapter with !!, onViewCreated must run before bindCameraData.
 */
package com.mivarex.mira.liveplay.base.component.quality.page

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import com.elvoro.iVMS.ui.control.liveview.quality.QualityGroupInfo
import com.mobile.streamconfig.Resolution
import com.videogo.app.BaseFragment
import com.videogo.camera.CameraAbility
import com.videogo.deviceability.ShowChannelCompress
import unnamed.AlertDialogs
import unnamed.AppResources4
import unnamed.DeviceChannelPair
import unnamed.PublicStringResources
import unnamed.QualityAdapter
import unnamed.QualityItem

/**
 * name：   QualityCustomFragment<br>
 * describe：视频质量切换自定义框<br>
 *
 */
abstract class QualityCustomFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created in onViewCreated over groupInfos; buildGroups dereferences it with !!, so any
     * rebuild before the view exists throws.
     */
    private var adapter: QualityAdapter? = null
    /**
     * Active stream, 0 for main and 1 for sub; it picks which compressSettings slot child clicks
     * edit and which slot the confirm dialog hands to selectionCallback.
     */
    private var streamIndex: Int = 0
    /**
     * Copied from the bound camera info in bindCameraData; its channelAbility decides whether a
     * sub stream exists and which resolution lists are offered.
     */
    private var cameraAbility: CameraAbility? = null
    private var cameraData: DeviceChannelPair? = null

    /**
     * Backing list shared with the adapter; buildGroups clears and refills it with the stream,
     * resolution, frame rate and bitrate groups in that order, so index 0 is the stream group
     * whenever the list is filled.
     */
    private val groupInfos = ArrayList<QualityGroupInfo>()

    /**
     * name：compressSettings
     * describe：用户视频质量设置参数，0、1 分别为主、辅码流
     */
    private val compressSettings = arrayOfNulls<ShowChannelCompress>(2)
    private var firstLoad = true

    /**
     * Invoked only from the confirm dialog's positive button, with the active slot's object
     * itself, and only when that slot is non-null.
     */
    var selectionCallback:((compress: ShowChannelCompress) -> Unit)?  = null

    /**
     * Replaces cameraData and cameraAbility even when data or its cameraInfo is null, but in that
     * case leaves compressSettings and the displayed groups as they were. When cameraInfo is
     * present, cameraAbility must be non-null, because the !! below throws otherwise.
     */
    fun bindCameraData(data: DeviceChannelPair?){
        cameraData = data
        cameraAbility = data?.cameraInfo?.cameraAbility

        data?.let { deviceChannelData->
            deviceChannelData.cameraInfo?.let { cameraInfo->
                // 等级为2时使用主码流参数，否则使用辅码流参数
                this.streamIndex = if (cameraInfo.qualityLevel != 2) 1 else 0

                //默认主码流
                cameraAbility!!.let { cameraAbilityLoc ->
                    val channelCompress = cameraAbilityLoc.channelCompress
                    // Main-stream defaults: each field is copied only when channelCompress reports
                    // a value for stream 0; otherwise it keeps the ShowChannelCompress default.
                    val compress = ShowChannelCompress()
                    compress.streamType = 0
                    if (channelCompress.getResolution(0) != null) {  //默认分辨率
                        compress.resolutionIndex = channelCompress.getResolution(0)!!.index
                    }
                    if (channelCompress.getFrameRate(0) != null) {
                        compress.frameRateIndex = channelCompress.getFrameRate(0)!!.index
                    }
                    if (channelCompress.getBitrate(0) != null) { //默认码率
                        // The bitrate name is stored with its index so that buildGroups can still
                        // show it when no listed bitrate matches the index.
                        compress.bitrateIndex = channelCompress.getBitrate(0)!!.index
                        compress.bitrateName = channelCompress.getBitrate(0)!!.name
                    }
                    compressSettings[0] = compress

                    // Without a sub stream, slot 1 is cleared, so applying it below is a no-op
                    // when streamIndex is 1.
                    if (cameraAbilityLoc.channelAbility.hasSubStream) {
                        //默认辅码流
                        val compress2 = ShowChannelCompress()
                        compress2.streamType = 1
                        if (channelCompress.getResolution(1) != null) {
                            compress2.resolutionIndex = channelCompress.getResolution(1)!!.index
                        }
                        if (channelCompress.getFrameRate(1) != null) {
                            compress2.frameRateIndex = channelCompress.getFrameRate(1)!!.index
                        }
                        if (channelCompress.getBitrate(1) != null) {
                            compress2.bitrateIndex = channelCompress.getBitrate(1)!!.index
                            compress2.bitrateName = channelCompress.getBitrate(1)!!.name
                        }
                        compressSettings[1] = compress2
                    } else {
                        compressSettings[1] = null
                    }
                    // Example: qualityLevel 2 gives streamIndex 0, so slot 0 is shown;
                    // qualityLevel 1 gives streamIndex 1, so slot 1 is shown.
                    applyCompressSettings(
                        if (1 == this.streamIndex) {
                            compressSettings[1]
                        } else compressSettings[0]
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter reads groupInfos directly, so each clear-and-refill in buildGroups reaches
        // the screen through notifyDataSetChanged.
        adapter = QualityAdapter(activity!!, groupInfos, this is QualityCustomLandscapeFragment)
        getExpandableListView().setAdapter(adapter)
        getConfirmView().setOnClickListener(this)
        getCancelView()?.setOnClickListener(this)
        // Expanding a group collapses every other one, so at most one group is open at a time.
        getExpandableListView().setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            override fun onGroupExpand(groupPosition: Int) {
                val groupCount = adapter!!.groupCount
                for (i in 0..groupCount - 1) {
                    if (groupPosition == i) {
                        continue
                    } else
                        getExpandableListView().collapseGroup(i)
                }
            }
        })

        // Returning true consumes the click, so the group does not toggle; returning false lets
        // the list expand or collapse it as usual.
        getExpandableListView().setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
                cameraAbility?.let { cameraAbility ->
                    //已选主码流且非首次加载时，拦截除第一组外的组点击
                    if (cameraAbility.channelAbility != null && cameraAbility.channelAbility.hasSubStream) {
                        if (!firstLoad) {
                            val group = groupInfos[0]
                            if (getString(AppResources4.StringResourceIds.kMainStream) == group.valueName)
                                return groupPosition != 0
                        }
                    }
                }
                return false
            }
        })

        getExpandableListView().setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                handleChildSelection(groupPosition, childPosition)
                return false
            }
        })
    }

    /**
     * name：applyCompressSettings
     * describe：应用参数设置
     */
    private fun applyCompressSettings(compress: ShowChannelCompress?) {
        // A null slot, such as slot 1 on a channel without a sub stream, ends here: the groups are
        // not rebuilt and the list stays as it was.
        compress?:return

        cameraAbility?.let { cameraAbilityLoc ->
            if (cameraAbilityLoc.channelAbility != null && cameraAbilityLoc.channelAbility.hasSubStream) {
                if (!firstLoad) {
                    //选中辅码流时才启用确定按钮
                    if (1 == compress.streamType) {
                        adapter?.mainStreamSelectable = true
                        getConfirmView().isEnabled = true
                    } else {
                        adapter?.mainStreamSelectable = false
                        getConfirmView().isEnabled = false
                    }
                }
            }
        }
        val streamType = compress.streamType
        val resolutionIndex = compress.resolutionIndex
        val frameRateIndex = compress.frameRateIndex
        val bitrateIndex = compress.bitrateIndex
        val bitrateName = compress.bitrateName

        buildGroups(streamType, resolutionIndex, frameRateIndex, bitrateIndex, bitrateName)
    }


    /***
     * name：buildGroups
     * describe：创建菜单组
     */
    private fun buildGroups(streamType: Int, resolutionIndex: Int, frameRateIndex: Int, bitrateIndex: Int, bitrateName: String) {
        // The whole list is rebuilt on every call, and the selected flags come from the passed
        // indices, not from the previous groups.
        groupInfos.clear()
        //流类型（主码流，辅码流）
        val entries = ArrayList<QualityItem>()
        val channelAbility = cameraAbility?.channelAbility ?: return
        var stringStream = getString(AppResources4.StringResourceIds.kMainStream)
        val itemMain= QualityItem(
            QualityGroupInfo.QualityGroupTypeEnum.STREAM,
            0,
            stringStream
        )

        // itemSub stays null exactly when the channel has no sub stream, and the !! calls further
        // down rely on that.
        val itemSub: QualityItem?
        if (channelAbility.hasSubStream) {
            val stringSub = getString(AppResources4.StringResourceIds.kSubStream)
            itemSub = QualityItem(
                QualityGroupInfo.QualityGroupTypeEnum.STREAM,
                1,
                stringSub
            )
            // The stream group's header shows the selected stream's name: the sub-stream label for
            // streamType 1 and the main label otherwise.
            if (1 == streamType) {
                stringStream = stringSub
                itemSub.selected = true
            } else {
                itemMain.selected = true
            }
        } else {
            itemMain.selected = true
            itemSub = null
        }
        //首次加载显示全部码流选项，否则只显示一个
        if (firstLoad) {
            if (channelAbility.hasSubStream) {
                entries.add(itemMain)
                entries.add(itemSub!!)
            } else {
                entries.add(itemMain)
            }
        } else {
            if (channelAbility.hasSubStream) {
                entries.add(itemSub!!)
            } else {
                entries.add(itemMain)
            }
        }
        val streamInfo = QualityGroupInfo(
            getString(AppResources4.StringResourceIds.kStreamType),
            stringStream,
            QualityGroupInfo.QualityGroupTypeEnum.STREAM,
            entries
        )
        groupInfos.add(streamInfo)


        //根据流类型设置分辨率
        val entries2 = ArrayList<QualityItem>()
        val rs: Array<Resolution>
        var selectedResolution: Resolution? = null
        // The resolutions come from the shown stream's list, which must be non-null because of the
        // !!.
        if (1 == streamType) {
            //辅码流
            rs = channelAbility.subResolutions!!
        } else {
            //主码流
            rs = channelAbility.mainResolutions!!
        }
        // If no resolution matches resolutionIndex, the header stays empty and selectedResolution
        // stays null, which leaves the frame rate and bitrate groups without items.
        var resolutionStr: String? = ""
        for (r in rs) {
            val item2 = QualityItem(
                QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION,
                r.index,
                r.name
            )
            // Example: with resolutions indexed 1, 3 and 5 and resolutionIndex 3, only the second
            // item is selected, and its frame rates and bitrates fill the next two groups.
            if (r.index == resolutionIndex) {
                item2.selected = true
                resolutionStr = r.name
                selectedResolution = r
            } else {
                item2.selected = false
            }
            entries2.add(item2)

        }
        val resolutionInfo = QualityGroupInfo(
            getString(AppResources4.StringResourceIds.kResolution),
            resolutionStr,
            QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION,
            entries2
        )
        groupInfos.add(resolutionInfo)

        //设置帧率
        var frameRateStr: String? = ""
        val entries3 = ArrayList<QualityItem>()
        // Frame-rate choices come from the selected resolution, so changing the resolution swaps
        // this list while the stored frameRateIndex is kept. If the new list lacks that index, no
        // frame rate is marked and the header is empty.
        val frameRates = selectedResolution?.frameRates
        frameRates?.let {
            for (f in it) {
                val item3 = QualityItem(
                    QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE,
                    f.index,
                    f.name
                )
                if (f.index == frameRateIndex) {
                    item3.selected = true
                    frameRateStr = item3.valueName
                } else {
                    item3.selected = false
                }

                entries3.add(item3)
            }
        }
        val frameRateInfo = QualityGroupInfo(
            getString(AppResources4.StringResourceIds.kFrameRate),
            frameRateStr,
            QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE,
            entries3
        )
        groupInfos.add(frameRateInfo)

        //设置码率
        var bitrateStr: String? = ""
        val entries4 = ArrayList<QualityItem>()
        // Bitrate choices also come from the selected resolution and are matched against
        // bitrateIndex in the same way.
        selectedResolution?.let { resolution ->
            resolution.bitrates?.let {
                for (b in it) {
                    val item4 = QualityItem(
                        QualityGroupInfo.QualityGroupTypeEnum.BITRATE,
                        b.index,
                        b.name
                    )
                    if (b.index == bitrateIndex) {
                        item4.selected = true
                        bitrateStr = item4.valueName
                    } else {
                        item4.selected = false
                    }
                    entries4.add(item4)
                }
            }
            // When no listed bitrate matches, the header falls back to the bitrate name stored in
            // the slot; this fallback runs only when a resolution was matched.
            if ("" == bitrateStr) {
                bitrateStr = bitrateName
            }
        }
        val bitrateInfo = QualityGroupInfo(
            getString(PublicStringResources.StringIds.kBitrate),
            bitrateStr,
            QualityGroupInfo.QualityGroupTypeEnum.BITRATE,
            entries4
        )
        groupInfos.add(bitrateInfo)

        // The adapter is notified once all four groups are in place, then every group is
        // collapsed, so the rebuilt list opens fully closed.
        adapter!!.notifyDataSetChanged()
        val count = groupInfos.size
        for (i in 0 until count) {
            getExpandableListView().collapseGroup(i)
        }
    }

    /**
     * Maps a child click onto the active slot: a stream pick switches slots, and any other pick
     * writes the item's index into the matching field of the active slot. Each case ends by
     * rebuilding the groups from that slot.
     */
    private fun handleChildSelection(groupPosition: Int, childPosition: Int) {
        val groupInfo = groupInfos[groupPosition]
        when (groupInfo.type) {
            QualityGroupInfo.QualityGroupTypeEnum.STREAM -> {
                val selectedItem = groupInfo.items[childPosition]
                // The stream item's index is 0 or 1, as set in buildGroups, so it maps straight
                // onto a slot. Edits made earlier to the other slot are kept, so switching back
                // restores them until bindCameraData resets both slots.
                streamIndex = selectedItem.index
                applyCompressSettings(
                    if (1 == streamIndex) {
                        compressSettings[1]
                    } else compressSettings[0]
                )
            }

            QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION -> {
                //分辨率
                val selectedItem2 = groupInfos[groupPosition].items[childPosition]
                // streamIndex3 holds the chosen resolution index. The stored frame rate and
                // bitrate indices stay as they were, so buildGroups matches them again against the
                // new resolution.
                val streamIndex3 = selectedItem2.index
                if (1 == streamIndex) {
                    // With a null slot the ?. skips the write and applyCompressSettings returns at
                    // once, so nothing changes.
                    compressSettings[1]?.resolutionIndex = streamIndex3
                    applyCompressSettings(compressSettings[1])
                } else {
                    compressSettings[0]?.resolutionIndex = streamIndex3
                    applyCompressSettings(compressSettings[0])
                }
            }

            QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE -> {
                //帧率
                val selectedItem1 = groupInfo.items[childPosition]
                val streamIndex2 = selectedItem1.index
                if (1 == streamIndex) {
                    compressSettings[1]?.frameRateIndex = streamIndex2
                    applyCompressSettings(compressSettings[1])
                } else {
                    compressSettings[0]?.frameRateIndex = streamIndex2
                    applyCompressSettings(compressSettings[0])
                }
            }

            QualityGroupInfo.QualityGroupTypeEnum.BITRATE -> {
                //码率
                val selectedItem = groupInfo.items[childPosition]
                val streamIndex1 = selectedItem.index
                if (1 == streamIndex) {
                    compressSettings[1]?.bitrateIndex = streamIndex1
                    applyCompressSettings(compressSettings[1])
                } else {
                    compressSettings[0]?.bitrateIndex = streamIndex1
                    applyCompressSettings(compressSettings[0])
                }
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            // Dispatch is by view id, so the view returned by getConfirmView must carry the
            // confirm_button id for this dialog to appear.
            AppResources4.SoundButtonIds.confirm_button -> {
                val confirmDialog = AlertDialogs.Builder(activity)
                confirmDialog.title = resources.getString(AppResources4.StringResourceIds.kPrompt)
                confirmDialog
                        .setMessage(AppResources4.StringResourceIds.kCustomizeQuality)
                        .setPositiveButton(
                                AppResources4.StringResourceIds.kConfirm,
                                DialogInterface.OnClickListener { di, i ->
                                    val compress = if (1 == streamIndex) compressSettings[1] else compressSettings[0]
                                    compress?.let {
                                        selectionCallback?.let { it1 -> it1(it) }
                                    }
                                })
                        .setNegativeButton(AppResources4.StringResourceIds.kCancel, DialogInterface.OnClickListener { dialog, which -> })
                        .show()
            }
            // The cast requires this fragment to be a child of a QualityFragment; a missing or
            // different parent makes it throw.
            AppResources4.SoundButtonIds.cancel_button -> {
                (parentFragment as QualityFragment).dismiss()
            }
        }
    }

    /**
     * Subclasses provide the list, the confirm view and an optional cancel view, and all three are
     * used from onViewCreated onward.
     */
    protected abstract fun getExpandableListView(): ExpandableListView

    protected abstract fun getConfirmView(): View

    protected abstract fun getCancelView(): View?

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
