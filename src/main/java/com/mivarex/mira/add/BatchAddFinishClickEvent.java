/*
 * Empty class with no fields, methods or constructor logic.
 */
package com.mivarex.mira.add;

public class BatchAddFinishClickEvent {
}
