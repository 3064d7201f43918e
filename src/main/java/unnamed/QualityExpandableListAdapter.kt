/*
 * Feeds an Android ExpandableListView with quality groups, where each QualityGroupInfo is a group
 * row and its items are the child rows. The landscape flag is fixed at construction and picks both
 * the row layouts and the arrow icons. Rows are recycled through a ViewHolder stored in each
 * view's tag. Group rows show their expand state by swapping the arrow icon and hiding the
 * divider, and child rows mark the chosen item through the view's selected state.
 * mainStreamSelectable is read only while group rows are drawn, so a change shows up the next time
 * the list redraws.
 */
package unnamed

import com.mivarex.mira.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.elvoro.iVMS.ui.control.liveview.quality.QualityGroupInfo

class QualityExpandableListAdapter(context: Context, groups: List<QualityGroupInfo>, landscape: Boolean) : BaseExpandableListAdapter() {
    /**
     * Every row uses the same orientation, so a recycled view always carries a ViewHolder built
     * from a layout of that orientation.
     */
    private val isLandscape: Boolean

    /**
     * When false, and group 0 is titled with the main-stream string, every other group row is
     * drawn disabled.
     */
    var mainStreamSelectable: Boolean = true
    private val inflater: LayoutInflater

    private val context: Context
    /**
     * The list is kept by reference, and positions index into it directly.
     */
    private val groupList: List<QualityGroupInfo>

    init {
        this.inflater = LayoutInflater.from(context)
        this.context = context
        this.groupList = groups
        this.isLandscape = landscape
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groupList[groupPosition].items[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are just positions, which is why hasStableIds returns false.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        if (null == convertView) {
            if (isLandscape)
                convertView = inflater.inflate(R.layout.quality_custom_landscape_child_item_layout, parent, false)
            else
                convertView = inflater.inflate(R.layout.quality_custom_child_item_layout, parent, false)
            holder =
                ViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            // A recycled view is expected to hold the ViewHolder set when it was first inflated.
            holder = convertView.tag as ViewHolder
        }
        val child = groupList[groupPosition].items[childPosition]
        holder.content.text = child.valueName
        // The child's selected flag becomes the view's selected state, so only chosen items render
        // as selected.
        holder.content.isSelected = child.selected
        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groupList[groupPosition].items.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groupList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        if (null == convertView) {
            if (isLandscape)
                convertView =
                    inflater.inflate(R.layout.quality_custom_landscape_group_item_layout, parent, false)
            else
                convertView = inflater.inflate(R.layout.quality_custom_group_item_layout, parent, false)
            holder =
                ViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val info = groupList[groupPosition]
        // An expanded group hides its divider because its children follow directly beneath it.
        if (isExpanded) {
            if (null != holder.icon) {
                holder.icon!!.setImageResource(if (this.isLandscape) R.drawable.custom_down else R.mipmap.list_put_open)
            }

            if (null != holder.divider) {
                holder.divider!!.visibility = View.GONE
            }
        } else {
            if (null != holder.icon) {
                holder.icon!!.setImageResource(if (this.isLandscape) R.drawable.custom_up else R.mipmap.list_put_away)
            }

            if (null != holder.divider) {
                holder.divider!!.visibility = View.VISIBLE
            }
        }
        // The last group never shows a divider, whatever its expand state.
        if (groupPosition == groupList.size - 1) {
            if (null != holder.divider) {
                holder.divider!!.visibility = View.GONE
            }
        }
        // title, icon and divider may be absent from a layout, so each is null-checked, while
        // content is required.
        if (null != holder.title) {
            holder.title!!.text = info.name
        }
        // Group content is always drawn selected, unlike child rows, which follow their item's
        // flag.
        holder.content.isSelected = true
        holder.content.text = info.title

        // Other groups are disabled while the main stream is chosen and not selectable
        if (!mainStreamSelectable && groupPosition != 0 && this.context.getString(R.string.kMainStream) == groupList[0].title) {
            holder.title?.isEnabled = false
            holder.content.isEnabled = false
        } else {
            holder.title?.isEnabled = true
            holder.content.isEnabled = true
        }
        return convertView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Looks up the row's views once per inflation. Only content is required; the other views are
     * nullable because a layout may lack them.
     */
    internal class ViewHolder(root: View) {
        val title: TextView? = root.findViewById(R.id.title)
        val content: TextView
        val icon: ImageView?
        val divider: View?

        init {
            content = root.findViewById(R.id.content)
            icon = root.findViewById(R.id.icon)
            divider = root.findViewById(R.id.divider)
        }
    }
}
