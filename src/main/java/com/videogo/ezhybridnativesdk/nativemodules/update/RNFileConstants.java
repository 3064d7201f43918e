/*
 * Names of the bundle folder, its JSON file, and its diff, test and temporary entries; the test
 * folder path joins the folder name and the test name.
 */
package com.videogo.ezhybridnativesdk.nativemodules.update;

public class RNFileConstants {

    public static final String BUNDLE_FOLDER_NAME = "bundle_android";
    public static final String BUNDLE_JSON_NAME = "bundle.json";
    public static final String BUNDLE_DIFF_NAME = "diff";
    public static final String BUNDLE_TEST_NAME = "test";
    public static final String BUNDLE_TEST_FOLDER_NAME = BUNDLE_FOLDER_NAME + "/" + BUNDLE_TEST_NAME;
    public static final String BUNDLE_TMP_NAME = "tmp";


}
