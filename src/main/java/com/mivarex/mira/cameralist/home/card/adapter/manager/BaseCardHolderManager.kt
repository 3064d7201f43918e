/*
 * Abstract card holder manager base that passes DATA and VH straight to BaseViewHolderManager and
 * adds nothing.
 */
package com.mivarex.mira.cameralist.home.card.adapter.manager

import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

abstract class BaseCardHolderManager<DATA,VH : BaseViewHolder> : BaseViewHolderManager<DATA,VH>()
