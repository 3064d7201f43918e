/*
 * Runs each job on the io scheduler and delivers its result on the main thread through the base
 * presenter's subscribe. loadAreas feeds showAreas. getDomain and setArea both open the waiting
 * dialog and share one kind of subscriber, which closes the dialog and then reports either success
 * or an error code.
 */
package com.mivarex.mira.account.area

import android.content.Context
import com.videogo.app.BasePresenter
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.AreaManager
import unnamed.AreaRepository
import unnamed.LocalInfo

/**
 * Loads the areas (area.xml) for the picker and saves the chosen one: with its domains asked from
 * the cloud (getDomain) or with the domains the app knows for it (setArea).
 */
class AreaSelectionPresenter(private val view: AreaSelectionContract.View) : BasePresenter(view),
    AreaSelectionContract.Presenter {

    fun loadAreas() {
        // The view is cast to Context, so it must be a Context such as an activity, or the cast
        // throws.
        val observable = AreaRepository.loadAreasObservable(view as Context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, object : Subscriber<List<AreaItem>>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                // A failure that is not a VideoGoNetSDKException is reported with code 0.
                view.showError((e as? VideoGoNetSDKException)?.errorCode ?: 0)
            }

            override fun onNext(areas: List<AreaItem>) {
                view.showAreas(areas)
            }
        })
    }

    /** Asks the cloud for the area's API and web domains, then saves the area with them. */
    fun getDomain(item: AreaItem) {
        view.showWaitingDialog()
        // fromCallable defers the blocking execute until subscription, so the network call runs on
        // the io scheduler. A missing api or web domain in the answer is saved as an empty string.
        val observable = RetrofitFactory.getDefaultRetrofit().create(UserApi::class.java)
            .getAreaDomain(item.id).let { call -> Observable.fromCallable { call.execute() } }
            .map { resp ->
                AreaManager.saveArea(item.id, item.name, resp.apiDomain ?: "", resp.webDomain ?: "")
                true
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, selectionSubscriber())
    }

    /** Saves the area and points the server address at the domains the app knows for it. */
    fun setArea(item: AreaItem) {
        view.showWaitingDialog()
        val observable = Observable.fromCallable {
            AreaManager.saveArea(item.id, item.name, "", "")
            // Runs after the area is stored, inside the same io callable, so the waiting dialog
            // stays up until both steps are done.
            LocalInfo.initServerAddress()
            true
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, selectionSubscriber())
    }

    /**
     * Both paths dismiss the waiting dialog that getDomain or setArea opened before reporting.
     */
    private fun selectionSubscriber(): Subscriber<Boolean> = object : Subscriber<Boolean>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            view.dismissWaitingDialog()
            // A failure that is not a VideoGoNetSDKException is reported with code 99999, unlike
            // the 0 that loadAreas uses.
            view.showError((e as? VideoGoNetSDKException)?.errorCode ?: 99999)
        }

        override fun onNext(t: Boolean) {
            view.dismissWaitingDialog()
            view.onSelectionSuccess()
        }
    }
}
