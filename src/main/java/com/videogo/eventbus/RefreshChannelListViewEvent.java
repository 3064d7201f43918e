package com.videogo.eventbus;

import com.videogo.camera.CameraInfoEx;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraInfo2;

public class RefreshChannelListViewEvent {
	
	/**
	 * 0 by default, 2 when channels is set, 3 when cameraInfo is set; other values come only from
	 * the int constructor.
	 */
	public int type = 0;
	
	//type = 2
	public List<CameraInfo2> channels = new ArrayList<CameraInfo2>();
	
	//type = 3
	public CameraInfoEx cameraInfo;
	
	public RefreshChannelListViewEvent(){
		this.type = 0;
	}
	
	/** Serial of the device the list changed for (a deleted device); null for the other forms. */
	public String deviceSerial;

	/** The device deviceSerial was removed: the lists drop it. */
	public RefreshChannelListViewEvent(String deviceSerial){
		this.deviceSerial = deviceSerial;
	}

	public RefreshChannelListViewEvent(int type){
		this.type = type;
	}
	
	/**
	 * The list is stored by reference, so later changes by the caller show through in the event.
	 */
	public RefreshChannelListViewEvent(List<CameraInfo2> channels){
		this.type = 2;
		this.channels = channels;
	}
	
	public RefreshChannelListViewEvent(CameraInfoEx cameraInfo){
		this.cameraInfo = cameraInfo;
		this.type = 3;
	}

}
