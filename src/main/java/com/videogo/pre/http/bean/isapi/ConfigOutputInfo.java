/*
 * Wraps one output's settings under the Output key, for list items and single-item bodies.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Request/reply item of /ISAPI/SecurityCP/Configuration/outputs.
 */
public class ConfigOutputInfo {
    public OutputInfo Output;
}
