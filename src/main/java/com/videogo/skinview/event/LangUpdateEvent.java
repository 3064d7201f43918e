/*
 * Describes one language-pack update step as a statistics event named app_lang_update. The setters
 * fill its four fields, and Gson serializes them under the names in the SerializedName annotations
 * (type, langVer, source, duration). Those names must stay as they are so that the receiving side
 * can read the event.
 */
package com.videogo.skinview.event;

import com.google.gson.annotations.SerializedName;

import unnamed.StatEvent;

/**
 * Statistics event of one step of a language-pack update (LangUpdateReporter): the step's result
 * code (negative: failed, positive: done), the pack version, where it came from and how long the
 * step took (ms).
 */
public class LangUpdateEvent extends StatEvent {

    @SerializedName("type")
    private int type;

    @SerializedName("langVer")
    private String langVer;

    @SerializedName("source")
    private String source;

    @SerializedName("duration")
    private long duration;

    public LangUpdateEvent() {
        super("app_lang_update");
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLangVer() {
        return langVer;
    }

    public void setLangVer(String langVer) {
        this.langVer = langVer;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
