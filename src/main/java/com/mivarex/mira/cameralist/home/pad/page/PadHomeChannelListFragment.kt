/*
 * Shows the pad home device and channel list as a grid of cards. onCreate sizes the cards in
 * PadItemCardParamsCache from the screen width, and initViews sets the list margins. onViewCreated
 * adds the spacing decoration, and showLoadingState supplies a grid layout manager with the same
 * column count. onRelease registers which holder manager draws each item class, with device items
 * routed through the two type resolvers. onDeviceSettings opens livePlayService's camera list for
 * a device's channels.
 */
package com.mivarex.mira.cameralist.home.pad.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.manager.CameraListGridLayoutManager
import com.mivarex.mira.cameralist.base.page.BaseChannelListContract
import com.mivarex.mira.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.mivarex.mira.cameralist.home.pad.adapter.itemdecoration.PadHomeCardSpaceItem
import com.mivarex.mira.cameralist.home.pad.adapter.manager.BlankHolderManager
import com.mivarex.mira.cameralist.home.pad.adapter.manager.TitlePadHolderManager
import com.mivarex.mira.cameralist.home.pad.adapter.model.BlankModel
import com.mivarex.mira.cameralist.home.pad.common.PadItemCardParamsCache
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.videogo.device.DeviceInfoEx
import com.videogo.util.Utils

import unnamed.AlarmHostManager
import unnamed.CameraChannelPair
import unnamed.CameraGroup
import unnamed.ChannelCardManager
import unnamed.CollectionCardManager
import unnamed.DeviceInfo2
import unnamed.DoorDskManager
import unnamed.DoorbellManager
import unnamed.LocalInfo
import unnamed.MultiChannelDeviceManager
import unnamed.PyroDeviceManager
import com.mivarex.mira.R
import unnamed.SingleChannelDeviceManager
import unnamed.TextWrapper
import unnamed.VisManager
import unnamed.W2sManager

@SuppressLint("ValidFragment")
class PadHomeChannelListFragment : BaseChannelListRecyclerViewFragment(),
        PadHomeChannelListContract.ChannelListView {
    /**
     * 默认是不需要header
     * 如果子类需要，重写{@link BaseChannelListRecyclerViewFragment#isNeedHeader}
     */

    override fun isSelectionDisabled(): Boolean {
        // hasHeader is private and never reassigned in this class, so this returns false.
        return hasHeader
    }

    override fun isLoggedInMode(): Boolean {
        // refreshable likewise stays true, so this returns true.
        return refreshable
    }

    override fun getPresenter(): BaseChannelListContract.Presenter {
        return presenter
    }

    private var hasHeader = false
    private var refreshable = true

    private val presenter: PadHomeChannelListPresenter by lazy {
        PadHomeChannelListPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Card size comes from the larger of the two reported widths; equal widths take the else
        // branch with the same value. Running in onCreate, before any views are bound, means
        // holders read a nonzero card size.
        if (LocalInfo.getInstance().maxWidth > LocalInfo.getInstance().minWidth) {
            PadItemCardParamsCache.instance.updateCardSize(LocalInfo.getInstance().maxWidth)

        } else {
            PadItemCardParamsCache.instance.updateCardSize(LocalInfo.getInstance().minWidth)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycleView =
                view!!.findViewById<PullToRefreshRecyclerView>(R.id.cameralist_rv).refreshableView
        if (recycleView != null) {
            // The decoration gets the same column count as the grid layout manager, so its
            // last-row math matches the grid.
            recycleView.addItemDecoration(PadHomeCardSpaceItem(PadItemCardParamsCache.instance.columnCount))

        }
    }

    override fun initViews() {
        super.initViews()
        val recycleView =
                view!!.findViewById<PullToRefreshRecyclerView>(R.id.cameralist_rv)
        // The cast throws if the list's parent does not use margin layout params.
        val params = recycleView.layoutParams as ViewGroup.MarginLayoutParams
        // These are the margins updateCardSize subtracts, so the widths add up. At 1280 the list
        // is 1232 wide and each of the 4 cells is 308, which is a 288 card plus the decoration's
        // 10 on each side.
        params.leftMargin = PadItemCardParamsCache.instance.leftMargin
        params.rightMargin = PadItemCardParamsCache.instance.rightMargin
        recycleView.layoutParams = params

    }

    override fun onDeviceSettings(deviceInfo: DeviceInfo2) {
        // A deviceType of 0 only shows a toast and opens nothing.
        if(deviceInfo.deviceType == 0){
            Utils.showToast(context,R.string.channel_not_link)
            return
        }

        if (tryAcquireClick()) {
            // Runs only when tryAcquireClick returns true. Example: 6 channels take the first
            // branch with an extra argument of 4; 4 or fewer channels use the two-argument call.
            if(deviceInfo.channels.size > 4){
                livePlayService!!.openLiveCameraList(activity!!,deviceInfo.channels,4)
            }else{
                livePlayService!!.openLiveCameraList(activity!!,deviceInfo.channels)
            }
        }
    }

    override fun showLoadingState(): RecyclerView.LayoutManager {
        return CameraListGridLayoutManager(context, PadItemCardParamsCache.instance.columnCount)
    }

    @SuppressLint("CheckResult")
    override fun onRelease() {
        // Items are matched to managers by class: channel pairs, blank fillers, groups and titles
        // each get one manager.
        adapter.run {
            register(CameraChannelPair::class.java, ChannelCardManager(context!!, this@PadHomeChannelListFragment))
            register(BlankModel::class.java, BlankHolderManager())
            register(CameraGroup::class.java, CollectionCardManager(context!!, this@PadHomeChannelListFragment))
            register(TextWrapper::class.java, TitlePadHolderManager())

            // The order of the adds below must match the numbers DeviceTypeResolver returns (0 to
            // 7) and LocalDeviceTypeResolver's 0 and 1; reordering sends devices to the wrong card
            // manager.
            val iCardManagers = ArrayList<ViewHolderManager<*, *>>()

            iCardManagers.add(SingleChannelDeviceManager(context!!, this@PadHomeChannelListFragment))
            iCardManagers.add(MultiChannelDeviceManager(context!!, this@PadHomeChannelListFragment))
            iCardManagers.add(PyroDeviceManager(this@PadHomeChannelListFragment, context!!))
            iCardManagers.add(AlarmHostManager(context!!, this@PadHomeChannelListFragment))
            iCardManagers.add(DoorbellManager(context!!, this@PadHomeChannelListFragment))
            iCardManagers.add(VisManager(context!!, this@PadHomeChannelListFragment))
            iCardManagers.add(DoorDskManager(context!!, this@PadHomeChannelListFragment))
            iCardManagers.add(W2sManager(context!!, this@PadHomeChannelListFragment))

            // Both resolvers share one list, so a one-channel LocalDevice uses the same
            // single-channel manager as a DeviceInfoEx that resolves to 0.
            register(DeviceInfoEx::class.java, DeviceTypeResolver(iCardManagers, iCardManagers))
            register(LocalDevice::class.java, LocalDeviceTypeResolver(iCardManagers, iCardManagers))

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
