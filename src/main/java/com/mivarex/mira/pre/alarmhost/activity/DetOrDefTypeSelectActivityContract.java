/*
 * Pairs the type-selection screen's view callbacks with the presenter's two requests, loading a
 * serial's type list and applying a type id to a zone.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

public class DetOrDefTypeSelectActivityContract {
    interface View2 extends BaseContract.View {
        void setViewState(int viewState);

        void showTypes(Object object);

        void showOperationFailed();

        void setSelectedType(String typeId);
    }

    interface Presenter extends BaseContract.Presenter {
        void loadTypes(String serial);

        void selectType(String serial, String typeId, int zoneId);
    }
}
