/*
 * Carries a language's display name, code and tag for language switching.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model;

/**
 * Language switching model
 */
public class SwitchLanguageInfo {
    public String languageName;
    public String languageCode;
    public String languageTag;
}
