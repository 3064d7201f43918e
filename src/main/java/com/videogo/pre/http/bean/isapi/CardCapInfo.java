/*
 * Each field holds the hub's limits for the CardInfo field of the same name.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Card capability.
 */
public class CardCapInfo {
    public RangeResp id;
    public RangeResp name;
    public RangeResp subSystemNo;
    public OptionResp armEnabled;
    public OptionResp disarmEnabled;
    public OptionResp subSystem;
    public OptionResp method;
}
