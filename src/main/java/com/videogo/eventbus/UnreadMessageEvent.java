/*
 * Wraps one MsgCount reference, final and returned as is by the getter; toString uses MsgCount's
 * own toString and prints null when none was given.
 */
package com.videogo.eventbus;

/**
 * EventBus event (sticky): the unread message counts changed; the main tab shows them on its message tab.
 */
public class UnreadMessageEvent {

    private final com.videogo.restful.bean.resp.MsgCount msgCount;

    public UnreadMessageEvent(com.videogo.restful.bean.resp.MsgCount msgCount) {
        this.msgCount = msgCount;
    }

    public com.videogo.restful.bean.resp.MsgCount getMsgCount() {
        return msgCount;
    }

    @Override
    public String toString() {
        return "UnreadMessageEvent{msgCount=" + msgCount + "}";
    }
}
