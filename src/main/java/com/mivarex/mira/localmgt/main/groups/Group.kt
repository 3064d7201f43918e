/*
 * Declares an empty abstract base type with no members or state.
 */
package com.mivarex.mira.localmgt.main.groups

abstract class Group
