/*
 * Builds the row list for the card channel list page. getDataList expands every DeviceInfo2 from
 * buildItemList into a title row, model-specific rows, channel rows and a closing divider, and
 * passes all other items through unchanged. The fragment registers a manager for each of these row
 * types. canAddSingle decides whether a leading zero channel row is shown. The private flags
 * answer the base presenter's feature queries, and addMemoryChannels puts a recent-live header
 * before the inherited memory channel rows.
 */
package com.mivarex.mira.cameralist.home.card.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListPresenter
import com.mivarex.mira.cameralist.home.card.adapter.model.DeviceDividerModel
import com.mivarex.mira.others.CameraListUtils
import com.videogo.device.DeviceModel
import unnamed.CameraInfo2
import unnamed.DeviceCardItem
import unnamed.DeviceInfo2
import unnamed.DeviceListItem
import unnamed.DeviceSwipeItem
import unnamed.DeviceTitleItem
import unnamed.MemoryChannelManager
import unnamed.TwoChannelItem
import unnamed.ZeroChannelItem
import com.mivarex.mira.R
class HomeCardChannelListPresenter(private val view: HomeCardChannelListContract.View2): BaseChannelListPresenter(view), HomeCardChannelListContract.Presenter {

    /**
     * These defaults are not reassigned in this class, so each query below always returns the same
     * value, e.g. getMaxChannelCount is always 4.
     */
    private var hasEmptyState = false
    private var spanCount = 4
    private var showRecent = true
    private var showDevices = true
    private var showCameras = true

    override fun getMaxChannelCount(): Int {
        return spanCount
    }

    override fun isMyDeviceEnabled(): Boolean {
        return showRecent
    }

    override fun isFavoriteEnabled(): Boolean {
        return showDevices
    }

    override fun isMemoryEnabled(): Boolean {
        return showCameras
    }

    override fun isFilterEnabled(): Boolean {
        return hasEmptyState
    }

    /**
     * Example for an owned device of another model with cameras c0..c4: title, optional zero
     * channel row, pairs (c0,c1) and (c2,c3), single (c4), then divider. SCP adds a card row after
     * the title; SCP_AXIOM adds a list row and a divider and nothing more.
     */
    override fun getDataList(): MutableList<Any> {
        var list =  ArrayList<Any>()
        for (item in buildItemList()) {
            if(item is DeviceInfo2){
                val device = item as DeviceInfo2
                list.add(DeviceTitleItem(device))
                if(device.getDeviceModel()==DeviceModel.SCP){
                    list.add(DeviceCardItem(device))
                }
                if(device.getDeviceModel()==DeviceModel.SCP_AXIOM){
                    list.add(DeviceListItem(device))
                }
                // A door device the user does not own gets a swipe row; with no channels it closes
                // with a divider at once, otherwise it goes on to the channel rows.
                if(device.getDeviceModel()== DeviceModel.DOORDSK && device.isOwner()==false){
                    list.add(DeviceSwipeItem(device))
                    if(device.getChannels().size==0){
                        list.add(DeviceDividerModel())
                        continue
                    }
                }
                // Axiom devices end here, so they never get zero channel or camera rows.
                if(device.getDeviceModel()==DeviceModel.SCP_AXIOM){
                    list.add(DeviceDividerModel())
                    continue
                }

                var showSingle = false
                canAddSingle(device)?.let {
                    showSingle = it
                }
                if(showSingle){
                    // Takes the first channel whose isEncrypted is true, which need not be the
                    // channel canAddSingle checked; with none, no zero channel row is added.
                    val cameraInfo = device.channels.firstOrNull {
                        it.isEncrypted
                    }
                    cameraInfo?.let {
                        list.add(ZeroChannelItem(it,device))
                    }
                }
                // With one camera or none, the device object itself is added as a row instead of
                // pair rows.
                if(device.getCameraList().size>1){
                    val cameraListNoZero = device.getCameraList()
                    var position = 0
                    var twoList = arrayOfNulls<CameraInfo2>(2)
                    // group the cameras in pairs, a trailing odd camera forms its own item
                    while (position<cameraListNoZero.size){
                        val it = cameraListNoZero[position]
                        // Even positions start a fresh two-slot array, so a pair already added is
                        // never overwritten; odd positions fill the second slot.
                        if(position%2==0){
                            twoList = arrayOfNulls<CameraInfo2>(2)
                            twoList[0] = it
                            position++
                        }else{
                            twoList[1] = it
                            position++
                        }
                        // Emits after every second camera or at the end of the list; e.g. with 3
                        // cameras, position 2 emits (c0,c1) and position 3 equals the size and
                        // emits (c2) alone.
                        if(position%2==0 || position==cameraListNoZero.size){
                            if(twoList[0]!=null &&twoList[1]==null){
                                list.add(TwoChannelItem(twoList[0]!!,device))
                            }else if(twoList[0]!=null &&twoList[1]!=null){
                                list.add(TwoChannelItem(twoList[0]!!,twoList[1]!!,device))
                            }
                        }
                    }
                }else{
                    list.add(item)
                }
                list.add(DeviceDividerModel())
            }else{
                list.add(item)
            }
        }
        return list
    }

    /**
     * 判断是否可以添加的zerochannel item
     */
     private fun canAddSingle(device: DeviceInfo2): Boolean{
            var showSingle = false
            if(!device.isUpgradable()){
                device.channels?.size?.let {
                    if(it==0){
                        showSingle = false
                    }else{
                        val cameraInfo = device.getChannels().get(0)
                        // A null vendor counts as not VIS, since equals is called on the literal.
                        showSingle = cameraInfo.getChannelIndex()==0 && !"VIS".equals(device.getVendor())
                    }
                }
            }else {
                device.channels?.size?.let {
                    if(it==0){
                        showSingle = false
                    }else{
                        val cameraInfo = device.getChannels().get(0)
                        if(cameraInfo.getChannelStatus()==3){
                            showSingle = true
                        }
                    }
                }
            }
            return showSingle
    }

    /**
     * Adds nothing when no memory channels survive filterChannels or the view has no context;
     * otherwise the header goes first, then the base class's rows.
     */
    override fun addMemoryChannels(tempList: MutableList<Any>) {
        val memoryChannelManager = MemoryChannelManager.getInstance()
        if (CameraListUtils.filterChannels(memoryChannelManager.data).size > 0 && view.getContext() != null) {
            val recentTitle = view.getContext()!!.getString(R.string.recent_live)
            addSectionHeader(tempList, recentTitle)
            super.addMemoryChannels(tempList)
        }
    }


}
