/*
 * Holds the allowed text values of a field as a list.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Capability option list of a text field.
 */
public class OptionResp {
    public List<String> opt;
}
