package com.videogo.eventbus;

/**
 * Posted when the user asks to add a peripheral to the alarm hub; the hub's device screen opens the add flow.
 */
public class AddAxiomDeviceEvent {
}
