/*
 * Delivery kind passed with an event; the recorder queues both kinds alike.
 */
package com.oblatix.ezvizlog;

/**
 * How OblatixLog handles an event: queued with the others, or sent at once.
 */
public enum LogType {
    NORMAL,
    INSTANT
}
