/*
 * Adapts the recycler's ViewHolderManager contract to several interchangeable hook names. The
 * adapter calls layoutId, createViewHolder and bindViewHolder, and each one forwards down a chain
 * that ends in getItemLayoutId, onCreateViewHolder and bindHolder. Whatever holder that chain
 * builds is stamped with this manager before it is returned, and binding casts the shared
 * BaseViewHolder to the subclass's VH.
 */
package com.mivarex.mira.cameralist.base.adapter.manager;

import android.view.View;
import android.view.ViewGroup;

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager;

/**
 * Base of the recycler list's item managers. A manager gives its layout (getLayoutId or
 * getItemLayoutId), makes its holder (createViewHolder or onCreateViewHolder) and binds an item
 * (bindViewHolder, onBindViewHolder or bindHolder); each of these pairs calls the next by default,
 * so a subclass overrides whichever one it likes.
 */
public abstract class BaseViewHolderManager<DATA, VH extends BaseViewHolder> extends ViewHolderManager<DATA, BaseViewHolder> {

    @Override
    protected int layoutId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return getItemLayoutId();
    }

    public int getItemLayoutId() {
        // The default 0 is never a valid Android resource id, so a subclass must override one of
        // layoutId, getLayoutId or getItemLayoutId.
        return 0;
    }

    /** Inflates the manager's layout into a new view of the parent (not attached to it). */
    public View createItemView(ViewGroup parent) {
        return inflate(parent);
    }

    public View inflateItemView(ViewGroup parent) {
        return createItemView(parent);
    }

    public View inflateView(ViewGroup parent) {
        return createItemView(parent);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        BaseViewHolder holder = onCreateViewHolder(parent);
        // Setting the manager here rather than in onCreateViewHolder keeps the back-link even when
        // a subclass builds its own holder.
        holder.manager = this;
        return holder;
    }

    /** A plain holder over the manager's layout unless the subclass makes its own. */
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BaseViewHolder(createItemView(parent));
    }

    @Override
    public void bindViewHolder(DATA data, BaseViewHolder holder) {
        onBindViewHolder(data, holder);
    }

    @SuppressWarnings("unchecked")
    public void onBindViewHolder(DATA data, BaseViewHolder holder) {
        // This cast is unchecked. If a subclass overrides bindHolder, its onCreateViewHolder must
        // return that VH type, or the typed override fails with a ClassCastException.
        bindHolder(data, (VH) holder);
    }

    public void bindHolder(DATA data, VH holder) {
    }
}
