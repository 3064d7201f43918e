package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Capability option list of a text field.
 */
public class OptionResp implements java.io.Serializable {
    public List<String> opt;
}
