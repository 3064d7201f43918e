/*
 * Plain holder for one bound phone entry; bindTime is kept as the text the reply gives.
 */
package com.videogo.pre.model.account.terminalbind;

/**
 * A phone bound to the account: its feature code, name and when it was bound.
 */
public class TerminalBindDeviceInfo {
    public String featureCode;
    public String cuName;
    public String bindTime;
}
