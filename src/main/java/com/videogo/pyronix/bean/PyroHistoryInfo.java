/*
 * Holds both values as text; the time is never parsed here.
 */
package com.videogo.pyronix.bean;

/**
 * One event of an evbeza panel's history: its time ("yyyy-MM-dd HH:mm:ss") and text.
 */
public class PyroHistoryInfo {
    public String time;
    public String content;
}
