/*
 * Declares an empty class whose instances carry no data.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model

class MainSubsysTag
