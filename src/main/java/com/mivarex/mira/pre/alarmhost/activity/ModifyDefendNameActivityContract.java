/*
 * Declares the presenter and view roles for the rename screen. View2 holds the success and failure
 * callbacks for defence-zone, siren and relay renames.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

public class ModifyDefendNameActivityContract {
    interface Presenter extends BaseContract.Presenter {

    }

    interface View2 extends BaseContract.View {
        void onNameModified(String name);

        void onModifyFailed();

        void onSirenNameSaved(String name);

        /**
         * The error code passed here is taken from an AlarmHostException.
         */
        void onSirenNameError(int errorCode);

        void onRelayNameSaved(String name);

        void onRelayNameError(int errorCode);
    }
}
