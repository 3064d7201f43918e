/*
 * onNext runs once with all rows, appends them to the presenter and the view, then either ends or
 * starts adding. onError only closes the dialog and shows the end, leaving the lists unchanged.
 */
package com.mivarex.mira.add.activity

import rx.Subscriber
import com.mivarex.mira.add.entity.BatchModel

/**
 * Puts the loaded rows into the presenter and the list, then starts adding the devices; an empty
 * batch ends at once.
 */
class BatchLoadSubscriber(private val presenter: BatchAddPresenter) : Subscriber<List<Pair<BatchModel, String>>>() {

    override fun onNext(rows: List<Pair<BatchModel, String>>) {
        presenter.view.dismissWaitingDialog()
        for ((row, verifyCode) in rows) {
            presenter.models.add(row)
            presenter.verifyCodes[row.serialNo] = verifyCode
            presenter.view.addItem(row)
        }
        // all{} is true for an empty list, so an empty batch and a batch of owned devices both end
        // here without any add.
        if (presenter.models.all { it.selected }) {
            presenter.view.showCompleted()
        } else {
            presenter.addDevices()
        }
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable?) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showCompleted()
    }
}
