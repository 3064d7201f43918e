/*
 * Wraps a SearchDeviceInfo so it can travel through an Android Parcel, writing and reading its
 * fifteen fields in one fixed order. writeToParcel and CREATOR.createFromParcel each start a fresh
 * IdentityCollection and pass it to the static write and read methods. The map gives each instance
 * an integer key, so an instance met again is written as that key alone and read back as the same
 * object. The order and types in write and read must match, since the Parcel holds no field names.
 */
package com.videogo.pre.model.device.add;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class SearchDeviceInfo$$Parcelable implements android.os.Parcelable, ParcelWrapper<SearchDeviceInfo> {
	
	/**
	 * The wrapped instance, set by the constructor and returned unchanged by getParcel.
	 */
	private SearchDeviceInfo searchDeviceInfo$$0;
	
	public SearchDeviceInfo$$Parcelable(SearchDeviceInfo searchDeviceInfo$$2) {
		searchDeviceInfo$$0 = searchDeviceInfo$$2;
	}
	
	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		// A new identity map for each top-level write means the integer keys only have meaning
		// inside this one parcel.
		write(searchDeviceInfo$$0, parcel$$0, flags, new IdentityCollection());
	}
	
	public static void write(SearchDeviceInfo searchDeviceInfo$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(searchDeviceInfo$$1);
		if (identity$$0 != (-1)) {
			// An instance already written to this parcel is sent as its key alone, with no fields,
			// and read returns the object already in its map.
			parcel$$1.writeInt(identity$$0);
		} else {
			// put registers the instance and returns its new key. The key goes first because read
			// uses the first int to decide between a back-reference and a full object.
			parcel$$1.writeInt(identityMap$$0.put(searchDeviceInfo$$1));
			parcel$$1.writeString(searchDeviceInfo$$1.subSerial);
			parcel$$1.writeString(searchDeviceInfo$$1.supportCloud);
			parcel$$1.writeString(searchDeviceInfo$$1.displayName);
			parcel$$1.writeString(searchDeviceInfo$$1.releaseVersion);
			// Ints sit among the strings, so read must take the same fifteen values in exactly
			// this order and type, or every later field shifts.
			parcel$$1.writeInt(searchDeviceInfo$$1.supportWifi);
			parcel$$1.writeString(searchDeviceInfo$$1.version);
			parcel$$1.writeString(searchDeviceInfo$$1.devicePreUrl);
			parcel$$1.writeString(searchDeviceInfo$$1.fullSerial);
			parcel$$1.writeString(searchDeviceInfo$$1.defaultPicPath);
			parcel$$1.writeString(searchDeviceInfo$$1.model);
			parcel$$1.writeString(searchDeviceInfo$$1.supportExt);
			parcel$$1.writeString(searchDeviceInfo$$1.category);
			parcel$$1.writeInt(searchDeviceInfo$$1.availableChannelCount);
			parcel$$1.writeInt(searchDeviceInfo$$1.crossRegional);
			parcel$$1.writeInt(searchDeviceInfo$$1.status);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public SearchDeviceInfo getParcel() {
		return searchDeviceInfo$$0;
	}
	
	public static final Parcelable.Creator<SearchDeviceInfo$$Parcelable> CREATOR = new Parcelable.Creator<SearchDeviceInfo$$Parcelable>() {
		
		@Override
		public final SearchDeviceInfo$$Parcelable createFromParcel(Parcel parcel$$2) {
			return new SearchDeviceInfo$$Parcelable(read(parcel$$2, new IdentityCollection()));
		}
	
		@Override
		public final SearchDeviceInfo$$Parcelable[] newArray(int size) {
			return new SearchDeviceInfo$$Parcelable[size];
		}
		
	};
	
	public static SearchDeviceInfo read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
		int identity$$1 = parcel$$3.readInt();
		if (identityMap$$1.containsKey(identity$$1)) {
			// A key that is still only reserved belongs to an object whose fields are being read,
			// so meeting it again is a cycle and reading stops with ParcelerRuntimeException.
			if (identityMap$$1.isReserved(identity$$1)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return ((SearchDeviceInfo) identityMap$$1.get(identity$$1));
		} else {
			int key$$0 = identityMap$$1.reserve();
			SearchDeviceInfo searchDeviceInfo$$3 = new SearchDeviceInfo();
			identityMap$$1.put(key$$0, searchDeviceInfo$$3);
			searchDeviceInfo$$3.subSerial = parcel$$3.readString();
			searchDeviceInfo$$3.supportCloud = parcel$$3.readString();
			searchDeviceInfo$$3.displayName = parcel$$3.readString();
			searchDeviceInfo$$3.releaseVersion = parcel$$3.readString();
			searchDeviceInfo$$3.supportWifi = parcel$$3.readInt();
			searchDeviceInfo$$3.version = parcel$$3.readString();
			searchDeviceInfo$$3.devicePreUrl = parcel$$3.readString();
			searchDeviceInfo$$3.fullSerial = parcel$$3.readString();
			searchDeviceInfo$$3.defaultPicPath = parcel$$3.readString();
			searchDeviceInfo$$3.model = parcel$$3.readString();
			searchDeviceInfo$$3.supportExt = parcel$$3.readString();
			searchDeviceInfo$$3.category = parcel$$3.readString();
			searchDeviceInfo$$3.availableChannelCount = parcel$$3.readInt();
			searchDeviceInfo$$3.crossRegional = parcel$$3.readInt();
			searchDeviceInfo$$3.status = parcel$$3.readInt();
			identityMap$$1.put(identity$$1, searchDeviceInfo$$3);
			return searchDeviceInfo$$3;
		}
	}
	
}
