/*
 * Declares the one call through which other modules ask the app object to start its services
 * later, once start-up has skipped them.
 */
package com.videogo.arouter

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Route service ("/common/application/service") of the app object: initApp starts the app's
 * services (CustomApplication.initServices), which the app skips at start while storage permission
 * is missing.
 */
interface ApplicaitonService : IProvider {
    fun initApp()
}
