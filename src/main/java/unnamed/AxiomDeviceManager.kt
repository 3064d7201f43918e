package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.mivarex.mira.cameralist.home.card.adapter.holder.AxiomViewHolder
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.alarmhost.axiom.AxiomDeviceType

/**
 * Axiom设备item适配器
 */
class AxiomDeviceManager(
    private val listener: DeviceItemListener,
    private val context: Context
) : ViewHolderManager<Any, BaseViewHolder>() {

    /**
     * Supplies the layout that inflateView in createViewHolder uses for Axiom cards.
     */
    override fun layoutId(): Int {
        return R.layout.card_adapter_axiom_item
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return AxiomViewHolder(inflate(parent))
    }

    /**
     * The model must be a DeviceListItem whose device is a DeviceInfoEx, and the holder must be an
     * AxiomViewHolder; any other type throws ClassCastException.
     */
    override fun bindViewHolder(model: Any, holder: BaseViewHolder) {
        val listModel = model as DeviceListItem
        val axiomHolder = holder as AxiomViewHolder
        val deviceInfoEx = listModel.device as DeviceInfoEx

        // When isOnline is false, the card shows the offline state and its click listener is cleared, so
        // a recycled view does not keep its old one.
        if (deviceInfoEx.isOnline) {
            // A value of 0 from defence shows the disarmed icon and text; every other value shows
            // armed.
            if (deviceInfoEx.defence == 0) {
                axiomHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_disarmed_home, 0, 0)
                axiomHolder.text.setText(R.string.hostmsg_disarming)
            } else {
                axiomHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_armed_home, 0, 0)
                axiomHolder.text.setText(R.string.host_organizedefence)
            }
            axiomHolder.layout.setOnClickListener { listener.onDeviceDefend(deviceInfoEx) }
        } else {
            axiomHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_axiom_offline_home, 0, 0)
            axiomHolder.text.setText(R.string.offline)
            axiomHolder.layout.setOnClickListener(null)
        }

        // The icon is set on every path, including offline, from the model returned by modelName.
        axiomHolder.icon.setImageResource(AxiomDeviceType.getDeviceTypeByModel(deviceInfoEx.modelName).smallResId)
    }
}
