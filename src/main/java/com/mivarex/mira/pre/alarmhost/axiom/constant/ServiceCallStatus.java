package com.mivarex.mira.pre.alarmhost.axiom.constant;

/**
 * Service call status
 */
public class ServiceCallStatus {}
