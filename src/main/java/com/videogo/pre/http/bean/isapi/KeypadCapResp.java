/*
 * Exposes the keypad capability both as public fields and through getters. The getters return the
 * fields as stored, so either can be null when the reply left them out.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of the keypads' capabilities request of an alarm hub: the ranges of a keypad's id, name
 * length and subsystem number, and the methods (add ...) it
 * supports.
 */
public class KeypadCapResp extends BaseResponseStatusResp {
    public KeypadCap KeypadCap;

    public KeypadCap getKeypadCap() {
        return KeypadCap;
    }

    public static class KeypadCap {
        public RangeResp id;
        public RangeResp name;
        public RangeResp subSystemNo;
        public OptionResp method;

        public RangeResp getSubSystemNo() {
            return subSystemNo;
        }

        public OptionResp getMethod() {
            return method;
        }
    }
}
