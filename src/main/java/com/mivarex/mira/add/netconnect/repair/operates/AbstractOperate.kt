/*
 * Models one step of a repair sequence as a node in a singly linked chain that shares a
 * NetRepairPresenter. succeed() starts the next operate, or shows success on the view when none is
 * left. fail() ends the countdown flow. Each state change notifies the presenter, and start() also
 * marks this operate as the presenter's current one.
 */
package com.mivarex.mira.add.netconnect.repair.operates

import com.mivarex.mira.add.netconnect.repair.activity.NetRepairPresenter

abstract class AbstractOperate() {

    /**
     * The getter and setter lock on this operate, so reads and writes of the state are serialized.
     */
    @get:Synchronized
    @set:Synchronized
    lateinit var state: ResultOperate

    private lateinit var typeOperate: TypeOperate
    private var nextOperate: AbstractOperate? = null
    lateinit var context: NetRepairPresenter

    constructor(operate: TypeOperate, operate1: AbstractOperate?, context: NetRepairPresenter) : this(
        operate,
        operate1,
        context,
        ResultOperate.NOT_START
    )

    /**
     * Only the secondary constructors set typeOperate and context; every lifecycle method reads
     * them, so they must be built this way.
     */
    private constructor(operate: TypeOperate, operate1: AbstractOperate?, context: NetRepairPresenter, resultOperate: ResultOperate) : this() {
        typeOperate = operate
        state = resultOperate
        nextOperate = operate1
        this.context = context
    }

    open fun start() {

        // State is updated only while the countdown is positive or canProceed() is false; with 0
        // seconds left and canProceed() true, start() does nothing.
        if (context.getCountdownSeconds() > 0 || !canProceed()) {

            context.currentOperate = this
            state = ResultOperate.ON_GOING
            context.notifyOperates()

            if (typeOperate == TypeOperate.ADD_DEVICE_TO_SERVER) {
                // A blank verification code is reported to the presenter at once as a null result.
                if(context.verifyCode.isBlank()){
                    context.onVerifyResult(null)
                }
            }
        }
    }

    fun fail() {

        if (context.getCountdownSeconds() > 0 || !canProceed()) {

            state = ResultOperate.FAILED
            context.notifyOperates()
        }
        if (typeOperate == TypeOperate.SEARCH_DEVICE_ON_SERVER) {
            context.stopCountdown()
        }
        // This runs whether or not the state update above was skipped.
        context.onCountdownFinished()
    }

    fun succeed() {

        if (context.getCountdownSeconds() > 0 || !canProceed()) {

            state = ResultOperate.SUCCESS
            context.notifyOperates()
        }
        if (typeOperate == TypeOperate.SEARCH_DEVICE_ON_SERVER) {
            context.stopCountdown()
        }

        // Advancing the chain also runs even when the state update above was skipped.
        if (nextOperate == null) {
            context.view.showSuccess()
        } else {
            nextOperate?.start()
        }
    }

    abstract fun canProceed(): Boolean

    abstract fun prepare(): Int?
}
