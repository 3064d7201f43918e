/*
 * Declares the two sides of the terminal list screen: view callbacks that the presenter drives
 * with list, load-failure, delete, contact and delete-failure results, and a presenter that adds
 * nothing to the base contract.
 */
package com.mivarex.mira.accountmgt.terminalbind;

import com.videogo.app.BaseContract;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

import java.util.List;

public class TerminalListContract {
    interface TerminalListView extends BaseContract.View{
        void showDeviceList(List<TerminalBindDeviceInfo> deviceInfos);

        void loadFailed();

        /**
         * The presenter passes the isThird flag it was given here, not a success value from the
         * response.
         */
        void onDeleteResult(boolean delete);

        void showContact(TerminalBindUserInfo userInfo);

        void showDeleteFailed();
    }



    interface Presenter extends BaseContract.Presenter{
    }

}
