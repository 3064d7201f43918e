/*
 * Statistics event named "app_push_call_click" with no fields of its own.
 */
package com.videogo.log;

import unnamed.StatEvent;

public class AppCallClickEvent extends StatEvent {
    public AppCallClickEvent() {
        super("app_push_call_click");
    }

}
