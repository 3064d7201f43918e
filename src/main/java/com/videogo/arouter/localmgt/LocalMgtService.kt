/*
 * Opens the local management screen; the call takes no arguments at all.
 */
package com.videogo.arouter.localmgt

import com.alibaba.android.arouter.facade.template.IProvider

interface LocalMgtService : IProvider {
    fun openLocalManagement()
}
