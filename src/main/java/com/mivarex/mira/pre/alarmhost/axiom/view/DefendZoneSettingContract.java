/*
 * Pairs the zone-setting screen with its presenter: the presenter pushes data, toggle states and
 * row visibility through View2, and receives taps as view ids through onClick.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneConfigResp;

public class DefendZoneSettingContract {
    interface View2 extends BaseAxiomContract.BaseAxiomView {

        void showZoneConfig(ZoneConfigResp zoneConfig, ZoneCapInfo zoneCapInfo);

        void showLoading();

        void showDeleteDialog();

        void setDefendType(String type);

        void setIpcName(String name);

        void setDefendName(String name);

        void setBypass(boolean isBypass);

        void setDoorbell(boolean isDoorbell);

        void setSilent(boolean isSilent);

        /**
         * failed is false when the delete succeeded.
         */
        void onDeleteResult(boolean failed);

        void setZoneBypass(boolean isBypass);

        void setHomeVisible(boolean isVisible);

        void setDoorbellVisible(boolean isVisible);

        void setSilentVisible(boolean isVisible);

        void setDetectorType(String type);
    }

    interface Presenter extends BaseAxiomContract.Presenter {
        void onClick(int id);
    }
}
