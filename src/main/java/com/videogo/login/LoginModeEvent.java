package com.videogo.login;

/**
 * Posted when the login mode changed (e.g. a guest became a full account).
 */
public class LoginModeEvent {
}
