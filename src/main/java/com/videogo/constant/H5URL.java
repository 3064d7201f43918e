/*
 * Holds relative paths of the help pages; each starts with "/" and has no host.
 */
package com.videogo.constant;

/**
 * Paths of the help pages the cloud server hosts; callers put the server address in front.
 */
public final class H5URL {

    /** Frequently asked questions. */
    public static final String FAQ = "/views/terms/devicehelp/faq.html";

    /** How to use the app. */
    public static final String HELP = "/views/terms/devicehelp/help.html";

    /** How to reach customer service. */
    public static final String CUSTOMER_SERVICE = "/views/terms/devicehelp/customerService.html";

    private H5URL() {
    }
}
