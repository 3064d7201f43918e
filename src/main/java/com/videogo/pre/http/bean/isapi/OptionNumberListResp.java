package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Capability option list of a number field.
 */
public class OptionNumberListResp implements java.io.Serializable {
    public List<Integer> opt;
}
