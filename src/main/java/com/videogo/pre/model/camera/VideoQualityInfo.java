/*
 * Realm model of two ints, streamType and videoLevel, also annotated for Parceler;
 * VideoQualityInfo$$Parcelable copies it field by field through the realmGet$ and realmSet$
 * methods.
 */
package com.videogo.pre.model.camera;

import org.parceler.Parcel;

import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;
import unnamed.StreamTypeRealmInterface;

@RealmClass
@Parcel
public class VideoQualityInfo implements RealmModel, StreamTypeRealmInterface {
    int streamType;
    int videoLevel;

    public VideoQualityInfo() {
        // managed proxies need their object context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each public accessor goes through realmGet$ or realmSet$ rather than the field, so a
     * RealmObjectProxy subclass that overrides those methods is read and written the same way as a
     * plain instance.
     */
    public int getStreamType() {
        return realmGet$streamType();
    }

    public void setStreamType(int streamType) {
        realmSet$streamType(streamType);
    }

    public int getVideoLevel() {
        return realmGet$videoLevel();
    }

    public void setVideoLevel(int videoLevel) {
        realmSet$videoLevel(videoLevel);
    }

    @Override
    public int realmGet$streamType() {
        return streamType;
    }

    @Override
    public int realmGet$videoLevel() {
        return videoLevel;
    }

    @Override
    public void realmSet$streamType(int value) {
        streamType = value;
    }

    @Override
    public void realmSet$videoLevel(int value) {
        videoLevel = value;
    }

    /**
     * Binds the shared RealmListParcelConverter to this element type and adds nothing of its own.
     */
    public static class RealmListParcelConverter extends com.videogo.pre.model.RealmListParcelConverter<VideoQualityInfo> {

    }
}
