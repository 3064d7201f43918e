/*
 * Shows a help dialog whose six text sections are grouped by tag (1 to 4) and shown or hidden by a
 * display model and a set of selected types. newInstance packs both into the fragment arguments,
 * onCreate reads them into model and selectTypes, and onViewCreated applies visibility. Model 1
 * shows only selected groups, 2 shows all of them and 3 shows only unselected ones; any other
 * value leaves the layout's own visibility. The dialog has no title and a transparent window,
 * ignores outside taps and is closed by its button.
 */
package com.mivarex.mira.qrcode.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.mivarex.mira.R
import com.videogo.app.BaseDialog

class FindQRCodeTipsDialogFragment : BaseDialog() {

    /**
     * Without arguments, the dialog keeps model 2 and an empty set, so every section is shown.
     */
    private var model = 2
    private var selectTypes: Set<Int> = HashSet<Int>()
    private var views = ArrayList<View>()

    companion object{
        private val KEY_VALUE = "key_value"
        private val KEY_MODEL = "key_model"

        @JvmStatic
        fun newInstance(model:Int, value:ArrayList<Int>):FindQRCodeTipsDialogFragment {
            val args = Bundle()
            args.putIntegerArrayList(KEY_VALUE, value)
            args.putInt(KEY_MODEL, model)
            val fragment = FindQRCodeTipsDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature has to be requested before content is added, which is why this happens
        // here, before the layout is inflated.
        getDialog()?.getWindow()?.requestFeature(Window.FEATURE_NO_TITLE)
        getDialog()?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_find_qrcode_tips_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getArguments() != null) {
            model = arguments!!.getInt(KEY_MODEL)
            val selectValue = arguments!!.getIntegerArrayList(KEY_VALUE)
            // Converting to a set drops duplicates; the visibility checks compare each view's Int
            // tag against these values.
            selectTypes = selectValue.toSet()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view!!.findViewById<Button>(R.id.btn_know_in_mask_captrue).setOnClickListener{
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
            // state has been saved.
            this.dismissAllowingStateLoss()
        }

        val tvDeviceTitle = view!!.findViewById<TextView>(R.id.device_title)
        val tvMineCodetitle = view!!.findViewById<TextView>(R.id.mine_code_title)
        val tvClientSoftTitle = view!!.findViewById<TextView>(R.id.client_soft_title)
        val tvClientSoftMsg = view!!.findViewById<TextView>(R.id.client_soft_message)
        val tvDvrNvrTitle = view!!.findViewById<TextView>(R.id.dvr_nvr_title)
        val tvDvrNvrMsg = view!!.findViewById<TextView>(R.id.dvr_nvr_message)

        views = arrayListOf(tvDeviceTitle,tvMineCodetitle,tvClientSoftTitle,tvClientSoftMsg,tvDvrNvrTitle,tvDvrNvrMsg)

        // Tags 3 and 4 each cover a title and its message, so those pairs always toggle together.
        tvDeviceTitle.tag = 1
        tvMineCodetitle.tag = 2
        tvClientSoftTitle.tag = 3
        tvClientSoftMsg.tag = 3
        tvDvrNvrTitle.tag = 4
        tvDvrNvrMsg.tag = 4

        when(model){
            1 -> {  //只显示选中的
                views.forEach { view ->
                    if (selectTypes.contains(view.tag)){
                        view.visibility = View.VISIBLE
                    }else{
                        view.visibility = View.GONE
                    }
                }
            }
            2 -> { //全部显示
                views.forEach { view->
                    view.visibility = View.VISIBLE
                }
            }
            // Example: model 3 with types [3] hides both client-software views and shows the
            // device, mine-code and DVR/NVR views.
            3 -> { //只显示未选中的
                views.forEach { view ->
                    if (selectTypes.contains(view.tag)){
                        view.visibility = View.GONE
                    }else{
                        view.visibility = View.VISIBLE
                    }
                }
            }
        }


    }

    override fun onStart() {
        super.onStart()
        // Outside taps do not close the dialog, so the user leaves through the button wired in
        // onViewCreated.
        getDialog()!!.setCanceledOnTouchOutside(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
