/*
 * Maps the user check XML reply. All elements are optional, so missing numeric and flag elements
 * read as 0 or false and userLevel as null. Unknown elements are ignored because the root is not
 * strict.
 */
package com.videogo.pre.http.bean.isapi;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of /ISAPI/Security/userCheck (XML userCheck element).
 */
@Root(name = "userCheck", strict = false)
public class UserCheckResponse {
    @Element(required = false)
    public int statusValue;
    @Element(required = false)
    public String statusString;
    @Element(required = false)
    public boolean isDefaultPassword;
    @Element(required = false)
    public int retryLoginTime;
    @Element(required = false)
    public int lockStatus;
    @Element(required = false)
    public int unlockTime;
    /** The checked user's level ("Administrator", "installer", "setter", ...). */
    @Element(required = false)
    public String userLevel;
}
