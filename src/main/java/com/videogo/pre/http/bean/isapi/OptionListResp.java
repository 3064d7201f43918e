/*
 * Pairs the allowed text options with an optional current value; either can be null.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Capability option list of a text field, with the current value where the hub gives one.
 */
public class OptionListResp {
    public List<String> opt;
    public String value;
}
