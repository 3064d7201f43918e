/*
 * Tags which live-view layout a component belongs to: single, multiple, or both.
 */
package com.mivarex.mira.liveplay.base.component.base

/**
 * 单画面，多画面，单多画面共有
 */
enum class DisplayType {
    SINGLE,MULTIPLE,UNITY
}
