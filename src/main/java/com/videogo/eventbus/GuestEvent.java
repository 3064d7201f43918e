package com.videogo.eventbus;

/**
 * Posted when whether guest accounts are allowed in the current area has been fetched anew.
 */
public class GuestEvent {
}
