/*
 * Renders the batch list as a header image, then one text row per model, then a footer row with
 * the finish button and a tip once bottomButtonShown is set. Positions are offset by one for the
 * header, so model i sits at position i+1. Each model row is a SpannableString whose wording and
 * styling depend on the model's selected and checked flags. Pressing finish posts an event on the
 * default EventBus rather than calling the activity directly.
 */
package com.mivarex.mira.add.activity

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.add.BatchAddFinishClickEvent
import com.mivarex.mira.add.entity.BatchModel
import org.greenrobot.eventbus.EventBus
import com.mivarex.mira.R as ResourceIds

/**
 * Only the no-argument constructor is public, so every adapter starts with an empty list and the
 * adding image.
 */
class BatchAddAdapter private constructor(
    var models: ArrayList<BatchModel>,
    var titleImageRes: Int
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * When true, an extra footer row is counted; callers must notify the adapter afterwards, as
     * showCompleted does.
     */
    var bottomButtonShown = false
    /**
     * When true, the footer hides its tip text.
     */
    var allDone = false

    constructor() : this(arrayListOf(), ResourceIds.drawable.add_batch_adding)

    /**
     * Header plus models plus an optional footer: with 3 models and the footer shown the count is
     * 5 (header 0, models 1 to 3, footer 4).
     */
    override fun getItemCount() = models.size + (if (bottomButtonShown) 2 else 1)

    /**
     * Types are 1 for the header, 2 for a model row and 3 for the footer; with 3 models, position
     * 3 is type 2 and position 4 is type 3.
     */
    override fun getItemViewType(position: Int) =
        when {
            position == 0 -> 1
            position < models.size + 1 -> 2
            else -> 3
        }

    /**
     * Taken from the first parent's context and reused for every later row.
     */
    private var inflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        return when (viewType) {
            1 -> {
                val v = inflater!!.inflate(
                    ResourceIds.layout.item_batch_add_top_imag_layout,
                    parent,
                    false
                )
                TopImageHolder(v)
            }
            2 -> {
                val v = inflater!!.inflate(
                    ResourceIds.layout.item_batch_add_layout,
                    parent,
                    false
                )
                VH(v)
            }
            else -> {
                val v = inflater!!.inflate(
                    ResourceIds.layout.item_batch_add_bottom_btn_layout,
                    parent,
                    false
                )
                BottomBtnHolder(v)
            }
        }
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        when (vh) {
            is VH -> {
                // Shifts back by one to skip the header row.
                val model = models[position - 1]
                vh.contentView?.apply {
                    // main text: 14sp in color c4
                    val styleText = { ss: SpannableString, start: Int, end: Int ->
                        ss.setSpan(AbsoluteSizeSpan(14, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        val color = ContextCompat.getColor(vh.itemView.context, ResourceIds.color.c4)
                        ss.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    // replaces the range with the given drawable
                    val insertIcon = { ss: SpannableString, start: Int, end: Int, iconRes: Int ->
                        val drawable = vh.itemView.context.resources.getDrawable(iconRes)
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                        ss.setSpan(ImageSpan(drawable), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    // secondary text: 12sp in the given color
                    val styleSecondary = { ss: SpannableString, start: Int, end: Int, colorRes: Int ->
                        ss.setSpan(AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        val color = ContextCompat.getColor(vh.itemView.context, colorRes)
                        ss.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    val ss =
                        if (model.selected) {
                            if (model.checked) {
                                // The label span covers the device type plus the two spaces; with
                                // deviceType "C6" it ends at 4, and the icon then replaces
                                // "success" from 4 to 11.
                                val modelLabelEnd = model.deviceType.length + 2
                                SpannableString(model.deviceType + "  success")
                                    .apply {
                                        styleText(this, 0, modelLabelEnd)
                                        insertIcon(this, modelLabelEnd, length, ResourceIds.drawable.add_batch_add_success_icon)
                                    }
                            } else {
                                val modelLabelEnd = model.deviceType.length + 2
                                SpannableString("${model.deviceType}  failed  ${model.displayName}").apply {
                                    styleText(this, 0, modelLabelEnd)
                                    // indexOf finds the first occurrence, and that range is drawn
                                    // as the failed icon instead of the word.
                                    indexOf("failed").let {
                                        insertIcon(this, it, "failed".length + it, ResourceIds.drawable.add_batch_add_failed_icon)
                                    }
                                    indexOf(model.displayName).let {
                                        // The display name gets the smaller secondary style in
                                        // color c3.
                                        styleSecondary(this, it, model.displayName.length + it, ResourceIds.color.c3)
                                    }
                                }
                            }
                        } else {
                            // A model that is not yet selected shows only its type and name, all
                            // in the main style.
                            SpannableString("${model.deviceType}  ${model.displayName}").apply {
                                styleText(this, 0, length)
                            }
                        }
                    text = ss
                }
            }
            is TopImageHolder -> {
                vh.imageView?.setImageResource(titleImageRes)
            }
            is BottomBtnHolder -> {
                // One shared listener object posts the finish event; the activity receives it on
                // the main thread and exits.
                vh.button?.setOnClickListener(BottomBtnHolder.FinishClickListener)
                vh.tipsView?.apply {
                    // GONE rather than INVISIBLE, so the tip takes no space when every model
                    // succeeded.
                    visibility = if (allDone) View.GONE else View.VISIBLE
                }
            }
        }
    }

    class VH(itemView: View) : ViewHolder(itemView) {
        /**
         * Nullable because findViewById returns null when the layout lacks the id; binding then
         * skips the text through the safe call.
         */
        val contentView: TextView? = itemView.findViewById(ResourceIds.id.content)
    }

    class TopImageHolder(itemView: View) : ViewHolder(itemView) {
        val imageView: ImageView? = itemView.findViewById(ResourceIds.id.top_image)
    }

    class BottomBtnHolder(itemView: View) : ViewHolder(itemView) {
        val button: Button? = itemView.findViewById(ResourceIds.id.complete_btn)
        val tipsView: TextView? = itemView.findViewById(ResourceIds.id.screen_short_tips)

        object FinishClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus.getDefault().post(BatchAddFinishClickEvent())
            }
        }
    }

    companion object
}
