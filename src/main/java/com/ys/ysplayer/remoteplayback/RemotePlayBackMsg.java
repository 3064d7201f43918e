/*
 * Holds the int codes for Handler messages sent during remote and cloud playback, covering file
 * search results, rate changes, seek, resume and share-permission failure. The values are fixed
 * constants between 211 and 228, so senders and receivers must agree on these exact numbers.
 */
package com.ys.ysplayer.remoteplayback;

public class RemotePlayBackMsg {
    /**
     * Cloud rate and seek results come in success and failure pairs: 227 and 228 for rate, 225 and
     * 226 for seek.
     */
    public static final int MSG_CLOUDPLAYBACK_RATE_SUCCUSS = 227;
    public static final int MSG_CLOUDPLAYBACK_RATE_FAIL = 228;
    public static final int MSG_CLOUDPLAYBACK_SEEK_SUCCUSS = 225;
    public static final int MSG_CLOUDPLAYBACK_SEEK_FAIL = 226;
    public static final int MSG_REMOTEPLAYBACK_PLAY_RATE = 217;
    public static final int MSG_REMOTEPLAYBACK_CHANGE_RATE_FAILURE = 219;
    public static final int MSG_REMOTEPLAYBACK_CHANGE_RATE_STATUS = 218;
    public static final int MSG_REMOTEPLAYBACK_RESUME_SUCCUSS = 224;
    public static final int MSG_REMOTEPLAYBACK_CHECK_SHARE_PERMISSION_FAIL = 223;
    /**
     * The three search outcomes take consecutive codes 211 to 213.
     */
    public static final int MSG_REMOTEPLAYBACK_SEARCH_FILE_SUCCUSS = 211;
    public static final int MSG_REMOTEPLAYBACK_SEARCH_FILE_FAIL = 212;
    public static final int MSG_REMOTEPLAYBACK_SEARCH_NO_FILE = 213;

    public RemotePlayBackMsg() {
    }
}
