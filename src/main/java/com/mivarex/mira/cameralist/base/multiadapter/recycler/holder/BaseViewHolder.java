/*
 * Base RecyclerView holder that carries a public manager field for subclasses; nothing in this
 * class sets it.
 */
package com.mivarex.mira.cameralist.base.multiadapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * VH基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public ViewHolderManager manager;

    public BaseViewHolder(View v) {
        super(v);
    }

}
