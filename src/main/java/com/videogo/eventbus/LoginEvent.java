/*
 * Both fields are public and mutable; the no-argument form chains to type 0, and every constructor
 * sets status 0.
 */
package com.videogo.eventbus;

/** Posted after a login: status 0 is success; type tells the page to go on with (0 none). */
public class LoginEvent {
    public int status;
    public int type;

    public LoginEvent() {
        this(0);
    }

    public LoginEvent(int type) {
        this.status = 0;
        this.type = type;
    }
}
