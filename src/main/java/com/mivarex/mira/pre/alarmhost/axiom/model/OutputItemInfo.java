/*
 * Groups an output's configuration, its capability data and its status in one serializable object,
 * so the three travel together.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model;

import com.videogo.pre.http.bean.isapi.OutputCapInfo;
import com.videogo.pre.http.bean.isapi.OutputInfo;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;

import java.io.Serializable;

/**
 * Output model
 */
public class OutputItemInfo implements Serializable {

    public OutputInfo info;
    public OutputCapInfo capInfo;
    public OutputStatus status;

}
