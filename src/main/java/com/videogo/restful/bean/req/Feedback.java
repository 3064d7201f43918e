/*
 * Mutable bean of three text fields, all null until set. The type is kept as text, so "1" travels
 * as the string given, and nothing here checks it against known kinds.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Parameters of /feedback: the user's session, the kind of feedback ("1": a suggestion) and its
 * text.
 */
public class Feedback extends BaseInfo {

    private String session;
    private String feedbackType;
    private String feedbackContent;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }
}
