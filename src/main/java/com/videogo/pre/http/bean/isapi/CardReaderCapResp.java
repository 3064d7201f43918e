/*
 * The capitalized CardReaderCap field matches its JSON key; the getters return the fields as they
 * are, which is null for anything the hub leaves out.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of the card readers' capabilities request of an alarm hub: the ranges of a reader's id,
 * name length and subsystem number, and the methods (add ...) it
 * supports.
 */
public class CardReaderCapResp extends BaseResponseStatusResp {
    public CardReaderCap CardReaderCap;

    public CardReaderCap getCardReaderCap() {
        return CardReaderCap;
    }

    public static class CardReaderCap {
        public RangeResp id;
        public RangeResp name;
        public RangeResp subSystemNo;
        public OptionResp method;

        /**
         * Gives the range of subsystem numbers for a reader, or null when the reply omits it.
         */
        public RangeResp getSubSystemNo() {
            return subSystemNo;
        }

        public OptionResp getMethod() {
            return method;
        }
    }
}
