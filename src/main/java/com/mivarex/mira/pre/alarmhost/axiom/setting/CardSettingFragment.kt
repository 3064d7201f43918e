/*
 * Shows a card's type and its linked subsystem on top of the external-device setting fragment.
 * Tapping either row starts a picker activity for a result. onActivityResult copies the picked
 * value into the presenter, sets its operation code (3 for a subsystem, 2 for a type) and calls
 * saveCard. Clicks and results go through the presenter, so they do nothing while it is null.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.CardTypeEnum
import com.mivarex.mira.pre.alarmhost.axiom.view.RelateSubsysActivity
import java.io.Serializable

/**
 * Card settings: card type and the related subsystem.
 */
class CardSettingFragment : ExtDeviceSettingFragment(), CardSettingContract.View2 {

    /**
     * Set only by createPresenter. The click and result handlers read it.
     */
    private var presenter: CardSettingPresenter? = null
    private var cardTypeLayout: LinearLayout? = null
    private var cardTypeText: TextView? = null
    private var relateSubsysLayout: LinearLayout? = null
    private var relateSubsysText: TextView? = null

    override fun createPresenter(): ExtDeviceSettingContract.Presenter {
        // Later calls return the same instance. The activity!! call throws if the fragment has no
        // activity.
        if (presenter == null) {
            presenter = CardSettingPresenter(activity!!, this)
        }
        return presenter!!
    }

    override fun bindViews(contentView: View) {
        // Base views are bound first. Both rows then send their taps to this fragment's onClick.
        super.bindViews(contentView)
        cardTypeLayout = contentView.findViewById(R.id.ly_card_type) as LinearLayout?
        cardTypeText = contentView.findViewById(R.id.tv_card_type) as TextView?
        relateSubsysLayout = contentView.findViewById(R.id.ly_relate_subsys) as LinearLayout?
        relateSubsysText = contentView.findViewById(R.id.tv_relate_subsys) as TextView?

        cardTypeLayout?.setOnClickListener(this)
        relateSubsysLayout?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Base handling runs for every tap before the card rows are checked. A null view stops
        // here.
        super.onClick(v)
        val id = v?.id ?: return
        when (id) {
            R.id.ly_card_type -> {
                presenter?.let {
                    val intent = Intent(it.context, SelectCardTypeActivity::class.java)
                    // Request 1005 is matched in onActivityResult. The current card type goes out
                    // under card_type_key, the same key the result is read from.
                    intent.putExtra("card_from_key", 2)
                    intent.putExtra("card_type_key", it.cardInfo?.cardType)
                    it.view.startForResult(intent, 1005)
                }
            }
            R.id.ly_relate_subsys -> {
                presenter?.let {
                    val intent = Intent(it.context, RelateSubsysActivity::class.java)
                    // Request 1004 sends the presenter's subSystem as a Serializable under
                    // select_sub_key, which is also the key read from the result.
                    intent.putExtra("add_type_key", 3)
                    intent.putExtra("select_sub_key", it.subSystem as Serializable?)
                    it.view.startForResult(intent, 1004)
                }
            }
        }
    }

    override fun showSubsys(subsysIndex: Int?) {
        // A null index still shows the row, with the not-linked text.
        if (subsysIndex == null){
            relateSubsysLayout?.visibility = View.VISIBLE
            relateSubsysText?.setText(R.string.not_link)
            return
        }
        relateSubsysLayout?.visibility = View.VISIBLE
        // -1 stands for all subsystems
        if (subsysIndex == -1) {
            relateSubsysText?.setText(R.string.all_subsys)
        } else {
            // Any other index fills the subsystem name format. For example, 2 gives that format
            // with 2.
            relateSubsysText?.text = getString(R.string.subsystem_name_format,subsysIndex)
        }
    }

    override fun showCardType(cardType: String?) {
        // A null or empty type hides the whole row instead of showing a blank label.
        if (TextUtils.isEmpty(cardType)) {
            cardTypeLayout?.visibility = View.GONE
            return
        }
        cardTypeLayout?.visibility = View.VISIBLE
        // The string must be the name of a CardTypeEnum constant, because valueOf throws
        // otherwise.
        cardTypeText?.setText(CardTypeEnum.valueOf(cardType!!).resId)
    }

    override fun hideRelateSubsys() {
        relateSubsysLayout?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                // A result with no extra yields -1, which showSubsys shows as all subsystems.
                val pickedSubsys = data?.getIntExtra("select_sub_key",-1)
                presenter?.let {
                    it.pickedSubSystem = pickedSubsys!!
                    it.operation = 3
                    it.saveCard()
                }
            }
        } else if (requestCode == 1005) {
            if (resultCode == Activity.RESULT_OK) {
                val last = data?.getStringExtra("card_type_key")
                presenter?.let {
                    // A save happens only when the picked type differs from the stored one.
                    // Picking the current type again changes nothing.
                    if (!TextUtils.equals(last!!,it.cardInfo?.cardType)) {
                        it.cardType = last
                        it.operation = 2
                        it.saveCard()
                    }
                }
            }
        }
    }

    override val layoutId: Int get() {
        return R.layout.fragment_card_setting
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
