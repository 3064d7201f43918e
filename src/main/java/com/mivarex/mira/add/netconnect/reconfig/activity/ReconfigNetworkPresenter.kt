/*
 * Presenter for the reconfiguration activity that adds nothing beyond BasePresenter and the view
 * passed in.
 */
package com.mivarex.mira.add.netconnect.reconfig.activity

import com.videogo.app.BasePresenter

class ReconfigNetworkPresenter(private val view: ReconfigNetworkContract.View2) :
    BasePresenter(view), ReconfigNetworkContract.Presenter
