/*
 * Collects the status lists of every peripheral kind in one object; each list reuses the item type
 * of that kind's own status reply, so the same item handling serves both.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Status of the hub's peripherals.
 */
public class ExDevStatusDataResp {
    public List<OutputListResp> OutputList;
    public List<OutputModListResp> OutputModList;
    public List<RepeaterListResp> RepeaterList;
    public List<SirenListResp> SirenList;
    public List<ExtensionListResp> ExtensionList;
    public List<CardReaderStatusResp.CardReaderItem> CardReaderList;
    public List<KeypadStatusResp.KeypadItem> KeypadList;
}
