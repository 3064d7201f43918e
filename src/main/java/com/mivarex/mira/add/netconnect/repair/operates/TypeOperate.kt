/*
 * Identifies each repair step; AbstractOperate special-cases searching and adding.
 */
package com.mivarex.mira.add.netconnect.repair.operates

enum class TypeOperate {
    CONFIG_DEVICE_SERVER_ADDRESS,
    SEARCH_DEVICE_ON_SERVER,
    ADD_DEVICE_TO_SERVER,
    REDICT_ON_SERVER
}
