/*
 * Empty marker type; each instance in a list stands for one divider row.
 */
package com.mivarex.mira.cameralist.home.card.adapter.model

class DeviceDividerModel {
}
