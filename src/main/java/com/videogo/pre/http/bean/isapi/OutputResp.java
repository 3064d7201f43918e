/*
 * Gives one shape for the status of every peripheral kind, so fields a kind does not report keep
 * their defaults of 0, false or null.
 */
package com.videogo.pre.http.bean.isapi;

import com.videogo.pre.http.bean.isapi.constant.ChargeStatus;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;

/**
 * Status of one peripheral or output (output, output module, repeater, siren, keypad).
 */
public class OutputResp {
    public int id;
    public String name;
    public String seq;
    public OutputStatus status;
    public ChargeStatus charge;
    public boolean tamperEvident;
    public int address;
    public int signal;
    public String sirenAttrib;
    public String keypadAttrib;
}
