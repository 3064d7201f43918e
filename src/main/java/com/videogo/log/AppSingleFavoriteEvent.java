/*
 * Statistics event "app_single_favorite" that describes one favorites folder by key and name, with
 * how many cameras and channels it holds.
 */
package com.videogo.log;

import com.google.gson.annotations.SerializedName;

import unnamed.StatEvent;

public class AppSingleFavoriteEvent extends StatEvent {

    @SerializedName("key")
    public String key;

    @SerializedName("favName")
    public String favoriteName;

    /**
     * 收藏夹里含有多少个设备
     */
    @SerializedName("cameras")
    public int cameraCount;

    /**
     * 收藏夹里含有多少通道
     */
    @SerializedName("channels")
    public int channelCount;

    public AppSingleFavoriteEvent() {
        super("app_single_favorite");
    }

    /**
     * Chains to the no-arg constructor for the event name, then copies the four values unchanged,
     * in the order key, name, cameras, channels.
     */
    public AppSingleFavoriteEvent(String key, String favoriteName, int cameraCount, int channelCount) {
        this();
        this.key = key;
        this.favoriteName = favoriteName;
        this.cameraCount = cameraCount;
        this.channelCount = channelCount;
    }

}
