/*
 * Carries a VideoQualityInfo through an Android Parcel using Parceler's IdentityCollection, so an
 * instance met twice in one write is sent in full once and afterwards only as an integer identity.
 * writeToParcel and CREATOR.createFromParcel each start a fresh identity map and delegate to the
 * static write and read, which exchange an identity int followed by streamType and videoLevel.
 * read hands back an instance it has already built for a repeated identity, and throws
 * ParcelerRuntimeException when that identity is still marked reserved.
 */
package com.videogo.pre.model.camera;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class VideoQualityInfo$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.camera.VideoQualityInfo> {

    private com.videogo.pre.model.camera.VideoQualityInfo videoQualityInfo;

    public VideoQualityInfo$$Parcelable(com.videogo.pre.model.camera.VideoQualityInfo videoQualityInfo) {
        this.videoQualityInfo = videoQualityInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        VideoQualityInfo$$Parcelable.write(videoQualityInfo, parcel, flags, new IdentityCollection());
    }

    /**
     * Field order here, streamType then videoLevel, is the wire format: read consumes ints in the
     * same order, so a field added or moved must change in both methods together.
     */
    public static void write(com.videogo.pre.model.camera.VideoQualityInfo videoQualityInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey yields -1 for an instance this map has not seen, so -1 marks the first write.
        int identity = identityMap.getKey(videoQualityInfo);
        if (identity != -1) {
            // already written once: only its identity goes out
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns its new identity, written ahead of the fields
            // so read can tell a full record from a back-reference.
            parcel.writeInt(identityMap.put(videoQualityInfo));
            parcel.writeInt(videoQualityInfo.realmGet$streamType());
            parcel.writeInt(videoQualityInfo.realmGet$videoLevel());
        }
    }

    @Override
    public com.videogo.pre.model.camera.VideoQualityInfo getParcel() {
        return videoQualityInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoQualityInfo$$Parcelable> CREATOR = new Parcelable.Creator<VideoQualityInfo$$Parcelable>() {

        @Override
        public VideoQualityInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new VideoQualityInfo$$Parcelable(VideoQualityInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public VideoQualityInfo$$Parcelable[] newArray(int size) {
            return new VideoQualityInfo$$Parcelable[size];
        }
    };

    public static com.videogo.pre.model.camera.VideoQualityInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.videogo.pre.model.camera.VideoQualityInfo) identityMap.get(identity);
        }
        // reserve a slot while the instance is being filled
        int key = identityMap.reserve();
        com.videogo.pre.model.camera.VideoQualityInfo videoQualityInfo = new com.videogo.pre.model.camera.VideoQualityInfo();
        identityMap.put(key, videoQualityInfo);
        videoQualityInfo.realmSet$streamType(parcel.readInt());
        videoQualityInfo.realmSet$videoLevel(parcel.readInt());
        // Also files the instance under the identity read from the parcel, so a later
        // back-reference carrying that number resolves to this object.
        identityMap.put(identity, videoQualityInfo);
        return videoQualityInfo;
    }

}
