/*
 * States of an asynchronous add: processing, success or failed.
 */
package com.mivarex.mira.pre.alarmhost.axiom.constant

enum class AsyncAddStatus {
    processing,
    success,
    failed,
}
