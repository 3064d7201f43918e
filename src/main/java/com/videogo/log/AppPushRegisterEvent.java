/*
 * Statistics event named "app_push_reg" with no fields of its own.
 */
package com.videogo.log;

import unnamed.StatEvent;

public class AppPushRegisterEvent extends StatEvent {
    public AppPushRegisterEvent() {
        super("app_push_reg");
    }


}
