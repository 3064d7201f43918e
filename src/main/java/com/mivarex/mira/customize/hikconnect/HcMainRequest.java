/*
 * An ARouter IProvider service, so an implementation is looked up through the router instead of
 * being referenced directly.
 */
package com.mivarex.mira.customize.hikconnect;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A customised build's own way to its main page; the standard build has none. */
public interface HcMainRequest extends IProvider {

    void start(Activity activity);
}
