/*
 * Hosts the card-style channel list page on a base recycler fragment and hands the base class a
 * lazily built HomeCardChannelListPresenter bound to this fragment. onRelease registers one view
 * holder manager per item class the presenter's list can hold, so every model the presenter emits
 * (titles, cards, swipe entries, pair and zero channel items, dividers) has a row type.
 * DeviceInfoEx items go to a manager group that picks one of two managers by device model. The
 * loading and enabled flags answer the base class's selection and mode queries.
 */
package com.mivarex.mira.cameralist.home.card.page

import android.support.v7.widget.RecyclerView
import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.cameralist.base.adapter.manager.TitleRecyclerViewManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.manager.CameraListLinearLayoutManager
import com.mivarex.mira.cameralist.base.page.BaseChannelListContract
import com.mivarex.mira.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.mivarex.mira.cameralist.home.card.adapter.manager.DeviceDividerHolderManager
import com.mivarex.mira.cameralist.home.card.adapter.model.DeviceDividerModel
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import unnamed.AlarmHostViewHolderManager
import unnamed.AxiomDeviceManager
import unnamed.ChannelItemModel
import unnamed.CollectionManager
import unnamed.DeviceCardItem
import unnamed.DeviceItemListener
import unnamed.DeviceListItem
import unnamed.DeviceSwipeItem
import unnamed.DeviceTitleItem
import unnamed.DeviceTitleManager
import unnamed.DeviceViewHolderManager
import unnamed.EntranceManager
import unnamed.FavoriteGroup
import unnamed.PyroDeviceManager
import unnamed.RecentManager
import unnamed.TextWrapper
import unnamed.TwoChannelItem
import unnamed.TwoChannelManager
import unnamed.ViewHolderManagerGroup
import unnamed.ZeroChannelItem
import unnamed.ZeroChannelManager

class HomeCardChannelListFragment: BaseChannelListRecyclerViewFragment(),HomeCardChannelListContract.View2 {

    /**
     * Reported by isSelectionDisabled; starts false and is not assigned anywhere else in this
     * class.
     */
    private var loading = false

    /**
     * Reported by isLoggedInMode; starts true.
     */
    private var enabled = true

    /**
     * Built on first access, such as the first getPresenter call, and the same instance is reused
     * afterwards.
     */
    private val presenter: HomeCardChannelListPresenter by lazy { HomeCardChannelListPresenter(this) }


    companion object {}


    override fun getPresenter(): BaseChannelListContract.Presenter {
        return presenter
    }

    override fun isSelectionDisabled(): Boolean {
        return loading
    }

    override fun isLoggedInMode(): Boolean {
        return enabled
    }

    /**
     * Returns a new CameraListLinearLayoutManager on the current context at every call.
     */
    override fun showLoadingState(): RecyclerView.LayoutManager {
         return CameraListLinearLayoutManager(context)
    }

    /**
     * Every context!! throws if the fragment has no context, so this must run while it is
     * attached; each cast to DeviceItemListener fails at runtime unless the fragment's type
     * implements that listener.
     */
    override fun onRelease() {
        adapter.addManager(DeviceTitleItem::class.java, DeviceTitleManager(this as DeviceItemListener, context!!))
        adapter.addManager(LocalDevice::class.java, DeviceViewHolderManager(this as DeviceItemListener, context!!))
        adapter.addManager(TwoChannelItem::class.java, TwoChannelManager(this as DeviceItemListener, context!!))
        adapter.addManager(TextWrapper::class.java, TitleRecyclerViewManager())
        adapter.addManager(DeviceDividerModel::class.java,DeviceDividerHolderManager())
        adapter.addManager(DeviceCardItem::class.java,AlarmHostViewHolderManager(this as DeviceItemListener,context!!))
        adapter.addManager(DeviceSwipeItem::class.java,EntranceManager(this as DeviceItemListener,context!!))
        adapter.addManager(ZeroChannelItem::class.java,ZeroChannelManager(this as DeviceItemListener))
        adapter.addManager(ChannelItemModel::class.java,RecentManager(this as DeviceItemListener,context!!))
        adapter.addManager(FavoriteGroup::class.java,CollectionManager(this as DeviceItemListener,context!!))
        adapter.addManager(DeviceListItem::class.java,AxiomDeviceManager(this as DeviceItemListener,context!!))
        // List order sets the indices the group below returns: 0 is DeviceViewHolderManager, 1 is
        // PyroDeviceManager.
        var list =  ArrayList<ViewHolderManager<*, *>>()
        list.add(DeviceViewHolderManager(this as DeviceItemListener, context!!))
        list.add(PyroDeviceManager(this as DeviceItemListener, context!!))
        // Evbeza devices use the second manager, all others the first
        adapter.addManagerGroup(DeviceInfoEx::class.java,object: ViewHolderManagerGroup<Any?>(list){
            override fun getManagerIndex(data: Any?): Int {
               // The cast throws ClassCastException for any data that is not a DeviceInfoEx.
               return  if((data as DeviceInfoEx).deviceModel== DeviceModel.EVBEZA){
                    1
                }else{
                    0
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
