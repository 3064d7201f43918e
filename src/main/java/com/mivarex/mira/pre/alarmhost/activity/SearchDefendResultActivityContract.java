/*
 * Pairs the add-result screen's two view callbacks with an empty presenter interface for its
 * presenter.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

@Deprecated
public class SearchDefendResultActivityContract {

    interface View2 extends BaseContract.View {
        void onAddSuccess();
        void onAddError(int error);
    }

    interface Presenter extends BaseContract.Presenter {

    }
}
