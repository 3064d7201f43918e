/*
 * Builds a StatEvent named app_action that carries an action key and an optional place text,
 * written by Gson under the names "key" and "text".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A user-action event for OblatixLog: the action key (for example 160001) and an optional text
 * that tells where it happened.
 */
public class LogEvent extends StatEvent {

    @SerializedName("key")
    private final int key;

    @SerializedName("text")
    private final String text;

    public LogEvent(int key) {
        // Without a place, the text stays null.
        this(key, null);
    }

    public LogEvent(int key, String text) {
        super("app_action");
        this.key = key;
        this.text = text;
    }

    public int getKey() {
        return key;
    }

    public String getText() {
        return text;
    }
}
