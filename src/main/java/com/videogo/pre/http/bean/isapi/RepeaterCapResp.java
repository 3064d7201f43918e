/*
 * Plain holder of public fields, each a range or option description for one repeater setting.
 */
package com.videogo.pre.http.bean.isapi;

public class RepeaterCapResp {
    public RangeResp seq;
    public RangeResp id;
    public RangeResp name;
    public OptionResp method;
    public OptionNumberListResp linkageAddress;
    public OptionResp related;
    public RangeResp checkTime;
}
