/*
 * Lets the user pick a wireless receiver or keypad address and forwards the choice according to
 * the add type passed in the intent. onCreate reads the extras, builds the presenter and titles
 * the screen by add type. It then fills the list by the presenter's device type: two cases query
 * hub capabilities asynchronously, one asks the presenter to load, one builds from cached
 * register-mode capabilities. showWirelessRecvInfos installs a fresh adapter whose taps come back
 * to onItemSelected.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.WirelessRecvInfo
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import kotlinx.android.synthetic.main.activity_wireless_recvlist.*
import unnamed.CapabilityCache
import unnamed.IsapiRepository

class WirelessRecvListActivity: BaseAxiomActivity(), WirelessRecvAdapter.OnItemSelectedListener, WirelessRecvListContract.View2 {
    private var presenter: WirelessRecvListPresenter? = null
    private var adapter: WirelessRecvAdapter? = null
    private var supportRemoteCtrlOnly: Boolean = false
    // 1: remote control, 2: card, 3: select receiver, 4: register mode
    private var addType = 0
    private var wirelessDeviceType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wireless_recvlist)

        // Without the extra, add type 3 is used, so a tap returns the chosen address as a result.
        addType = intent.getIntExtra("add_type", 3)
        // Only forwarded to the next screen when adding a remote control or card.
        supportRemoteCtrlOnly = intent.getBooleanExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", false)
        // Passed to the presenter's loader, used to pick the cached address list in register mode
        // and forwarded to the register screen; 0 when absent.
        wirelessDeviceType = intent.getIntExtra("com.videogoEXTRA_WIRELESS_DEVICE_TYPE", 0)

        presenter = WirelessRecvListPresenter(this, this, addType)
        title_bar.addBackButton()

        rv_wireless_recv.layoutManager = LinearLayoutManager(this)
        when (addType) {
            1 -> title_bar.setTitle(R.string.add_remote_ctrl)
            2 -> title_bar.setTitle(R.string.add_new_card)
            else -> title_bar.setTitle(R.string.select_wireless_recv)
        }

        // Branches on the presenter's device type, not on the addType read above.
        when (presenter?.deviceType) {
            1 -> {
                // The dialog is opened before the asynchronous capability query; the callback gets
                // the presenter and its view cast to the base view.
                presenter?.view?.showWaitingDialog()
                IsapiRepository.getRemoteCtrlModeCap(presenter?.hubId!!)
                    .asyncRemote(RemoteCtrlQueryCallback(presenter!!, presenter?.view as BaseAxiomContract.BaseAxiomView))

            }

            2 -> {
                presenter?.view?.showWaitingDialog()
                IsapiRepository.getCardModeCap(presenter?.hubId!!)
                    .asyncRemote(KeypadQueryCallback(presenter!!, presenter?.view as BaseAxiomContract.BaseAxiomView))
            }

            3 -> {
                presenter?.loadInfos(wirelessDeviceType)
            }

            4 -> {
                // Stays null when the hub has no cached capabilities, the option list is missing
                // or the device type matches none of the four branches, and then nothing is shown.
                var wirelessRecvInfos: MutableList<WirelessRecvInfo>? = null
                val capList = CapabilityCache.getInstance().registerModeCaps[presenter?.hubId]

                // Each branch turns one capability's address options into receiver entries, e.g.
                // options 1 and 2 become two wireless-receiver rows with addresses 1 and 2.
                if (wirelessDeviceType == ExtDeviceType.Detector.type) {
                    capList?.detetorRecvAddress?.opt?.map {
                        WirelessRecvInfo().apply {
                            address = it
                            type = WirelessRecvInfo.TYPE_WIRELESS_RECV
                        }
                    }?.toMutableList()?.let {
                        wirelessRecvInfos = it
                    }
                } else if (wirelessDeviceType == ExtDeviceType.OutputModule.type) {
                    capList?.wirelessOutputRecvAddress?.opt?.map {
                        WirelessRecvInfo().apply {
                            address = it
                            type = WirelessRecvInfo.TYPE_WIRELESS_RECV
                        }
                    }?.toMutableList()?.let {
                        wirelessRecvInfos = it
                    }
                } else if (wirelessDeviceType == ExtDeviceType.Repeaters.type) {
                    capList?.wirelessRepeaterRecvAddress?.opt?.map {
                        WirelessRecvInfo().apply {
                            address = it
                            type = WirelessRecvInfo.TYPE_WIRELESS_RECV
                        }
                    }?.toMutableList()?.let {
                        wirelessRecvInfos = it
                    }
                } else if (wirelessDeviceType == ExtDeviceType.RadioAlarm.type) {
                    capList?.wirelessSirenRecvAddress?.opt?.map {
                        WirelessRecvInfo().apply {
                            address = it
                            type = WirelessRecvInfo.TYPE_WIRELESS_RECV
                        }
                    }?.toMutableList()?.let {
                        wirelessRecvInfos = it
                    }
                }

                wirelessRecvInfos?.run {
                    // Appended to the presenter's own list, which is then shown, so the adapter
                    // works on the presenter's entries.
                    presenter?.wirelessRecvInfos?.addAll(this)
                    presenter?.view?.showWirelessRecvInfos(presenter?.wirelessRecvInfos!!)
                }
            }
        }
    }

    override fun showWirelessRecvInfos(infos: List<WirelessRecvInfo>) {
        // A new adapter replaces any earlier one on every call, with this activity as its
        // selection listener.
        adapter = WirelessRecvAdapter(this, infos, this)
        rv_wireless_recv.adapter = adapter
    }

    override fun onItemSelected(info: WirelessRecvInfo) {
        // Add types outside 1 to 4 do nothing on a tap.
        when (addType) {
            1, 2 -> {
                val intent = Intent(this, AddCardKeyfobActivity::class.java)
                // Here "address_key" carries the whole entry, while types 3 and 4 put only the
                // address under the same key.
                intent.putExtra("address_key", info)
                if (addType == 2) {
                    // Card adds pass 2 and remote-control adds pass 1, matching addType.
                    intent.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 2)
                } else {
                    intent.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 1)
                }
                intent.putExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", supportRemoteCtrlOnly)
                startActivity(intent)
                finish()
            }
            3 -> {
                val intent = Intent()
                intent.putExtra("address_key", info.address)
                // Hands the address back to the screen that started this one for a result.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            4 -> {
                val intent = Intent(this, RegisterModeActivity::class.java)
                intent.putExtra("address_key", info.address)
                intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_TYPE", wirelessDeviceType)
                startActivity(intent)
                finish()
            }
        }

    }
}
