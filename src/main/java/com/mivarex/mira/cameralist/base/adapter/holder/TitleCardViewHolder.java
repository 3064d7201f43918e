/*
 * Holds the name text view and left line view of a title card row, found once by id when the
 * holder is built so later binding reuses them.
 */
package com.mivarex.mira.cameralist.base.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;

import com.mivarex.mira.R;
public class TitleCardViewHolder extends BaseViewHolder {

    public TextView nameTextView;
    public View leftLineView;

    public TitleCardViewHolder(View itemView) {
        super(itemView);
        nameTextView = (TextView) itemView.findViewById(R.id.line_name_tv);
        leftLineView = itemView.findViewById(R.id.line_left_view);
    }
}
