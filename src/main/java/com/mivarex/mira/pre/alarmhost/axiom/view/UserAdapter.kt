/*
 * Renders the user list as RecyclerView rows showing name, level label and divider, plus either a
 * clickable switch or a read-only on/off text, chosen by permissionEnabled. A switch click sends
 * its row position to the OnSwitchClickListener supplied by the caller, which owns any change and
 * refresh.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.UserManageInfo
import com.videogo.pre.http.bean.isapi.constant.UserLevelEnum
import unnamed.AxiomHubDataManager

class UserAdapter(private val context: Context, private val userList: List<UserManageInfo>, val listener: OnSwitchClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val hubName: String = AxiomHubDataManager.getInstance().hubName

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        //  控件
        val holder = viewHolder as ViewHolder
        //  用户信息
        val userInfo = userList[position]

        //  名称
        holder.nameText.text = userInfo.userName
        //  获取权限类型
        val userType = UserLevelEnum.values().firstOrNull { it.name == userInfo.password }
        // The level is found by comparing each UserLevelEnum name with userInfo.password; with no
        // match, the unkonwn_user label is shown.
        holder.typeText.setText(userType?.resId ?: R.string.unkonwn_user)
        //  如果是列表最后显示，则不显示最后一条下划线
        if (position == userList.size - 1) {
            // Only the last row hides its divider; with 3 users, position 2 is hidden.
            holder.lineView.visibility = View.GONE
        } else {
            // Set back to visible explicitly because a recycled holder may still have GONE from an
            // earlier last row.
            holder.lineView.visibility = View.VISIBLE
        }
        //  是否显示权限切换开关
        if (userInfo.permissionEnabled) {
            //  显示开关
            holder.switchIcon.visibility = View.VISIBLE
            // admin selects the switch image: true shows the on drawable, false the off drawable.
            holder.switchIcon.setImageResource(if (userInfo.admin) R.drawable.autologin_on else R.drawable.autologin_off)
            // A new listener is attached on each bind, capturing the position at bind time.
            holder.switchIcon.setOnClickListener(SwitchClickListener(position))

            //  不显示是否打开
            holder.enableText.visibility = View.GONE
        } else {
            //  不显示开关
            holder.switchIcon.visibility = View.GONE

            //  设置是否打开
            holder.enableText.visibility = View.VISIBLE
            // Without permission the same admin flag is shown as on or off text that cannot be
            // clicked.
            holder.enableText.setText(if (userInfo.admin) R.string.hc_public_on else R.string.off)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_axiom_user_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = userList.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val typeText: TextView = itemView.findViewById(R.id.tv_type)
        val lineView: View = itemView.findViewById(R.id.line)
        val switchIcon: ImageView = itemView.findViewById(R.id.iv_switch)
        val enableText: TextView = itemView.findViewById(R.id.tv_enable)

    }

    /**
     * Forwards the stored row position to the adapter's listener when the switch is clicked.
     */
    inner class SwitchClickListener internal constructor(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            listener.onSwitchClick(position)
        }
    }

    /**
     * Implemented by the caller, which receives the adapter position of the clicked switch.
     */
    interface OnSwitchClickListener {
        fun onSwitchClick(position: Int)
    }

}
