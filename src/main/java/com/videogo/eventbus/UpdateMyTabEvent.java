package com.videogo.eventbus;

/**
 * Posted when the logged-in account changed (login, guest upgrade, password reset), so the Me tab
 * redraws its account views.
 */
public class UpdateMyTabEvent {
}
