/*
 * A plain bean that does not extend BaseRespV3, so it has no meta or isSuccess. The outer fields
 * are public, while the Secret fields can only be read through getters.
 */
package com.videogo.pre.http.bean.config;

/**
 * The server's P2P configuration for the player: the ticket to present to the P2P servers, when it
 * expires, and the secret (key data) the P2P links are set up with.
 */
public class P2PConfigInfoResp {
    public long expireTime;
    public String ticket;
    public Secret secret;

    /** Key material of the P2P links, in the version and salt index it was made with. */
    public static class Secret {
        /**
         * Private and without setters, so nothing outside Secret can change these four values once
         * they are filled.
         */
        private String data;
        private long expireTime;
        private int saltIndex;
        private int version;

        public String getData() {
            return data;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public int getSaltIndex() {
            return saltIndex;
        }

        public int getVersion() {
            return version;
        }
    }
}
