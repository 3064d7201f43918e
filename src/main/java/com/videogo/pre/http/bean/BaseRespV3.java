/*
 * Base of the v3 answer beans; subclasses add their payload fields next to meta, and callers test
 * isSuccess before reading them.
 */
package com.videogo.pre.http.bean;

import java.util.Map;

/**
 * Common part of the v3 API answers: meta.code 200 is success; any other code is an error whose
 * text is meta.message. moreInfo names the parts of a combined answer the server could not give.
 */
public class BaseRespV3 {

    public Meta meta;
    // HTTP status of the answer
    public int httpCode;

    public static class Meta {
        public int code;
        public String message;
        public Map<String, Object> moreInfo;
    }

    public boolean isSuccess() {
        // A missing meta counts as failure, so a body without one never reads as success.
        return meta != null && meta.code == 200;
    }
}
