/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.mivarex.mira.playback.calendar;

public class RemoteListContant {
}
