/*
 * Defines the presenter role and the view callbacks the door alarm screen implements: replacing
 * the list, appending rows, reporting a load failure and ending a refresh.
 */
package com.mivarex.mira.pre.entraceguard;

import com.videogo.app.BaseContract;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;

import java.util.List;

public class EntraceAlarmContract {

    interface Present extends BaseContract.Presenter{

    }

    interface  AlarmView extends BaseContract.View{

        /*
          展示事件
         */
        void showAlarms(List<DoorAlarmDataInfo> dataInfos,boolean mode);

        void showLoadFailure();

        void appendAlarms(List<DoorAlarmDataInfo> dataInfos, boolean mode);

        void finishRefresh();

    }
}
