/*
 * Defines what the area picker view must show (the areas, an error code or a finished selection).
 * The presenter side adds nothing beyond the base presenter contract.
 */
package com.mivarex.mira.account.area

import com.videogo.app.BaseContract
import com.videogo.restful.bean.resp.AreaItem

/**
 * Contract between the area (region) picker and its presenter.
 */
interface AreaSelectionContract {

    interface View : BaseContract.View {
        /** The areas to choose from. */
        fun showAreas(areas: List<AreaItem>)

        /** Loading the areas or saving the chosen one failed with this error code. */
        fun showError(code: Int)

        /** The chosen area is saved and the server address follows it. */
        fun onSelectionSuccess()
    }

    interface Presenter : BaseContract.Presenter
}
