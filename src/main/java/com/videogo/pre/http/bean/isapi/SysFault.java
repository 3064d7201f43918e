/*
 * Holds a fault list and turns it into display lines by asking each item's SysFaultItemInfo for
 * its text.
 */
package com.videogo.pre.http.bean.isapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Fault list of the hub (or of a subsystem) in the arm fault check and the arm status reply.
 */
public class SysFault {
    public List<FaultItem> FaultList;

    public static class FaultItem {
        public SysFaultItemInfo Fault;
    }

    /** One display text per fault item, in list order. */
    public List<String> generateFaultInfo(Context context) {
        // Never returns null: a null list, null items and items whose text is empty add nothing,
        // so no faults gives an empty list.
        List<String> texts = new ArrayList<>();
        if (FaultList != null) {
            for (FaultItem item : FaultList) {
                if (item != null && item.Fault != null) {
                    String text = item.Fault.generateFaultInfo(context);
                    if (text != null && !text.isEmpty()) {
                        texts.add(text);
                    }
                }
            }
        }
        return texts;
    }
}
