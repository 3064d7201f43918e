/*
 * Passes no view to BaseViewHolder; only subclasses can call the constructor.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

open class BaseCardViewHolder protected constructor() : BaseViewHolder(null)
