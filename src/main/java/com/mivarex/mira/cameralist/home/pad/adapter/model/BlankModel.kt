/*
 * Empty type that the fragment maps to BlankHolderManager, which draws blank filler cells.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.model

class BlankModel()
