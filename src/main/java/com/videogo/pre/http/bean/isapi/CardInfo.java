/*
 * armEnabled and disarmEnabled are boxed and can be null when the hub omits them, unlike enabled,
 * which then reads false.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Configuration of one card.
 */
public class CardInfo {
    public int id;
    public String name;
    public boolean enabled;
    public String seq;
    public String cardType;
    public String status;
    public Boolean armEnabled;
    public Boolean disarmEnabled;
    public List<Integer> subSystem;
}
