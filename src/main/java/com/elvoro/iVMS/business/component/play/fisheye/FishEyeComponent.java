package com.elvoro.iVMS.business.component.play.fisheye;

/**
 * The fisheye part of a play controller. The controllers here make it with the controller and
 * ask nothing of it.
 */
public class FishEyeComponent {
}
