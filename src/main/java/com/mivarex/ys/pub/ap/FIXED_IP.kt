/*
 * Each constant parses its addresses from the system property on every read of ipPorts. Nothing is
 * cached, so a property changed at run time takes effect on the next read.
 */
package com.mivarex.ys.pub.ap

/**
 * The addresses a device answers on while it runs its own access point, by device family. They
 * are not written into the app: each family reads "ip:port" pairs (comma separated) from the
 * system property "fixedip.NAME" (e.g. -Dfixedip.WIRELESS_IPC_HC=...); without it the list is
 * empty and the device is found by searching.
 */
enum class FIXED_IP {
    WIRELESS_IPC_HC;

    class IP_PORT(private val ip: String, private val port: Int) {
        fun getIp(): String = ip
        fun getPort(): Int = port
        override fun toString(): String = "$ip:$port"
    }

    val ipPorts: List<IP_PORT>
        get() {
            val value = System.getProperty("fixedip.$name") ?: return emptyList()
            return value.split(",").map { it.trim() }.filter { it.isNotEmpty() }.map {
                // The last colon splits host from port, and a colon at position 0 counts as none.
                // A missing or non-numeric port becomes 80: "h:8000" gives h and 8000, while "h"
                // and "h:x" both give h and 80.
                val colon = it.lastIndexOf(':')
                if (colon > 0) IP_PORT(it.substring(0, colon), it.substring(colon + 1).toIntOrNull() ?: 80)
                else IP_PORT(it, 80)
            }
        }
}
