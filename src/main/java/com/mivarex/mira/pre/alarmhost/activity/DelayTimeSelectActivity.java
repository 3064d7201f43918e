package com.mivarex.mira.pre.alarmhost.activity;

/**
 * The delay picker under the name its ButterKnife binding (DelayTimeSelectActivity_ViewBinding)
 * was made for: SystemDelayTimeActivity's screen (same layout, fields and onClick).
 */
public class DelayTimeSelectActivity extends SystemDelayTimeActivity {
}
