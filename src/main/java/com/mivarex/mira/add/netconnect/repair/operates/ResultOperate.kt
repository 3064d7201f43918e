package com.mivarex.mira.add.netconnect.repair.operates

/**
 * Enum class for operate result<br></br>
 *
 */
enum class ResultOperate {
    /**
     * Declared in the order a step moves through them.
     */
    NOT_START, ON_GOING, FAILED, SUCCESS
}
