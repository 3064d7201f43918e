package com.mivarex.mira.localmgt.flow;

import com.elvoro.iVMS.ui.control.config.DataStatisticsActivity;

/**
 * The Me tab's data usage (flow) screen: the traffic counters of DataStatisticsActivity.
 */
public class FlowActivity extends DataStatisticsActivity {
}
