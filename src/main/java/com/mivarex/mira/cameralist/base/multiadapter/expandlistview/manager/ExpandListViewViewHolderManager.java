/*
 * Supplies the row layout, an optional holder object and the binding for one kind of item. The
 * adapter calls createItemView, then onCreateHolder once per new row, then onBindHolder every time
 * the row is shown. The holder and item reach bindItem through unchecked casts, so the adapter's
 * class-keyed lookup is what ensures their types.
 */
package com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and binds the rows of one kind of item in an expandable list (BaseExpandMultiItemAdapter).
 * The adapter inflates getLayoutId(), keeps onCreateHolder's result in the row's tag and hands it
 * back to onBindHolder. By default onCreateHolder goes through wrapViewHolder to createViewHolder,
 * and onBindHolder to bindItem, so a subclass overrides whichever pair fits it.
 */
public abstract class ExpandListViewViewHolderManager<VH, DATA> {

    public abstract int getLayoutId();

    /** Inflates the row of this manager into a new view of the parent (not attached to it). */
    public View createItemView(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the inflated root the parent's layout
        // parameters without adding it to the parent.
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    public Object onCreateHolder(View view) {
        return wrapViewHolder(view);
    }

    public Object wrapViewHolder(View view) {
        return createViewHolder(view);
    }

    /** No holder unless the subclass makes one; the row then binds on its view alone. */
    public VH createViewHolder(View view) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public void onBindHolder(Object holder, Object item, Context context, boolean expanded, int position) {
        // A holder or item of the wrong type shows up as a ClassCastException in a subclass's
        // typed bindItem.
        bindItem((VH) holder, (DATA) item, context, expanded, position);
    }

    public void bindItem(VH holder, DATA item, Context context, boolean expanded, int position) {
    }
}
