/*
 * Declares Blank, an empty class with no members or behavior.
 */
package com.mivarex.mira.add.devices

class Blank {
}
