/*
 * Holds a list of subsystem ids.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Subsystem id list.
 */
public class SubSysList {
    public List<Integer> id;
}
