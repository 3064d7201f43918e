package com.mivarex.mira.push.receiver

interface PushReceiverListener {
    /**
     * Called for every received push while OblatixPush.isOpen(), whether or not it parsed.
     */
    fun onReceiver(ezPushReceiverInfo: EzPushReceiverInfo)
}
