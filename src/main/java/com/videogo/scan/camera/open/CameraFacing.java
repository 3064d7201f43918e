/*
 * Names the two directions a camera can face when one is opened.
 */
package com.videogo.scan.camera.open;

/** Which side of the phone a camera looks out of. */
public enum CameraFacing {
    BACK,
    FRONT
}
