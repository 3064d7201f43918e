/*
 * Each row is a TextView built in code, with no layout file, showing the type's name and its icon
 * on the left. selectedIndex alone decides the highlight: binding compares each position with it.
 * A tap rewrites selectedIndex, redraws every row and then passes the tapped EventTypeInfo to the
 * public listener.
 */
package com.mivarex.mira.pre.entraceguard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pre.model.device.entracedoor.EventTypeInfo;

import java.util.List;

/**
 * The event types of the filter panel, one row each; the selected one is drawn highlighted. A tap
 * selects the row and tells the listener.
 */
public class EventTypeAdapter extends RecyclerView.Adapter<EventTypeAdapter.TypeHolder> {

    public interface OnEventTypeSelectListener {
        void onEventTypeSelected(EventTypeInfo type);
    }

    private final Context context;
    private final List<EventTypeInfo> types;
    /**
     * This is a position in types. The starting value passed by the caller is not checked, so an
     * index outside the list simply highlights no row.
     */
    private int selectedIndex;
    /**
     * The owner assigns this field directly. Until it is set, taps only move the highlight.
     */
    public OnEventTypeSelectListener listener;

    public EventTypeAdapter(Context context, List<EventTypeInfo> types, int selectedIndex) {
        this.context = context;
        this.types = types;
        this.selectedIndex = selectedIndex;
    }

    static final class TypeHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        TypeHolder(TextView view) {
            super(view);
            nameView = view;
        }
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(32, 24, 32, 24);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, final int position) {
        final EventTypeInfo type = types.get(position);
        holder.nameView.setText(type.typeName);
        // resId goes in the left drawable slot, and the zeros leave the top, right and bottom
        // slots empty.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(type.resId, 0, 0, 0);
        // Rows are recycled, so the colour is set on every bind for both the selected case (c4)
        // and the unselected case (c13). Otherwise a reused row could keep an old highlight.
        holder.nameView.setTextColor(ContextCompat.getColor(context, position == selectedIndex ? R.color.c4 : R.color.c13));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                // The whole list is redrawn because two rows change colour: the one that was
                // selected and the one tapped.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onEventTypeSelected(type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
